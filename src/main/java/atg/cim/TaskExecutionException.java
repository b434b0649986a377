/*
 * Exception type that forwards a message, a caller string and an optional cause unchanged to
 * CimCallerException, letting catch blocks tell task failures apart from other caller exceptions.
 */
package atg.cim;

public class TaskExecutionException extends CimCallerException {
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/TaskExecutionException.java#2 $$Change: 768683 $";
  
  public TaskExecutionException(String pMessage, String pCaller, Throwable pCause) {
    super(pMessage, pCaller, pCause);
    
  }
  
	public TaskExecutionException(String pMessage, String pCaller) {
    super(pMessage, pCaller);
  }
  
  public TaskExecutionException(String pCaller, Throwable pCause) {
    super(pCaller, pCause);
  } 
}
