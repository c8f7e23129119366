/*
 * Builds the SET fragment for Oracle updates that stamps the modifier, sysdate and the company
 * from the current UserSession. For example, member M1 and company C1 give " modificator = 'M1',
 * mo_date = sysdate, mo_unit = 'C1' ", and a null value appears as 'null'.
 */
package com.valdezo.akframe.util;

import com.valdezo.akframe.core.action.UserSession;

/**
 * 公共字段操作
 * @desc 公共字段相关操作
 */
public class CommonFieldUtil {
	/**
	 * 构造更新sql,返回需要更新的公共字段sql脚本。可在dao层直接调用
	 * @return eg: modificator = 'xx', mo_date = sysdate, mo_unit = 'xx_company'
	 */
	public static String buildUpdateSql(){
		StringBuffer sb = new StringBuffer();
		String memberId = (String) UserSession.get(SessionConstants.AKF_MEMBER_ID.getValue());
		String companyId = (String) UserSession.get(SessionConstants.AKF_COMPANY_ID.getValue());
		sb.append(" modificator = '"+memberId+"',").append(" mo_date = sysdate,").append(" mo_unit = "+"'"+companyId+"'"+" ");
		return sb.toString();
	}
	
}
