/*
 * Model of t_role, whose getList returns the active roles ordered by id through the shared dao.
 */
package com.dorlavan.model;

import com.jfinal.plugin.activerecord.Model;

import java.util.List;

public class T_Role extends Model<T_Role> {
	private static final long serialVersionUID = 1L;
	public static final T_Role dao = new T_Role();
	
	public static List<T_Role> getList(){
		return dao.find("select * from t_role where status='1' order by id");
	}
}
