<%@ include file="/WEB-INF/header.jspf" %>
<% LocationList testbeds = ((TestbedManager) session.getAttribute("tbm")).getSearchTestbeds();
   String[] codes = TestbedManager.getAttributeCodes();
   String[] names = TestbedManager.getAttributeNames(); %>
<h1><%= TestbedManager.getTestbedName() %></h1>
<table border="1">
<tr><th>Name</th><th>Address</th><th>Country</th><th>Status</th>
<% for (int j = 0; j < names.length; j++) { %><th><%= names[j] %></th><% } %>
<th>Match</th><th>Details</th><th></th></tr>
<% for (int i = 0; i < testbeds.size(); i++) {
     Location loc = testbeds.elementAt(i);
     String address = loc.getAddress() + ":" + loc.getPort(); %>
<tr><td><%= loc.getName() %></td><td><%= address %></td>
<td><%= loc.getCountryCode() %> <%= loc.getCountryName() %></td>
<td><%= loc.isOnline() ? "online" : "offline" %></td>
<% for (int j = 0; j < codes.length; j++) { %><td><%= loc.getAttribute(codes[j]) %></td><% } %>
<td><%= loc.getAttribute(Location.EXTRA) %></td><td><%= loc.getDetails() %></td>
<td><a href="detail.do?index=<%= i %>">detail</a>
<a href="listJobManagers.do?address=<%= URLEncoder.encode(address, "UTF-8") %>&amp;heading=<%= URLEncoder.encode(loc.getName(), "UTF-8") %>">job managers</a></td></tr>
<% } %>
</table>
<form action="search.do" method="post">
<select name="attribute">
<% AttributeList attributes = new AttributeList();
   for (int k = 0; k < attributes.size(); k++) {
     AttributeListBean bean = (AttributeListBean) attributes.get(k); %>
<option value="<%= bean.getIndex() %>"><%= bean.getAttribute() %></option>
<% } %>
<option value="address">Host</option>
<option value="<%= Location.LOC_COUNTRY %>">Country code</option>
<option value="*">Any value</option>
</select>
<input type="text" name="value"> <input type="submit" value="Search">
</form>
<p><a href="update.do">Update</a> <a href="list.do">List all</a></p>
</body></html>
