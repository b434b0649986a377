/*
 * Checked exception with only a message, so callers must catch or declare it.
 */
package atg.ui.component;

/**
 * A value the user entered is not in a form the tools can use; the message says why.
 */
public class ComponentFormatException extends Exception {

  public ComponentFormatException(String pMessage) {
    super(pMessage);
  }
}
