/*
 * Checked exception that carries only a message; callers can catch it to show the user why a
 * password change was refused.
 */
package atg.userprofiling;

/**
 * Thrown by ProfileTools.changePassword when a new password cannot be set: the new password and
 * its confirmation differ, or the old password given does not match the stored one.
 */
public class PasswordChangeException extends Exception
{
  public PasswordChangeException(String pMessage) {
    super(pMessage);
  }
}
