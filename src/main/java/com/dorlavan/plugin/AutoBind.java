package com.dorlavan.plugin;

import com.dorlavan.annotation.RouteBind;
import com.dorlavan.annotation.TableBind;
import com.jfinal.config.Routes;
import com.jfinal.core.Controller;
import com.jfinal.plugin.activerecord.ActiveRecordPlugin;
import com.jfinal.plugin.activerecord.Model;

import java.io.File;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * 扫描类路径目录中的类，按 @TableBind / TableNameStyle 绑定表，按 @RouteBind 绑定路由
 */
public class AutoBind {

	/**
	 * Every class under the class path's folders (jars are left out), loaded without initializing.
	 */
	public static List<Class<?>> scanClasspath() throws Exception {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		List<Class<?>> classes = new ArrayList<Class<?>>();
		Enumeration<URL> roots = loader.getResources("");
		while (roots.hasMoreElements()) {
			URL root = roots.nextElement();
			if ("file".equals(root.getProtocol()))
				scan(new File(root.toURI()), "", loader, classes);
		}
		return classes;
	}

	private static void scan(File dir, String pkg, ClassLoader loader, List<Class<?>> classes) throws Exception {
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (File file : files) {
			String name = file.getName();
			if (file.isDirectory())
				scan(file, pkg + name + ".", loader, classes);
			else if (name.endsWith(".class"))
				classes.add(Class.forName(pkg + name.substring(0, name.length() - 6), false, loader));
		}
	}

	/**
	 * Binds each concrete Model subclass by its @TableBind, else by its simple name in the style with pk "id".
	 */
	@SuppressWarnings("unchecked")
	public static void bindTables(ActiveRecordPlugin arp, TableNameStyle style, List<Class<?>> classes) {
		for (Class<?> clazz : classes) {
			if (!Model.class.isAssignableFrom(clazz) || Modifier.isAbstract(clazz.getModifiers()))
				continue;
			TableBind tb = clazz.getAnnotation(TableBind.class);
			if (tb != null)
				arp.addMapping(tb.name(), tb.pk(), (Class<? extends Model<?>>) clazz);
			else
				arp.addMapping(tableName(clazz.getSimpleName(), style), "id", (Class<? extends Model<?>>) clazz);
		}
	}

	/**
	 * UP and LOWER change the case; the _UNDERLINE styles also put "_" between a lower-case letter or digit and
	 * the capital after it, so T_UserRoles gives T_USER_ROLES or t_user_roles.
	 */
	static String tableName(String className, TableNameStyle style) {
		String name = className;
		if (style == TableNameStyle.UP_UNDERLINE || style == TableNameStyle.LOWER_UNDERLINE)
			name = name.replaceAll("([a-z0-9])([A-Z])", "$1_$2");
		if (style == TableNameStyle.UP || style == TableNameStyle.UP_UNDERLINE)
			return name.toUpperCase();
		return name.toLowerCase();
	}

	/**
	 * Adds each Controller subclass carrying @RouteBind at its path with its viewPath.
	 */
	@SuppressWarnings("unchecked")
	public static void bindRoutes(Routes routes, List<Class<?>> classes) {
		for (Class<?> clazz : classes) {
			RouteBind rb = clazz.getAnnotation(RouteBind.class);
			if (rb != null && Controller.class.isAssignableFrom(clazz))
				routes.add(rb.path(), (Class<? extends Controller>) clazz, rb.viewPath());
		}
	}
}
