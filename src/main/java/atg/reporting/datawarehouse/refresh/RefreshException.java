/*
 * Checked exception for a failed refresh; RefreshingService wraps each SQLException from its call
 * as the cause, and RefreshLauncherService logs these per target without stopping the others.
 */
package atg.reporting.datawarehouse.refresh;

public class RefreshException extends Exception {
  public static String CLASS_VERSION =
    "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/refresh/RefreshException.java#2 $$Change: 791340 $";

  public RefreshException() {
  }

  public RefreshException(String pMessage) {
    super(pMessage);
  }

  public RefreshException(Throwable pCause) {
    super(pCause);
  }

  public RefreshException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
