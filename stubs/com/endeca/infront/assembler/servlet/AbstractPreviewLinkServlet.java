// Stand-in for the preview link servlet base of the outside search engine's page assembler.
// A GET with parameter "contentUri" resolves that content through getContentSource() and
// redirects to its page: the context path, the content path, and the remaining query parameters
// once they parse as a navigation state (getNavigationStateBuilder()).
package com.endeca.infront.assembler.servlet;

import com.endeca.infront.content.ContentException;
import com.endeca.infront.content.source.ContentLocator;
import com.endeca.infront.content.source.ContentSource;
import com.endeca.infront.navigation.NavigationException;
import com.endeca.infront.navigation.NavigationStateBuilder;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class AbstractPreviewLinkServlet extends HttpServlet
{
  public static final String CONTENT_URI_PARAM = "contentUri";

  public void init(ServletConfig pConfig) throws ServletException
  {
    super.init(pConfig);
  }

  protected abstract ContentSource getContentSource();

  protected abstract NavigationStateBuilder getNavigationStateBuilder();

  protected void doGet(HttpServletRequest pRequest, HttpServletResponse pResponse)
    throws ServletException, IOException
  {
    String uri = pRequest.getParameter(CONTENT_URI_PARAM);
    if (uri == null) {
      pResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "Parameter " + CONTENT_URI_PARAM + " is required");
      return;
    }
    StringBuilder query = new StringBuilder();
    String queryString = pRequest.getQueryString();
    if (queryString != null) {
      for (String pair : queryString.split("&")) {
        if (pair.length() > 0 && !pair.startsWith(CONTENT_URI_PARAM + "="))
          query.append(query.length() == 0 ? "?" : "&").append(pair);
      }
    }
    try {
      ContentLocator locator = getContentSource().resolveContent(uri);
      getNavigationStateBuilder().parseNavigationState(query.length() > 0 ? query.substring(1) : "",
                                                       locator.getContentPath(), pRequest.getCharacterEncoding());
      pResponse.sendRedirect(pRequest.getContextPath() + locator.getContentPath() + query);
    }
    catch (ContentException | NavigationException e) {
      pResponse.sendError(HttpServletResponse.SC_NOT_FOUND, e.getMessage());
    }
  }
}
