<%@ include file="/WEB-INF/header.jspf" %>
<% Vector queues = (Vector) request.getAttribute("queues"); %>
<h1><%= request.getAttribute("heading") %></h1>
<%@ include file="/WEB-INF/queues.jspf" %>
<p><a href="list.do">Testbeds</a></p>
</body></html>
