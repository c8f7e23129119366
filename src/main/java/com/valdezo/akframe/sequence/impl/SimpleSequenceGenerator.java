/*
 * Hands out values of a database sequence in batches. When the buffer is unloaded or used up,
 * refreshBlock fills blocksize entries through OracleSequenceMaxValueIncrementer, and getSequence
 * returns them in order. getSequence is synchronized, so all callers of one instance share one
 * buffer and one cursor. The data source comes from Spring through setDataSourceAuto.
 */
package com.valdezo.akframe.sequence.impl;

import com.valdezo.akframe.sequence.ISequenceGenerator;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.support.incrementer.OracleSequenceMaxValueIncrementer;

/**
 * 简单序列号生成器
 */
public class SimpleSequenceGenerator implements ISequenceGenerator {

	private DataSource ds;
	private String[] table;
	private int blocksize = 100;// 默认生成100个
	private String sequenceName;// 序列号名称
	private String busName;// 业务名称
	/**
	 * Index of the next value to hand out; -1 means no batch has been loaded yet.
	 */
	private int top = -1;

	/**
	 * 获取序列号id
	 * 
	 * @return sequenceName
	 */
	public String getSequenceName() {
		return sequenceName;
	}

	/**
	 * 设置序列号id
	 * 
	 * @param sequenceName
	 */
	public void setSequenceName(String sequenceName) {
		this.sequenceName = sequenceName;
	}

	/**
	 * 设置批量生成序列号数量
	 * 
	 * @param blocksize
	 */
	public void setBlocksize(int blocksize) {
		this.blocksize = blocksize;
		table = new String[blocksize];
	}

	/**
	 * 获取批量生成序列号数量
	 * 
	 * @return blocksize
	 */
	public int getBlocksize() {
		return blocksize;
	}

	/**
	 * 获取下一个序列号
	 * 
	 * @return
	 * @throws Exception
	 */
	@Override
	public synchronized String getSequence() throws Exception {
		// With blocksize 100, the first call sees -1 and loads entries 0 to 99; the 101st call
		// sees 100 and loads a new batch.
		if (top >= blocksize || top < 0) {// 大于最大值或初始化
			refreshBlock();// 刷新
		}
		return table[top++];
	}

	/**
	 * 刷新批次，即填充数组
	 * 
	 * @throws Exception
	 * 
	 */
	private void refreshBlock() throws Exception {
		if (table == null) {// 未调用setBlocksize时按默认数量分配
			table = new String[blocksize];
		}
		OracleSequenceMaxValueIncrementer incr = new OracleSequenceMaxValueIncrementer(
				ds, this.getSequenceName());
		for (int i = 0; i < blocksize; i++) {
			table[i] = incr.nextStringValue();
		}
		// The cursor is reset only after the whole batch is filled, so a failed fetch leaves it
		// out of range and the next call retries the refresh.
		top = 0;
	}

	/**
	 * 设置业务名称
	 * 
	 * @param busName
	 */
	public void setBusName(String busName) {
		this.busName = busName;
	}

	/**
	 * 获取业务名称
	 * 
	 * @return
	 */
	@Override
	public String getBusName() {
		return busName;
	}

	@Autowired
	public void setDataSourceAuto(DataSource dataSource) {
		this.ds = dataSource;
	}
}
