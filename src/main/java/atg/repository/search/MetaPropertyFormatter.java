package atg.repository.search;

import java.util.Locale;

/**
 * The formatter is responsible for determining the "name" of a property for
 * display purposes.
 **/
public interface MetaPropertyFormatter {

  // ----------------------------------
  // CONSTANTS
  // ----------------------------------
  /**
   * Class version string
   */
  public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/common/src/classes/atg/repository/search/MetaPropertyFormatter.java#2 $$Change: 768669 $";

  /**
   * Determine the display name of a property.
   * 
   * @param pProperty a meta-property.
   * @param pLocale to use in resolving locale-sensitive values
   * @return a non-null name. This may be equivalent to pProperty.getName().
   */
  String formatDisplayName(MetaProperty pProperty, Locale pLocale);
}
