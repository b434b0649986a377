package atg.ui.bizui.dcteditor;

import atg.core.util.ResourceUtils;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * contains methods for retrieving locale sensitive
 * messages added for error localization.
 */
public class ErrorMessages
{
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/ErrorMessages.java#2 $$Change: 768647 $";


  final static String MY_RESOURCE_NAME = 
  "atg.ui.bizui.dcteditor.ErrorMessagesResources";
  /**
   * Loaded once at class initialization for the default locale. A missing bundle makes getBundle
   * throw, so the class fails to initialize.
   */
  static ResourceBundle sResources = 
  ResourceBundle.getBundle(
    "atg.ui.bizui.dcteditor.ErrorMessagesResources");


  /**
   * convenience method to get locale sensitive message
   * @param messageKey the key to the string in resource bundle.
   */
  public static String getString(String messageKey)
  {
    try
    {
      return ResourceUtils.getMsgResource(messageKey,
            MY_RESOURCE_NAME, sResources);
    }
    catch(MissingResourceException mre)
    {
      // A missing key yields the key itself, so callers show the raw key instead of failing.
      return messageKey;
    }
  }

} // ErrorMessages
