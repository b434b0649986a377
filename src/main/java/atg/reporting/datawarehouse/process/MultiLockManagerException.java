/*
 * Wraps the failure to take a lock or to register the release, with a message or the cause.
 */
package atg.reporting.datawarehouse.process;

/**
 * Thrown when a MultiLockManager cannot take or schedule the release of its locks.
 */
public class MultiLockManagerException extends Exception {

  public MultiLockManagerException(String pMessage) {
    super(pMessage);
  }

  public MultiLockManagerException(Throwable pSourceException) {
    super(pSourceException);
  }
}
