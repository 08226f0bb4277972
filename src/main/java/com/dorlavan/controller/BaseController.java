/*
 * Base controller whose helpers build response maps, render them as JSON, and read layout and
 * search fields from request parameters. Each of the four JSON builders puts statusCode, adds each
 * optional key only when its argument is non-null, and ends in a single renderJson call.
 * complexSearch sets view attributes for the chosen layout. The two getSearchPara overloads share
 * one scan that turns parameters shaped like 'prefix.field' into a field-to-value map.
 */
package com.dorlavan.controller;

import com.jfinal.core.Controller;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BaseController extends Controller{
	
	/**
	 * 转化为BJUI规定Json格式
	 * @param statusCode
	 * @param message
	 * @param navTabId
	 * @param dialogId
	 * @param divId
	 * @param closeCurrent
	 * @param forward
	 */
	public void toBJUIJson(Integer statusCode, String message, String navTabId,
			String dialogId, String divId, String closeCurrent, String forward) {
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("statusCode", statusCode);
		if (message != null)
			jsonMap.put("message", message);
		if (navTabId != null)
			jsonMap.put("tabid", navTabId);
		if (dialogId != null)
			jsonMap.put("dialogid", dialogId);
		if (divId != null)
			jsonMap.put("divid", divId);
		if (closeCurrent != null)
			jsonMap.put("closeCurrent", closeCurrent);
		if (forward != null)
			jsonMap.put("forward", forward);
		renderJson(jsonMap);
	}
	
	/**
	 * 转化为BJUI错误Json
	 * @param message
	 */
	public void toErrorJson(String message) {
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		// The status code is fixed at 300 here, while the other builders take it from the caller.
		jsonMap.put("statusCode", 300);
		if (message != null)
			jsonMap.put("message", message);
		renderJson(jsonMap);
	}
	
	/**
	 * 转化为BJUI上传图片Json格式
	 * @param statusCode
	 * @param message
	 * @param filename
	 * @param refreshedDivId
	 */
	public void toUploadJson(Integer statusCode, String message, String filename, String refreshedDivId) {
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("statusCode", statusCode);
		if (message != null)
			jsonMap.put("message", message);
		if (filename != null)
			jsonMap.put("filename", filename);
		if (refreshedDivId != null)
			jsonMap.put("refreshedDivId", refreshedDivId);
		renderJson(jsonMap);
	}
	
	/**
	 * 转化为BJUI刷新div格式
	 * @param statusCode
	 * @param message
	 * @param closeCurrent 
	 * @param divInfoList
	 */
	public void toRefreshDivJson(Integer statusCode, String message, String closeCurrent, String divInfoList) {
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("statusCode", statusCode);
		if (message != null)
			jsonMap.put("message", message);
		// tabid and dialogid are always sent here, as empty strings, whereas toBJUIJson leaves
		// them out when they are null.
		jsonMap.put("tabid", "");
		jsonMap.put("dialogid", "");
		if (closeCurrent != null)
			jsonMap.put("closeCurrent", closeCurrent);
		if (divInfoList != null)
			jsonMap.put("divInfoList", divInfoList);
		renderJson(jsonMap);
	}
	
	/**
	 * 查询/集成查询切换 布局
	 */
	public boolean complexSearch(Integer simpleH,Integer complexH){
		// A missing simple parameter counts as true, so the simple layout is the default;
		// getParaToBoolean is called once to test and once to read.
		boolean simple = getParaToBoolean("simple") == null ? true : getParaToBoolean("simple");
		// For example, complexSearch(100, 200) with simple=false sets layoutH to 200, and
		// searchText then holds the label for switching back to the other mode.
		this.setAttr("layoutH", simple ? simpleH : complexH);
		this.setAttr("searchText", simple ? "高级查询" : "简单查询");
		this.setAttr("simple",simple);
		return simple;
	}
	
	public Map<String,String> getSearchPara(String keyWord){
		String searchKey = null;
		String searchVal = null;
		Map<String, String[]> paras = getParaMap();
		Map<String,String> search = new HashMap<String,String>();
		Iterator<Map.Entry<String, String[]>> iter = paras.entrySet().iterator();
		while (iter.hasNext()) {
		        Map.Entry<String, String[]> entry =  iter.next();
		        String key = entry.getKey();
		        String[] val = entry.getValue();
		        // A key qualifies only if it contains keyWord and a dot and has at least one
		        // value. For example, with keyWord 'Search', the parameter 'userSearch.name=tom'
		        // yields name -> tom, and only the first value of a repeated parameter is used.
		        if(key != null && !"".equals(key) && key.contains(keyWord) && key.contains(".") && val.length>0){
		        	// Only the segment after the first dot becomes the field name, so
		        	// 'aSearch.b.c' maps to b.
		        	searchKey = key.split("\\.")[1];
		        	searchVal = val[0];
		        	// Empty values are dropped, so a blank search box adds no filter; two keys
		        	// with the same field overwrite each other in map iteration order.
		        	if(searchVal != null && !"".equals(searchVal)){
		        		search.put(searchKey, searchVal);
		        	}
		        }
		}
		return search;
	}
	
	/**
	 * Same scan as getSearchPara(String), with keyWord fixed to 'Search'.
	 */
	public Map<String,String> getSearchPara(){
		String keyWord = "Search";
		String searchKey = null;
		String searchVal = null;
		Map<String, String[]> paras = getParaMap();
		Map<String,String> search = new HashMap<String,String>();
		Iterator<Map.Entry<String, String[]>> iter = paras.entrySet().iterator();
		while (iter.hasNext()) {
		        Map.Entry<String, String[]> entry =  iter.next();
		        String key = entry.getKey();
		        String[] val = entry.getValue();
		        if(key != null && !"".equals(key) && key.contains(keyWord) && key.contains(".") && val.length>0){
		        	searchKey = key.split("\\.")[1];
		        	searchVal = val[0];
		        	if(searchVal != null && !"".equals(searchVal)){
		        		search.put(searchKey, searchVal);
		        	}
		        }
		}
		
		return search;
	}

}
