/*
 * Model of t_department, a tree linked by pid, with depth in dlvl, sort order in no, and a link to
 * areas through the area column. Finders read either active (status='1') or all rows. The
 * recursive getchilddept overloads walk active children depth-first to give a flat list in tree
 * order, optionally with indented labels. Comma lists of ids are bound through inPlaceholders,
 * while the area helpers take their id list from T_Area.getChildAreaIds.
 */
package com.dorlavan.model;

import com.jfinal.plugin.activerecord.Model;

import java.util.ArrayList;
import java.util.List;

public class T_Department  extends Model<T_Department>{
	private static final long serialVersionUID = 1L;
	
	public static final T_Department dao = new T_Department();
	
	public static List<T_Department> getList(){
		return dao.find("select * from t_department order by no");
	}
	
	public static List<T_Department> getAllDepts(){
		return dao.find("select * from t_department where status='1' order by no");
	}
	
	public static List<T_Department> getRootDepts(){
		return dao.find("select * from t_department where dlvl=0 and status='1' order by no ");
	}
	
	public static List<T_Department> getBaseDepts(){
		return dao.find("select * from t_department where dlvl=1 and status='1' order by no ");
	}
	
	public static List<T_Department> getAllBaseDepts(){
		return dao.find("select * from t_department where dlvl=1 order by no ");
	}
	
	public List<T_Department> getChildDepts(){
		// The instance form uses this row's id and sorts by no, while the static
		// getChildDepts(Object) sorts by id.
		return dao.find("select * from t_department where pid=? and status='1' order by no",new Object[]{get("id")});
	}
	
	public List<T_Department> getAllChildDepts(){
		return dao.find("select * from t_department where pid=? order by no",new Object[]{get("id")});
	}
	
	public static List<T_Department> getChildDepts(Object id){
		return dao.find("select * from t_department where pid=? and status='1' order by id",id);
	}
	
	public static List<T_Department> getAllChildDepts(Object id){
		return dao.find("select * from t_department where pid=?",id);
	}
	
	public static List<T_Department> getUserDepts(){
		// Returns departments that have at least one user, matched through t_user.d_id.
		return dao.find("select * from t_department where id in (SELECT d_id from t_user)");
	}
	
	/**
	 * Uses the first user with this name. The LEFT JOIN yields a null department when the user has
	 * no matching department, and no user with this name gives null too.
	 */
	public static String getUserDept(String username){
		T_Department temp = dao.findFirst("select t2.sname as department from t_user t1 LEFT JOIN t_department t2 on t1.d_id=t2.id where t1.name= ?", username);
		return temp == null ? null : temp.getStr("department");
	}
	
	public static List<T_Department> getOrderDept(){
		List<T_Department> alldepts=new ArrayList<T_Department>();
		// Starts from the active dlvl 1 departments, so dlvl 0 roots are left out. Each department
		// is followed by its active descendants, e.g. A, A1, A1's children, then B.
		List<T_Department> departments =getBaseDepts();
		if(departments!=null && departments.size()>0){
			for(T_Department dept:departments){
				getchilddept(dept,alldepts);
			}
			return alldepts;
		}else{
			return alldepts;
		}
	}
	
	
	public static String getUpDept(String curdept){
		// An unknown id makes findFirst return null, so the getStr call throws.
		return dao.findFirst("select pid from t_department where id=?",curdept).getStr("pid");
	}
	
