/*
 * Checks a priority update by parsing the raw value with the user's locale number format, turning
 * it back into a plain numeric string and parsing that as an int. Blank input, zero, negatives and
 * fractions each record an error on the asset service under the property name, and nothing is
 * thrown.
 */
package atg.remote.assetmanager.editor.service;

import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.remote.assetmanager.AssetManagerResources;
import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.servlet.ServletUtil;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ResourceBundle;

public class ClosenessQualifierPriorityPropertyService extends RepositoryAssetPropertyServiceImpl {

    public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/assetmanager/editor/service/ClosenessQualifierPriorityPropertyService.java#2 $$Change: 791340 $";

  /**
   * The bundle and NON_ZERO are resolved once, at class initialization, with the locale current
   * then; INVALID_INTEGER is built per instance.
   */
  private static final String RESOURCE_NAME = "atg.remote.commerce.Resources";
  /**
   * The resource bundle associated with this class
   */
  private static ResourceBundle mResourceBundle =
      LayeredResourceBundle.getBundle(RESOURCE_NAME, ServletUtil.getUserLocale());

  /**
   * non-zero value error
   */
  private final static String NON_ZERO = ResourceUtils.getUserMsgResource("merchandising.promotions.cannotBeZero", RESOURCE_NAME, mResourceBundle);

  /**
   * invalid integer value error
   */
  private final String INVALID_INTEGER = AssetManagerResources.format("RepositoryAssetPropertyServiceImpl.error.typeConversion",
                                                                      getUserFriendlyTypeName(Integer.class), ServletUtil.getCurrentRequest());





  @Override
  public void validatePropertyUpdate(AssetEditorInfo pEditorInfo,
                                     PropertyUpdate pUpdate) {
    int priority;

    Object value = pUpdate.getPropertyValue();

    // Null and whitespace-only values translate to an empty string below, so each gets only this
    // one error.
    if (value == null || (value instanceof String && ((String)value).trim().length() == 0)) {
        pEditorInfo.getAssetService().addError(pUpdate.getPropertyName(), INVALID_INTEGER);
    }

    try {
      String translatedValue = translateElementValue(value);
            if (translatedValue.length() > 0) {
        // Fractions such as "1.5" and values beyond int range such as 3000000000 throw here and
        // are caught as INVALID_INTEGER.
        priority = Integer.parseInt(translatedValue);
                // Zero gets its own message, and negatives such as -3 get INVALID_INTEGER, so only
                // values of 1 and up pass.
                if (priority == 0)
                    pEditorInfo.getAssetService().addError(pUpdate.getPropertyName(), NON_ZERO);
                else if (priority <= 0) {
                  pEditorInfo.getAssetService().addError(pUpdate.getPropertyName(), INVALID_INTEGER);
                    }
        }
    }
        catch (NumberFormatException nfe) {
          pEditorInfo.getAssetService().addError(pUpdate.getPropertyName(), INVALID_INTEGER);
        }
    }
    public String translateElementValue(Object rawValue) {
        String translatedString;
        if (rawValue != null && rawValue != "") {
            NumberFormat userNumberFormat = NumberFormat.getInstance(ServletUtil.getUserLocale());
            ParsePosition pp = new ParsePosition(0);
            // The ParsePosition overload returns null instead of throwing when no number starts at
            // index 0.
            Number number = userNumberFormat.parse((String)rawValue, pp);
            if (number == null)
                translatedString = "";
            else {
                // Locale formatting is dropped here, so under a US locale "1,234" becomes "1234".
                translatedString = number.toString();
            }
        } else {
            translatedString = "";
        }
        return (translatedString);
    }
}
