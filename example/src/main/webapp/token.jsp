<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%><%@ taglib prefix="akf" uri="/akframe-tags"%>
<html><body>
<%-- each token tag keeps a new token in the session, so the page shows one of them: ?tag=kind for kindToken --%>
<form method="post" action="tokenSubmit.action">
<% if ("kind".equals(request.getParameter("tag"))) { %><akf:kindToken/><% } else { %><akf:token/><% } %>
<input type="text" name="name" value="demo"/>
<button type="submit">TokenCustmerInterceptor</button>
<button type="submit" formaction="tokenRewriteSubmit.action">TokenRewriteInterceptor</button>
</form>
</body></html>
