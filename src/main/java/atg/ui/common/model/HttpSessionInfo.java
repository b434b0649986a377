/*
 * Captures a snapshot of an HttpSession's id, creation time, last-access time and validity into a
 * plain Serializable bean, so the data can be passed where the live session cannot. The session
 * constructor reads everything once, and later changes to the session are not reflected. The
 * setters let callers fill or adjust the fields directly.
 */
package atg.ui.common.model;

import atg.servlet.sessiontracking.SessionData;

import java.io.Serializable;

import javax.servlet.http.HttpSession;

/**
 * Serializable description of an HttpSession.
 */
public class HttpSessionInfo implements Serializable {
  static final long serialVersionUID = 6777085594865633878L;

  //-------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/model/HttpSessionInfo.java#2 $$Change: 768621 $";

  //-------------------------------------
  // PROPERTIES
  //-------------------------------------

  String mId;
  long mCreationTime;
  long mLastAccessedTime;
  boolean mValid;

  //-------------------------------------
  // CONSTRUCTORS
  //-------------------------------------

  public HttpSessionInfo() {
  }

  /**
   * Validity is decided first and the timestamps are read afterwards. If reading either time
   * throws IllegalStateException, the snapshot is marked invalid even when the earlier check said
   * valid. A creation time read before a failing last-access read stays set.
   */
  public HttpSessionInfo(HttpSession pSession) {
    setId(pSession.getId());
    // SessionData reports its validity directly, so the attribute probe below is needed only for
    // other session types.
    if (pSession instanceof SessionData) {
      setValid(((SessionData) pSession).isValid());
    }
    else {
      // An invalidated session throws IllegalStateException on attribute access
      try {
        // The attribute name is arbitrary and the returned value is discarded; only whether the
        // call throws matters.
        pSession.getAttribute("foo");
        setValid(true);
      } 
      catch (IllegalStateException exc) {
        setValid(false);
      }
    }
    try {
      setCreationTime(pSession.getCreationTime());
      setLastAccessedTime(pSession.getLastAccessedTime());
    }
    catch (IllegalStateException exc) {
      setValid(false);
    }
  }

  //-------------------------------------
  // PROPERTIES
  //-------------------------------------


  /**
   * Set the session id
   */
  public void setId (String pId) {
    mId = pId;
  }

  /**
   * Get the session id
   */
  public String getId () {
    return mId;
  }

  public void setCreationTime (long pCreationTime) {
    mCreationTime = pCreationTime;
  }

  public long getCreationTime () {
    return mCreationTime;
  }

  public void setLastAccessedTime (long pLastAccessedTime) {
    mLastAccessedTime = pLastAccessedTime;
  }

  public long getLastAccessedTime () {
    return mLastAccessedTime;
  }

  public void setValid (boolean pValid) {
    mValid = pValid;
  }

  public boolean isValid () {
    return mValid;
  }

  //-------------------------------------
  // OBJECT METHODS
  //-------------------------------------

  public String toString() {
    // The timestamps are left out of the text form.
    return "[HttpSession: id=" + getId() + ", valid=" + isValid() + "]";
  }
}
