/*
 * Loads every user-visible phrase for the editor from the resource bundle and keeps each one in a
 * public constant that the rest of the editor can read directly. All lookups happen once, while
 * the class is being initialized, because each constant is set by a call to getString. Static
 * fields initialize in the order they appear, so the bundle field must stay above the constants;
 * moving it below them would make getString run before the bundle is loaded. A missing key stops
 * class initialization, so every key named here must exist in the bundle.
 */
package atg.ui.bizui.dcteditor;

import atg.ui.common.DevApp;
import atg.ui.common.DevResourceBundle;

import java.text.MessageFormat;
import java.util.MissingResourceException;

/**
 * This class encapsulates the set of strings that may be displayed to the
 * user.  These strings are fetched from a resource file.  This allows for
 * localization of the strings.
 */
public class Strings
{
  //-------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/Strings.java#2 $$Change: 768647 $";

  //-------------------------------------
  // The resource bundle to get the strings from.
  static DevResourceBundle sResources = 
    DevResourceBundle.getBundle
      ("atg.ui.bizui.dcteditor.StringsResources");
  
  //-------------------------------------
  // Strings:
  //-------------------------------------
  public static final String SHOW = getString("show");                   

  /**
   * Each constant is fixed when the class is first initialized; changing the bundle or default
   * locale afterwards does not change these values.
   */
  public static final String HIDE = getString("hide");                   

  /**
   * The show/hide wording has plain, all-items and incomplete forms, each under its own key, so a
   * translation can change one form without touching the others.
   */
  public static final String SHOW_ALL_ITEMS = 
    getString("showAllItems");

  public static final String HIDE_ALL_ITEMS = 
    getString("hideAllItems");

  public static final String SHOW_INCOMPLETE = 
    getString("showIncomplete");

  public static final String HIDE_INCOMPLETE = 
    getString("hideIncomplete");

  /**
   * The include/exclude phrases come in pairs, with separate keys for items and people and for the
   * complete, all and incomplete forms of each.
   */
  public static final String INCLUDE = getString("include");              

  public static final String INCLUDE_RULES_FROM = 
    getString("includeRulesFrom");

  public static final String INCLUDE_ITEMS = 
    getString("includeItems");

  public static final String EXCLUDE_ITEMS = 
    getString("excludeItems");

  public static final String INCLUDE_ALL_ITEMS = 
    getString("includeAllItems");

  public static final String EXCLUDE_ALL_ITEMS = 
    getString("excludeAllItems");

  public static final String INCLUDE_ITEMS_INCOMPLETE = 
    getString("includeItemsIncomplete");

  public static final String EXCLUDE_ITEMS_INCOMPLETE = 
    getString("excludeItemsIncomplete");

  public static final String INCLUDE_PEOPLE = 
    getString("includePeople");

  public static final String EXCLUDE_PEOPLE = 
    getString("excludePeople");

  public static final String INCLUDE_ALL_PEOPLE = 
    getString("includeAllPeople");

  public static final String EXCLUDE_ALL_PEOPLE = 
    getString("excludeAllPeople");

  public static final String INCLUDE_PEOPLE_INCOMPLETE =
    getString("includePeopleIncomplete");

  public static final String EXCLUDE_PEOPLE_INCOMPLETE =
    getString("excludePeopleIncomplete");

  /**
   * Direction phrases come in to/from pairs, with separate everyone and incomplete forms, so each
   * variant can be worded on its own.
   */
  public static final String TO_PEOPLE = 
    getString("toPeople");

  public static final String FROM_PEOPLE = 
    getString("fromPeople");

  public static final String TO_EVERYONE = 
    getString("toEveryone");

  public static final String FROM_EVERYONE = 
    getString("fromEveryone");

  public static final String TO_PEOPLE_INCOMPLETE = 
    getString("toPeopleIncomplete");

  public static final String FROM_PEOPLE_INCOMPLETE = 
    getString("fromPeopleIncomplete");

  public static final String AT_THESE_TIMES = 
    getString("atTheseTimes");

  public static final String AT_THESE_TIMES_INCOMPLETE = 
    getString("atTheseTimesIncomplete");

  public static final String UNDER_THESE_CONDITIONS = 
    getString("underTheseConditions");

