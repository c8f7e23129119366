/*
 * Writes an .xls file through JExcelApi. Construct it with the target file, call CreateSheet
 * before any addStringCell, then close, which writes the workbook and releases it. Cells go to the
 * most recently created sheet.
 */
package com.valdezo.akframe.util.cvs;

import java.io.File;
import java.io.IOException;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * Excel（.xls）文件写入，基于JExcelApi
 */
public class ExcelWriter {

	private final WritableWorkbook workbook;
	private WritableSheet sheet;

	public ExcelWriter(File file) throws IOException {
		this.workbook = Workbook.createWorkbook(file);
	}

	/**
	 * 在指定位置创建工作表，后续单元格写入该表
	 */
	public void CreateSheet(String name, int index) {
		this.sheet = workbook.createSheet(name, index);
	}

	/**
	 * 在当前工作表的row行col列写入文本
	 */
	public void addStringCell(int row, int col, String text) {
		try {
			// JExcelApi's Label takes the column before the row, hence the swapped arguments.
			sheet.addCell(new Label(col, row, text));
		} catch (WriteException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 写出并关闭工作簿
	 */
	public void close() throws IOException {
		workbook.write();
		try {
			workbook.close();
		} catch (WriteException e) {
			throw new IOException(e);
		}
	}
}
