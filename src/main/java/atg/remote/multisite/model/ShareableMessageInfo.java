/*
 * Carries one conflict report from site-group validation: the site it affects, a reason, and lists
 * of the names of conflicting groups, shareables and profile realms. SiteAdminService returns
 * lists of these ordered by the affected site's name.
 */
package atg.remote.multisite.model;

import java.util.ArrayList;
import java.util.List;

public class ShareableMessageInfo {
  //-------------------------------------
  public static String CLASS_VERSION = 
    "$Id: //product/SiteAdmin/version/10.2/src/classes/atg/remote/multisite/model/ShareableMessageInfo.java#3 $$Change: 788278 $";
  
  /**
   * Null by default; the sort comparator returns 0 for a message whose site or site name is null.
   */
  private SiteAffected mSiteAffected = null;
  public void setSiteAffected(SiteAffected pSiteAffected){
    mSiteAffected = pSiteAffected;
  }
  public SiteAffected getSiteAffected(){
    return mSiteAffected;
  }
  
  /**
   * Starts as an empty list, and the getter hands back this same list, so callers can add names to
   * it directly.
   */
  private List<String> mConflictingGroups = new ArrayList<String>();
  public void setConflictingGroups(List<String> pConflictingGroups){
    mConflictingGroups = pConflictingGroups;
  }
  public List<String> getConflictingGroups(){
    return mConflictingGroups;
  }
  
  private List<String> mConflictingShareables = new ArrayList<String>();
  public void setConflictingShareables(List<String> pConflictingShareables){
    mConflictingShareables = pConflictingShareables;
  }
  public List<String> getConflictingShareables(){
    return mConflictingShareables;
  }
  
  private String mReason = "";
  public void setReason(String pReason){
    mReason = pReason;
  }
  public String getReason(){
    return mReason;
  }
  
  /**
   * Unlike the other two lists this starts null, so callers must check it before iterating.
   */
  private List<String> mConflictingProfileRealms = null;
  public void setConflictingProfileRealms(List<String> pConflictingProfileRealms){
    mConflictingProfileRealms = pConflictingProfileRealms;
  }
  public List<String> getConflictingProfileRealms(){
    return mConflictingProfileRealms;
  }

}
