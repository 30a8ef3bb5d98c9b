<%@ include file="/WEB-INF/header.jspf" %>
<% String address = (String) request.getAttribute("address");
   String heading = (String) request.getAttribute("heading"); %>
<h1><%= heading %></h1>
<p><%= address %></p>
<%@ include file="/WEB-INF/managers.jspf" %>
<p><a href="list.do">Testbeds</a></p>
</body></html>
