/*
 * Holds what a request says about its dynamic target, as a serializable bean: whether the target
 * is worked out at all, the target type, the content labels and the site ids. toString lists all
 * four fields for logging.
 */
package atg.search.routing.command.search;

import java.io.Serializable;
import java.util.List;

/**
 * What a request says about its dynamic target: the target type and content labels
 * that pick the search environment, and the sites whose content it searches. The
 * routing service turns it into a DynamicTarget.
 */
public class DynamicTargetSpecifier implements Serializable {

  /**
   * Starts true, so a new specifier is in use until setEnabled(false) is called.
   */
  private boolean mEnabled = true;
  private String mTargetType;
  private List<String> mContentLabels;
  /**
   * The list is stored as passed, not copied, so later changes to it show through here.
   */
  private List<String> mSiteIds;

  /** @return true if the request's target is to be worked out from this specifier */
  public boolean isEnabled() {
    return mEnabled;
  }

  public void setEnabled(boolean pEnabled) {
    mEnabled = pEnabled;
  }

  public String getTargetType() {
    return mTargetType;
  }

  public void setTargetType(String pTargetType) {
    mTargetType = pTargetType;
  }

  public List<String> getContentLabels() {
    return mContentLabels;
  }

  public void setContentLabels(List<String> pContentLabels) {
    mContentLabels = pContentLabels;
  }

  public List<String> getSiteIds() {
    return mSiteIds;
  }

  public void setSiteIds(List<String> pSiteIds) {
    mSiteIds = pSiteIds;
  }

  public String toString() {
    // Null fields print as "null", for example "contentLabels=null".
    return "DynamicTargetSpecifier[enabled=" + mEnabled + ", targetType=" + mTargetType
      + ", contentLabels=" + mContentLabels + ", siteIds=" + mSiteIds + "]";
  }
}
