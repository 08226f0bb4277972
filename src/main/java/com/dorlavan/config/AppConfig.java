/*
 * JFinal setup for the web app: the constructor scans the class path once, and JFinal later hands
 * that list to the route and plugin steps. Controllers carrying @RouteBind become routes. Model
 * classes become tables with lower-case names, served by a c3p0 pool from config.properties
 * through an ActiveRecordPlugin on the SQL Server dialect. Every action passes through
 * PowerInterceptor.
 */
package com.dorlavan.config;

import com.dorlavan.interceptor.PowerInterceptor;
import com.dorlavan.plugin.AutoBind;
import com.dorlavan.plugin.TableNameStyle;
import com.jfinal.config.Constants;
import com.jfinal.config.Handlers;
import com.jfinal.config.Interceptors;
import com.jfinal.config.JFinalConfig;
import com.jfinal.config.Plugins;
import com.jfinal.config.Routes;
import com.jfinal.plugin.activerecord.ActiveRecordPlugin;
import com.jfinal.plugin.activerecord.dialect.SqlServerDialect;
import com.jfinal.plugin.c3p0.C3p0Plugin;

import java.util.List;

public class AppConfig extends JFinalConfig {

	/** One scan of the class path's folders serves both the routes and the tables. */
	private final List<Class<?>> classes;

	public AppConfig() throws Exception {
		// Scanning here, before JFinal calls configRoute or configPlugin, makes both steps work on
		// the same list; a class that fails to load aborts construction.
		classes = AutoBind.scanClasspath();
	}

	public void configConstant(Constants me) {
	}

	public void configRoute(Routes me) {
		AutoBind.bindRoutes(me, classes);
	}

	public void configPlugin(Plugins me) {
		// The file must be loaded before any getProperty call below, which reads the four
		// connection keys.
		loadPropertyFile("config.properties");
		C3p0Plugin c3p0 = new C3p0Plugin(getProperty("jdbcUrl"), getProperty("user"), getProperty("password"), getProperty("driverClass"));
		// ModelTest starts plugins in list order, so the pool is added ahead of the record plugin
		// that draws connections from it.
		me.add(c3p0);
		ActiveRecordPlugin arp = new ActiveRecordPlugin(c3p0);
		arp.setDialect(new SqlServerDialect());
		// LOWER maps a class such as T_UserRoles to t_userroles with key id unless the class
		// carries @TableBind.
		AutoBind.bindTables(arp, TableNameStyle.LOWER, classes);
		me.add(arp);
	}

	public void configInterceptor(Interceptors me) {
		me.addGlobalActionInterceptor(new PowerInterceptor());
	}

	public void configHandler(Handlers me) {
	}
}
