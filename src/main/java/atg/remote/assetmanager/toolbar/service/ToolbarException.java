/*
 * Checked exception declared by assembleToolbarState; each constructor passes its message and
 * cause unchanged to Exception.
 */
package atg.remote.assetmanager.toolbar.service;

/**
 * Thrown when a toolbar cannot be built or configured.
 */
public class ToolbarException extends Exception {

  public ToolbarException() {
    super();
  }

  public ToolbarException(String pMessage) {
    super(pMessage);
  }

  public ToolbarException(Throwable pCause) {
    super(pCause);
  }

  public ToolbarException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
