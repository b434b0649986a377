/*
 * Turns message keys into text through ResourceUtils and the bundle named by sResourceBundleName.
 * All three format overloads end in the array form, which loads the bundle, resolves the key with
 * its arguments, and returns fallback text instead of throwing when the key is missing. The five
 * frequency folder keys are the only keys declared here.
 */
package atg.reporting.template;

import atg.core.util.ResourceUtils;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class is used to hold constants for resource keys.
 */
public class TemplateResources {
  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/reporting/template/TemplateResources.java#2 $$Change: 768666 $";

  /**
   * The bundle name equals this class's fully qualified name.
   */
  public static final String sResourceBundleName = 
    "atg.reporting.template.TemplateResources";

    /**
     * The keys differ only in their last digit, and the key string, not the constant's name, has
     * to match the bundle entry exactly.
     */
    public static final String MSG_FREQUENCYFOLDERNAME0 = 
                              "freqencyFolderName0";
    public static final String MSG_FREQUENCYFOLDERNAME1 = 
                              "freqencyFolderName1";
    public static final String MSG_FREQUENCYFOLDERNAME2 = 
                              "freqencyFolderName2";
    public static final String MSG_FREQUENCYFOLDERNAME3 = 
                              "freqencyFolderName3";
    public static final String MSG_FREQUENCYFOLDERNAME4 = 
                              "freqencyFolderName4";

    /**
     * Method to load the resource bundle and 
     * resolve the resource key into a message.
     */
    public static final String format(String pMsgKey, Object[] pArguments) {
      // The bundle is looked up afresh on every call, since nothing here caches it.
      ResourceBundle rb = ResourceUtils.getBundle(sResourceBundleName);

      String formattedMsg = null;
      try {
        formattedMsg =
          ResourceUtils.getMsgResource(
              pMsgKey,
              sResourceBundleName,
              rb,
              pArguments);
      } catch (MissingResourceException mre) {
        // Only a missing resource is caught, so key "x" gives "No text found for error code: x".
        formattedMsg = "No text found for error code: "+pMsgKey;
      }
      return formattedMsg;
    }

    public static final String format(String pMsgKey) {
      // The cast picks the array overload; without it the single-Object overload would run and
      // wrap null as a one-element array.
      return format(pMsgKey, (Object[])null);
    }

    public static final String format(String pMsgKey, Object pArguments) {
      // Wraps one argument, so format("k", "a") passes {"a"}, and a null argument becomes {null}
      // rather than a null array.
      Object myArguments[] = { pArguments };
      return format(pMsgKey, myArguments);
    }
}
