<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true"
    import="atg.nucleus.Nucleus,atg.repository.Repository,atg.repository.RepositoryItem,
            atg.assetui.search.taglib.GetSearchDimensionChoicesTag.ResultSearchDimensionChoices" %>
<%@ taglib uri="/assetui-search" prefix="asui" %>
<%--
  Shows a dimension folder of the search configuration tree with the search administration tags.
  Parameters: folder (id of a dimensionFolder), parent (id of its parent folder, optional),
  config (id of a searchConfig, optional), locale (a locale name, optional).
--%>
<%
  Repository repository = (Repository)
    Nucleus.getGlobalNucleus().resolveName("/atg/search/repository/SearchConfigurationRepository");
  RepositoryItem folder = request.getParameter("folder") == null ? null : repository.getItem(request.getParameter("folder"), "dimensionFolder");
  RepositoryItem parent = request.getParameter("parent") == null ? null : repository.getItem(request.getParameter("parent"), "dimensionFolder");
  RepositoryItem searchConfig = request.getParameter("config") == null ? null : repository.getItem(request.getParameter("config"), "searchConfig");
  if (folder == null) {
    response.sendError(404, "no dimension folder " + request.getParameter("folder"));
    return;
  }
  pageContext.setAttribute("folder", folder);
  pageContext.setAttribute("parent", parent);
  pageContext.setAttribute("searchConfig", searchConfig);
%>
<html><body>
<h1>Folder <%= folder.getPropertyValue("name") %></h1>
<asui:getDimensionServiceChoices item="${folder}" parentItem="${parent}" var="choices"/>
<p>Dimensions it may be divided by: <span id="choices">${choices.searchDimensionChoicesMap}</span>
 (fixed: <span id="readOnly">${choices.readOnlyValue}</span>)</p>
<asui:isChildDimensionServiceAvailable item="${folder}" parentItem="${parent}" var="childAvailable"/>
<p>A dimension is left for a child folder: <span id="childAvailable">${childAvailable}</span></p>
<asui:getMaxFolderChildren item="${folder}" var="maxChildren"/>
<p>Most child folders: <span id="maxChildren">${maxChildren}</span></p>
<% if (request.getParameter("locale") != null) { %>
<asui:getLocaleName locale="${param.locale}" var="localeName"/>
<p>Locale: <span id="localeName">${localeName}</span></p>
<% } %>
<% if (searchConfig != null) { %>
<asui:getSearchConfigurationDimensionValues searchConfig="${searchConfig}" var="dimensionValues"/>
<p>Search configuration filed under: <span id="dimensionValues">${dimensionValues}</span></p>
<asui:getLanguageDisplayName searchConfig="${searchConfig}" parentItem="${folder}" var="language"/>
<p>Its language: <span id="language">${language}</span></p>
<% } %>
</body></html>
