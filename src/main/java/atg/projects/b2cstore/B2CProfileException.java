package atg.projects.b2cstore;

/**
 * General exception thrown by a B2C site.
 *
 *
 */
public class B2CProfileException
extends Exception
{
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/projects/b2cstore/B2CProfileException.java#2 $$Change: 768796 $";


  //-------------------------------------
  // member variables
  //-------------------------------------

  /**
   * Error code.
   **/
  String mErrorCode = null;

  /**
   * Set Error code.
   **/
  public void setCode(String pCode) { mErrorCode = pCode; }
  /** Get Error code. **/
  public String getCode() { return mErrorCode; }

  //-------------------------------------
  // Error message.
  String mErrorMessage = null;

  public void setMessage(String pMessage) { mErrorMessage = pMessage; }
  /**
   * Overrides Throwable.getMessage to return this field. No constructor passes text to super, so
   * Throwable's own message stays null and only this field is reported.
   */
  public String getMessage() { return mErrorMessage; }

  //-------------------------------------
  // Error description.
  String mDescription = null;

  public void setDescription(String pDescription) { mDescription = pDescription; }
  public String getDescription() { return mDescription; }

  /**
   * Creates a B2CProfileException with the specified information.
   **/
  public B2CProfileException(String code, String message, String description) {
    setCode(code);
    setMessage(message);
    setDescription(description);
  }

  /**
   * Creates a B2CProfileException with the specified information,
   * with an empty description.
   **/
  public B2CProfileException(String code, String message) {
    setCode(code);
    setMessage(message);
    // The missing description is stored as "", not null. A caller can still pass null through the
    // three-argument constructor.
    setDescription("");
  }

  /**
   * Creates a B2CProfileException with the specified information,
   * with an empty message and description.
   **/
  public B2CProfileException(String code) {
    setCode(code);
    setMessage("");
    setDescription("");
  }

  /**
   * Generates a printable representation of this exception.
   **/
  public String toString() {
    // Prints the message before the code. For example, message "Bad login" and code "E1" give
    // "atg.projects.b2cstore.B2CProfileException[Bad login; E1]".
    StringBuffer buf = new StringBuffer();
    buf.append(getClass().getName());
    buf.append('[');
    buf.append(getMessage());
    buf.append("; ");
    buf.append(getCode());
    buf.append(']');
    return buf.toString();
  }
}
