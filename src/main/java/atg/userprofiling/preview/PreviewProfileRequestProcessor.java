/*
 * Carries one configured string, the anonymous preview id value, which Nucleus sets through the
 * setter; the class adds no behavior beyond storing it.
 */
package atg.userprofiling.preview;

import atg.nucleus.GenericService;

/**
 * Settings of the preview of a page as a given user: the preview user id value that stands for
 * an anonymous visitor.
 */
public class PreviewProfileRequestProcessor extends GenericService
{
  /**
   * Null until configured.
   */
  String mAnonymousPreviewIdValue;

  /** The preview user id that previews a page as an anonymous visitor (blank: not offered) */
  public String getAnonymousPreviewIdValue() { return mAnonymousPreviewIdValue; }
  public void setAnonymousPreviewIdValue(String pAnonymousPreviewIdValue) { mAnonymousPreviewIdValue = pAnonymousPreviewIdValue; }
}
