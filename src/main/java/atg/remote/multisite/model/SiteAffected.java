/*
 * Names the site that a conflict message refers to by its site name and site group, and toString
 * joins both into one line of text.
 */
package atg.remote.multisite.model;

public class SiteAffected {
  //------------------------------------
  public static String CLASS_VERSION = 
    "$Id: //product/SiteAdmin/version/10.2/src/classes/atg/remote/multisite/model/SiteAffected.java#2 $$Change: 768819 $";
  
  public SiteAffected(){
    
  }
  public SiteAffected(String pSiteName, String pSiteGroup){
    mSiteName = pSiteName;
    mSiteGroup = pSiteGroup;
  }
  
  /**
   * Both fields default to empty strings, so an object made with the no-argument constructor has a
   * name that compares before every other name.
   */
  private String mSiteName = "";
  public void setSiteName(String pSiteName){
    mSiteName = pSiteName;
  }
  public String getSiteName(){
    return mSiteName;
  }
  
  private String mSiteGroup = "";
  public void setSiteGroup(String pSiteGroup){
    mSiteGroup = pSiteGroup;
  }
  public String getSiteGroup(){
    return mSiteGroup;
  }
  
  @Override
  public String toString(){
    return new String("SiteName: " + mSiteName + " Site Group: " + mSiteGroup);
  }

}
