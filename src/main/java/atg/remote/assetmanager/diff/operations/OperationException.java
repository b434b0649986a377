/*
 * Checked exception thrown by Operation.perform and execute when an asset operation fails,
 * carrying a message, a cause, or both.
 */
package atg.remote.assetmanager.diff.operations;

public class OperationException extends Exception {
  public static String CLASS_VERSION =
  "$Id: //product/BCC/version/10.2/Versioned/src/classes/atg/remote/assetmanager/diff/operations/OperationException.java#2 $$Change: 768697 $";
  
  public OperationException(String pMessage) {
    super(pMessage);
  }

  public OperationException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }

  /**
   * The message becomes the cause's toString; BaseModificationOperation.execute wraps any failure
   * this way.
   */
  public OperationException(Throwable pCause) {
    super(pCause);
  }
}
