/*
 * Carries five values on top of what it inherits from TemplateEmailPersister.CountsInfo: start and
 * end timestamps, a server id, a send count and a status. copy() builds a new instance and fills
 * it through copyPropertiesTo.
 */
package atg.userprofiling.email;

import java.sql.Timestamp;

// this is a container for data that we generate on the fly to
// fulfill administrative requests

public class TemplateEmailTransitoryInfo
   extends TemplateEmailPersister.CountsInfo
{

public static String CLASS_VERSION =
  "$Id: //product/DPS/version/10.2/Java/atg/userprofiling/email/TemplateEmailTransitoryInfo.java#2 $$Change: 768647 $";

  Timestamp mStartTime;
  Timestamp mEndTime;
  String mUniqServerId;
  /**
   * An int field, so it reads 0 until setNumToSend is called.
   */
  int mNumToSend;
  String mStatus;

  public void setStartTime(Timestamp pStartTime) {
    mStartTime = pStartTime;
  }
  public Timestamp getStartTime() {
    return mStartTime;
  }

  public void setEndTime(Timestamp pEndTime) {
    mEndTime = pEndTime;
  }
  public Timestamp getEndTime() {
    return mEndTime;
  }

  public void setUniqServerId(String pUniqServerId) {
    mUniqServerId = pUniqServerId;
  }
  public String getUniqServerId() {
    return mUniqServerId;
  }

  public void setNumToSend(int pNumToSend) {
    mNumToSend = pNumToSend;
  }
  public int getNumToSend() {
    return mNumToSend;
  }

  public void setStatus(String pStatus) {
    mStatus = pStatus;
  }
  public String getStatus() {
    return mStatus;
  }

  /**
   * Only the five fields declared here are copied, and inherited CountsInfo values in pCopy are
   * left unchanged. The Timestamp objects are shared by reference, so calling setTime on one
   * changes both holders.
   */
  public void copyPropertiesTo (TemplateEmailTransitoryInfo pCopy) {

    pCopy.setNumToSend(getNumToSend());
    pCopy.setStartTime(getStartTime());
    pCopy.setEndTime(getEndTime());
    pCopy.setUniqServerId(getUniqServerId());
    pCopy.setStatus(getStatus());
 
  }

  /**
   * Because inherited fields are not copied, the copy keeps whatever CountsInfo values a fresh
   * instance starts with.
   */
  public TemplateEmailTransitoryInfo copy() {

    TemplateEmailTransitoryInfo copy = new TemplateEmailTransitoryInfo();
    copyPropertiesTo (copy);
    return copy;
  }

} // end of class