  public static final String UNDER_THESE_CONDITIONS_INCOMPLETE = 
    getString("underTheseConditionsIncomplete");

  /**
   * Singular and plural nouns are separate keys rather than one word with a suffix added, so
   * languages with irregular plurals can be translated.
   */
  public static final String ITEM = getString("item");

  public static final String ITEMS = getString("items");

  public static final String PERSON = getString("person");

  public static final String PEOPLE = getString("people");

  public static final String CHOOSE_ITEMS = getString("chooseItems");

  public static final String THIS_ITEM = getString("thisItem");

  public static final String THESE_ITEMS = getString("theseItems");
 
  /**
   * Placeholder text for a reference whose id cannot be matched; items, people, folders and groups
   * each get their own wording.
   */
  public static final String UNKNOWN_ITEM_ID = 
    getString("unknownItemId");

 public static final String UNKNOWN_PERSON_ID = 
    getString("unknownPersonId");

  public static final String CHOOSE_FOLDERS = 
    getString("chooseFolders");

  public static final String IN_THIS_FOLDER = 
    getString("inThisFolder");

  public static final String IN_THESE_FOLDERS = 
    getString("inTheseFolders");

  public static final String UNKNOWN_FOLDER_ID = 
    getString("unknownFolderId");

  /**
   * Group and role phrases distinguish any, all and a single choice, so each kind of match gets
   * its own wording.
   */
  public static final String CHOOSE_GROUPS = getString("chooseGroups");

  public static final String IN_THIS_GROUP = getString("inThisGroup");

  public static final String IN_ANY_GROUP = getString("inAnyGroup");

  public static final String IN_ALL_GROUPS = getString("inAllGroups");

  public static final String WITH_ANY_ROLE = getString("withAnyRole");

  public static final String WITH_ALL_ROLES = getString("withAllRoles");

  public static final String WITH_THIS_ROLE = getString("withThisRole");

  public static final String UNKNOWN_GROUP_ID = getString("unknownGroupId");

  public static final String CHOOSE_TIMES = getString("chooseTimes");

  /**
   * Connective words for building a condition phrase are kept as separate keys, so their order and
   * form can be changed in the bundle.
   */
  public static final String ITEMS_WHOSE = getString("itemsWhose");

  public static final String PEOPLE_WHOSE = getString("peopleWhose");

  public static final String AND_WHOSE = getString("andWhose");

  public static final String OR_WHOSE = getString("orWhose");

  public static final String WHOSE = getString("whose");

  public static final String AND = getString("and");

  public static final String OR = getString("or");

  public static final String IF = getString("if");

  public static final String PROFILE_NAME = getString("profileName");                   

  /**
   * The value is returned as stored, without formatting; if the bundle text holds pattern
   * placeholders, callers must fill them.
   */
  public static final String POSSESSIVE_FORMAT = 
    getString("possessiveFormat");
  
  public static final String INCOMPLETE_POSSESSIVE = 
    getString("incompletePossessive");

  public static final String LIST_SEPARATOR = getString("listSeparator");

  /**
   * Comparison wording is keyed by operator and value type: equality and inequality have string,
   * date, number, boolean and any forms, while the ordering operators and between have no boolean
   * form.
   */
  public static final String EQ_STRING = getString("eqString");

  public static final String EQ_DATE = getString("eqDate");

  public static final String EQ_NUMBER = getString("eqNumber");

  public static final String EQ_BOOLEAN = getString("eqBoolean");

  public static final String EQ_ANY = getString("eqAny");

  public static final String NEQ_STRING = getString("neqString");

  public static final String NEQ_DATE = getString("neqDate");

  public static final String NEQ_NUMBER = getString("neqNumber");

  public static final String NEQ_BOOLEAN = getString("neqBoolean");

  public static final String NEQ_ANY = getString("neqAny");

  public static final String LT_STRING = getString("ltString");

  public static final String LT_DATE = getString("ltDate");

  public static final String LT_NUMBER = getString("ltNumber");

  public static final String LT_ANY = getString("ltAny");

  public static final String LTE_STRING = getString("lteString");

  public static final String LTE_DATE = getString("lteDate");

