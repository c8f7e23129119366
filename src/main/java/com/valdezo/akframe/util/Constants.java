/*
 * Shared constants: exception status codes, cache markers and cache names, XML node names for
 * query settings, the codes sent back in akfAjaxResult, contact-person type codes, table-directory
 * and session keys, and a few path and field names. CITY_CODE is one mutable map shared by every
 * user of this class, and it starts empty here.
 */
package com.valdezo.akframe.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统常量即默认值
 * 
 *
 */
public class Constants {

	/**
	 * Status codes are strings, so they must be compared with equals.
	 */
	public static final String EXCEPTION_STATUS_GENERAL = "0";
	public static final String EXCEPTION_STATUS_CUSTOM = "1";
	
	//市级代码
    public static final Map<String, String> CITY_CODE = new HashMap<String, String>();

	// 缓存标识.
	public static final String CACHE_SIGN_ONE = "one2one";
	/**
	 * Cache marker values are matched as text, so the exact spellings one2one, one2many and tree
	 * matter.
	 */
	public static final String CACHE_SIGN_MANY = "one2many";
	public static final String CACHE_SIGN_TREE = "tree";

	// 查询sql取xml节点信息

	// 查询sql名称取得.
	public static final String NODE_NAME_OF_QUERY_SQL_NAME = "querySql";

	// 配置cache信息取得节点名称.
	public static final String NODE_NAME_OF_CACHE_NAME = "cacheName";

	// 根节点id取得；与数据对照解析。
	public static final String PARENT_ID = "000000";

	// 正则符号.
	public static final String DELIMITER_DOUBLE_COLON = "::";

	/**************************************************************************************************************************************
	 * 缓存配置常量.
	 **************************************************************************************************************************************/
	// 专门用于Map类型key,此常量固定，数据库查询结果集的字段必须包含这个字段。
	public static final String CACHE_DATA_OF_MAP_KEY = "key";

	// 树结构中当前对照行父ID
	public static final String CACHE_DATA_OF_PARENT_COLUM = "parentColum";

	// 服务端缓存名称取得值
	public static final String CODE_CONFIG_CACHE_NAME = "configCache";
	public static final String CITY_CACHE_NAME = "cityCache";

	/**
	 * The class name is kept as text, so renaming or moving that class is not caught by the
	 * compiler.
	 */
	public static final String JSON_RESULT_CLASS = "com.kind.akframe.result.JsonTokenResult";
	// akfaJax返回成功标识
	public static final String AKFAJAX_RESULT_SUCCESS = "0";
	// akfaJax返回的校验失败标识
	public static final String AKFAJAX_RESULT_VALIDATION = "1";
	// akfaJax返回的系统未期望错误标识
	public static final String AKFAJAX_RESULT_ERROR = "2";
	// akfaJax显示窗口标识
	public static final String AKFAJAX_RESULT_SHOWWINDOW = "3";
	
	
//	公共联系人
	public static final String CONTACT_PERSON_ENTERPRISE="000001";//企业联系人
	/**
	 * Contact-person type codes are six-digit zero-padded strings like PARENT_ID, so leading zeros
	 * must be kept when they are stored or compared.
	 */
	public static final String CONTACT_PERSON_LEAGUE_SHOP="000002";//连锁门店联系人
	public static final String CONTACT_PERSON_PROVIDER="000003";//供应商联系人
	public static final String CONTACT_PERSON_LEAGUE_NETSHOP="000004";//连锁网店联系人
	
	//取表目录
	public static final String FJCTS_SYUNIDENTITY = "FJCTS_SYUNIDENTITY";//系统辨识号
	/**
	 * Table-directory keys whose values equal their constant names.
	 */
	public static final String FJCTS_SYMEMBER = "FJCTS_SYMEMBER";//人员表
	public static final String FJCTS_SYDEPT = "FJCTS_SYDEPT";//部门表
	public static final String FJCTS_SYCOMPANY = "FJCTS_SYCOMPANY";//公司表
	public static final String FJCTS_SYHEADSHIP = "FJCTS_SYHEADSHIP";//职务表	
	
	//前台缓存取表目录
	public static final String PORTAL_USER = "PORTAL_USER";//用户/人员
	public static final String PORTAL_DEPT = "PORTAL_DEPT";//用户/部门
	/**
	 * Session keys whose values equal their constant names.
	 */
	public static final String USERSESSION_USER_IP = "USERSESSION_USER_IP";//客户端IP
	public static final String USERSESSION_MEMBER_ID ="USERSESSION_MEMBER_ID";//客户端用户id
	public static final String USERSESSION_MEMBER_DEPTID = "USERSESSION_MEMBER_DEPTID";//客户端部门id
	public static final String USERSESSION_MEMBER_COMPANYID = "USERSESSION_MEMBER_COMPANYID";//客户端用户所在企业id
	public static final String USERSESSION_REQUEST_PATH = "USERSESSION_REQUEST_PATH";//路径
	public static final String FJCTS_SYROLE = "FJCTS_SYROLE";//角色
	public static final String FJCTS_SYOPERROLE = "FJCTS_SYOPERROLE";//操作角色
	
	/**
	 * Unlike the keys above, this value differs from the constant name: the customer is stored
	 * under sessionuser.
	 */
	public static final String PORTAL_CUSTOMER = "sessionuser";//客户 user
	/**
	 * Relative path without a leading slash.
	 */
	public static final String PORTAL_RELEASE_REVIEW_PATH = "internet/temp/index";//文章预览超链接
	public static final String OPER="oper";
	public static final String COL="col";
	public static final String OUT_PATH="out_path";
}
