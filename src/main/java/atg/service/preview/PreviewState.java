/*
 * A mutable bean that holds the lists of users, sites and URLs a preview can choose from, the one
 * chosen from each, a flag for whether sites apply, and the preview date and time. Each setter
 * stores the reference it is given without checks, and each getter returns that same reference, or
 * null if the field was never set.
 */
package atg.service.preview;

import java.util.List;

/**
 *
 * Holds the state of a content preview: the available users, sites and URLs,
 * the selected ones, and the preview date and time.
 *
 * <p>Preview/Versioned<p>
 *
 */

public class PreviewState {
  public static String CLASS_VERSION = "$Id: //product/WebUI/version/10.2/Preview/Versioned/src/classes/atg/service/preview/PreviewState.java#2 $$Change: 768810 $";

  /**
   * Raw List, so the element type is not checked here; the same holds for the site and URL lists.
   */
  protected List mPreviewUsers;
  public List getPreviewUsers(){
    return mPreviewUsers;
  }
  public void setPreviewUsers(List pPreviewUsers){
    mPreviewUsers = pPreviewUsers;
  }

  protected List mPreviewSites;
  public List getPreviewSites(){
    return mPreviewSites;
  }
  public void setPreviewSites(List pPreviewSites){
    mPreviewSites = pPreviewSites;
  }

  protected List mPreviewUrls;
  public List getPreviewUrls(){
    return mPreviewUrls;
  }
  public void setPreviewUrls(List pPreviewUrls){
    mPreviewUrls = pPreviewUrls;
  }

  /**
   * Not checked against mPreviewUsers, so a selection need not be one of the listed users.
   */
  protected Object mSelectedUser;
  public Object getSelectedUser(){
    return mSelectedUser;
  }
  public void setSelectedUser(Object pSelectedUser){
    mSelectedUser = pSelectedUser;
  }

  protected Object mSelectedSite;
  public Object getSelectedSite(){
    return mSelectedSite;
  }
  public void setSelectedSite(Object pSelectedSite){
    mSelectedSite = pSelectedSite;
  }

  protected Object mSelectedUrl;
  public Object getSelectedUrl(){
    return mSelectedUrl;
  }
  public void setSelectedUrl(Object pSelectedUrl){
    mSelectedUrl = pSelectedUrl;
  }

  /**
   * Stays false until setSitesEnabled(true) is called.
   */
  protected boolean mSitesEnabled = false;
  public boolean isSitesEnabled(){
    return mSitesEnabled;
  }
  public void setSitesEnabled(boolean pSitesEnabled){
    mSitesEnabled = pSitesEnabled;
  }

  /**
   * java.util.Date is mutable, and the getter hands back the stored instance, so changes a caller
   * makes to it show up here.
   */
  protected java.util.Date mPreviewDateTime;
  public java.util.Date getPreviewDateTime() {
    return mPreviewDateTime;
  }

  public void setPreviewDateTime(java.util.Date pPreviewDateTime) {
    mPreviewDateTime = pPreviewDateTime;
  }

}
