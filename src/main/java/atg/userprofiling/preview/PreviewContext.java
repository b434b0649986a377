/*
 * Mutable bean that gathers the details of one preview, such as the previewed repository item, the
 * workspace, project, user and site ids and the preview date. Each property is a private field
 * reached only through its own getter and setter, with no validation, so every value is null until
 * set. PreviewEvent carries an instance to the listeners that PreviewEventSource notifies.
 */
package atg.userprofiling.preview;

import atg.repository.RepositoryItem;

import java.util.Date;

/**
 * <p/>
 * Context for a preview event
 */
public class PreviewContext {

  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/userprofiling/preview/PreviewContext.java#3 $$Change: 788278 $";

  //-------------------------------------
  // Property previewItem
  //-------------------------------------
  private RepositoryItem mPreviewItem;

  /**
   * Preview Item
   * @param pPreviewItem
   */
  public void setPreviewItem(RepositoryItem pPreviewItem) {
    // Keeps the caller's item reference, and passing null clears it.
    mPreviewItem = pPreviewItem;
  }

  /**
   * Preview Item
   */
  public RepositoryItem getPreviewItem() {
    return mPreviewItem;
  }

  //-------------------------------------
  // Property workspaceId
  //-------------------------------------
  private String mWorkspaceId;

  /**
   * Workspace Id
   * @param pWorkspaceId
   */
  public void setWorkspaceId(String pWorkspaceId) {
    mWorkspaceId = pWorkspaceId;
  }

  /**
   * Workspace Id
   */
  public String getWorkspaceId() {
    return mWorkspaceId;
  }

  //---------------------------------------------
  // Property previewProjectId
  //---------------------------------------------
  private String mPreviewProjectId = null;

  /**
   * This is set to the string id of the project being previewed.
   */
  public void setPreviewProjectId(String pPreviewProjectId) {
    // Nothing here relates this id to the workspace id, so the two are set separately.
    mPreviewProjectId = pPreviewProjectId;
  }

  public String getPreviewProjectId() {
    return mPreviewProjectId;
  }


  //---------------------------------------------
  // Property previewURL
  //---------------------------------------------
  private String mPreviewURL = null;

  public String getPreviewURL() {
    return mPreviewURL;
  }

  public void setPreviewURL(String pPreviewURL) {
    mPreviewURL = pPreviewURL;
  }

  //---------------------------------------
  // previewUserId property
  //---------------------------------------

  private String mPreviewUserId = null;

  public String getPreviewUserId() {
    return mPreviewUserId;
  }


  public void setPreviewUserId(String pPreviewUserId) {
    mPreviewUserId = pPreviewUserId;
  }


  //---------------------------------------------
  // siteId property
  //---------------------------------------------
  private String mPreviewSiteId = null;
  /**
   * Backs the currentDate property further down, though it is declared beside the site id field.
   */
  private Date mCurrentDate;

  public String getPreviewSiteId() {
    return mPreviewSiteId;
  }

  public void setPreviewSiteId(String pPreviewSiteId) {
    mPreviewSiteId = pPreviewSiteId;
  }

  //------------------------------------------------------------
  /**
   * Property currentDate, date and time defined in preview
   */
  public void setCurrentDate(Date pCurrentDate) {
    // Stores the given Date object itself, so later changes the caller makes to it through its
    // mutating methods are visible from getCurrentDate.
    mCurrentDate = pCurrentDate;
  }

  /**
   * Returns that same Date object, so a caller that modifies it changes this context's date too.
   */
  public Date getCurrentDate() {
    return mCurrentDate;
  }

  //---------------------------------------------------------
  // Property assetURI
  //---------------------------------------------------------
  private String mAssetURI = null;

  /**
   * the asset URI being previewed
   */
  public void setAssetURI(String pAssetURI) {
    // Kept as a plain string, and nothing here parses the URI or checks it against the preview
    // item.
    mAssetURI = pAssetURI;
  }

  /**
   * the asset URI being previewed
   */
  public String getAssetURI() {
    return mAssetURI;
  }

  //---------------------------------------------------------
  // property pageLabel
  //---------------------------------------------------------

  private String mPageLabel = null;

  public String getPageLabel() {
    return mPageLabel;
  }

  public void setPageLabel(String pPageLabel) {
    mPageLabel = pPageLabel;
  }


  //---------------------------------------------------------
  // property previewSessionId
  //---------------------------------------------------------

  private String mPreviewSessionId = null;

  public String getPreviewSessionId() {
    return mPreviewSessionId;
  }

  /**
   * Like the other setters, overwrites any earlier value without checks, and the id is not
   * compared with the user or workspace ids.
   */
  public void setPreviewSessionId(String pPreviewSessionId) {
    mPreviewSessionId = pPreviewSessionId;
  }

}
