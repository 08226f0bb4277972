/*
 * Active-record model for user-role rows, bound by name to t_userroles.
 */
package com.dorlavan.model;

import com.jfinal.plugin.activerecord.Model;

public class T_UserRoles extends Model<T_UserRoles> {
	private static final long serialVersionUID = 1L;
	public static final T_UserRoles dao = new T_UserRoles();
}
