/*
 * Raised for lock waits that reach their deadline or are interrupted.
 */
package atg.service.lockmanager;

/**
 * Thrown when a lock is not had within the time given.
 */
public class TimeExceededException extends LockManagerException {

  public TimeExceededException(String pMessage) {
    super(pMessage);
  }
}
