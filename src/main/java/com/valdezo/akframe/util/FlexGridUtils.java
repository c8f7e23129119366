/*
 * Turns a successful grid JSON response into a downloadable CSV or Excel file, then rewrites the
 * response so it carries a relative URL to that file in place of the grid data. Both public
 * methods follow one path: parse the JSON, pick the column model, build a unique file name under
 * the session's output path, write a header of visible column titles and then each row's visible
 * cells, and swap values.ctsGridResult for values.url. The column model comes from a comma and
 * ampersand string stored in the session under Constants.COL when one is set, and otherwise from
 * the grid's own colModel array. The helpers read that session key again to decide how to read c,
 * so it must not change between the two reads.
 */
package com.valdezo.akframe.util;

import com.valdezo.akframe.core.action.UserSession;
import com.valdezo.akframe.util.cvs.ExcelWriter;
import com.valdezo.akframe.util.cvs.SimpleWriter;
import com.valdezo.akframe.util.cvs.WriterCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * <p>Title: 通过Grid导出Cvs或Excel文件。</p>
 */
public class FlexGridUtils {

    /**
     * 工具类，无默认构造函数。
     */
    private FlexGridUtils() {
    }

    /**
     * 将Grid格式JSON导出为Cvs文件，返回包含文件地址的JSON。
     * 
     * @param json Grid格式JSON。
     * @return 包含Cvs文件地址的JSON。
     * @throws IOException
     */
    public static String gridToCvs(String json) throws IOException {
        // Input that is empty, or whose akfAjaxResult is not the success value, is returned
        // unchanged. A success response without a usable grid is still re-serialized by
        // jo.toString at the end.
        String result = json;
        if (StringUtils.isNotEmpty(json)) {
            JSONObject jo = JSONObject.fromObject(json);
            if (Constants.AKFAJAX_RESULT_SUCCESS.equals(jo.get("akfAjaxResult"))) {
                JSONObject ctsgrid = jo.getJSONObject("values").getJSONObject("ctsGridResult");
                if (StringUtils.isNotNull(ctsgrid) && !ctsgrid.isNullObject()) {
                    final Object c;
                    // With a session column string, the columns are a List of Maps holding string
                    // values from createColModel. Otherwise they are the grid's colModel
                    // JSONArray, which also implements List, so the later (List) casts accept
                    // both.
                    if(StringUtils.isNotNull(UserSession.get(Constants.COL))){
                    	c = createColModel((String) UserSession.get(Constants.COL));
                    }else{
                    	c = ctsgrid.getJSONArray("colModel");
                    }
                    if (StringUtils.isNotNull(c)) {
                        String filepath = (String) UserSession.get(Constants.OUT_PATH);
                        // A random UUID name keeps separate exports from colliding in the shared
                        // temporary directory.
                        String fileName = UUID.randomUUID().toString()+".csv";
                        // 临时文件目录
                        String url = Constants.PORTAL_RELEASE_REVIEW_PATH.substring(0, Constants.PORTAL_RELEASE_REVIEW_PATH.lastIndexOf("/"));
                        
                        // url is PORTAL_RELEASE_REVIEW_PATH cut before its last slash, so a path
                        // like /a/b/view.jsp gives /a/b. The file goes under OUT_PATH plus that
                        // folder, and a separator is appended only when it is missing.
                        filepath = filepath + url;
                        if (!filepath.endsWith(File.separator)) {
                        	filepath = filepath + File.separator;
                        }
                        File outfile = new File(filepath,fileName);
                        // An IOException here, for example when the folder does not exist,
                        // propagates to the caller before any JSON is changed.
                        outfile.createNewFile();
                        final JSONArray rows = ctsgrid.getJSONArray("rows");
                        // The callback writes the header line first and then the data lines, both
                        // limited to the same visible columns so each value stays under its title.
                        SimpleWriter.write(outfile, new WriterCallback() {
                            @Override
                            public void withWriter(SimpleWriter writer) throws Exception {
                                writeCol(writer, (List) c);
                                writeRows(writer, (List) c, rows);
                            }
                            private void writeRows(SimpleWriter writer, List c, JSONArray rows) throws Exception{
                                List temp = new ArrayList();
                            	// temp collects the indexes of visible columns. In the session
                            	// case a column is visible when hide is absent or exactly the
                            	// string "false", so a value of "FALSE" or "0" hides it.
                            	if(StringUtils.isNotNull(UserSession.get(Constants.COL))){
                            		for (int i = 0; i < c.size(); i++) {
                                		Map m = (Map) c.get(i);
                                		if (StringUtils.isNull(m.get("hide")) || "false".equals(m.get("hide"))) {
                                			temp.add(i);
                                			
                                		}
                                	}
                            	}else{
                            		JSONArray c2 = (JSONArray) c;
                            		for (int i = 0; i < c2.size(); i++) {
                                		JSONObject o = c2.getJSONObject(i);
                                		// In the JSON case hide is read as a boolean through
                                		// getBoolean.
                                		if (StringUtils.isNull(o.get("hide")) || !o.getBoolean("hide")) {
                                			temp.add(i);
                                			
                                		}
                                	}
                                } 
                            	for (int i = 0; i < rows.size(); i++) {
            						List out = new ArrayList();
            						JSONObject ob = rows.getJSONObject(i);
            						JSONArray ja = ob.getJSONArray("cell");
            						for (int j = 0; j < temp.size(); j++) {
            							// A visible column's position in the column model is used
            							// directly as an index into the row's cell array, so
            							// column order must match cell order; with columns A, B
            							// (hidden), C, a row [1,2,3] is written as 1,3.
            							int index = (Integer) temp.get(j);
            							out.add(StringUtils.null2Str(ja.get(index)));
            						}
            						writer.append(out.toArray());
            					}
                            }
                            private void writeCol(SimpleWriter writer, List c) throws Exception {
                            	if(StringUtils.isNotNull(UserSession.get(Constants.COL))){
                            		List temp = new ArrayList();
                            		for (int i = 0; i < c.size(); i++) {
                                		Map m = (Map) c.get(i);
                                		if (StringUtils.isNull(m.get("hide")) || "false".equals(m.get("hide"))) {
                                			// Header text is each visible column's display value,
                                			// in column-model order.
                                			temp.add(m.get("display"));
                                		}
                                	}
                                	writer.append(temp.toArray());
                            	}else{
                            		JSONArray c2 = (JSONArray) c;
                            		List temp = new ArrayList();
                                	 for (int i = 0; i < c2.size(); i++) {
                                 		JSONObject o = c2.getJSONObject(i);
                                 		if (StringUtils.isNull(o.get("hide")) || !o.getBoolean("hide")) {
                                 			temp.add(o.getString("display"));
                                 		}
                                 	}
                                 	writer.append(temp.toArray());
                                }
                            }
                        });
                        // The grid data is replaced by a url entry made of the directory part, a
                        // slash and the file name, which is relative to the web path rather than
                        // the disk path.
                        jo.getJSONObject("values").remove("ctsGridResult");
                        jo.getJSONObject("values").put("url", url+ "/"+ fileName);
                    }
                }
                result = jo.toString();
            }
        }
        return result;
    }

