package atg.assetui.search.taglib;

import atg.repository.RepositoryItem;
import atg.search.query.config.SearchConfigNameService;
import atg.web.tagsupport.PageVariableTagSupport;

import java.util.Collections;
import java.util.Map;

import javax.servlet.jsp.JspException;

/**
 * Returns a map of dimension values to their display names.  
 */

  // Defines the getSearchConfigDimensionValues tag class by extending
  // PageVariableTagSupport.  This provides methods for setting an 
  // object to a specific page variable so that it is accessible on the page.
  //----------------------------------
public class GetSearchConfigurationDimensionValuesTag extends PageVariableTagSupport 
{
  public static String CLASS_VERSION = "$Id: //product/AssetUI/version/10.2/Search/src/taglibs/assetui-search/classes/atg/assetui/search/taglib/GetSearchConfigurationDimensionValuesTag.java#2 $$Change: 768817 $";

  /** Path to the SearchConfigNameService component */
  private static String SEARCH_CONFIG_NAME_SERVICE_NAME = "/atg/commerce/search/config/SearchConfigNameService";
  
  /** The searchConfig item to display. */
  //----------------------------------
  private RepositoryItem mSearchConfig;
  
  /**
   * Returns the searchConfig item.
   * @return the searchConfig
   */
  //----------------------------------
  public RepositoryItem getSearchConfig() {
    return mSearchConfig;  
  }

  /**
   * Sets the searchConfig to retrieve the dimensions (and associated display names) for.
   * @param pSearchConfig the searchConfig to render.
   */
  //----------------------------------
  public void setSearchConfig(RepositoryItem pSearchConfig) {
    mSearchConfig = pSearchConfig;    
  }
  
  /**
   * Returns the SearchConfigNameService component.
   * 
   * @return the SearchConfigNameService to use.
   */
  protected SearchConfigNameService getSearchConfigNameService() {
    // The service is resolved through the current request each time it is needed.
    return (SearchConfigNameService) getDynamoRequest().resolveName(SEARCH_CONFIG_NAME_SERVICE_NAME);
  }
  
  /**
   * Called on the start of the j2ee tag object.  This is where we have
   * the opportunity to create a new Object, then set this to a specific
   * page variable.
   * @throws JspException
   * @return int description of the return value from this tag   
   */
  //----------------------------------
  public int doStartTag() 
    throws JspException
  {
	  RepositoryItem sc = getSearchConfig();
	  Map<String, String> dimValMap;

	  // A missing search config produces an empty immutable map, so the page variable is never
	  // null here.
	  if(sc != null) {
	    // grab all the dimension values and their display names:
      	dimValMap = getSearchConfigNameService().getSearchConfigurationDimensionValues(sc, false);      	
	  }
	  else {
		dimValMap = Collections.emptyMap();
	  }
      // set the page variable to the retrieved map
      setPageVariable(dimValMap);
	  
	  // The body is skipped. The map is only available through the page variable.
	  return SKIP_BODY;
	
  } // doStartTag()

} // end class
// ---------------------
