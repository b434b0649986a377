/*
 * Exception type that forwards a message, a caller string and an optional cause unchanged to
 * CimCallerException, so catch blocks can separate validator failures from other caller exceptions
 * by type.
 */
package atg.cim;

public class ValidatorExecutionException extends CimCallerException {
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/ValidatorExecutionException.java#2 $$Change: 768683 $";
  
  public ValidatorExecutionException(String pMessage, String pCaller, Throwable pCause) {
    super(pMessage, pCaller, pCause);
    
  }
  
	public ValidatorExecutionException(String pMessage, String pCaller) {
    super(pMessage, pCaller);
  }
  
  public ValidatorExecutionException(String pCaller, Throwable pCause) {
    super(pCaller, pCause);
  } 
}
