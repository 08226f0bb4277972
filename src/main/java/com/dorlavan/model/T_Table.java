/*
 * Active-record model for t_table with only a shared dao instance.
 */
package com.dorlavan.model;

import com.jfinal.plugin.activerecord.Model;

public class T_Table extends Model<T_Table>{
    private static final long serialVersionUID = 1L;
    public  static T_Table dao = new T_Table();


}
