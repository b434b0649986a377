/*
 * Subtype of LockManagerException for a wait the waiting-owner chain shows can never end.
 */
package atg.service.lockmanager;

/**
 * Thrown when waiting for a lock would never end, because its owner waits for a
 * lock the waiting thread holds.
 */
public class DeadlockException extends LockManagerException {

  public DeadlockException(String pMessage) {
    super(pMessage);
  }
}
