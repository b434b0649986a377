/*
 * Loads the dialog texts once, when the class is first used. If the bundle itself is missing, the
 * class fails to initialize.
 */
package atg.eclipse.jsp;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of the JSP insertion dialogs, from atg/eclipse/jsp/messages.properties.
 */
public class Messages
{
  private static final String BUNDLE_NAME = "atg.eclipse.jsp.messages"; //$NON-NLS-1$

  private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

  private Messages()
  {
  }

  /** Returns the text for pKey, or the key between '!' marks when the bundle lacks it */
  public static String getString(String pKey)
  {
    try {
      return RESOURCE_BUNDLE.getString(pKey);
    }
    catch (MissingResourceException e) {
      // A missing key shows in the dialog as, for example, !title! instead of throwing, so the gap
      // stays visible.
      return '!' + pKey + '!';
    }
  }
}
