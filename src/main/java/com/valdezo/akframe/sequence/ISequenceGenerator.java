package com.valdezo.akframe.sequence;

/**
 * Each implementation serves one business name, and BizSequenceFactory looks generators up by that
 * name.
 */
public interface ISequenceGenerator {

	/**
	 * 获取下一个序列号
	 * 
	 * @return
	 * @throws Exception
	 */
	public String getSequence() throws Exception;

	/**
	 * 获取序列对应的业务名称
	 * 
	 * @return
	 */
	public String getBusName();

}
