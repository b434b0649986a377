package atg.portal.framework.taglib;

import atg.portal.framework.Environment;
import atg.portal.framework.EnvironmentException;
import atg.portal.framework.EnvironmentFactory;
import atg.portal.framework.Utilities;
import atg.servlet.ServletUtil;
import atg.userprofiling.Profile;

import java.io.IOException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Base of the barrier tags: a visitor who is not logged in is sent to the login page, one who
 * lacks the identity the subclass checks for to the access-denied page; the rest of the page is
 * then skipped.
 */
abstract class IdBarrier
  extends TagSupport
{
  protected Environment mEnvironment;

  protected abstract boolean hasIdentity();

  public int doStartTag() {
    HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
    HttpServletResponse response = (HttpServletResponse) pageContext.getResponse();
    try {
      mEnvironment = EnvironmentFactory.getEnvironment(request, response);
      Profile profile = Utilities.getProfile(ServletUtil.getDynamoRequest(request));
      if (profile == null || profile.isTransient()) {
        response.sendRedirect(response.encodeRedirectURL(mEnvironment.getLoginURI()));
        return SKIP_PAGE;
      }
      if (hasIdentity())
        return EVAL_BODY_INCLUDE;
      response.sendRedirect(response.encodeRedirectURL(mEnvironment.getAccessDeniedURI()));
      return SKIP_PAGE;
    }
    catch (EnvironmentException e) {
      Utilities.logError(e);
      try {
        response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
      }
      catch (IOException ex) {
      }
      return SKIP_PAGE;
    }
    catch (IOException e) {
      Utilities.logError(e);
      return SKIP_PAGE;
    }
  }

  public int doEndTag() {
    return EVAL_PAGE;
  }

  public void release() {
    super.release();
    mEnvironment = null;
  }
}
