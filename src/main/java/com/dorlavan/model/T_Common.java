/*
 * Model of t_common, which holds dictionary types whose entries live in t_common_detail linked by
 * cid; a type is looked up by its fieldname column.
 */
package com.dorlavan.model;

import com.jfinal.plugin.activerecord.Model;

import java.util.List;

public class T_Common extends Model<T_Common> {
	private static final long serialVersionUID = 1L;
	public static T_Common dao = new T_Common();
	
	public static List<T_Common> getAllTypes(){
		return dao.find("select * from t_common order by id");
	}
	
	public static List<T_Common> getNoFirstList(){
		return dao.find("select * from t_common where id>1");
	}
	
	/**
	 * Instance method that reads the entries of this loaded row through its id, ordered by id.
	 */
	public List<T_Common_Detail> getCommons(){
		return T_Common_Detail.dao.find("select * from t_common_detail where cid=? order by id", getInt("id"));
	}
	
	public static T_Common getCommonByKey(String key){
		return dao.findFirst("select * from t_common t where fieldname=?", key);
	}
}
