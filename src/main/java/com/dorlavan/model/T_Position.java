/*
 * Model of t_position, linked to users through the user's pid column. Lookups by login id go
 * through T_User.findByDlid and return null or an empty string when the user or the user's
 * position is missing. Comma lists of ids are bound through inPlaceholders, and only active rows
 * are kept.
 */
package com.dorlavan.model;

import com.jfinal.plugin.activerecord.Model;

import java.util.ArrayList;
import java.util.List;

public class T_Position extends Model<T_Position> {
	private static final long serialVersionUID = 1L;
	public static final T_Position dao = new T_Position();
	
	public static List<T_Position> getList(){
		return dao.find("select * from t_position where status='1' order by id");
	}
	
	public static String getPositionName(Object position_id){
		// findById gives null for an unknown id, so getStr then throws.
		T_Position position = dao.findById(position_id);
		return position.getStr("name");
	}
	
	public static Integer getPositionPid(Object dlid){
		Integer xh = null;
		T_User user = T_User.findByDlid(dlid);
		if(user != null){
			Integer pid = user.getInt("pid");
			if(pid != null){
				// Returns the position's xh column, not its id; a pid that points at no row throws
				// here.
				xh = dao.findById(pid).getInt("xh");
			}
		}
		return xh;
	}

	public static String getPosition(Object dlid){
		// Gives an empty string, not null, when there is no user or no position.
		String position_name = "";
		T_User user = T_User.findByDlid(dlid);
		if(user != null){
			Integer pid = user.getInt("pid");
			if(pid != null){
				position_name = getPositionName(pid);
			}
		}
		return position_name;
	}
	
	public static List<T_Position> findPositions(String positionStr){
		List<Object> params = new ArrayList<Object>();
		return dao.find("select * from t_position where id in ("+ inPlaceholders(positionStr, params)+") and status='1'", params.toArray());
	}
	
	/**
	 * Same parsing as the other models: "1, '2'" gives '?,?' with bind values 1L and "2".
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
	
	public static String findPositionNames(String positionStr){
		StringBuffer sb = new StringBuffer();
		List<Object> params = new ArrayList<Object>();
		List<T_Position> positions = dao.find("select * from t_position where id in ("+ inPlaceholders(positionStr, params)+") and status='1'", params.toArray());
		// Names come in database order, joined by commas; no active match gives an empty string.
		for(T_Position position:positions){
			sb.append(","+position.getStr("name"));
		}
		if(sb.length() > 0)
			sb.deleteCharAt(0);
		return sb.toString();
	}
}
