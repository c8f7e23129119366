/*
 * Drives the grid actions through Struts with mock request parameters and checks the JSON that the
 * action leaves in flexigridResult. setUp prepares the servlet context and the code-table cache
 * that each action relies on. search sets the paging and sort parameters, runs the action and
 * requires a forward to /grid.jsp before parsing the result.
 */
package com.valdezo.akframe.core.action;

import com.valdezo.akframe.core.dao.ColToCN;
import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import org.apache.struts2.ServletActionContext;
import org.apache.struts2.StrutsSpringTestCase;

/**
 * The paged grid search as the flexigrid front end calls it: action, service, DAO and DataSetImpl.
 */
public class FlexigridSearchActionTest extends StrutsSpringTestCase {

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// as the Struts filter does before an action is built: AkfBaseAction reads the servlet context
		ServletActionContext.setServletContext(servletContext);
		// as the host's startup does (cfg/configure.xml): load the code-table cache
		((ColToCN) applicationContext.getBean("colToCN")).refresh();
	}

	private JSONObject search(String action, String page, String rp, String sortname, String sortorder) throws Exception {
		request.setParameter("page", page);
		request.setParameter("rp", rp);
		request.setParameter("sortname", sortname);
		request.setParameter("sortorder", sortorder);
		executeAction("/" + action + ".action");
		assertEquals("/grid.jsp", response.getForwardedUrl());
		// Read from the value stack and parsed as JSON with total, page and rows, each row
		// carrying an id and a cell array.
		return JSONObject.fromObject(findValueAfterExecute("flexigridResult"));
	}

	public void testOnePageSortedWithCodesAndDates() throws Exception {
		request.setParameter("name", "user");
		// Page 2 of size 10 over 25 names sorted descending holds user15 down to user06; the row
		// shows a code-table text and a yyyy/MM/dd date.
		JSONObject grid = search("grid", "2", "10", "NAME", "desc");
		assertEquals(25, grid.getInt("total"));
		assertEquals(2, grid.getInt("page"));
		JSONArray rows = grid.getJSONArray("rows");
		assertEquals(10, rows.size());
		assertEquals("015", rows.getJSONObject(0).getString("id"));
		assertEquals("006", rows.getJSONObject(9).getString("id"));
		JSONArray cell = rows.getJSONObject(0).getJSONArray("cell");
		assertEquals("user15", cell.getString(0));
		assertEquals("1", cell.getString(1));
		assertEquals("男", cell.getString(2));
		assertEquals("2000/01/16", cell.getString(3));
	}

	public void testSortNameThatIsNotAColumnAddsNoOrder() throws Exception {
		// The sort name is not an exact column, so no order is added, and the first row is 001.
		JSONObject grid = search("grid", "1", "3", "ID desc--", "desc");
		assertEquals("001", grid.getJSONArray("rows").getJSONObject(0).getString("id"));
	}

	public void testPagePastTheEndHasNoRowsAndTheSameTotal() throws Exception {
		// Page 9 of size 10 starts past row 25, so rows are empty while total still counts every
		// match.
		JSONObject grid = search("grid", "9", "10", "NAME", "asc");
		assertEquals(25, grid.getInt("total"));
		assertEquals(0, grid.getJSONArray("rows").size());
	}

	public void testSecondActionWithoutParamBeanTakesFirstColumnAsId() throws Exception {
		// Sorted by ID descending, the first row's id is 024 and its first cell is the name; this
		// action's total is 12, not 25.
		JSONObject grid = search("grid2", "1", "5", "ID", "desc");
		assertEquals(12, grid.getInt("total"));
		JSONObject first = grid.getJSONArray("rows").getJSONObject(0);
		assertEquals("024", first.getString("id"));
		assertEquals("user24", first.getJSONArray("cell").getString(0));
	}
}
