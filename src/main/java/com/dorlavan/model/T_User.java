/*
 * Active-record model over t_user, with lookups that reach into user roles, roles and departments.
 * Static helpers run queries through the shared dao, while instance methods read this record's id
 * or d_id to fetch related rows. Several helpers turn the enabled user list into maps keyed by
 * name or id. Comma-separated id strings are expanded into bound IN-clause parameters by one
 * private helper that findUsers and findUsernames share.
 */
package com.dorlavan.model;

import com.jfinal.kit.StrKit;
import com.jfinal.plugin.activerecord.Model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class T_User extends Model<T_User> {

	private static final long serialVersionUID = 1L;
	public static final T_User dao = new T_User();

	
	/**
	 *
	 * 获取一般列表
	 * 
	 * @return
	 */

	public static List<T_User> getList(){
		// Only status=1 users, ordered by no; the three map builders below all start from this
		// list.
		return dao.find("select * from t_user where status=1 order by no");
	}
	
	/**
	 * 获取用户的权限组 -- 配置的情况
	 * 
	 * @return
	 */
	public List<T_UserRoles> getUserRoles() {
		return T_UserRoles.dao.find("select * from t_userroles where u_id=?", (Object) get("id"));
	}
	 
	 // 去掉下划线及末尾的分隔符
	 public String getXtlimit() {
		 // Strips every underscore and then the last character, so "_3,_5," becomes "3,5"; a blank
		 // or null value is returned unchanged.
		 String xtlimit=getStr("xtlimit"); 
		 if(StrKit.notBlank(xtlimit)){
			 xtlimit= xtlimit.replace("_", "");
		     xtlimit = xtlimit.substring(0, xtlimit.length() - 1);
		 }
		  
		 return xtlimit;
	 }
	 
	 /**
	  * 通过登陆名获取用户
	  * @param dlid
	  * @return
	  */
	 public static T_User exists(String dlid) {
		return dao.findFirst("select * from t_user where dlid=?", dlid);
	 }
	 
	 /**
	  * 获取用户的部门信息
	  * @return
	  */
	 public T_Department getDept(){
		 return T_Department.dao.findById((Object) get("d_id"));
	 }

	 /**
	  * 获取用户对应角色人员
	  * 
	  * @return
	  */
	 public List<T_UserRoles> getRoles() {
		 return T_UserRoles.dao.find("select * from t_userroles where u_id=" + getInt("id"));
	 }

	 /**
	  * 获取用户的角色信息
	  * 
	  * @return
	  */
	 public List<T_UserRoles> getAllRoleInfo() {
		 // The left join keeps user-role rows whose role is missing, leaving name null; the newest
		 // assignments (highest id) come first.
		 return T_UserRoles.dao.find(
				 "select ur.id, ur.priority, ur.r_id, r.name from t_userroles ur left join t_role r on ur.r_id=r.id where ur.u_id=? order by ur.id desc",
				 getInt("id"));
	 }

	 /**
	  * 获取未设置用户的权限组
	  * 
	  * @return
	  */
	 public List<T_Role> getSetRoles() {
		 // Roles still assignable: enabled roles minus those with an enabled assignment to this
		 // user.
		 return T_Role.dao.find(
				 "select * from t_role r where r.status=1 and r.id not in (select ur.r_id from t_userroles ur where ur.u_id=? and ur.status=1)",
				 getInt("id"));
	 }

	 /**
	  * 根据用户ID，获取到用户的权限 --获取用户的角色
	  * 
	  * @param userid
	  * @return
	  */
	 public static T_UserRoles getRolesUser(int userid) {
		 // Returns only the first matching assignment when a user has several, with no ordering
		 // applied.
		 return T_UserRoles.dao.findFirst("select * from t_userroles where u_id=?", userid);
	 }

	 /**
	  * 获取用户的字典信息
	  * @return
	  */
	 public static HashMap<String,Integer> getHashMapUser(){
		// Returns null, not an empty map, when there are no enabled users, so callers must check.
		HashMap<String,Integer> hm=null;
		List<T_User> users=getList();
		if(users.size()>0){
			hm=new HashMap<>();
			for(T_User user: users){
				// Users sharing a name collapse to one key, and the later one in no order wins.
				hm.put(user.getStr("name"),user.getInt("id"));
			}
			return hm;
		}
		return hm;
	 }

	public static HashMap<Integer,T_User> getUserHm(){
		HashMap<Integer,T_User> hm=null;
		List<T_User> users=getList();
		if(users.size()>0){
			hm=new HashMap<>();
			for(T_User user: users){
				hm.put(user.getInt("id"),user);
			}
			return hm;
		}
		return hm;
	}

	public static HashMap<Integer,String> getUserHmName(){
		HashMap<Integer,String> hm=null;
		List<T_User> users=getList();
		if(users.size()>0){
			hm=new HashMap<>();
			for(T_User user: users){
				hm.put(user.getInt("id"),user.getStr("name"));
			}
			return hm;
		}
		return hm;
	}

	 /**
	   * 根据登录帐号获取用户
	  * @return
	  */
	 public static T_User findByDlid(Object dlid)
	 {
		 // Same query as exists, but accepts any object as the bound login value.
		 return dao.findFirst("select * from t_user where dlid=?", dlid);
	 }
	 
	 /**
	  * 根据名称获取用户
	  * 
	  * @param name
	  * @return
	  */
	 public static List<T_User> getUserByName(String name) 
	 {
		  StringBuffer sql = new StringBuffer("select * from t_user where status=1 ");
		  List<Object> params = new ArrayList<>();
		  // A null or empty name skips the filter and returns every enabled user.
		  if(name!=null && !"".equals(name))
		  {
			  sql.append(" and name like ?");
			  params.add("%"+name+"%");
		  }
		  
		  return dao.find(sql.toString(), params.toArray());
	 }
	 
	 /**
	  * 根据登录帐号获取用户名称
	  * 
	  * @param dlid
	  * @return
	  */
	 public static String getUserNameByDlid(String dlid) {
		T_User user=dao.findFirst("select * from t_user where dlid=?", dlid);
		return user==null?"":user.getStr("name");
	  }
	 
	 
	 /**
	  * 根据id获取用户名称
	  * 
	  * @param id
	  * @return
	  */
	 public static String getUserNameById(Object id) {
		T_User user=dao.findFirst("select * from t_user where id=?", id);
		return user==null?"":user.getStr("name");
	  }
	 
	 /**
	   * 根据id获取用户
	   * 
	  * @return
	  */
	 public static List<T_User> findUsers(String userStr)
	 {
		 List<Object> params = new ArrayList<>();
		 String placeholders = idPlaceholders(userStr, params);
		 // Returns an empty list without querying when no id survives parsing.
		 if (placeholders.isEmpty())
			 return new ArrayList<>();
		 return dao.find("select * from t_user where id in (" + placeholders + ") and status=1 order by no", params.toArray());
	 }

	 /**
	  * 将逗号分隔的id串转换为占位符，并填充对应参数
	  */
	 private static String idPlaceholders(String userStr, List<Object> params)
	 {
		 StringBuilder sb = new StringBuilder();
		 // Null input yields an empty string and leaves params untouched.
		 if (userStr == null)
			 return "";
		 for (String id : userStr.split(","))
		 {
			 String value = id.trim();
			 // Blank pieces are dropped, so " 3, ,5" gives "?,?" with params ["3", "5"]; the ids
			 // are bound as strings.
			 if (value.isEmpty())
				 continue;
			 if (sb.length() > 0)
				 sb.append(",");
			 sb.append("?");
			 params.add(value);
		 }
		 return sb.toString();
	 }
	 
	 /**
	   * 根据id获取用户名称
	   * 
	  * @return
	  */
	 public static String findUsernames(String userStr)
	 {
		 StringBuffer sb=new StringBuffer();
		 List<Object> params = new ArrayList<>();
		 String placeholders = idPlaceholders(userStr, params);
		 List<T_User> users = placeholders.isEmpty() ? new ArrayList<T_User>()
				 : dao.find("select * from t_user where id in (" + placeholders + ") and status=1 order by no", params.toArray());
		 
		 for(T_User user:users)
		 {
			 // Each name is prefixed with a comma and the first comma is removed below, giving
			 // e.g. "a,b".
			 sb.append(","+user.getStr("name"));
		 }
		 
		 if(sb.length() > 0)
			 sb.deleteCharAt(0);
				 
		 return sb.toString();
	 }
	 
	 /**
	  * 根据部门id获取用户
	  * @return
	  */
	 public static List<T_User> findUsersByDepart(int depart)
	 {
		 String sql="select * from t_user where d_id=" +depart+" and status=1 order by no";
		 
		 return dao.find(sql);
	 }
	 
	 /**
	  * 根据部门id获取领导
	  * @return
	  */
	 public static List<T_User> findLeaderByDepart(int depart)
	 {
		 // Same as findUsersByDepart, but also excludes users whose pid is 10.
		 String sql="select * from t_user where d_id=" +depart+" and status=1 and pid<>10 order by no";
		 
		 return dao.find(sql);
	 }
}
