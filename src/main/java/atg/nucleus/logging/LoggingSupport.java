/*
 * Both constructors only pass on to LoggingFormatter, which holds the behavior; the no-argument
 * form supplies no logger.
 */
package atg.nucleus.logging;

/**
 * Logging for helper objects: through the logger given, or through its
 * own level settings when none is given.
 */
public class LoggingSupport extends LoggingFormatter
{
  public LoggingSupport() { super(); }
  public LoggingSupport(ApplicationLogging pLogger) { super(pLogger); }
}
