/*
 * Includes the body only when the tag sits directly inside a RenderTabTag, or its EL wrapper,
 * whose tab is the current page.
 */
package atg.portal.framework.taglib;

import atg.portal.framework.taglib.elwrap.RenderTabTagWrapper;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * Allows selecting tabs only when the RenderTab represents
 * the current page.
 */
public class CurrentTabTag
  extends TagSupport
{
  /**
   * Class Version String
   */
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.2/paf/pafTaglib.jar/src/atg/portal/framework/taglib/CurrentTabTag.java#2 $$Change: 768828 $";

  //-------------------------------------
  public int doStartTag() {
    Object parent = getParent();

    // The wrapper is unwrapped so that EL pages reach the same RenderTabTag.
    if (parent instanceof RenderTabTagWrapper) {
      parent = ((RenderTabTagWrapper)parent).getRenderTabTag();
    }

    if (parent instanceof RenderTabTag) {
      RenderTabTag renderTab =
        (RenderTabTag)parent;

      if (renderTab.isCurrentPage()) {
        return EVAL_BODY_INCLUDE;
      }
    }
    // Any other parent, including a tag nested between them, skips the body.
    return SKIP_BODY;
  }
}
