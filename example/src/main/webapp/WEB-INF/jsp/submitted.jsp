<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<html><body><p>submitted</p></body></html>
