/*
 * Loads the editor's bundle once, when the class is first used, and fills placeholders with
 * MessageFormat; getString throws MissingResourceException for an unknown key.
 */
package atg.ui.j2edit;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * The texts of the application editor, from the bundle atg.ui.j2edit.J2eeEditResources.
 */
public class Resources
{
  static final ResourceBundle sBundle =
    ResourceBundle.getBundle("atg.ui.j2edit.J2eeEditResources");

  public static String getString(String pKey)
  {
    return sBundle.getString(pKey);
  }

  /** The text of pKey with its {n} placeholders filled from pArgs */
  public static String getFormattedString(String pKey, Object[] pArgs)
  {
    return MessageFormat.format(getString(pKey), pArgs);
  }
}
