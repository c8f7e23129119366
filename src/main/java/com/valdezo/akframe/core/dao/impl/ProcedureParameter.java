package com.valdezo.akframe.core.dao.impl;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 存储过程参数封装类
 */
public class ProcedureParameter {
    /**
     * Both maps keep insertion order, which becomes the order of the declared procedure
     * parameters.
     */
    private Map<String,Object[]> inparams ;
    private Map<String,Object[]> outparams ;
    
    public ProcedureParameter(){
        this.setInparams(new LinkedHashMap<String,Object[]>());
        this.setOutparams(new LinkedHashMap<String,Object[]>());
    }
    
    /**
     * 添加输入参数
     * 
     * @param paramName 参数名称，同存储过程输入参数定义参数名称一致
     * @param paramInfo 参数信息,[0]-参数值，[1]-参数类型 reference{@link java.sql.Types}
     */
    public void addInParams(String paramName,Object[] paramInfo){
        this.inparams.put(paramName, paramInfo);
    }
    
    /**
     * 添加输出参数
     * 
     * @param paramName 参数名称，同存储过程输出参数定义参数名称一致
     * @param paramType 参数类型 reference{@link java.sql.Types}
     */
    public void addOutParams(String paramName,Object[] paramType){
        this.outparams.put(paramName,paramType);
    }
    
    /**
     * 返回所有输入参数信息
     * 
     * @return Map
     */
    public Map<String,Object[]> getInparams() {
        return inparams;
    }

    /**
     * 加载所有输入参数信息
     * 
     * @param inparams 输入参数
     */
    public void setInparams(Map<String,Object[]> inparams) {
        this.inparams = inparams;
    }

    /**
     * 返回所有输出参数信息
     * 
     * @return Map
     */
    public Map<String,Object[]> getOutparams() {
        return outparams;
    }

    /**
     * 加载所有输出参数信息
     * 
     * @param outparams 输出参数
     */
    public void setOutparams(Map<String,Object[]> outparams) {
        this.outparams = outparams;
    }
}
