<% response.sendRedirect("list.do"); %>
