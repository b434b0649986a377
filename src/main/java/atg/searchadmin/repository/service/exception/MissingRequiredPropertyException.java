package atg.searchadmin.repository.service.exception;

import atg.search.exception.ObjectException;

/**
 * An exception thrown when a required property of an Object is missing, while performing a transaction.
 *
 *
 */
public class MissingRequiredPropertyException extends ObjectException {

  /**
   * Class version string
   */
  public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Topics/src/classes/atg/searchadmin/repository/service/exception/MissingRequiredPropertyException.java#2 $$Change: 768669 $";

  /**
   * The name of the missing property.
   */
  private String mMissingPropertyName;

  /**
   * @return the mMissingPropertyName
   */
  public String getMissingPropertyName() {
    return this.mMissingPropertyName;
  }

  /**
   * @param pMissingPropertyName the mMissingPropertyName to set
   */
  public void setMissingPropertyName(String pMissingPropertyName) {
    this.mMissingPropertyName = pMissingPropertyName;
  }

  /**
   * Construct a new MissingRequiredPropertyException with the specified detail and cause.
   *
   * @param msg
   *          The detail message for this exception.
   * @param cause
   *          The cause of this exception.
   * @param pId
   *          The problematic id of the Object
   * @param pItemDescriptor
   *          The problematic type of the Object
   * @param pMissingPropertyName
   *          The missing property name
   */
  public MissingRequiredPropertyException(String msg, Throwable cause, String pId, String pItemDescriptor, String pMissingPropertyName) {
    // Only this constructor passes the id and item descriptor of the incomplete object to
    // ObjectException, and records the missing property.
    super(msg, cause, pId, pItemDescriptor);
    // The name is set after super returns, so the message passed up lacks it. getMessage adds it
    // each time it is read.
    this.setMissingPropertyName(pMissingPropertyName);
  }

  /**
   * Construct a new MissingRequiredPropertyException with the specified detail message and cause.
   *
   * @param msg
   *          The detail message for this exception.
   * @param cause
   *          The cause of this exception.
   */
  public MissingRequiredPropertyException(String msg, Throwable cause) {
    super(msg, cause);
  }

  /**
   * Construct a new MissingRequiredPropertyException with the specified cause.
   *
   * @param cause
   *          The cause of this exception.
   */
  public MissingRequiredPropertyException(Throwable cause) {
    // Even with only a cause, getMessage still appends the property name, which is null unless
    // set.
    super(cause);
  }

  /**
   * Construct a new MissingRequiredPropertyException with the specified message.
   *
   * @param msg
   *          The detail message of this exception.
   */
  public MissingRequiredPropertyException(String msg) {
    super(msg);
  }

  @Override
  public String getMessage() {
    // The property name is appended on every call. For example, "save failed" with property "name"
    // gives "save failed, MissingPropertyName=name".
    return super.getMessage() + ", MissingPropertyName=" + this.getMissingPropertyName();
  }

}
