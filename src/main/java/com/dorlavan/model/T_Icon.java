/*
 * ActiveRecord model with no members beyond its shared dao query instance.
 */
package com.dorlavan.model;

import com.jfinal.plugin.activerecord.Model;

public class T_Icon extends Model<T_Icon> {
	private static final long serialVersionUID = 1L;
	public static T_Icon dao = new T_Icon();
}
