/*
 * Gives static access to the sequence editor resource bundle, which is loaded once when the class
 * initializes. A missing key makes these lookups return null instead of throwing
 * MissingResourceException, so callers must check for null.
 */
package atg.ui.seqeditor.common;

import atg.ui.common.DevResourceBundle;
import atg.ui.common.LocaleString;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public
class SequenceEditorResources {
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/common/SequenceEditorResources.java#2 $$Change: 768621 $";

  public static DevResourceBundle BUNDLE = DevResourceBundle.getBundle(
    "atg.ui.seqeditor.common.SequenceEditorResources");

  public static final String getString (String pResourceKey)
  {
    try {
      return BUNDLE.getString(pResourceKey);
    } catch (MissingResourceException mre) {
      return null;
    }
  }

  public static final LocaleString getLocaleString (String pResourceKey)
  {
    try {
      return new LocaleString(BUNDLE, pResourceKey);
    } catch (MissingResourceException mre) {
      return null;
    }
  }

  /**
   * Returns the standard ResourceBundle obtained from the DevResourceBundle wrapper.
   */
  public static final ResourceBundle getBundle() {
    return BUNDLE.getBundle();
  }
}
