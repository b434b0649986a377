/*
 * Looks up a MetaPropertyValueFormatter by string key in a configured service map.
 */
package atg.repository.search;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceMap;

public class MetaPropertyValueFormatterRegistry extends GenericService
{
  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/common/src/classes/atg/repository/search/MetaPropertyValueFormatterRegistry.java#2 $$Change: 768669 $";

  public ServiceMap mValueFormatterMap;
  
  public ServiceMap getValueFormatterMap()
  {
    return mValueFormatterMap;
  }
  
  public void setValueFormatterMap(ServiceMap pValueFormatterMap)
  {
    mValueFormatterMap = pValueFormatterMap;
  }

  public MetaPropertyValueFormatter get(String pKey)
  {
    // The map must be set before any lookup. Each entry found must implement
    // MetaPropertyValueFormatter, or the cast throws ClassCastException.
    return (MetaPropertyValueFormatter) getValueFormatterMap().get(pKey);
  }

}
