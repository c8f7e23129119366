<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%><%@ taglib prefix="s" uri="/struts-tags"%>
<html><body><h1>错误</h1><p>${error}</p><s:actionerror/></body></html>
