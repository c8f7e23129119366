/*
 * Checks the conversion of a grid answer JSON into CSV and Excel export files. The session's
 * out_path names the folder. The answer's values come back with a url, relative to that folder, in
 * place of ctsGridResult. Hidden columns are left out. A col entry in the session replaces the
 * grid's own column model, and an answer with akfAjaxResult 2 comes back as the very same string.
 */
package com.valdezo.akframe.util;

import com.opensymphony.xwork2.ActionContext;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import jxl.Sheet;
import jxl.Workbook;
import net.sf.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

/**
 * Grid JSON exported to CSV and Excel files, with out_path and col from the user's session.
 */
public class FlexGridUtilsTest {

	/**
	 * Three columns, with K hidden by hide true; the cells hold a comma, escaped quotes, non-ASCII
	 * text and a null, each of which the exports must carry.
	 */
	private static final String GRID = "{\"akfAjaxResult\":\"0\",\"values\":{\"ctsGridResult\":{"
			+ "\"colModel\":[{\"display\":\"名称\",\"name\":\"NAME\"},{\"display\":\"Key\",\"name\":\"K\",\"hide\":true},{\"display\":\"Note\",\"name\":\"NOTE\",\"hide\":false}],"
			+ "\"rows\":[{\"id\":\"1\",\"cell\":[\"a,b\",\"k1\",\"say \\\"hi\\\"\"]},{\"id\":\"2\",\"cell\":[\"张三\",\"k2\",null]}]}}}";

	private File outPath;
	private final Map<String, Object> session = new HashMap<String, Object>();

	@Before
	public void signIn() throws Exception {
		outPath = Files.createTempDirectory("akfexport").toFile();
		new File(outPath, "internet/temp").mkdirs();
		// out_path keeps its trailing separator, and the internet/temp folder under it is made
		// ahead of the export.
		session.put("out_path", outPath.getPath() + File.separator);
		// The utilities read the session through ActionContext, a thread-local, so each test
		// installs one and signOut clears it, keeping it from leaking to later tests on the same
		// thread.
		ActionContext.setContext(new ActionContext(new HashMap<String, Object>()));
		ActionContext.getContext().setSession(session);
	}

	@After
	public void signOut() {
		ActionContext.setContext(null);
	}

	private File exported(String answer) {
		JSONObject values = JSONObject.fromObject(answer).getJSONObject("values");
		assertFalse(values.has("ctsGridResult"));
		// The url is resolved against out_path, so it must be relative to it.
		return new File(outPath, values.getString("url"));
	}

	@Test
	public void csvHasVisibleColumnsAndQuotedFields() throws Exception {
		List<String> lines = Files.readAllLines(exported(FlexGridUtils.gridToCvs(GRID)).toPath(), StandardCharsets.UTF_8);
		assertEquals("名称,Note", lines.get(0));
		// Fields with a comma or a quote are quoted, and their inner quotes are doubled; the null
		// cell becomes an empty last field.
		assertEquals("\"a,b\",\"say \"\"hi\"\"\"", lines.get(1));
		assertEquals("张三,", lines.get(2));
	}

	@Test
	public void excelOpensWithSheetExport1() throws Exception {
		Workbook book = Workbook.getWorkbook(exported(FlexGridUtils.gridToExcel(GRID)));
		Sheet sheet = book.getSheet("export1");
		assertEquals("名称", sheet.getCell(0, 0).getContents());
		assertEquals("Note", sheet.getCell(1, 0).getContents());
		assertEquals("a,b", sheet.getCell(0, 1).getContents());
		assertEquals("张三", sheet.getCell(0, 2).getContents());
		assertEquals("", sheet.getCell(1, 2).getContents());
		// Only the two visible columns reach the sheet.
		assertEquals(2, sheet.getColumns());
		book.close();
	}

	@Test
	public void sessionColumnModelWinsOverTheGrids() throws Exception {
		// Entries are separated by commas, and each joins display, name and hide pairs with &;
		// here NAME is hidden and K is shown, the reverse of the grid.
		session.put("col", "display=名称&name=NAME&hide=true, display=Key&name=K&hide=false");
		List<String> lines = Files.readAllLines(exported(FlexGridUtils.gridToCvs(GRID)).toPath(), StandardCharsets.UTF_8);
		assertEquals("Key", lines.get(0));
		assertEquals("k1", lines.get(1));
	}

	@Test
	public void otherResultsComeBackUnchanged() throws Exception {
		String failed = "{\"akfAjaxResult\":\"2\",\"message\":\"x\"}";
		assertSame(failed, FlexGridUtils.gridToCvs(failed));
		assertSame(failed, FlexGridUtils.gridToExcel(failed));
	}
}
