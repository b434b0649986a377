/*
 * Checked exception for workbench and tile failures. Its four constructors match Exception's, so a
 * cause can be carried, as Workbench.send does with a runtime failure of the messaging service.
 */
package atg.remote.assetmanager.workbench.service;

/**
 * Thrown when a workbench or one of its tiles cannot be read or changed.
 */
public class WorkbenchException extends Exception {

  public WorkbenchException() {
    super();
  }

  public WorkbenchException(String pMessage) {
    super(pMessage);
  }

  public WorkbenchException(Throwable pCause) {
    super(pCause);
  }

  public WorkbenchException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
