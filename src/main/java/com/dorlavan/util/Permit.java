/*
 * Checks permissions against limit strings in which each granted id appears as "_id,", such as
 * "_3,_5,". The overloads take the id as an Integer or a String and test either one string or a
 * role string followed by a user string. isAdminArea just delegates to T_Area.
 */
package com.dorlavan.util;

import com.dorlavan.model.T_Area;

/**
 * 权限帮助类
 * 
 *
 *
 */
public class Permit 
{

	/**
	 * 获取登陆用户权限
	 * 
	 * @param permitid
	 * 
	 * @return
	 */
	public static boolean haspermit(Integer permitid, String rolelimit, String userlimit)
	{		
		// Searching for "_5," finds 5 in "_3,_5," but not in "_15,", since the underscore anchors
		// the start of the id and the comma its end.
		if (rolelimit != null && rolelimit.length() != 0 && rolelimit.indexOf("_" + permitid + ",") != -1) 
		{
			return true;
		}	
		else if (userlimit != null && userlimit.length() != 0 && userlimit.indexOf("_" + permitid + ",") != -1) 
		{
			return true;
		} 
		else 
			return false;
	}

	/**
	 * 获取登陆用户权限,不用从session获取权限
	 * 
	 * @param permitid
	 * 
	 * @return
	 */
	public static boolean haspermit(Integer permitid, String limit) 
	{
		if (limit != null && limit.length() != 0) 
		{
			// Only this overload guards a null id, returning false.
			if (permitid == null) {
				return false;
			}
			if(limit.indexOf("_" + permitid + ",") != -1)
				return true;
			else
				return false;
		} 
		else 
			return false;
	}
	
	/**
	 * 获取登陆用户权限,不用从session获取权限
	 * 
	 * @param permitid
	 * 
	 * @return
	 */
	public static boolean haspermit(String permitid, String rolelimit, String userlimit)
	{		
		// Role limits are tested first; the user limits are consulted only when the role string
		// lacks the id.
		if (rolelimit != null && rolelimit.length() != 0 && rolelimit.indexOf("_" + permitid + ",") != -1) 
		{
			return true;
		}	
		else if (userlimit != null && userlimit.length() != 0 && userlimit.indexOf("_" + permitid + ",") != -1) 
		{
			return true;
		} 
		else 
			return false;  		
	}
	
	/**
	 * 获取登陆用户权限,不用从session获取权限
	 * 
	 * @param permitid
	 * 
	 * @return
	 */
	public static boolean haspermit(String permitid, String limit)
	{
		if (limit != null && limit.length() != 0) 
		{
			if(limit.indexOf("_" + permitid + ",") != -1)
				return true;
			else
				return false;
		} 
		else 
			return false;
	}
	
	/**
	 * 根据当前部门判断上级管理的部门
	 * 
	 * @param selfId
	 * @param targetId
	 *            当前部门的选择框ID
	 * @return
	 */
	public static boolean isAdminArea(Integer selfId, Integer targetId) {

		return T_Area.isAdminArea(selfId, targetId);
	}
}
