/*
 * Runs the models against the database in the test config.properties, started by calling
 * AppConfig.configPlugin directly so the same scan and name-style bindings apply. Before each test
 * every table is emptied, then each test seeds only the rows it needs through rows(). ids() turns
 * result lists into strings such as "[1, 2]" for exact order checks. The nested Tagged model shows
 * @TableBind overriding the name style.
 */
package com.dorlavan.model;

import static org.junit.Assert.*;

import com.dorlavan.annotation.TableBind;
import com.dorlavan.config.AppConfig;
import com.dorlavan.util.Permit;
import com.jfinal.config.Plugins;
import com.jfinal.plugin.IPlugin;
import com.jfinal.plugin.activerecord.Db;
import com.jfinal.plugin.activerecord.Model;
import com.jfinal.plugin.activerecord.TableMapping;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The models on the in-memory H2 of src/test/resources/config.properties, started by the config's own plugin setup.
 */
public class ModelTest {

	/** Bound by @TableBind, not by its name. */
	@TableBind(name = "t_icon", pk = "id")
	public static class Tagged extends Model<Tagged> {
		/**
		 * The scan loads ModelTest$Tagged.class like any other class, so this nested model is
		 * bound too, to the same t_icon table that T_Icon gets by name.
		 */
		private static final long serialVersionUID = 1L;
		public static final Tagged dao = new Tagged();
	}

	@BeforeClass
	public static void start() throws Exception {
		// Plugins start in list order; a false result from start fails the whole class before any
		// test runs.
		Plugins plugins = new Plugins();
		new AppConfig().configPlugin(plugins);
		for (IPlugin plugin : plugins.getPluginList())
			assertTrue(plugin.start());
	}

	@Before
	public void clean() {
		// Emptying every table before each test keeps the fixed ids used by the seeds from
		// clashing with earlier rows.
		for (String table : "t_area,t_common,t_common_detail,t_department,t_module,t_position,t_role,t_schedule,t_user,t_userroles,t_field,t_icon,t_table".split(","))
			Db.update("delete from " + table);
	}

	/** Inserts one row for each cols-long run of values. */
	static void rows(String table, String cols, Object... values) {
		int n = cols.split(",").length;
		// For cols "a,b,c", n is 3, three NUL chars become ",?,?,?", and substring(1) leaves
		// "?,?,?".
		String marks = new String(new char[n]).replace("\0", ",?").substring(1);
		// Each step takes the next n values as one row; a short last run is padded with nulls by
		// copyOfRange.
		for (int i = 0; i < values.length; i += n)
			Db.update("insert into " + table + "(" + cols + ") values(" + marks + ")", Arrays.copyOfRange(values, i, i + n));
	}

	static String ids(List<? extends Model<?>> models) {
		List<Object> ids = new ArrayList<Object>();
		for (Model<?> model : models)
			ids.add(model.get("id"));
		// Ids keep the list's order, giving strings such as "[3, 5]".
		return ids.toString();
	}

	/** 1 (level 1) has 2 and the inactive 4; 2 (level 2) has 3 and the inactive 5. */
	static void areas() {
		rows("t_area", "id,pid,name,code,level,xh,status", 1, 0, "Province", "P", 1, 1, 1, 2, 1, "City", "C", 2, 1, 1,
				3, 2, "County", "X", 3, 1, 1, 4, 1, "Town", "T", 2, 2, 0, 5, 2, "Village", "V", 3, 2, 0);
	}

	/** 1 <- 5 <- 7 <- 9 <- 11 (inactive); users Tom and Ann in 7, inactive Bob in 9. */
	static void departmentsAndUsers() {
		rows("t_department", "id,pid,sname,fname,no,dlvl,area,status", 1, "0", "Root", "Root Co", 1, 0, 1, 1,
				5, "1", "A", "Dept A", 2, 1, 2, 1, 7, "5", "B", "Dept B", 3, 2, 2, 1, 9, "7", "C", "Dept C", 4, 3, 3, 1,
				11, "9", "D", "Dept D", 5, 4, 3, 0);
		rows("t_user", "id,no,dlid,name,d_id,pid,xtlimit,status", 1, 1, "tom", "Tom", 7, 2, "_3,_7,", 1,
				2, 2, "ann", "Ann", 7, 10, null, 1, 3, 3, "bob", "Bob", 9, 1, null, 0);
	}

