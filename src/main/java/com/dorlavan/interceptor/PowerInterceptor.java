/*
 * Guards actions by @PowerBind, taking the method's annotation before the controller's. An action
 * with neither runs at once. Otherwise a session "user" is required, else a 301 BJUI reply is
 * sent. When v is set, the module id published under code must appear in the user's xtlimit, else
 * an error reply is sent. In both failure cases the action never runs.
 */
package com.dorlavan.interceptor;

import com.dorlavan.annotation.PowerBind;
import com.dorlavan.controller.BaseController;
import com.dorlavan.model.T_User;
import com.dorlavan.util.Permit;
import com.jfinal.aop.Interceptor;
import com.jfinal.aop.Invocation;

/**
 * 按 @PowerBind 校验登陆与权限：action 上的优先，否则取控制器上的
 */
public class PowerInterceptor implements Interceptor {

	public void intercept(Invocation inv) {
		PowerBind pb = inv.getMethod().getAnnotation(PowerBind.class);
		if (pb == null)
			pb = inv.getController().getClass().getAnnotation(PowerBind.class);
		if (pb == null) {
			inv.invoke();
			return;
		}
		BaseController controller = (BaseController) inv.getController();
		T_User user = controller.getSessionAttr("user");
		if (user == null) {
			controller.toBJUIJson(301, "会话已超时，请重新登陆", null, null, null, null, null);
			return;
		}
		// ModuleInit puts each active module's id in the servlet context under its mark
		if (pb.v() && !Permit.haspermit((Integer) controller.getRequest().getServletContext().getAttribute(pb.code()), user.getStr("xtlimit"))) {
			controller.toErrorJson("没有操作权限");
			return;
		}
		inv.invoke();
	}
}
