package com.dorlavan.controller;

import com.dorlavan.annotation.PowerBind;
import com.dorlavan.annotation.RouteBind;
import com.dorlavan.model.T_User;

/**
 * The web tests' controller: found by the class-path scan and routed by its @RouteBind.
 */
@RouteBind(path = "/fixture", viewPath = "/fixture")
public class FixtureController extends BaseController {

	/** Stands in for the program's login: puts the user with this dlid in the session. */
	public void login() {
		setSessionAttr("user", T_User.findByDlid(getPara("dlid")));
		renderNull();
	}

	public void bjui() {
		toBJUIJson(200, "ok", "tab", null, null, "true", null);
	}

	public void error() {
		toErrorJson("bad");
	}

	public void upload() {
		toUploadJson(200, null, "a.png", "div1");
	}

	public void refresh() {
		toRefreshDivJson(200, "ok", null, "d1");
	}

	public void layout() {
		complexSearch(10, 20);
		renderJson(new String[] { "layoutH", "searchText", "simple" });
	}

	public void search() {
		renderJson(getPara("kw") == null ? getSearchPara() : getSearchPara(getPara("kw")));
	}

	public void xml() {
		setAttr("name", "tom");
		renderXml("data.xml");
	}

	@PowerBind(v = true, code = "fx_mod")
	public void guarded() {
		renderText("ran");
	}

	@PowerBind(v = false, code = "")
	public void loggedIn() {
		renderText("ran");
	}
}
