/*
 * Extends ApplicationLogging with pattern-and-arguments methods for the error, warning, info and
 * debug levels, each with and without a Throwable.
 */
package atg.nucleus.logging;

/**
 * Logging with a message pattern and arguments. The pattern is a
 * java.text.MessageFormat pattern; "{0.name}" inserts property "name" of
 * the first argument. The message is only formatted when the level is on.
 */
public interface VariableArgumentApplicationLogging extends ApplicationLogging
{
  public void vlogError(String pFormat, Object... pArgs);
  /**
   * The Throwable comes first because a varargs parameter must be the last one, so the arguments
   * cannot come before it.
   */
  public void vlogError(Throwable pThrowable, String pFormat, Object... pArgs);
  public void vlogWarning(String pFormat, Object... pArgs);
  public void vlogWarning(Throwable pThrowable, String pFormat, Object... pArgs);
  public void vlogInfo(String pFormat, Object... pArgs);
  public void vlogInfo(Throwable pThrowable, String pFormat, Object... pArgs);
  public void vlogDebug(String pFormat, Object... pArgs);
  public void vlogDebug(Throwable pThrowable, String pFormat, Object... pArgs);
}
