package atg.remote.assetmanager.toolbar.service.filters;

import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceMap;

/**
  * Registry provides access to filter plugins that can be used by any
  * module using the service. It is implemented in Nucleus as a component.
  *
  */
public class FilterRegistry extends GenericService
{

  /**
   * CLASS_VERSION identifies the version of this class.
   */
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/toolbar/service/filters/FilterRegistry.java#2 $$Change: 768697 $";

  //-----------------------------------
  /**
   * Filter map defined for the registry.
   */
  private ServiceMap mFilterMap;

  /**
   * Sets the map of filters used in the registry.
   * @param pFilterMap the filter map configuration.
   */
  public void setFilterMap( ServiceMap pFilterMap )
  {
    mFilterMap = pFilterMap;
  }

  /**
   * Gets the map of filters used in the registry.
   * @return filter map configuration.
   */
  public ServiceMap getFilterMap()
  {
    return mFilterMap;
  }

  /**
   * Gets the filter associated with the specified nickname.
   * @param pNickname name referencing the filter
   * @return the filter based on the specified nickname
   */
  public Filter getFilter( String pNickname )
  {
    // A blank nickname returns null without consulting the map at all.
    if ( StringUtils.isBlank( pNickname ) )
      return null;
    // Requires the filter map to be configured before lookup. A component in the map that is not a
    // Filter fails here with a ClassCastException.
    return (Filter)getFilterMap().get( pNickname );
  }

}
