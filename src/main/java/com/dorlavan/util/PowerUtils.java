/*
 * Command-line generator that reads a controller's Java source and collects its route path,
 * single-line Javadoc titles and public void method names. It then prints SQL that replaces the
 * matching t_module rows. Each row takes its parent id from the t_module row whose mark equals
 * p_mark.
 */
package com.dorlavan.util;

import com.jfinal.kit.PathKit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 权限设置自动生成工具
 * 
 * <p>
 * 警告：如果不符合规范将不能正确生成，请看以下代码规范注释
 * </p>
 * 
 *
 *
 */
public class PowerUtils {

	public static void main(String[] args) throws Exception {
		Class<?> clazz = Class.forName("com.lauvan.oa.apps.xmgl.controller.XmglCbController");// 此处添加控制层类名称
		
		String filePath = PathKit.getPath(clazz) + File.separator + clazz.getSimpleName() + ".java";
		// Turns the compiled-class path (target/classes) into the source path (src/main/java).
		filePath = filePath.replace("target" + File.separator + "classes", "src" + File.separator + "main" + File.separator + "java");
		
		String p_mark = "mail_main";//此处添加父级别标记
		Integer order = 12;//此处添加初始排序号
		
		FileReader fl = new FileReader(filePath);
		BufferedReader bf = new BufferedReader(fl);
		String path = "";
		String line = null;
		List<String> urlList = new ArrayList<String>();
		List<String> commentList = new ArrayList<String>();
		do {

			/** 读取行，如果行为NULL，则停止读取 **/
			line = bf.readLine();
			if (line == null) {
				break;
			}

			/** 去掉行首尾的空白字符 **/
			line = line.trim(); 

			/** 获取路由信息 **/
			if (line.startsWith("@RouteBind")) {// 如果找到路径
				// The route path is the text between the first pair of double quotes on the
				// annotation line.
				String[] rl = line.split("\"");
				path = rl[1];
			}

			/** 获取方法说明 **/
			if (line.startsWith("/**")) {// 如果找到说明
				String comment = line.substring(3, line.lastIndexOf("*"));
				commentList.add(comment.trim());//去除首尾空白
			}
			
			/** 获取方法名称 **/
			if (line.startsWith("public void")) {// 如果找到方法
				// Offset 12 skips "public void ", so the method name runs up to the opening
				// parenthesis.
				String method = line.substring(12, line.indexOf("("));
				urlList.add(path + "/" + method);
			}

		} while (line != null);

		bf.close(); 
		
		// The first Javadoc collected is expected to be the class's own, so there must be one
		// fewer method than comments; comment i+1 titles method i.
		if (urlList.size() != commentList.size()-1) {
			System.out.println("不符合规范的类，不能自动生成！");
			return;
		}
		
		StringBuffer sql = new StringBuffer();

		for (int i = 0; i < urlList.size(); i++) {
			sql.append("DELETE FROM t_module WHERE address='" + urlList.get(i) + "';\n");
			sql.append("INSERT INTO t_module(address,status,islast,name,orderindex,mark,pid) \n\t");
			// order++ gives 12 to the first row and 13 to the next. The mark drops the first five
			// address characters and turns slashes into underscores, so "/oa/x/list" gives
			// "_list".
			sql.append("SELECT Top 1 '" + urlList.get(i) + "', '0', '0', '"
					+ commentList.get(i + 1) + "', '"
					+order++ + "', '"
					+ urlList.get(i).substring(5).replace("/", "_") + "',id FROM t_module WHERE mark='" + p_mark
					+ "';\n\n");
		}

		System.out.println(sql.toString());
	}
}
