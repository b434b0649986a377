package atg.repository.search;

import java.util.Locale;

/**
 * The value formatter is used to determine the "name" associated with a value
 * that is represented in an index as an enumerated string.
 **/
public interface MetaPropertyValueFormatter {

  // ----------------------------------
  // CONSTANTS
  // ----------------------------------
  /**
   * Class version string
   */
  public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/common/src/classes/atg/repository/search/MetaPropertyValueFormatter.java#2 $$Change: 768669 $";

  /**
   * Determine the display name of a property value, that is an enumerated value
   * stored in the index.
   * 
   * @param pProperty a meta-property.
   * @param pLocale to use for resolving locale-sensitive values
   * @param pIndexedString string value as stored in the index
   * @return a non-null name.
   */
  String formatDisplayValue(MetaProperty pProperty, Locale pLocale, String pIndexedString);
}
