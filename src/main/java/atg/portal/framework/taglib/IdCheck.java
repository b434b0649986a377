/*
 * Shared logic of tags that show their body only to some visitors. doStartTag makes sure the
 * portal environment is set and hides the body for a missing or transient profile; otherwise the
 * subclass's hasIdentity decides. Unlike the barrier tags, it never redirects and never stops the
 * rest of the page.
 */
package atg.portal.framework.taglib;

import atg.portal.framework.Environment;
import atg.portal.framework.EnvironmentException;
import atg.portal.framework.EnvironmentFactory;
import atg.portal.framework.Utilities;
import atg.servlet.ServletUtil;
import atg.userprofiling.Profile;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Base of the check tags: the body is shown only to a logged-in visitor who has the identity the
 * subclass checks for; others see nothing.
 */
abstract class IdCheck
  extends TagSupport
{
  protected Environment mEnvironment;

  /**
   * Called only after the environment is set and the profile is known to be a logged-in one.
   */
  protected abstract boolean hasIdentity();

  /**
   * Sets up the portal environment of the request.
   * @return EVAL_BODY_INCLUDE when it is set up, SKIP_BODY when it could not be
   */
  protected int initializeEnvironment(HttpServletRequest pRequest, HttpServletResponse pResponse) {
    try {
      mEnvironment = EnvironmentFactory.getEnvironment(pRequest, pResponse);
      return EVAL_BODY_INCLUDE;
    }
    catch (EnvironmentException e) {
      Utilities.logError(e);
      return SKIP_BODY;
    }
  }

  public int doStartTag() {
    HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
    HttpServletResponse response = (HttpServletResponse) pageContext.getResponse();
    // An environment already set on the tag is reused, and a failed lookup hides the body.
    if (mEnvironment == null && initializeEnvironment(request, response) == SKIP_BODY)
      return SKIP_BODY;
    Profile profile = Utilities.getProfile(ServletUtil.getDynamoRequest(request));
    if (profile == null || profile.isTransient())
      return SKIP_BODY;
    return hasIdentity() ? EVAL_BODY_INCLUDE : SKIP_BODY;
  }

  /** The next use of the tag (the container reuses it) looks up the environment of its own request */
  public int doEndTag() {
    mEnvironment = null;
    return EVAL_PAGE;
  }

  public void release() {
    super.release();
    mEnvironment = null;
  }
}
