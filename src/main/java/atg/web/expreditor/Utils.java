/*
 * Static helpers with no state: one looks up localized messages for the current request's user
 * locale, the other flips the value of a boolean terminal in place.
 */
package atg.web.expreditor;

import atg.servlet.ServletUtil;
import atg.ui.expreditor.MutableTerminalExpression;
import atg.ui.expreditor.TerminalExpression;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Helpers shared by the JSP expression editor's expressions.
 */
public class Utils
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id$";

  /** The bundle of the messages shown to the user. */
  public static final String USER_RESOURCE_NAME = "atg.web.expreditor.UserMessages";

  private Utils() {
  }

  /**
   * Returns the user message for a key in the locale of the current request.
   * A key that is not in the bundle comes back as itself.
   */
  public static String getUserResource(String pKey) {
    Locale locale = ServletUtil.getUserLocale();
    // The bundle is looked up on every call; a missing bundle and a missing key both throw
    // MissingResourceException, and either way the key itself is shown.
    try {
      ResourceBundle bundle = ResourceBundle.getBundle(USER_RESOURCE_NAME, locale);
      return bundle.getString(pKey);
    }
    catch (MissingResourceException exc) {
      return pKey;
    }
  }

  /**
   * Toggles a boolean terminal: a mutable terminal whose value is a Boolean, or a
   * "true"/"false" string, gets the opposite value. Other terminals are left as they are.
   * @return true if the terminal was toggled
   */
  public static boolean toggleTerminalExpression(TerminalExpression pExpression) {
    // Immutable terminals are refused before their value is read.
    if (!(pExpression instanceof MutableTerminalExpression))
      return false;
    Object value = pExpression.getValue();
    Object toggled;
    // Strings match case-insensitively but are written back in lower case, so "TRUE" becomes
    // "false"; a Boolean stays a Boolean.
    if (value instanceof Boolean)
      toggled = Boolean.valueOf(!((Boolean)value).booleanValue());
    else if (value instanceof String && ("true".equalsIgnoreCase((String)value) ||
                                         "false".equalsIgnoreCase((String)value)))
      toggled = String.valueOf(!Boolean.parseBoolean((String)value));
    else
      return false;
    ((MutableTerminalExpression)pExpression).setValue(toggled);
    return true;
  }
}
