package com.valdezo.akframe.core.dao;

import com.valdezo.akframe.core.dao.impl.DsParamBean;

import net.sf.json.JSON;
import net.sf.json.JSONObject;

/**
 * 功能描述:针对jdbcTemplate定义的结果集接口的处理
 */
public interface DataSet {
    /**
     * Builds the grid JSON for the client from this result set, shaped by the options in
     * paramBean.
     */
    public JSON genCtsGridJSON(DsParamBean paramBean);

    /**
     * Same grid JSON as the overload above, built with no parameter bean.
     */
    public JSON genCtsGridJSON();

    /**
     * 根据id获取代码值
     *
     * @param id
     * @return
     */
    public String getNameFromId(int id);

    /**
     * 获得名称对应的下标
     *
     * @param name
     * @return
     */
    public int getIdFromName(String name);

    /**
     * 获取指定行列的数据
     *
     * @param rowNum
     * @param columnNum
     * @return
     */
    public Object getValue(int rowNum, int columnNum);

    /**
     * 获取指定行中指定名称列的数据
     *
     * @param rowNum
     * @param columnName
     * @return
     */
    public Object getValue(int rowNum, String columnName);

    /**
     * 获取结果集中记录的数量
     *
     * @return
     */
    public int getCount();

    /**
     * Returns the data of row rowN as JSON, shaped by paramBean, so the client can show or edit
     * that row.
     */
    public JSON toRowDetail(DsParamBean paramBean, int rowN);

    /**
     * 取出指定行的数据,协助client端进行编辑处理，行号从0开始
     *
     * @param param
     * @return
     */
    public JSONObject toOneRowDetail(DsParamBean param);

    /**
     * String form of toOneRowDetail, for callers that write the row straight into a response.
     */
    public String toOneRowDetailString(DsParamBean param);
}
