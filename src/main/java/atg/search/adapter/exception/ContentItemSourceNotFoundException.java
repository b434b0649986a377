package atg.search.adapter.exception;

/**
 * Can be used by the adapter when trying to reference a ContentItem
 * in the source repository, but cannot find it.
 */
public class ContentItemSourceNotFoundException extends AdapterException {

  public static final String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/" +
    "adapter/exception/ContentItemSourceNotFoundException.java#2 $$Change: 768669 $";

  /**
   * trivial constructor
   */
  public ContentItemSourceNotFoundException() {
    // Every constructor only delegates to AdapterException, so code that catches AdapterException
    // also catches this type, and message and cause handling belong entirely to the superclass.
    super();
  }
  /**
   * 
   * Constructor with the provided message
   * @param pMessage - message to be used for the exception
   */
  public ContentItemSourceNotFoundException(String pMessage) {
    super(pMessage);
  }
  /**
   * 
   * Constructor with the provided message and nested throwable
   * @param pMessage - message to be used for the exception
   * @param pCause - throwable causing this error
   */
  public ContentItemSourceNotFoundException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
  /**
   * 
   * Constructor with the provided throwable
   * @param pCause - throwable causing this error
   */
  public ContentItemSourceNotFoundException(Throwable pCause) {
    super(pCause);
  }
}
