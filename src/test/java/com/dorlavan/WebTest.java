/*
 * Runs the web app from the real web.xml in embedded Jetty against the database named in
 * config.properties. Module and user rows are seeded before start so start-up publishing sees
 * them. Each test sends HTTP requests to FixtureController routes and checks the JSON, XML or text
 * replies. Login goes through the fixture and carries the session cookie into later requests.
 * Server and context are shared by all tests and stopped once at the end.
 */
package com.dorlavan;

import static org.junit.Assert.*;

import com.jfinal.kit.Prop;

import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Scanner;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web app on the real web.xml in embedded Jetty, with the fixture controller and its template from src/test.
 */
public class WebTest {

	static Server server;
	static WebAppContext webapp;

	@BeforeClass
	public static void start() throws Exception {
		// ModuleInit reads the modules once at start, so they are there before it
		Prop prop = new Prop("config.properties");
		// Module 1 is active and module 2 is not; Tom's xtlimit "_1," grants module 1, while Ann's
		// "_2," does not, which powerBind_guard relies on.
		try (Connection conn = DriverManager.getConnection(prop.get("jdbcUrl"), prop.get("user"), prop.get("password"))) {
			conn.createStatement().executeUpdate("insert into t_module(id,pid,mark,orderindex,status) values(1,0,'fx_mod',1,1),(2,0,'fx_off',2,0)");
			conn.createStatement().executeUpdate("insert into t_user(id,dlid,name,xtlimit,status) values(1,'tom','Tom','_1,',1),(2,'ann','Ann','_2,',1)");
		}
		// Port 0 lets the system choose a free port; open reads the real one back from the first
		// connector.
		server = new Server(0);
		webapp = new WebAppContext();
		webapp.setContextPath("/");
		webapp.setDescriptor("src/main/webapp/WEB-INF/web.xml");
		// Both folders serve resources, so the fixture's data.xml template under src/test/webapp
		// is found next to the real pages.
		webapp.setBaseResource(new ResourceCollection(new String[] { "src/main/webapp", "src/test/webapp" }));
		// The web app loads classes from the test class path first, so the scan in AppConfig sees
		// FixtureController from the test classes.
		webapp.setParentLoaderPriority(true);
		server.setHandler(webapp);
		server.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	static HttpURLConnection open(String path, String cookie) throws Exception {
		int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		HttpURLConnection conn = (HttpURLConnection) new URL("http://localhost:" + port + path).openConnection();
		if (cookie != null)
			conn.setRequestProperty("Cookie", cookie);
		return conn;
	}

	static String get(String path, String cookie) throws Exception {
		// The \A delimiter makes the whole body a single token; an empty body has no token, so ""
		// is returned.
		Scanner body = new Scanner(open(path, cookie).getInputStream(), "UTF-8").useDelimiter("\\A");
		return body.hasNext() ? body.next() : "";
	}

	/** The session cookie of a user logged in through the fixture. */
	static String login(String dlid) throws Exception {
		HttpURLConnection conn = open("/fixture/login?dlid=" + dlid, null);
		assertEquals(200, conn.getResponseCode());
		// Only the name=value part before the first ";" is kept, which is the form a Cookie
		// request header takes.
		return conn.getHeaderField("Set-Cookie").split(";")[0];
	}

	@Test
	public void start_publishesActiveModuleIdsByMark() {
		// Only the active module's mark is published, with its id as the value.
		assertEquals(1, webapp.getServletContext().getAttribute("fx_mod"));
		assertNull(webapp.getServletContext().getAttribute("fx_off"));
	}

	@Test
	public void bjuiReplies() throws Exception {
		String bjui = get("/fixture/bjui", null);
		// The fixture passes null for dialog, div and forward, and those keys are absent from the
		// reply.
		assertTrue(bjui, bjui.contains("\"statusCode\":200") && bjui.contains("\"tabid\":\"tab\"") && bjui.contains("\"closeCurrent\":\"true\""));
		assertFalse(bjui, bjui.contains("dialogid") || bjui.contains("divid") || bjui.contains("forward"));
		String error = get("/fixture/error", null);
		assertTrue(error, error.contains("\"statusCode\":300") && error.contains("\"message\":\"bad\""));
		String upload = get("/fixture/upload", null);
		assertTrue(upload, upload.contains("\"filename\":\"a.png\"") && upload.contains("\"refreshedDivId\":\"div1\"") && !upload.contains("message"));
		String refresh = get("/fixture/refresh", null);
		// Here null tab and dialog ids come out as empty strings, while closeCurrent is left out.
		assertTrue(refresh, refresh.contains("\"tabid\":\"\"") && refresh.contains("\"dialogid\":\"\"") && refresh.contains("\"divInfoList\":\"d1\""));
		assertFalse(refresh, refresh.contains("closeCurrent"));
	}

	@Test
	public void complexSearch_simpleByDefault() throws Exception {
		String simple = get("/fixture/layout", null);
		// complexSearch(10, 20) gives layoutH 10 in simple mode by default; simple=false switches
		// to 20 and swaps the toggle label.
		assertTrue(simple, simple.contains("\"layoutH\":10") && simple.contains("\"simple\":true") && simple.contains("高级查询"));
		String complex = get("/fixture/layout?simple=false", null);
		assertTrue(complex, complex.contains("\"layoutH\":20") && complex.contains("\"simple\":false") && complex.contains("简单查询"));
	}

	@Test
	public void searchPara_withAndWithoutKeyword() throws Exception {
		// Without a keyword only xSearch.* parameters with non-empty values survive, with the
		// prefix dropped; with kw=Find, Find.a.b yields key a, and other prefixes are ignored.
		assertEquals("{\"name\":\"abc\"}", get("/fixture/search?xSearch.name=abc&xSearch.age=&Search=1&Find.a=2", null));
		assertEquals("{\"a\":\"2\"}", get("/fixture/search?kw=Find&Find.a.b=2&Search.c=3", null));
	}

	@Test
	public void renderXml_fillsTemplateFromViewPath() throws Exception {
		HttpURLConnection conn = open("/fixture/xml", null);
		// The template is resolved under the controller's /fixture view path and served as
		// text/xml.
		assertTrue(conn.getContentType(), conn.getContentType().startsWith("text/xml"));
		assertEquals("<user name=\"tom\"/>", get("/fixture/xml", null).trim());
	}

	@Test
	public void powerBind_guard() throws Exception {
		// Without a session both guarded actions get 301, whether or not v is set.
		assertTrue(get("/fixture/guarded", null).contains("\"statusCode\":301"));
		assertTrue(get("/fixture/loggedIn", null).contains("\"statusCode\":301"));
		String ann = login("ann");
		// Ann is logged in but lacks module 1, so the error reply with status 300 comes back
		// instead of the action's text.
		assertTrue(get("/fixture/guarded", ann).contains("\"statusCode\":300"));
		assertEquals("ran", get("/fixture/loggedIn", ann));
		assertEquals("ran", get("/fixture/guarded", login("tom")));
	}
}