    /**
     * 将Grid格式JSON导出为Excel文件，返回包含文件地址的JSON。
     * 
     * @param json Grid格式JSON。
     * @return 包含Excel文件地址的JSON。
     * @throws IOException
     */
    public static String gridToExcel(String json) throws IOException{
        ExcelWriter excelWriter = null;
        String result = json;
        if (StringUtils.isNotEmpty(json)) {
            JSONObject jo = JSONObject.fromObject(json);
            if (Constants.AKFAJAX_RESULT_SUCCESS.equals(jo.get("akfAjaxResult"))) {
                JSONObject ctsgrid = jo.getJSONObject("values").getJSONObject("ctsGridResult");
                if (StringUtils.isNotNull(ctsgrid) && !ctsgrid.isNullObject()) {
                    final Object c;
                    if(StringUtils.isNotNull(UserSession.get(Constants.COL))){
                    	c = createColModel((String) UserSession.get(Constants.COL));
                    }else{
                    	c = ctsgrid.getJSONArray("colModel");
                    }
                    if (StringUtils.isNotNull(c)) {
                        String filepath = (String) UserSession.get(Constants.OUT_PATH);
                        String fileName = UUID.randomUUID().toString()+".xls";
                        // 临时文件目录
                        String url = Constants.PORTAL_RELEASE_REVIEW_PATH.substring(0, Constants.PORTAL_RELEASE_REVIEW_PATH.lastIndexOf("/"));
                        
                        filepath = filepath + url;
                        if (!filepath.endsWith(File.separator)) {
                        	filepath = filepath + File.separator;
                        }
                        System.out.println(filepath+":"+fileName);
                        File outfile = new File(filepath,fileName);
                        outfile.createNewFile();
                        final JSONArray rows = ctsgrid.getJSONArray("rows");
                        excelWriter = new ExcelWriter(outfile);
                        try {
                            // A single sheet named export1 at index 0 receives everything.
                            excelWriter.CreateSheet("export1",0);
                            // The header goes on row 0 from column 0 and data rows start at row 1,
                            // so data row i lands on sheet row i + 1.
                            writeExcelHead(excelWriter,(List) c,0,0);
                            writeExcelRows(excelWriter,(List) c,rows,1,0);
                        } finally {
                            // The writer is closed on an exception too.
                            excelWriter.close();
                        }
                        jo.getJSONObject("values").remove("ctsGridResult");
                        jo.getJSONObject("values").put("url", url+ "/"+ fileName);
                    }
                }
                result = jo.toString();
            }
        }
        return result;
    }

