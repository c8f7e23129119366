/*
 * Gathers shared constants for the utility code: empty and comma delimiters, return-type names,
 * log level names, date, time and number patterns, file overwrite flags (0 overwrites, 1 does not)
 * and configuration resource paths. As interface fields, all are implicitly public, static and
 * final. The date patterns use HH, a 0 to 23 hour. Read as a DecimalFormat pattern, ",###.00"
 * groups thousands and keeps two decimals, so 1234.5 becomes 1,234.50 and 0.5 becomes .50.
 */
package com.valdezo.akframe.util;

/**
 * <p>Title: 框架工具常量。</p>
 */
public interface UtilConstants {
    
    /** 空字符 */
    public static final String EMPTY                              = "";
    /** 逗号分隔符 */
    public static final String DELIMITER_DOT                      = ",";
    /** 空分隔符 */
    public static final String DELIMITER_EMPTY                    = "";
    
    /** 返回数据类型:字符串类 */
    public static final String RETURN_TYPE_STRING                 = "String";
    /** 返回数据类型:Map类 */
    public static final String RETURN_TYPE_HASHMAP                = "HashMap";
    /** 返回数据类型:List类 */
    public static final String RETURN_TYPE_ARRAYLIST              = "ArrayList";
    /** 返回数据类型:数组(int) */
    public static final String ARRAY_INT                          = "arrayint";
    /** 返回数据类型:数组(String) */
    public static final String ARRAY_STRING                       = "arraystring";
    /** 返回数据类型:数组(Date) */
    public static final String ARRAY_DATE                         = "arradate";
    
    /** 公共日志级别  : 警告*/
    public static final String   LOGGER_COMMON_LEVEL                   = "WARN";
    /**
     * LOGGER_COMMON_LEVEL above holds the same text as LOGGER_LEVEL_WARN, so comparing the two
     * with equals gives true.
     */
    public static final String   LOGGER_LEVEL_DEBUG                    = "DEBUG";   //调 试 日志
    public static final String   LOGGER_LEVEL_INFO                     = "INFO";    //信 息 日志
    public static final String   LOGGER_LEVEL_WARN                     = "WARN";    //警 告 日志
    public static final String   LOGGER_LEVEL_ERROR                    = "ERROR";    //错 误 日志
    public static final String   LOGGER_LEVEL_FATAL                    = "FATAL";   //致 命 日志
    
    /** 默认日期格式*/
    public static final String DEFAULT_DATE_FORMAT                = "yyyy-MM-dd";
    /** 默认时间格式*/
    public static final String DEFAULT_TIME_FORMAT                = "HH:mm:ss";
    /** 默认日期时间格式*/
    public static final String DEFAULT_DATETIME_FORMAT            = "yyyy-MM-dd HH:mm:ss";
    /** 默认数值格式 */
    public static final String DEFAULT_NUMBER_FORMAT              = ",###.00";
    
    /**文件操作:文件覆盖*/
    public static final int FILE_OP_TYPE_OVERLAY               = 0;
    /**文件操作:文件不覆盖*/
    public static final int FILE_OP_TYPE_NO_OVERLAY            = 1;
    
    /**邮箱配置文件*/
    public static final String MAIL_PROPERTY     				  ="cfg/mail";
    /**集群配置文件*/
    public static final String CLUSTER_NODE_INFO_PROPERTY        ="cfg/cluster-node-info";
    
   
}
