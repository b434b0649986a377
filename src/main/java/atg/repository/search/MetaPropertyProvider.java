package atg.repository.search;

import java.util.Set;

/**
 * The meta property provider is an interface to some service that can return a
 * list of properties that should be associated with a property in a search
 * context.
 **/
public interface MetaPropertyProvider {
  // ----------------------------------
  // CONSTANTS
  // ----------------------------------
  /**
   * Class version string
   */
  public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/common/src/classes/atg/repository/search/MetaPropertyProvider.java#2 $$Change: 768669 $";

  /**
   * Get the list of meta properties for this item descriptor.
   * 
   * @param pPropertyNames a list of property names; some may be null.
   * @return a list of MetaProperties; some may be null. This is potentially
   * fewer entries than passed in, if some properties named do not actually
   * exist.
   */
  Set<MetaProperty> getProperties(Set<String> pPropertyNames);
}
