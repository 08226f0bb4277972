/*
 * ActiveRecord model with no members beyond its shared dao query instance.
 */
package com.dorlavan.model;

import com.jfinal.plugin.activerecord.Model;

public class T_Field extends Model<T_Field> {
	private static final long serialVersionUID = 1L;
	public static T_Field dao = new T_Field();
}
