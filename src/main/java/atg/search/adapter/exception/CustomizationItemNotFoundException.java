package atg.search.adapter.exception;

import atg.core.exception.ContainerException;

/**
 * Thrown when an item matching the provided customizationItemId could not
 * be found in the repository.
 */
public class CustomizationItemNotFoundException extends ContainerException {

  public static final String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/adapter/exception/CustomizationItemNotFoundException.java#2 $$Change: 768669 $";

  // -------------------------------------
  /** customizationItemId referenced in this Exception. */
  private String mCustomizationItemId;
  /** @return the customizationItemId referenced in this Exception. */
  public String getCustomizationItemId() { return mCustomizationItemId; }
  /** @param pCustomizationItemId referenced in this Exception.  */
  public void setCustomizationItemId(String pCustomizationItemId) {
    // Settable after construction; getMessage reads the current value each time it is called.
    mCustomizationItemId = pCustomizationItemId;
  }

  /**
   * Constructor with the provided message, throwable and id
   * 
   * @param pMessage - message for the exception
   * @param pThrowable - throwable causing this error
   * @param pCustomizationItemInfoId id leading to failure
   */
  public CustomizationItemNotFoundException(String pMessage, Throwable pThrowable, String pCustomizationItemInfoId) {
    super(pMessage, pThrowable);
    // Only this constructor records the id; the other three leave it null.
    setCustomizationItemId(pCustomizationItemInfoId);
  }

  /**
   * Constructor with the provided message and throwable
   * 
   * @param pMessage - message for the exception
   * @param pThrowable - throwable causing this error
   */
  public CustomizationItemNotFoundException(String pMessage, Throwable pThrowable) {
    super(pMessage, pThrowable);
  }

  /**
   * Constructor with the provided throwable
   * 
   * @param pThrowable - throwable causing this error
   */
  public CustomizationItemNotFoundException(Throwable pThrowable) {
    super(pThrowable);
  }

  /**
   * Constructor with the provided message
   * 
   * @param pMessage - exception message
   */
  public CustomizationItemNotFoundException(String pMessage) {
    super(pMessage);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getMessage() {
    // The id is always appended, so an unset id reads "customizationItemId=null". Example: message
    // "lookup failed" with id "ci7" gives "lookup failed, customizationItemId=ci7".
    return super.getMessage() + ", customizationItemId=" + getCustomizationItemId();
  }
}
