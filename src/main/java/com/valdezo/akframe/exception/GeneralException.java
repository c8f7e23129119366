/*
 * Unchecked exception that carries an error code, a user-facing message, a help string and a
 * status. Constructors that take a Throwable set the status to EXCEPTION_STATUS_GENERAL, and the
 * message-only ones set it to EXCEPTION_STATUS_CUSTOM. Constructors without a code keep "999999".
 */
package com.valdezo.akframe.exception;

import com.valdezo.akframe.util.Constants;
import com.valdezo.akframe.util.StringUtils;
import com.valdezo.akframe.util.resource.ClusterNodeInfoBoundle;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <li>文件名称: com.valdezo.akframe.exception.GeneralException.java	</li>
 * <li>文件描述: 自定义统一异常<br></li>
 */
public class GeneralException extends RuntimeException {
	private String			errorCode	= "999999";							//默认代码
	private String			errMsg;											//错误概述信息
	/**
	 * Built at construction as a fourteen-digit yyyyMMddHHmmss timestamp followed by the cluster
	 * node name, so each instance records when and on which node it was created.
	 */
	private String			errHelp		= new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
												+ ClusterNodeInfoBoundle.getClusterNodeName();
	private Throwable		myException;										//原始异常
	private String			status;											//状态

	public GeneralException(String code, String msg, Throwable ex) {
		// Passing ex to super makes getMessage come from ex, while msg is kept only in errMsg.
		super(ex);
		this.errorCode = code;
		this.errMsg = msg;
		if (StringUtils.isNotNull(ex)) {
			// Stores the cause of ex, not ex itself, so myException is null when ex has no cause.
			this.myException = ex.getCause();
		}
		this.status = Constants.EXCEPTION_STATUS_GENERAL;
	}

	public GeneralException(String code, String msg) {
		super(msg);
		this.errorCode = code;
		this.errMsg = msg;
		this.status = Constants.EXCEPTION_STATUS_CUSTOM;
	}

	public GeneralException(String msg) {
		super(msg);
		this.errMsg = msg;
		this.status = Constants.EXCEPTION_STATUS_CUSTOM;
	}

	public GeneralException(String msg, Throwable ex) {
		super(ex);
		this.errMsg = msg;
		if (StringUtils.isNotNull(ex)) {
			this.myException = ex.getCause();
		}
		this.status = Constants.EXCEPTION_STATUS_GENERAL;
	}

	public String getErrorCode() {
		return this.errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrMsg() {
		return this.errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public String getErrHelp() {
		return this.errHelp;
	}

	public void setErrHelp(String errHelp) {
		this.errHelp = errHelp;
	}

	public Throwable getMyException() {
		return this.myException;
	}

	public void setMyException(Throwable myException) {
		this.myException = myException;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
