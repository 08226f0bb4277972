/*
 * Model of t_module, a tree of modules linked by pid, where pid 0 marks the top level, sorted by
 * orderindex and each keyed by a mark string. Three finders limit results to a caller-supplied
 * comma list of allowed ids, xtlimit, which is bound as parameters through inPlaceholders.
 * getChildModules(List, String) goes one level down from a set of modules. ModuleInit reads
 * getAllModules once at startup.
 */
package com.dorlavan.model;

import com.jfinal.plugin.activerecord.Model;

import java.util.ArrayList;
import java.util.List;

public class T_Module extends Model<T_Module>{
	private static final long serialVersionUID = 1L;
	public static final T_Module dao = new T_Module();
	
	public static List<T_Module> getAllBaseModules(){
		return dao.find("select * from t_module where pid=0 order by orderindex");
	}
	
	public static List<T_Module> getBaseModules(){
		return dao.find("select * from t_module where pid=0 and status='1' order by orderindex");
	}
	
	public T_Module getParentModule(){
		// Looks up the parent by pid; findById gives null when no row has that id.
		return dao.findById((Object) get("pid"));
	}
	
	public List<T_Module> getAllChildModules(){
		return dao.find("select * from t_module where pid=? order by orderindex", new Object[]{get("id")});
	}
	
	public List<T_Module> getChildModules(){
		return dao.find("select * from t_module where pid=? and status='1' order by orderindex", new Object[]{get("id")});
	}
	
	public static List<T_Module> getAllModules(){
		// Sorted by pid first, so rows are grouped by parent before orderindex applies.
		return dao.find("select * from t_module where status='1' order by pid, orderindex");
	}
	
	public static List<T_Module> getBaseModules(String xtlimit){
		List<Object> params = new ArrayList<Object>();
		return dao.find("select * from t_module where pid=0 and id in ("+inPlaceholders(xtlimit, params)+") and status='1' order by pid,orderindex", params.toArray());
	}
	
	public static List<T_Module> getModulesByPid(Integer pid, String xtlimit){
		List<Object> params = new ArrayList<Object>();
		// pid is added before the xtlimit values so the bind order matches the pid=? placeholder
		// that precedes the IN list.
		params.add(pid);
		return dao.find("select * from t_module where pid=? and id in ("+inPlaceholders(xtlimit, params)+") and status='1' order by pid, orderindex", params.toArray());
	}
	
	/**
	 * Active children of any module in the list, limited to ids in xtlimit. An empty list gives no modules.
	 */
	public static List<T_Module> getChildModules(List<T_Module> modules, String xtlimit){
		// No modules means an early empty result, since "in ()" is not valid SQL.
		if(modules.isEmpty())
			return new ArrayList<T_Module>();
		// For modules with ids 3 and 7, this builds '3,7' for the pid IN list.
		StringBuffer sb = new StringBuffer();
		for(T_Module module:modules){
			sb.append(","+module.get("id"));
		}
		if(sb.length()>0)
			sb.deleteCharAt(0);
		List<Object> params = new ArrayList<Object>();
		return dao.find("select * from t_module where pid in ("+sb.toString()+") and id in ("+inPlaceholders(xtlimit, params)+") and status='1' order by pid, orderindex", params.toArray());
	}
	
	/**
	 * Returns one ? per comma part of ids and appends the matching values to params after anything
	 * already there; null gives the literal null and so no matches.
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
	
	public static T_Module getModuleByMark(String mark){
		return dao.findFirst("select * from t_module where mark=?",mark);
	}
	
	/**
	 * Finds a module with the same mark other than the one with the given id.
	 */
	public static T_Module getModuleByMark(String mark, Object id){
		return dao.findFirst("select * from t_module where mark=? and id<>?",mark,id);
	}
}
