/*
 * Active-record model over the t_schedule table, with a shared dao for queries and two read
 * helpers: the enabled rows sorted by xh, and an id-to-name map built from every row.
 */
package com.dorlavan.model;

import com.jfinal.plugin.activerecord.Model;

import java.util.HashMap;
import java.util.List;

public class T_Schedule extends Model<T_Schedule> {

    private static final long serialVersionUID = 1L;
    public static T_Schedule dao = new T_Schedule();


    /**
     * 获取启用的列表
     *
     *
     * @return
     */
   public static List<T_Schedule> getList(){
       return dao.find("select * from t_schedule where status=1 order by xh");
   }

    public List<T_Schedule> list(){
        return find("select * from t_schedule");
    }

    /**
     * 字典
     * @return
     *
     */
    public static HashMap<String, String> getNameMap(){
        HashMap<String, String> hm = new HashMap<>();
        // Reads all rows, not only status=1, so disabled schedules also appear in the map; keys
        // carry a leading underscore, e.g. id 7 becomes "_7".
        List<T_Schedule> schedules= dao.list();
        if(schedules!=null){
            for (T_Schedule schedule: schedules
                 ) {
                hm.put("_"+schedule.getInt("id"),schedule.getStr("name"));
            }
            return hm;
        }
        return hm;
    }
}
