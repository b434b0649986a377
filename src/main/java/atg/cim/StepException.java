/*
 * Exception type that passes a message, a caller string and an optional cause unchanged to
 * CimCallerException, so it differs from its parent only in type.
 */
package atg.cim;

public class StepException extends CimCallerException {
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/StepException.java#2 $$Change: 768683 $";
  
  public StepException(String pMessage, String pCaller, Throwable pCause) {
    super(pMessage, pCaller, pCause);
    
  }
  
	public StepException(String pMessage, String pCaller) {
    super(pMessage, pCaller);
  }
  
  /**
   * This form takes no message; the caller string comes first, followed by the cause.
   */
  public StepException(String pCaller, Throwable pCause) {
    super(pCaller, pCause);
  } 
}