  public static final String LTE_NUMBER = getString("lteNumber");

  public static final String LTE_ANY = getString("lteAny");

  public static final String GT_STRING = getString("gtString");

  public static final String GT_DATE = getString("gtDate");

  public static final String GT_NUMBER = getString("gtNumber");

  public static final String GT_ANY = getString("gtAny");

  public static final String GTE_STRING = getString("gteString");

  public static final String GTE_DATE = getString("gteDate");

  public static final String GTE_NUMBER = getString("gteNumber");

  public static final String GTE_ANY = getString("gteAny");

  public static final String BETWEEN_STRING = getString("betweenString");

  public static final String BETWEEN_DATE = getString("betweenDate");

  public static final String BETWEEN_NUMBER = getString("betweenNumber");

  public static final String BETWEEN_ANY = getString("betweenAny");

  /**
   * The joining word for between ranges is its own key, separate from the operator text, so it can
   * be translated on its own.
   */
  public static final String BETWEEN_SEPARATOR = getString("betweenSeparator");

  public static final String NOT_BETWEEN_STRING = getString("notBetweenString");

  public static final String NOT_BETWEEN_DATE = getString("notBetweenDate");

  public static final String NOT_BETWEEN_NUMBER = getString("notBetweenNumber");

  public static final String NOT_BETWEEN_ANY = getString("notBetweenAny");

  public static final String NOT_BETWEEN_SEPARATOR = 
    getString("notBetweenSeparator");

  /**
   * Collection and text-match operators have a single wording each, with no split by value type.
   */
  public static final String INCLUDES = getString("includes");

  public static final String DOES_NOT_INCLUDE = getString("doesNotInclude");

  public static final String INCLUDES_ANY = getString("includesAny");

  public static final String DOES_NOT_INCLUDE_ANY = 
    getString("doesNotIncludeAny");

  public static final String INCLUDES_ALL = getString("includesAll");

  public static final String DOES_NOT_INCLUDE_ALL = 
    getString("doesNotIncludeAll");

  public static final String IS_ONE_OF = getString("isOneOf");

  public static final String IS_NOT_ONE_OF = getString("isNotOneOf");

  public static final String EXISTS = getString("exists");

  public static final String DOES_NOT_EXIST = getString("doesNotExist");

  public static final String STARTS_WITH = getString("startsWith");

  public static final String ENDS_WITH = getString("endsWith");

  public static final String CONTAINS = getString("contains");

  /**
   * Button labels use their own keys, apart from the matching show and include phrases above, so a
   * control's caption can differ from the sentence text.
   */
  public static final String SHOW_BUTTON = getString("showButton");

  public static final String HIDE_BUTTON = getString("hideButton");

  public static final String INCLUDE_ITEMS_BUTTON = 
    getString("includeItemsButton");

  public static final String EXCLUDE_ITEMS_BUTTON = 
    getString("excludeItemsButton");

  public static final String INCLUDE_PEOPLE_BUTTON = 
    getString("includePeopleButton");

  public static final String EXCLUDE_PEOPLE_BUTTON =
    getString("excludePeopleButton");

  //-------------------------------------
  /**
   * Returns the string from the resource bundle.
   */
  protected static String getString(String tag)
  {
    // Only a MissingResourceException is caught; any other runtime exception from the lookup
    // passes straight to the caller.
    try {
      String value;
      // If the bundle returns null for a key, the key itself is shown as the text; for example, a
      // null value for "show" makes SHOW equal to "show".
      if ((value = sResources.getString(tag)) == null) {
        return tag;
      } else {
        return value;
      } 
    } 
    catch (MissingResourceException mre) {
      // Special code to find missing strings.
      Object[] args = { tag };
      // The tag is passed as the only format argument, so the reported message names the exact key
      // that was missing.
      String message = MessageFormat.format 
        (DevApp.getResourceString ("pccMissingStringResource"), args);
      // The message goes to standard output before the exception is rethrown, so the missing key
      // is named even if the exception is later wrapped.
      System.out.println (message);
      // Rethrowing during static field setup stops class initialization: the first use of Strings
      // fails with ExceptionInInitializerError, and later uses fail with NoClassDefFoundError.
      throw mre;
    }
  }
}
