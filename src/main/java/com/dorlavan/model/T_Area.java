/*
 * ActiveRecord model of t_area, a tree linked by pid and sorted by xh, where pid 0 gives the base
 * areas and status='1' selects active rows. A level column drives the scope helpers. getAdminAreas
 * and isAdminArea let a level-1 area manage every area, let a level-2 area manage itself and its
 * active children, and let any other level manage only itself. getChildAreaIds builds the id list
 * that T_Department puts into SQL IN clauses.
 */
package com.dorlavan.model;

import com.jfinal.plugin.activerecord.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区实体
 *
 */
public class T_Area extends Model<T_Area> {
	private static final long serialVersionUID = 1L;
	/**
	 * Query instance for the static finders; the rows come back as new T_Area objects.
	 */
	public static final T_Area dao = new T_Area();
	
	public static List<T_Area> getAllChildAreas(int id){
		return dao.find("select * from t_area where pid=? order by xh", id);
	}
	
	public static List<T_Area> getChildAreas(int id){
		return dao.find("select * from t_area where pid=? and status='1' order by xh", id);
	}
	
	/**
	 * Builds a comma list that starts with the id itself. Level 1 adds children and grandchildren,
	 * level 2 adds children, and deeper levels add nothing; for example, a level-2 area 5 with
	 * children 8 and 9 gives '5,8,9'. Inactive children are included.
	 */
	public static String getChildAreaIds(int id){
		StringBuffer sb = new StringBuffer();
		sb.append(String.valueOf(id));
		List<T_Area> areas = new ArrayList<T_Area>();
		List<T_Area> careas = new ArrayList<T_Area>();
		T_Area model = dao.findById(id);
		// An unknown id gives a null model here, so the level check throws a NullPointerException.
		if(model.getInt("level")<3){
			areas = dao.find("select * from t_area where pid=? order by xh", id);
			for(T_Area area:areas){
				sb.append(","+String.valueOf(area.getInt("id")));
				if(model.getInt("level")==1){
					careas = dao.find("select * from t_area where pid=? order by xh", area.getInt("id"));
					for(T_Area carea:careas){
						sb.append(","+String.valueOf(carea.getInt("id")));
					}
				}
			}
		}
		return sb.toString();
	}
	
	/**
	 * Instance method, called on dao from getAdminAreas, that returns every row, active or not, in
	 * no specified order.
	 */
	public List<T_Area> list(){
		return find("select * from t_area");
	}
	
	public static List<T_Area> getAllBaseAreas(){
		return dao.find("select * from t_area where pid=0 order by xh");
	}
	
	public static List<T_Area> getBaseAreas(){
		return dao.find("select * from t_area where pid=0 and status='1' order by xh");
	}
	
	public static String getAreaName(int id){
		return dao.findById(id).getStr("name");
	}
	public static String getAreaCode(int id){
		return dao.findById(id).getStr("code");
	}
	/**
	 * 按地区级别获取可管理的地区
	 * @param areaId
	 * @return
	 */
	public static List<T_Area> getAdminAreas(int areaId){
		List<T_Area> areas = new ArrayList<T_Area>();
		T_Area area = dao.findById(areaId);
		// Level 1 sees every area; level 2 sees its active children with itself appended last; any
		// other level sees only itself.
		if(area.getInt("level")==1){
			areas = dao.list();
		}else if(area.getInt("level")==2){
			areas = getChildAreas(areaId);
			areas.add(area);
		}else{
			areas.add(area);
		}
		return areas;
	}
	
	/**
	 * 判断selfId地区是否可管理targetId地区
	 * @param selfId
	 * @param targetId
	 * @return
	 */
	public static boolean isAdminArea(int selfId, int targetId){
		boolean flag = false;
		// An area always manages itself, before its level is even looked up.
		if(selfId == targetId){
			flag = true;
		}else{
			T_Area area = dao.findById(selfId);
			if(area.getInt("level")==1){
				flag = true;
			}else if(area.getInt("level")==2){
				// Level 2 manages only its active direct children, and levels other than 1 and 2
				// manage nothing but themselves.
				List<T_Area> areas = getChildAreas(selfId);
				for(T_Area ar:areas){
					if(ar.getInt("id")==targetId){
						flag = true;
						break;
					}
				}
			}
		}
	
		return flag;
	}
}
