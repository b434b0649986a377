package atg.scenario;

import atg.process.ProcessException;

/**
 * This exception may be thrown by workflow related components.
 * 
 */
public class ScenarioException extends ProcessException {
  public static String CLASS_VERSION =
      "$Id: //product/DSS/version/10.2/Java/atg/scenario/ScenarioException.java#2 $$Change: 768666 $";

  /**
   * Creates a new <code>ScenarioException</code> object.
   * 
   **/
  public ScenarioException() {
  }

  /**
   * Creates a new <code>ScenarioException</code> object.
   * 
   * @param pString a <code>String</code> value
   */
  public ScenarioException(String pString) {
    // Every constructor passes straight to ProcessException. Code that catches ProcessException
    // also catches this exception.
    super(pString);
  }

  /**
   * Creates a new <code>ScenarioException</code> object.
   * 
   * @param pExc a <code>Throwable</code> value
   */
  public ScenarioException(Throwable pExc) {
    // The given Throwable is passed to ProcessException unchanged.
    super(pExc);
  }

  /**
   * Creates a new <code>ScenarioException</code> object.
   * 
   * @param pString a <code>String</code> value
   * @param pExc a <code>Throwable</code> value
   */
  public ScenarioException(String pString, Throwable pExc) {
    super(pString, pExc);
  }
}
