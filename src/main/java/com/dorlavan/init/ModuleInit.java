/*
 * Servlet whose init loads every active module once and stores each module's id in the servlet
 * context as an attribute named by the module's mark.
 */
package com.dorlavan.init;

import com.dorlavan.model.T_Module;

import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

public class ModuleInit extends HttpServlet{

	private static final long serialVersionUID = 1L;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		List<T_Module> modules = T_Module.getAllModules();
		if(modules != null && modules.size() > 0){
			for(T_Module model:modules){
				// Modules that share a mark overwrite each other, so the last one in pid,
				// orderindex order wins.
				config.getServletContext().setAttribute(model.getStr("mark"), model.getInt("id"));
			}
		}
	}
	

}
