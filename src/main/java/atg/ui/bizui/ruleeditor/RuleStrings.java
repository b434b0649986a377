/*
 * Reads the rule editor's labels once, at class initialization, from one resource bundle; each
 * constant is looked up by its key, and a key without a value falls back to the key text.
 */
package atg.ui.bizui.ruleeditor;

import atg.ui.common.DevResourceBundle;

import java.util.MissingResourceException;

/**
 * The wording of the rule editor panels, read from
 * atg/ui/bizui/ruleeditor/RuleStringsResources.properties.
 */
public class RuleStrings
{
  /**
   * Must stay above the constants: static fields initialize in text order, so the constants'
   * getString calls need the bundle already loaded, and below them it would still be null.
   */
  static DevResourceBundle sResources =
    DevResourceBundle.getBundle("atg.ui.bizui.ruleeditor.RuleStringsResources");

  /** Label before the date of a single-day schedule */
  public static final String ON_THIS_DATE = getString("onThisDate");

  /** Labels of the comparisons of an attribute with a value */
  public static final String EQUALS = getString("equals");
  public static final String NOT_EQUALS = getString("notEquals");
  public static final String LESS_THAN = getString("lessThan");
  public static final String GREATER_THAN = getString("greaterThan");
  public static final String LESS_THAN_OR_EQUALS = getString("lessThanOrEquals");
  public static final String GREATER_THAN_OR_EQUALS = getString("greaterThanOrEquals");

  /** Buttons of the conditions of a clause */
  public static final String ADD_CONDITION = getString("addCondition");
  public static final String DELETE_CONDITION = getString("deleteCondition");

  /**
   * The string of pTag; the tag itself when the bundle has no value for it.
   */
  protected static String getString(String pTag)
  {
    try {
      // A missing key throws MissingResourceException and a null value is checked, so both end
      // with the tag; an absent "addCondition" labels the button "addCondition".
      String value = sResources.getString(pTag);
      return (value == null) ? pTag : value;
    }
    catch (MissingResourceException mre) {
      return pTag;
    }
  }
}
