/*
 * Pairs an activity URL with an optional portal Page; the single-argument constructor leaves the
 * page null, so callers must allow for a missing page.
 */
package atg.bizui.activity;

import atg.portal.framework.Page;

/**
 * A class that encapsulates the URL and page of an activity.
 */
public class ActivityInfo {
  public static String CLASS_VERSION = "$Id: //product/BIZUI/version/10.2/classes/atg/bizui/activity/ActivityInfo.java#2 $$Change: 768814 $";

  private String mURL = null;

  public String getURL() {
    return mURL;
  }

  public void setURL(String pURL) {
    mURL = pURL;
  }

  private Page mPage = null;

  public Page getPage() {
    return mPage;
  }

  public void setPage(Page pPage) {
    mPage = pPage;
  }

  public ActivityInfo(String pURL) {
    this.setURL(pURL);
  }

  public ActivityInfo(String pURL, Page pPage) {
    this.setURL(pURL);
    this.setPage(pPage);
  }
}
