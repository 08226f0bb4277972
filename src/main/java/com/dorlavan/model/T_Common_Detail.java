/*
 * Model of t_common_detail, which holds the entries of a dictionary type in t_common. Lookups by
 * fieldname go through getListByKey, which resolves the type and returns its entries ordered by
 * value, or null for an unknown fieldname. The map builders turn that list into insertion-ordered
 * LinkedHashMaps and return an empty map rather than null. getNameByIds binds a comma list of ids
 * as placeholders through inPlaceholders.
 */
package com.dorlavan.model;

import com.jfinal.plugin.activerecord.Model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class T_Common_Detail extends Model<T_Common_Detail> {
	private static final long serialVersionUID = 1L;
	public static T_Common_Detail dao = new T_Common_Detail();
	
	public static List<T_Common_Detail> getListByCid(Integer id){
		return dao.find("select * from t_common_detail where cid=?", id);
	}
	
	public static List<T_Common_Detail> getListByRemark(String remark){
		// The detail's remark column is matched against the ids of the t_common rows whose remark
		// equals the argument.
		return dao.find("select * from t_common_detail where remark in (select id from t_common where remark=?)",remark);
	}
	
	public static List<T_Common_Detail> getListByKey(String fieldname){
		T_Common common = T_Common.getCommonByKey(fieldname);
		if(common != null){
			return dao.find("select * from t_common_detail where cid=? order by value", common.getInt("id"));
		}else{
			return null;
		}
	}
	
	public static Map<Integer,String> getNameMapByKey(String fieldname){
		Map<Integer,String> map = new LinkedHashMap<Integer,String>();
		List<T_Common_Detail> list = getListByKey(fieldname);
		if(list != null)
		for(T_Common_Detail detail : list){
			map.put(detail.getInt("id"), detail.getStr("name"));
		}
		return map;
	}
	
	public static Map<String,String> getValueMapByKey(String fieldname){
		Map<String,String> map = new LinkedHashMap<String,String>();
		List<T_Common_Detail> list = getListByKey(fieldname);
		if(list != null)
		for(T_Common_Detail detail : list){
			// Keys are the value column as text; entries with the same value keep the last name
			// but the first position.
			map.put(detail.getStr("value"), detail.getStr("name"));
		}
		return map;
	}
	
	public static Map<Integer,String> getValueMapByKey1(String fieldname){
		Map<Integer,String> map = new LinkedHashMap<Integer,String>();
		List<T_Common_Detail> list = getListByKey(fieldname);
		if(list != null)
		for(T_Common_Detail detail : list){
			// Each value must parse as an int; a non-numeric value throws NumberFormatException,
			// and no map is returned.
			map.put(Integer.parseInt(detail.getStr("value")), detail.getStr("name"));
		}
		return map;
	}
	
	public static String getNameByIds(String ids){
		List<Object> params = new ArrayList<Object>();
		String sql = "select * from t_common_detail where id in ("+inPlaceholders(ids, params)+")";
		List<T_Common_Detail> details = dao.find(sql, params.toArray());
		StringBuffer sb = new StringBuffer();
		for(T_Common_Detail detail:details){
			// Names are joined in the order the database returns them, not the order of the ids;
			// the leading comma is removed below, and no match gives an empty string.
			sb.append(","+detail.getStr("name"));
		}
		if(sb.length() > 0)
			sb.deleteCharAt(0);
		return sb.toString();
	}
	
	public static String getValue(int id){
		return dao.findById(id).getStr("value");
	}
	
	/**
	 * Turns 'a,b,c' into '?,?,?' and appends one bind value per part. Quoted parts lose their
	 * quotes, numbers of up to 18 digits become Long, and anything else stays text; for example,
	 * "'7', 12" adds "7" and 12L. Null gives the SQL literal null, which matches no row.
	 */
	private static String inPlaceholders(String ids, List<Object> params){
		if(ids == null)
			return "null";
		StringBuilder sb = new StringBuilder();
		for(String part : ids.split(",")){
			String v = part.trim();
			if(v.length() >= 2 && v.startsWith("'") && v.endsWith("'"))
				params.add(v.substring(1, v.length() - 1));
			else if(v.matches("-?\\d{1,18}"))
				params.add(Long.valueOf(v));
			else
				params.add(v);
			if(sb.length() > 0)
				sb.append(",");
			sb.append("?");
		}
		return sb.toString();
	}
}
