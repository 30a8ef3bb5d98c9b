<%@ include file="/WEB-INF/header.jspf" %>
<% Location loc = (Location) session.getAttribute("loc");
   String address = loc.getAddress() + ":" + loc.getPort();
   String heading = loc.getName(); %>
<h1><%= heading %></h1>
<p><%= address %>, <%= loc.getCountryCode() %> <%= loc.getCountryName() %></p>
<p><%= loc.getDetails() %></p>
<pre><%= loc.getAttributeData() %></pre>
<%@ include file="/WEB-INF/managers.jspf" %>
<p><a href="list.do">Testbeds</a></p>
</body></html>
