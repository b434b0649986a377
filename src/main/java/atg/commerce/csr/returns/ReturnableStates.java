/*
 * Turns a return-state code into a localized description read from a resource bundle. When the
 * bundle has no entry for the code, the code itself is returned. The constants are the state codes
 * and double as bundle keys.
 */
package atg.commerce.csr.returns;

import atg.core.i18n.LocaleTools;
import atg.core.util.ResourceUtils;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ReturnableStates {
  public static String CLASS_VERSION =
      "$Id: //product/DCS/version/10.2/Java/atg/commerce/csr/returns/ReturnableStates.java#2 $$Change: 791340 $";

  protected static String sResourceFileName =
      "atg.commerce.states.ReturnStateResources";

  public static final String ITEM_RETURNABLE = "ITEM_RETURNABLE";

  public static final String ITEM_ALREADY_RETURNED = "ITEM_ALREADY_RETURNED";

  public static final String ITEM_NOT_RETURNABLE = "ITEM_NOT_RETURNABLE";

  public static final String ITEM_NON_RETURNABLE = "ITEM_NON_RETURNABLE";

  public static final String ORDER_RETURNABLE = "ORDER_RETURNABLE";

  public static final String ORDER_NOT_FULFILLED = "ORDER_NOT_FULFILLED";

  public static final String ORDER_NO_ITEMS_RETURNABLE =
      "ORDER_NO_ITEMS_RETURNABLE";

  public static final String ORDER_NOT_RETURNABLE = "ORDER_NOT_RETURNABLE";

  public static String getStateDescription(String pState, Locale pLocale) {
    Locale locale = pLocale;

    // A null locale is replaced by the current user's locale from LocaleTools before the bundle is
    // loaded.
    if (locale == null) {
      LocaleTools localeTools = LocaleTools.getInstance();
      locale = localeTools.getUserLocaleHelper().getLocale();
    }

    ResourceBundle bundle =
        ResourceUtils.getBundle(sResourceFileName, locale);

    // Because the description starts as the code, a missing key returns it unchanged, so
    // ITEM_RETURNABLE stays ITEM_RETURNABLE. The stack trace is printed and no exception reaches
    // the caller.
    String descr = pState;

    try {
      descr = bundle.getString(pState);
    }
    catch (MissingResourceException e) {
      e.printStackTrace();
    }

    return descr;
  }
}