	@Test
	public void areas_listNamesAndAdminAreas() {
		areas();
		// getAllChildAreas keeps the inactive child 5, while getChildAreas drops it.
		assertEquals("[3, 5]", ids(T_Area.getAllChildAreas(2)));
		assertEquals("[3]", ids(T_Area.getChildAreas(2)));
		assertEquals("[1]", ids(T_Area.getAllBaseAreas()));
		assertEquals("[1]", ids(T_Area.getBaseAreas()));
		assertEquals("City", T_Area.getAreaName(2));
		assertEquals("C", T_Area.getAreaCode(2));
		assertEquals(5, T_Area.getAdminAreas(1).size());
		assertEquals("[3, 2]", ids(T_Area.getAdminAreas(2)));
		assertEquals("[3]", ids(T_Area.getAdminAreas(3)));
	}

	@Test
	public void areas_childIdsByLevel() {
		areas();
		// The start id comes first, then each child followed by its own children, inactive ones
		// included: 1, then 2 with 3 and 5, then 4.
		assertEquals("1,2,3,5,4", T_Area.getChildAreaIds(1));
		assertEquals("2,3,5", T_Area.getChildAreaIds(2));
		assertEquals("3", T_Area.getChildAreaIds(3));
	}

	@Test
	public void areas_isAdminAreaBranches() {
		areas();
		// Covers the same area, a level-1 area over a level-3 one, a level-2 area over its active
		// and inactive children, and the reverse direction.
		assertTrue(T_Area.isAdminArea(3, 3));
		assertTrue(T_Area.isAdminArea(1, 5));
		assertTrue(Permit.isAdminArea(2, 3));
		assertFalse(T_Area.isAdminArea(2, 5));
		assertFalse(T_Area.isAdminArea(3, 2));
	}

	@Test
	public void dictionary() {
		rows("t_common", "id,fieldname,remark", 1, "sex", "r1", 2, "state", "r2");
		// The sex entries are inserted as 11 then 10, so the ordered results below show that the
		// detail methods sort rather than keep insert order.
		rows("t_common_detail", "id,cid,name,value,remark", 11, 1, "female", "2", "1", 10, 1, "male", "1", "1", 12, 2, "on", "1", "2");
		assertEquals("[1, 2]", ids(T_Common.getAllTypes()));
		assertEquals("[2]", ids(T_Common.getNoFirstList()));
		assertEquals("[10, 11]", ids(T_Common.getCommonByKey("sex").getCommons()));
		assertEquals(2, T_Common_Detail.getListByCid(1).size());
		assertEquals("[12]", ids(T_Common_Detail.getListByRemark("r2")));
		assertNull(T_Common_Detail.getListByKey("none"));
		assertEquals("{10=male, 11=female}", T_Common_Detail.getNameMapByKey("sex").toString());
		assertEquals("{1=male, 2=female}", T_Common_Detail.getValueMapByKey("sex").toString());
		assertEquals(Integer.valueOf(2), T_Common_Detail.getValueMapByKey1("sex").keySet().toArray()[1]);
		// Quoted and spaced ids are both accepted.
		assertEquals("male,female", T_Common_Detail.getNameByIds("'10', 11"));
		assertEquals("2", T_Common_Detail.getValue(11));
	}

	@Test
	public void departments() {
		areas();
		departmentsAndUsers();
		assertEquals("[1, 5, 7, 9, 11]", ids(T_Department.getList()));
		assertEquals(4, T_Department.getAllDepts().size());
		assertEquals("[1]", ids(T_Department.getRootDepts()));
		assertEquals("[5]", ids(T_Department.getBaseDepts()));
		assertEquals("[5]", ids(T_Department.getAllBaseDepts()));
		T_Department nine = T_Department.dao.findById(9);
		assertEquals("[]", ids(nine.getChildDepts()));
		assertEquals("[11]", ids(nine.getAllChildDepts()));
		assertEquals("[7]", ids(T_Department.getChildDepts(5)));
		assertEquals("[11]", ids(T_Department.getAllChildDepts(9)));
		assertEquals("[7, 9]", ids(T_Department.getUserDepts()));
		assertEquals("B", T_Department.getUserDept("Tom"));
		assertEquals("[5, 7, 9]", ids(T_Department.getOrderDept()));
		List<String[]> strs = new ArrayList<String[]>();
		T_Department.getchilddept(T_Department.dao.findById(5), new ArrayList<T_Department>(), strs);
		assertEquals("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;B", strs.get(1)[1]);
		assertEquals("7", strs.get(1)[0]);
		// Ancestor ids come back quoted, nearest first, without the root 1.
		assertEquals("'7','5'", T_Department.getUpdeptidsByDeptid("9"));
		assertEquals("[5, 7]", ids(T_Department.findDepts(T_Department.getUpdeptidsByDeptid("9"))));
		// Dept D (id 11) is inactive and is left out of the names.
		assertEquals("Dept A,Dept B", T_Department.findDeptnames("5, '7', 11"));
		assertEquals(4, T_Department.getAdminDeptsByArea(2).size());
		assertEquals("9,11", T_Department.getAdminDeptStrByArea(3));
		assertEquals(Integer.valueOf(5), T_Department.getTopDeptByArea(2).getInt("id"));
	}