    /**
     * col advances only for visible columns, so hidden ones leave no gap; with columns A, B
     * (hidden), C at row 0, A goes to cell (0,0) and C to (0,1).
     */
    private static void writeExcelHead(ExcelWriter ew, List c,int row, int col) {
    	if(StringUtils.isNotNull(UserSession.get(Constants.COL))){
    		for (int i = 0; i < c.size(); i++) {
        		Map m = (Map) c.get(i);
        		if (StringUtils.isNull(m.get("hide")) || "false".equals(m.get("hide"))) {
        			
        			ew.addStringCell(row, col, (String)m.get("display"));
        			col++;
        		}
        	}
    	}else{
    		JSONArray c2 = (JSONArray) c;
    		for (int i = 0; i < c2.size(); i++) {
        		JSONObject o = c2.getJSONObject(i);
        		if (StringUtils.isNull(o.get("hide")) || !o.getBoolean("hide")) {
        			ew.addStringCell(row, col,o.getString("display"));
        			col++;
        		}
        	}
        } 
    }
    
    /**
     * Uses the same visible-index rule as the CSV path. Cell j of data row i goes to sheet
     * position (row + i, col + j), so output columns stay packed even when source columns are
     * skipped.
     */
    private static void writeExcelRows(ExcelWriter ew, List c,JSONArray rows, int row, int col){
    	List temp = new ArrayList();
    	if(StringUtils.isNotNull(UserSession.get(Constants.COL))){
    		for (int i = 0; i < c.size(); i++) {
        		Map m = (Map) c.get(i);
        		if (StringUtils.isNull(m.get("hide")) || "false".equals(m.get("hide"))) {
        			temp.add(i);
        			
        		}
        	}
    	}else{
    		JSONArray c2 = (JSONArray) c;
    		for (int i = 0; i < c2.size(); i++) {
        		JSONObject o = c2.getJSONObject(i);
        		if (StringUtils.isNull(o.get("hide")) || !o.getBoolean("hide")) {
        			temp.add(i);
        			
        		}
        	}
        } 
    	for (int i = 0; i < rows.size(); i++) {
			List out = new ArrayList();
			JSONObject ob = rows.getJSONObject(i);
			JSONArray ja = ob.getJSONArray("cell");
			for (int j = 0; j < temp.size(); j++) {
				int index = (Integer) temp.get(j);
				ew.addStringCell(row+i, col+j, StringUtils.null2Str(ja.get(index)));
			}
		}
       
    }

    /**
     * 转换Grid中的colModel。
     * 
     * @param paramColModel colModel属性值。
     * @return
     */
    private static List createColModel(String paramColModel) {
        // Parses a string like "display=Name&hide=false, display=Id&hide=true" into one Map per
        // comma-separated entry, giving [{display=Name, hide=false}, {display=Id, hide=true}]. All
        // values stay strings, which is why callers compare hide to "false".
        List colModel = new ArrayList();
        if (StringUtils.isNotEmpty(paramColModel)) {
            String[] colObjectList = paramColModel.split(",");
            for (int i = 0; i < colObjectList.length; i++) {
                Map colObject = new HashMap();
                String[] ob = colObjectList[i].trim().split("&");
                for (int j = 0; j < ob.length; j++) {
                    String[] nv = ob[j].trim().split("=");
                    // Spaces are trimmed around each pair but not around '='. A pair without a
                    // value, such as "a=", makes nv[1] throw ArrayIndexOutOfBoundsException.
                    // "a=b=c" stores a -> b, and a repeated key keeps its last value.
                    colObject.put(nv[0], nv[1]);
                }
                colModel.add(colObject);
            }
        }
        return colModel;
    }

}
