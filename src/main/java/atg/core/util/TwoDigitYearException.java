/*
 * Extends IllegalArgumentException, so handlers for that type catch it too; it carries only a
 * message.
 */
package atg.core.util;

/**
 * Thrown when a date is written with a two-digit year, which leaves the
 * century to a guess.
 */
public class TwoDigitYearException extends IllegalArgumentException
{
  public TwoDigitYearException(String pMessage)
  {
    super(pMessage);
  }
}
