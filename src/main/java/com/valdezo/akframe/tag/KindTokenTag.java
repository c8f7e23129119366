/*
 * JSP tag handler whose getBean makes a new KindToken component for the given value stack, request
 * and response, and prints a marker line to standard output each time.
 */
package com.valdezo.akframe.tag;

import com.opensymphony.xwork2.util.ValueStack;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.components.Component;
import org.apache.struts2.views.jsp.ui.AbstractUITag;

public class KindTokenTag extends AbstractUITag {

	private static final long serialVersionUID = 722480798151703457L;

	@Override
	public Component getBean(ValueStack stack, HttpServletRequest req,
			HttpServletResponse res) {
		System.out.println("====================================KindTokenTag=======================");
		return new KindToken(stack, req, res);
	}
}
