package com.valdezo.akframe.core.dao;

/**
 * 操作符枚举
 */
public enum SymbolEnum {
    /**
     * Comparison operators used, one per property, by Dao.findByProperties.
     */
    EQ,// 等于
    LT,// 小于
    LE,// 小于等于
    GT,// 大于
    GE,// 大于等于
    LL,// like Left  形式
    RL,// like Right 形式
    NL,// like Null  形式
    NNL,// not like null 形式
    IN,//in
    BT,//between
    LK//like %%
}
