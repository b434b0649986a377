/*
 * Signals, with no message or cause, that a function adapter cannot write a function in SQL.
 */
package atg.reporting.service.sql;

/**
 * Thrown by a function adapter that cannot express a function (unknown function or wrong
 * arguments) in its database's SQL.
 */
public class NotAdaptableException extends AdapterException {

  public NotAdaptableException() {
  }
}