	/**
	 * 向上最多取三级上级部门id，以引号包裹、逗号分隔
	 */
	public static String getUpdeptidsByDeptid(String deparment_id){
		StringBuffer sb = new StringBuffer();
		String tempid = "";
		try{
			tempid = getUpDept(deparment_id);
			// Climbing stops at a pid of '1' or an empty pid, neither of which is added; for
			// example, dept 40 -> 30 -> 20 -> 1 gives "'30','20'".
			if(!tempid.equals("1") && !tempid.equals("")){
				sb.append("'"+tempid+"'");
				tempid = getUpDept(tempid);
				if(!tempid.equals("1") && !tempid.equals("")){
					sb.append(",'"+tempid+"'");
					tempid = getUpDept(tempid);
					if(!tempid.equals("1") && !tempid.equals("")){
						sb.append(",'"+tempid+"'");
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return sb.toString();
	}
	
	
	public static void getchilddept(T_Department pdept,List<T_Department> alldepts){
		// The parent is added before its children, so the list comes out in pre-order.
		alldepts.add(pdept);
		List<T_Department> childdepts = getChildDepts(pdept.getInt("id"));
		if(childdepts!=null && childdepts.size()>0){
			for(T_Department dept:childdepts){
				getchilddept(dept,alldepts);
			}
		}
	}
	
	/**
	 * Same walk as the two-argument overload, also recording one label pair per department.
	 */
	public static void getchilddept(T_Department pdept,List<T_Department> alldepts,List<String[]> deptstrs){
		alldepts.add(pdept);
		String[] depts=new String[2];
		StringBuffer sb=new StringBuffer("");
		// Indents by four &nbsp; per dlvl, so dlvl 2 gives eight. Each deptstrs entry is [id,
		// indented sname], in the same order as alldepts.
		for(int i=0;i<pdept.getInt("dlvl");i++){
			sb.append("&nbsp;&nbsp;&nbsp;&nbsp;");
		}
		depts[0]=pdept.getInt("id")+"";
		depts[1]=sb.toString()+pdept.getStr("sname");
		deptstrs.add(depts);
		List<T_Department> childdepts = getChildDepts(pdept.getInt("id"));
		if(childdepts!=null && childdepts.size()>0){
			for(T_Department dept:childdepts){
				getchilddept(dept,alldepts,deptstrs);
			}
		}
	}
	
	public static List<T_Department> findDepts(String deptStr){
		List<Object> params = new ArrayList<Object>();
		// The status filter means inactive ids in deptStr are dropped without notice.
		String sql = "select * from t_department where id in ("+inPlaceholders(deptStr, params)+") and status='1'";
		return dao.find(sql, params.toArray());
	}
	
	/**
	 * Same parsing as the other models' helpers: one ? per comma part, quotes stripped, and digit
	 * strings bound as Long.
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
	
	public static String findDeptnames(String deptStr){
		StringBuffer sb = new StringBuffer();
		List<Object> params = new ArrayList<Object>();
		String sql = "select * from t_department where id in ("+inPlaceholders(deptStr, params)+") and status='1'";
		List<T_Department> depts = dao.find(sql, params.toArray());
		for(T_Department dept:depts){
			// Joins fname rather than sname, in database order; no match gives an empty string.
			sb.append(","+dept.getStr("fname"));
		}
		if(sb.length() > 0)
			sb.deleteCharAt(0);
		return sb.toString();
	}
	
	public static List<T_Department> getAdminDeptsByArea(Integer areaId){
		// The list from T_Area always starts with areaId, so the IN clause is never empty;
		// inactive departments are included.
		String areasql = T_Area.getChildAreaIds(areaId);
		return dao.find("select * from t_department where area in ("+ areasql + ")");
	}
	
	public static String getAdminDeptStrByArea(Integer areaId){
		StringBuffer sb = new StringBuffer();
		String areasql = T_Area.getChildAreaIds(areaId);
		List<T_Department> depts = dao.find("select * from t_department where area in ("+ areasql + ")");
		for(T_Department dept:depts){
			sb.append(","+String.valueOf(dept.getInt("id")));
		}
		if(sb.length() > 0)
			sb.deleteCharAt(0);
		return sb.toString();
	}
	
	public static T_Department getTopDeptByArea(Integer areaId){
		// Picks a department in the area whose parent lies outside that area; if several qualify,
		// findFirst returns whichever the database lists first.
		return dao.findFirst("select * from t_department where area="+areaId+" and pid not in (select id from t_department where area="+areaId+")") ;
	}
}