	@Test
	public void departments_upIdsStopAfterThree() {
		departmentsAndUsers();
		// From 11 the chain stops at 5, three levels up; starting at 5 gives an empty string.
		assertEquals("'9','7','5'", T_Department.getUpdeptidsByDeptid("11"));
		assertEquals("", T_Department.getUpdeptidsByDeptid("5"));
	}

	@Test
	public void modules() {
		rows("t_module", "id,pid,name,address,mark,orderindex,islast,status", 1, 0, "Sys", "", "sys", 1, "0", 1,
				2, 0, "Off", "", "off", 2, "0", 0, 4, 1, "Roles", "/role", "role", 2, "1", 1,
				3, 1, "Users", "/user", "user", 1, "1", 1, 5, 1, "Old", "/old", "old", 3, "1", 0);
		assertEquals("[1, 2]", ids(T_Module.getAllBaseModules()));
		assertEquals("[1]", ids(T_Module.getBaseModules()));
		T_Module sys = T_Module.dao.findById(1);
		assertEquals("[3, 4, 5]", ids(sys.getAllChildModules()));
		assertEquals("[3, 4]", ids(sys.getChildModules()));
		assertEquals("[1, 3, 4]", ids(T_Module.getAllModules()));
		assertEquals("[1]", ids(T_Module.getBaseModules("1,3")));
		assertEquals("[3]", ids(T_Module.getModulesByPid(1, "1,3,5")));
		assertEquals("[4]", ids(T_Module.getChildModules(T_Module.getBaseModules(), "'4'")));
		assertEquals("[]", ids(T_Module.getChildModules(new ArrayList<T_Module>(), "1,3")));
		assertEquals(Integer.valueOf(1), T_Module.getModuleByMark("user").getParentModule().getInt("id"));
		assertNull(T_Module.getModuleByMark("user", 3));
		assertEquals(Integer.valueOf(3), T_Module.getModuleByMark("user", 4).getInt("id"));
	}

	@Test
	public void positions() {
		departmentsAndUsers();
		rows("t_position", "id,name,xh,status", 1, "Manager", 10, 1, 2, "Clerk", 20, 1, 3, "Old", 30, 0);
		assertEquals("[1, 2]", ids(T_Position.getList()));
		assertEquals("Clerk", T_Position.getPositionName(2));
		// Tom's pid 2 points at Clerk, whose xh is 20, and that xh is what comes back.
		assertEquals(Integer.valueOf(20), T_Position.getPositionPid("tom"));
		assertEquals("Clerk", T_Position.getPosition("tom"));
		assertNull(T_Position.getPositionPid("nobody"));
		assertEquals("", T_Position.getPosition("nobody"));
		// Position 3 is inactive, so only 1 is found.
		assertEquals("[1]", ids(T_Position.findPositions("1,'3'")));
		assertEquals("Manager,Clerk", T_Position.findPositionNames("1,2"));
	}

	@Test
	public void rolesAndAssignments() {
		departmentsAndUsers();
		rows("t_role", "id,name,status", 1, "admin", 1, 2, "editor", 1, 3, "old", 0);
		// Tom links to role 1 (priority 1, active) and role 2 (priority 2, inactive); Ann links to
		// role 1.
		rows("t_userroles", "id,u_id,r_id,priority,status", 1, 1, 1, 1, 1, 2, 1, 2, 2, 0, 3, 2, 1, 1, 1);
		T_User tom = T_User.dao.findById(1);
		assertEquals("[1, 2]", ids(T_Role.getList()));
		assertEquals("[1, 2]", ids(tom.getUserRoles()));
		assertEquals("[1, 2]", ids(tom.getRoles()));
		List<T_UserRoles> info = tom.getAllRoleInfo();
		assertEquals("editor", info.get(0).getStr("name"));
		// Role info is listed with editor (priority 2) ahead of admin.
		assertEquals("[2, 1]", ids(info));
		// Only Tom's inactive link, role 2, is returned here.
		assertEquals("[2]", ids(tom.getSetRoles()));
		assertEquals(Integer.valueOf(2), T_User.getRolesUser(2).getInt("u_id"));
		assertNull(T_User.getRolesUser(9));
	}

