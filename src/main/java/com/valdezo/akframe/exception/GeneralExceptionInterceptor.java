/*
 * Turns any exception from an action into a GeneralException, logs it and puts its message on the
 * Struts value stack for the page to show. Data access errors get code 900101, and existing
 * GeneralExceptions pass through unchanged. Every other exception goes to handleUnknownException,
 * which picks a message by exception type under code 990101.
 */
package com.valdezo.akframe.exception;

import com.opensymphony.xwork2.ActionContext;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;

/**
 * <li>文件名称: com.valdezo.akframe.exception.GeneralExceptionInterceptor.java	</li>
 * <li>文件描述: 统一异常的拦截处理<br>
 *              doExAfter中处理异常<br></li>
 */
public class GeneralExceptionInterceptor {
	private static final Logger	LOGGER	= LoggerFactory.getLogger(GeneralExceptionInterceptor.class);	//日志记录对象
	/**
	 * 异常处理方法.
	 * 
	 * 
	 * @param ex
	 *            捕获的异常
	 */
	public static void doExAfter(Exception ex) {
		GeneralException ge = null;
		/** 子类异常先于父类异常捕获，所以，父类异常罗列在后边.**/
		if (ex instanceof DataAccessException) {
			String errMsg = "抱歉，数据处理过程发生错误，可能由于系统较为繁忙，请稍候重新尝试。";
			// The original exception is passed as the cause, so getMyException returns its inner
			// cause, not the DataAccessException itself.
			ge = new GeneralException("900101", errMsg, ex);
		} else if (ex instanceof GeneralException) {// 其他通用异常
			ge = (GeneralException) ex;
		} else {// 其他未知异常
			ge = GeneralExceptionInterceptor.handleUnknownException(ex);
		}
		StringBuilder sb = new StringBuilder();
		sb.append("\n [错误代码：]");
		sb.append(ge.getErrorCode());
		sb.append("\n [返回客户端概要信息：]");
		sb.append(ge.getErrMsg());
		sb.append("\n [错误的辅助信息：]");
		sb.append(ge.getErrHelp());
		// The log line shows the mapped code, message and help string, while the stack trace is
		// that of the original exception, not the wrapper.
		GeneralExceptionInterceptor.LOGGER.error(sb.toString(), ex);
		// Must run inside a Struts action invocation, because the message is written to that
		// invocation's value stack under the key "message".
		ActionContext actionContext = ActionContext.getContext();
		actionContext.getActionInvocation().getStack().set("message", ge.getErrMsg());
	}

	/**
	 * 未知异常的处理
	 * 
	 * @param throwable
	 *            the throwable
	 * 
	 * @return the general exception
	 */
	private static GeneralException handleUnknownException(Throwable throwable) {
		// Everything else gets code 990101. The branch order matters: subclasses must come before
		// their parents. NoSuchObjectException is checked before RemoteException,
		// UnsupportedEncodingException and FileNotFoundException before IOException and
		// ArrayIndexOutOfBoundsException before IndexOutOfBoundsException, or the more specific
		// message would never be chosen.
		String errorMessage = "抱歉，目前网络出现不知名错误，可能连接用户过多，请稍候重新连接。";
		if (throwable instanceof NoSuchObjectException) {
			errorMessage = "抱歉，目前网络繁忙，请稍候重新连接。（无对象）";
		} else if (throwable instanceof RemoteException) {
			// Checks the text of toString, not the type: a RemoteException whose text mentions
			// TimedOutException gets the timeout message. Because indexOf must exceed 0, a match
			// at the very first character counts as not found.
			errorMessage = throwable.toString().indexOf("TimedOutException") > 0
					? "远程调用超时，可能现在服务器繁忙，请稍候重新尝试。"
					: "抱歉，目前网络繁忙，请稍候重新连接。（远程调用失败）";
		} else if (throwable instanceof NullPointerException) {
			errorMessage = "抱歉，目前网络繁忙，请稍候重新连接。（空指针）";
		} else if (throwable instanceof ClassCastException) {
			errorMessage = "抱歉，目前网络繁忙，请稍候重新连接。（类型转换失败）";
		} else if (throwable instanceof NumberFormatException) {
			errorMessage = "抱歉，目前网络繁忙，请稍候重新连接。（数字格式化失败）";
		} else if (throwable instanceof UnsupportedEncodingException) {
			errorMessage = "抱歉，目前网络繁忙，请稍候重新连接。（不支持的Encoding）";
		} else if (throwable instanceof FileNotFoundException) {
			errorMessage = "抱歉，目前网络繁忙，请稍候重新连接。（文件没有找到）";
		} else if (throwable instanceof IOException) {
			errorMessage = "抱歉，目前网络繁忙，请稍候重新连接。（IO读取错）";
		} else if (throwable instanceof ArrayIndexOutOfBoundsException) {
			errorMessage = "抱歉，目前网络繁忙，请稍候重新连接。（数组越界）";
		} else if (throwable instanceof IndexOutOfBoundsException) {
			// Other index errors, such as StringIndexOutOfBoundsException, land here with the same
			// text as the array case.
			errorMessage = "抱歉，目前网络繁忙，请稍候重新连接。（数组越界）";
		} else if (throwable instanceof ClassNotFoundException) {
			errorMessage = "抱歉，目前网络繁忙，请稍候重新连接。（找不到类）";
		} else if (throwable instanceof NoSuchMethodException) {
			errorMessage = "抱歉，目前网络繁忙，请稍候重新连接。（找不到方法）";
		} else if (throwable instanceof SecurityException) {
			errorMessage = "抱歉，目前网络繁忙，请稍候重新连接。（安全异常）";
		}
		// Any type not matched above, such as IllegalStateException, keeps the default message;
		// the code is 990101 in every case.
		return new GeneralException("990101", errorMessage, throwable);
	}
}
