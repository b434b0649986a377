package atg.commerce;

import atg.commerce.util.PipelineErrorHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * This exception wraps any sort of exception that might occur within the commerce 
 * product line while executing pipelines.
 */
public class CommercePipelineException extends CommerceException implements PipelineErrorHandler {
  ////////////////////////////////////////////
  //  Constants	
  ////////////////////////////////////////////

  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/CommercePipelineException.java#2 $$Change: 768796 $";


  ////////////////////////////////////////////
  //  Attributes
  ////////////////////////////////////////////

  // Contain all errors
  private Map mErrorMap = new HashMap();
  
  // The first error message
  private String mFirstErrorMessage = null;

  // does this exception have errors?
  private boolean mHasErrors = false;

  //---------------------------------------
  // constructors
  //---------------------------------------

  //---------------------------------------
  /**
   * Create a new CommercePipelineException
   **/
  public CommercePipelineException () {
    super();
  } // CommercePipelineException


  //---------------------------------------
  /**
   * Create a new CommercePipelineException with the specified message
   **/
  public CommercePipelineException (String pStr) {
    super(pStr);
  } // CommercePipelineException


  //---------------------------------------
  /**
   * Create a new CommercePipelineException with the specified wrapped exception
   **/
  public CommercePipelineException (Throwable pSourceException) {
    super(pSourceException);
  } // CommercePipelineException


  //---------------------------------------
  /**
   * Create a new CommercePipelineException with the specified message and wrapped exception
   **/
  public CommercePipelineException (String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  } // CommercePipelineException

  
  /**
   * Callback method for pipeline error handler
   * @param pError an error object
   * @param pErrorKey the key the error should be stored under
   **/
  public void handlePipelineError(Object pError, String 
                                  pErrorKey) {

    // store the error in the error map
    mErrorMap.put(pErrorKey, pError);   

    // Only the first error handled sets the message. Later errors are only added to the map, and
    // an error under a key already in use replaces the earlier one.
    if(!mHasErrors) {
      // record that this pipeline has errors
      mHasErrors  = true;

      // set the error message
      if (pError instanceof String) {
        // A String error is used as the message exactly as given.
        mFirstErrorMessage = (String) pError;
      } else if (pError instanceof Throwable) {
        // A Throwable with no message leaves the first message null while hasErrors() is still
        // true.
        mFirstErrorMessage = ((Throwable) pError).getMessage();
      } else {
        mFirstErrorMessage = pError.toString();
      }
    }
    
  } // handlePipelineError()

  /** 
   * returns true if the pipeline has errors 
   **/
  public boolean hasErrors() {
    return mHasErrors;

  } // hasErrors()

  /**
   * getMessage
   * if we have errors, just return the first Error
   * Otherwise, use the implementation of ContainerException
   **/
  @Override
  public String getMessage() {
    // Once any error is handled, this message replaces the one passed to the constructor, even
    // when it is null.
    if (hasErrors()) {
			return mFirstErrorMessage;
    } else {
      return super.getMessage();
    } // if...else


  } // getMessage()

  /**
   * getErrors
   * returns a Map where the key of the Map is a string representing
   * the key of the error in the PipelineErrorHandler
   * and the value is an object that represent the error
   **/ 
  public Map getErrors() {
    // Returns the field itself, so callers and later handlePipelineError calls share this map.
    return mErrorMap;
  } // getErrors()

} // CommercePipelineException
