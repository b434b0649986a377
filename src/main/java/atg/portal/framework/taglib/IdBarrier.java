/*
 * Shared logic of tags that guard a whole page. doStartTag looks up the portal environment and the
 * request's profile, then redirects anyone who is not logged in or fails the subclass's
 * hasIdentity check. It records whether it did so, and doEndTag ends page processing unless the
 * check passed.
 */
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
  /**
   * Set in doStartTag before hasIdentity runs, so subclasses can read the environment from it.
   */
  protected Environment mEnvironment;

  /** True when this use of the tag sent the visitor elsewhere */
  boolean mSkipPage;

  protected abstract boolean hasIdentity();

  public int doStartTag() {
    // Starts true so every early exit, errors included, also skips the rest of the page; only a
    // passed check clears it.
    mSkipPage = true;
    HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
    HttpServletResponse response = (HttpServletResponse) pageContext.getResponse();
    try {
      mEnvironment = EnvironmentFactory.getEnvironment(request, response);
      Profile profile = Utilities.getProfile(ServletUtil.getDynamoRequest(request));
      if (profile == null || profile.isTransient()) {
        response.sendRedirect(response.encodeRedirectURL(mEnvironment.getLoginURI()));
        return SKIP_BODY;
      }
      if (hasIdentity()) {
        mSkipPage = false;
        return EVAL_BODY_INCLUDE;
      }
      response.sendRedirect(response.encodeRedirectURL(mEnvironment.getAccessDeniedURI()));
      return SKIP_BODY;
    }
    catch (EnvironmentException e) {
      // An environment failure answers with status 500. An IOException while sending that error is
      // ignored, since the page is skipped anyway.
      Utilities.logError(e);
      try {
        response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
      }
      catch (IOException ex) {
      }
      return SKIP_BODY;
    }
    catch (IOException e) {
      Utilities.logError(e);
      return SKIP_BODY;
    }
  }

  public int doEndTag() {
    return mSkipPage ? SKIP_PAGE : EVAL_PAGE;
  }

  public void release() {
    super.release();
    mEnvironment = null;
  }
}
