package atg.userprofiling.preview;

import atg.servlet.DynamoHttpServletRequest;

/**
 * <p> This interface defines the behavior for how you are to provide preview criteria. By implementing this interface,
 * and adding the implementation as a component, the preview will be configured to call the {@link
 * #shouldDoPreview(atg.servlet.DynamoHttpServletRequest)} method
 */
public interface PreviewCriteria {
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/userprofiling/preview/PreviewCriteria.java#2 $$Change: 768647 $";

  /**
   * Whether or not to kickoff preview. Returns true if preview should happen for this request, otherwise false.
   *
   * @param pRequest the dynamo http servlet request
   */
  public boolean shouldDoPreview(DynamoHttpServletRequest pRequest);
}
