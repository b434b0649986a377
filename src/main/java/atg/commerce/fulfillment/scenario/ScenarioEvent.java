/*
 * Base event with the fields every scenario event carries. A static counter, started from the
 * clock at class load, gives each new instance a distinct id. toString prints the base fields
 * through appendBaseToString, which subclasses can call with their own buffer.
 */
package atg.commerce.fulfillment.scenario;

import java.io.Serializable;
import java.util.Date;

/**
 * Base of the events that order changes send to scenarios: an id, its JMS type, where it came
 * from, when, and for which user and site.
 */
public class ScenarioEvent implements Serializable
{
  /**
   * Shared by all instances; starting from the current time makes ids from separate runs unlikely
   * to repeat.
   */
  private static long sNextId = System.currentTimeMillis();

  /**
   * Assigned at construction, so an event later given another id through setId has still used up a
   * counter value.
   */
  private String mId = String.valueOf(nextId());
  public String getId() { return mId; }
  public void setId(String pId) { mId = pId; }

  /**
   * Synchronized, so concurrent constructions never get the same id.
   */
  private static synchronized long nextId() { return sNextId++; }

  private String mType;
  public String getType() { return mType; }
  public void setType(String pType) { mType = pType; }

  private String mSource;
  public String getSource() { return mSource; }
  public void setSource(String pSource) { mSource = pSource; }

  private String mOriginalSource;
  public String getOriginalSource() { return mOriginalSource; }
  public void setOriginalSource(String pOriginalSource) { mOriginalSource = pOriginalSource; }

  private String mOriginalId;
  public String getOriginalId() { return mOriginalId; }
  public void setOriginalId(String pOriginalId) { mOriginalId = pOriginalId; }

  /**
   * Set when the event is constructed.
   */
  private Date mCreationDate = new Date();
  public Date getCreationDate() { return mCreationDate; }
  public void setCreationDate(Date pDate) { mCreationDate = pDate; }

  private String mUserId;
  public String getUserId() { return mUserId; }
  public void setUserId(String pUserId) { mUserId = pUserId; }

  private String mSiteId;
  public String getSiteId() { return mSiteId; }
  public void setSiteId(String pSiteId) { mSiteId = pSiteId; }

  /** Adds the base fields to a subclass's description. */
  protected String appendBaseToString(StringBuffer pBuffer) {
    // Only id, type, source and site are printed; user, creation date and the original fields are
    // left out.
    pBuffer.append("    id     = ").append(getId()).append('\n');
    pBuffer.append("    type   = ").append(getType()).append('\n');
    pBuffer.append("    source = ").append(getSource()).append('\n');
    pBuffer.append("    site   = ").append(getSiteId()).append('\n');
    // Returns the whole buffer, including whatever the caller put in it first.
    return pBuffer.toString();
  }

  public String toString() {
    return appendBaseToString(new StringBuffer(getClass().getName() + ":\n"));
  }
}
