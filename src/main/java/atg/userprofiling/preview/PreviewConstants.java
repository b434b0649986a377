/*
 * Holds the name of the preview request parameter for a repository item id as a configurable
 * property.
 */
package atg.userprofiling.preview;

import atg.nucleus.GenericService;

/**
 * Constants related to preview.
 */
public class PreviewConstants extends GenericService {
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/userprofiling/preview/PreviewConstants.java#2 $$Change: 768647 $";

  public static String PARAM_ITEM_ID = "atgPreviewId";

  /**
   * Each instance starts from PARAM_ITEM_ID, and the setter changes only this instance, not the
   * static field.
   */
  private String mRepositoryItemIdParam = PARAM_ITEM_ID;

  public void setRepositoryItemIdParam(String pRepositoryItemIdParam) {
    this.mRepositoryItemIdParam = pRepositoryItemIdParam;
  }

  public String getRepositoryItemIdParam() {
    return mRepositoryItemIdParam;
  }

}
