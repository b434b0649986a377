/*
 * Plain data holder pairing an error's class name with its message; the no-argument constructor
 * leaves both null, so the fields can be filled through the setters afterwards.
 */
package atg.remote.assetmanager.diff.model;

/**
 * Why a compare, merge or revert operation failed: the class of the error
 * and its message.
 */
public class DiffFault {

  private String mFaultClass;
  private String mMessage;

  public DiffFault() {
  }

  public DiffFault(String pFaultClass, String pMessage) {
    mFaultClass = pFaultClass;
    mMessage = pMessage;
  }

  public String getFaultClass() { return mFaultClass; }
  public void setFaultClass(String pFaultClass) { mFaultClass = pFaultClass; }

  public String getMessage() { return mMessage; }
  public void setMessage(String pMessage) { mMessage = pMessage; }
}
