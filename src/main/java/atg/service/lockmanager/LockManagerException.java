/*
 * Base checked exception for the lock manager's acquire and release failures.
 */
package atg.service.lockmanager;

/**
 * Thrown when a lock cannot be acquired or released.
 */
public class LockManagerException extends Exception {

  public LockManagerException(String pMessage) {
    super(pMessage);
  }
}
