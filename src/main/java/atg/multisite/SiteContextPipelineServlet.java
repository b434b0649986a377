/*
 * Runs the rest of the request pipeline inside the site context named by a request parameter,
 * pairing a push on SiteContextManager with a pop in finally. Requests without the parameter, or
 * served when no manager is configured, pass through unchanged.
 */
package atg.multisite;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.pipeline.InsertableServletImpl;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Request pipeline servlet that makes the site named by the request parameter
 * siteParameterName (default "pushSite") the current site while the rest of the
 * pipeline serves the request; a request without it runs with no current site.
 * An unknown site is answered with 404.
 */
public class SiteContextPipelineServlet extends InsertableServletImpl
{
  private SiteContextManager mSiteContextManager;

  public void setSiteContextManager(SiteContextManager pSiteContextManager) {
    mSiteContextManager = pSiteContextManager;
  }

  public SiteContextManager getSiteContextManager() {
    return mSiteContextManager;
  }

  private String mSiteParameterName = "pushSite";

  public void setSiteParameterName(String pSiteParameterName) {
    mSiteParameterName = pSiteParameterName;
  }

  public String getSiteParameterName() {
    return mSiteParameterName;
  }

  public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    String siteId = pRequest.getParameter(getSiteParameterName());
    // An empty parameter counts as absent, and such requests keep whatever site the thread already
    // has.
    if (siteId == null || siteId.length() == 0 || getSiteContextManager() == null) {
      passRequest(pRequest, pResponse);
      return;
    }
    SiteContext context;
    try {
      // A failed lookup throws before the push, so the 404 path returns without needing a pop.
      context = getSiteContextManager().getSiteContext(siteId);
      getSiteContextManager().pushSiteContext(context);
    }
    catch (SiteContextException e) {
      if (isLoggingWarning())
        logWarning(e.getMessage());
      pResponse.sendError(HttpServletResponse.SC_NOT_FOUND, e.getMessage());
      return;
    }
    try {
      passRequest(pRequest, pResponse);
    }
    finally {
      // The pop sits in finally so the thread gets its earlier site back even when a later servlet
      // throws. Without it, the site would stay current for the next request this thread serves.
      getSiteContextManager().popSiteContext(context);
    }
  }
}
