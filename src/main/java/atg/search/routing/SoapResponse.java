package atg.search.routing;

/**
 * Helper class to store response from soap request.
 */
public class SoapResponse {
  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/SoapResponse.java#2 $$Change: 768669 $";

  /**
   * Constructor for SoapResponse.
   */
  public SoapResponse() {
  }

  /**
   * Returns whether the response indicates that the server is overloaded.

   * @return boolean
   */
  public boolean isOverloaded() {
    // This is set by whoever builds the response; nothing here derives it from the body.
    return mOverloaded;
  }

  /**
   * Sets whether the response indicates that the server is overloaded.

   * @param pOverloaded the new mOverloaded.
   */
  public void setOverloaded(boolean pOverloaded) {
    mOverloaded = pOverloaded;
  }
  /**
   * A new response is neither overloaded nor timed out, and its body is an empty string rather
   * than null.
   */
  private boolean mOverloaded = false;

  /**
   * Method setResponse 
   * @param pResponse String
   */
  public void setResponse(String pResponse) { mResponse = pResponse; }

  /**
   * Method getResponse 
   * @return String
   */
  public String getResponse() { return mResponse; }

  /**
   * Method setTimedOut 
   * @param pTimedOut boolean
   */
  public void setTimedOut(boolean pTimedOut) { mTimedOut = pTimedOut; }

  /**
   * Method isTimedOut 
   * @return boolean
   */
  public boolean isTimedOut() { return mTimedOut; }

  /**
   * Field mResponse
   */
  private String mResponse = "";

  /**
   * Field mTimedOut
   */
  private boolean mTimedOut = false;
  
}
