package atg.remote.assetmanager.diff.operations.revert;

import atg.remote.assetmanager.diff.operations.OperationException;

/**
 * RevertOperationException is used indicated a potential error or an exception during the execution of a revert
 * operation.
 *
 */
public class RevertOperationException extends OperationException {

  // -------------------------
  // CONSTANTS
  // -------------------------
  /** Class version string */
  public static String CLASS_VERSION =
      "$Id: //product/BCC/version/10.2/Versioned/src/classes/atg/remote/assetmanager/diff/operations/revert/RevertOperationException.java#2 $$Change: 768697 $";  //$NON-NLS-1$

  // -------------------------
  /**
   * @see atg.remote.assetmanager.diff.operations.OperationException#OperationException(String)
   */
  public RevertOperationException(String pMessage) {
    super(pMessage);
  }

  /**
   * @see atg.remote.assetmanager.diff.operations.OperationException#OperationException(String, Throwable)
   */
  public RevertOperationException(String pMessage, Throwable pCause) {
    // Keeps the cause so the underlying failure stays in the stack trace.
    super(pMessage, pCause);
  }

  /**
   * @see atg.remote.assetmanager.diff.operations.OperationException#OperationException(Throwable)
   */
  public RevertOperationException(Throwable pCause) {
    // BaseRevertOperation uses this form to wrap a RepositoryException from descriptor lookup.
    super(pCause);
  }
}
