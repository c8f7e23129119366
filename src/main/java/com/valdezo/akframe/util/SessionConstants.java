/*
 * Names the keys under which session attributes are stored. Each constant carries its key string
 * through getValue, and for AKF_MEMBER and AKF_COMPANY that key has a T_ prefix, so name() cannot
 * stand in for getValue.
 */
package com.valdezo.akframe.util;

/**
 * <p>Title: Web容器Session存储键值名常量。</p>
 */
public enum SessionConstants {

    /** 请求地址 */
    REQUEST_PATH("REQUEST_PATH"),
    /** 请求服务器IP地址 */
    IP_ADDRESS("IP_ADDRESS"),
    /** 登录用户信息 */
    AKF_MEMBER("T_AKF_MEMBER"),
    /** 登录用户ID */
    AKF_MEMBER_ID("AKF_MEMBER_ID"),
    /** 登录用户默认公司信息 */
    AKF_COMPANY("T_AKF_COMPANY"),
    /** 登录用户默认公司ID*/
    AKF_COMPANY_ID("AKF_COMPANY_ID"),
    /** 登录用户最顶级公司信息 */
    AKF_TOP_COMPANY("AKF_TOP_COMPANY"),
    /** 登录用户最顶级公司ID */
    AKF_TOP_COMPANY_ID("AKF_TOP_COMPANY_ID"),
    /** 登录用户SESSION */
    AKF_MEMBER_SESSION("AKF_MEMBER_SESSION"),
    /** 登录用户默认部门 */
    AKF_DEPARTMENT("AKF_DEPARTMENT")
    ;
    
    private String value;
    
    SessionConstants(String value){
        this.value = value;
    }
    
    public String getValue(){
        return this.value;
    }
}
