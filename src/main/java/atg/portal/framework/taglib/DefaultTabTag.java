package atg.portal.framework.taglib;

import atg.portal.framework.taglib.elwrap.RenderTabTagWrapper;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * Conditionally displays tab body when the RenderTab does not
 * represent the current page.  Provides a complement to the
 * CurrentTabTag tag to allow choosing tabs when not the
 * current tab.
 */
public class DefaultTabTag
  extends TagSupport
{
  /**
   * Class Version String
   */
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.2/paf/pafTaglib.jar/src/atg/portal/framework/taglib/DefaultTabTag.java#2 $$Change: 768828 $";

  //-------------------------------------
  public int doStartTag() {

    Object parent = getParent();

    // A wrapper parent is unwrapped so the tag works under either form of the render tab tag.
    if (parent instanceof RenderTabTagWrapper) {
      parent = ((RenderTabTagWrapper)parent).getRenderTabTag();
    }
    
    // The complement of CurrentTabTag. Without a RenderTabTag parent the body is skipped here as
    // well, so neither tag shows its body.
    if (parent instanceof RenderTabTag) {
      RenderTabTag renderTab =
        (RenderTabTag)parent;

      if (!renderTab.isCurrentPage()) {
        return EVAL_BODY_INCLUDE;
      }
    }
    return SKIP_BODY;
  }
}
