<%@ page contentType="text/html; charset=UTF-8" import="java.util.List,java.util.Map,com.endeca.infront.assembler.ContentItem" %>
<%@ taglib uri="/WEB-INF/tld/endeca.tld" prefix="endeca" %>
<%--
  Renders an assembled content item: its type and values, and each content item it holds through
  the renderContentItem tag, which includes this page again for that item (request attribute
  "contentItem"). The page's own item is the parameter "contentItem" that the assembler
  pipeline servlet forwards with.
--%>
<%!
  static String esc(Object pValue) {
    return String.valueOf(pValue).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
%>
<%
  boolean nested = request.getAttribute("contentItem") != null;
  ContentItem item = (ContentItem) (nested ? request.getAttribute("contentItem")
                                           : atg.servlet.ServletUtil.getCurrentRequest().getObjectParameter("contentItem"));
  if (!nested) {
%><!DOCTYPE html>
<html><head><title><%= esc(item.get("title") != null ? item.get("title") : item.getType()) %></title></head><body>
<%
  }
%><div class="<%= esc(item.getType()) %>">
<%
  for (Map.Entry<String, Object> entry : item.entrySet()) {
    Object value = entry.getValue();
    if (ContentItem.TYPE.equals(entry.getKey()))
      continue;
    if (value instanceof ContentItem) {
%>  <div class="<%= esc(entry.getKey()) %>"><endeca:renderContentItem contentItem="<%= value %>"/></div>
<%
    }
    else if (value instanceof List && !((List) value).isEmpty() && ((List) value).get(0) instanceof ContentItem) {
%>  <div class="<%= esc(entry.getKey()) %>">
<%
      for (Object member : (List) value) {
%>    <endeca:renderContentItem contentItem="<%= member %>"/>
<%
      }
%>  </div>
<%
    }
    else {
%>  <p><span class="name"><%= esc(entry.getKey()) %></span>: <span class="value"><%= esc(value) %></span></p>
<%
    }
  }
%></div>
<%
  if (!nested) {
%></body></html>
<%
  }
%>
