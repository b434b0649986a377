/*
 * Holds the fields shared by the search event messages. The timestamp is stamped when the message
 * is built, and subclasses fill in the sites by passing the request to setSiteInformation.
 */
package atg.search.events;

import atg.search.routing.command.search.DynamicTargetSpecifier;
import atg.search.routing.command.search.SearchRequest;

import java.io.Serializable;
import java.util.List;

/**
 * The common part of the search event messages: when it happened, the search environment
 * searched and the sites the request was aimed at.
 */
public class BaseSearchMessage implements Serializable {

  /**
   * Milliseconds since the epoch at construction; setTimestamp can overwrite it.
   */
  private long mTimestamp = System.currentTimeMillis();
  private String mSearchEnvironmentId;
  private List<String> mSiteIds;

  public long getTimestamp() {
    return mTimestamp;
  }

  public void setTimestamp(long pTimestamp) {
    mTimestamp = pTimestamp;
  }

  public String getSearchEnvironmentId() {
    return mSearchEnvironmentId;
  }

  public void setSearchEnvironmentId(String pSearchEnvironmentId) {
    mSearchEnvironmentId = pSearchEnvironmentId;
  }

  /** @return the ids of the sites the request was aimed at, or null */
  public List<String> getSiteIds() {
    return mSiteIds;
  }

  public void setSiteIds(List<String> pSiteIds) {
    mSiteIds = pSiteIds;
  }

  /** Takes the sites from the dynamic target of the request, if it has one. */
  protected void setSiteInformation(SearchRequest pRequest) {
    // A null request, or a request with no dynamic target, yields a null site list rather than an
    // empty one; a target's own list is stored as returned.
    DynamicTargetSpecifier target = (pRequest == null) ? null : pRequest.getDynamicTargetSpecifier();
    setSiteIds((target == null) ? null : target.getSiteIds());
  }

  public String toString() {
    // Uses the runtime class name, so subclasses print as their own type without overriding.
    return getClass().getName() + ": Timestamp: " + mTimestamp + ", Search Environment Id: " + mSearchEnvironmentId
      + ", Sites: " + mSiteIds;
  }
}