	@Test
	public void schedules() {
		rows("t_schedule", "id,name,xh,status", 1, "a", 2, 1, 2, "b", 1, 1, 3, "c", 3, 0);
		// Ordered by xh, so b (id 2) comes before a; the inactive c is left out.
		assertEquals("[2, 1]", ids(T_Schedule.getList()));
		assertEquals("c", T_Schedule.getNameMap().get("_3"));
		// The name map keys each id as "_" + id and keeps the inactive schedule as well.
		assertEquals(3, T_Schedule.getNameMap().size());
	}

	@Test
	public void users() {
		departmentsAndUsers();
		assertEquals("[1, 2]", ids(T_User.getList()));
		assertEquals("Tom", T_User.exists("tom").getStr("name"));
		assertNull(T_User.exists("x"));
		assertEquals("Ann", T_User.findByDlid("ann").getStr("name"));
		assertEquals("B", T_User.findByDlid("tom").getDept().getStr("sname"));
		assertEquals("{Ann=2, Tom=1}", T_User.getHashMapUser().toString());
		assertEquals("[1, 2]", T_User.getUserHm().keySet().toString());
		assertEquals("{1=Tom, 2=Ann}", T_User.getUserHmName().toString());
		// Bob also contains "o" but is inactive, so only Tom matches.
		assertEquals("[1]", ids(T_User.getUserByName("o")));
		assertEquals(2, T_User.getUserByName("").size());
		assertEquals("Ann", T_User.getUserNameByDlid("ann"));
		assertEquals("", T_User.getUserNameByDlid("x"));
		assertEquals("Tom", T_User.getUserNameById(1));
		assertEquals("", T_User.getUserNameById(99));
		// Blank entries are skipped, inactive 3 is dropped, and the results come back in id order,
		// not input order.
		assertEquals("[1, 2]", ids(T_User.findUsers("2, ,3,1")));
		assertEquals("Tom,Ann", T_User.findUsernames("2,1"));
		assertEquals("[1, 2]", ids(T_User.findUsersByDepart(7)));
		assertEquals("[1]", ids(T_User.findLeaderByDepart(7)));
	}

	@Test
	public void users_xtlimitAndEmptyIdLists() {
		departmentsAndUsers();
		// The stored "_3,_7," loses its underscores and trailing comma; a null xtlimit stays null.
		assertEquals("3,7", T_User.findByDlid("tom").getXtlimit());
		assertNull(T_User.findByDlid("ann").getXtlimit());
		assertTrue(T_User.findUsers(" , ").isEmpty());
		assertTrue(T_User.findUsers(null).isEmpty());
		assertEquals("", T_User.findUsernames(""));
	}

	@Test
	public void fieldIconTable() {
		rows("t_field", "id,name", 1, "f");
		rows("t_icon", "id,name", 1, "i");
		rows("t_table", "id,name", 1, "t");
		assertEquals("f", T_Field.dao.findById(1).getStr("name"));
		assertEquals("i", T_Icon.dao.findById(1).getStr("name"));
		assertEquals("t", T_Table.dao.findById(1).getStr("name"));
	}

	@Test
	public void binding_byNameStyleAndByTableBind() {
		// LOWER keeps the underscores already in class names, so T_Common_Detail maps to
		// t_common_detail.
		assertEquals("t_userroles", TableMapping.me().getTable(T_UserRoles.class).getName());
		assertEquals("t_common_detail", TableMapping.me().getTable(T_Common_Detail.class).getName());
		assertEquals("t_icon", TableMapping.me().getTable(Tagged.class).getName());
		// A row written through Db is read back through Tagged, showing that it really maps to
		// t_icon.
		rows("t_icon", "id,name", 4, "star");
		assertEquals("star", Tagged.dao.findById(4).getStr("name"));
	}
}
