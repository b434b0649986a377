package atg.assetui.search.taglib;

import atg.repository.RepositoryItem;
import atg.repository.search.config.SearchDimension;
import atg.repository.search.config.SearchDimensionManagerService;
import atg.repository.search.config.admin.SearchConfigurationPropertyManager;
import atg.servlet.ServletUtil;
import atg.web.tagsupport.PageVariableTagSupport;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

/**
 * <p>This tag gets the dimension values for a folder's dimension service
 * and returns the number of values plus
 * one for the required "all others" value. In the case where there
 * is no underlying dimension service associated with this folder,
 * 1 is returned as we still need to take into account the "all others"
 * option.
 * 
 * @see SearchDimension
 *
 **/
public class GetMaxFolderChildrenTag
  extends PageVariableTagSupport
{
  //---------------------------------------------------------------
  // class versioning
  //---------------------------------------------------------------
   
  /** 
   * The class revision string.
   **/
  public static String CLASS_VERSION = "$Id: //product/AssetUI/version/10.2/Search/src/taglibs/assetui-search/classes/atg/assetui/search/taglib/GetMaxFolderChildrenTag.java#2 $$Change: 768817 $";                           

  //---------------------------------------------------------------
  // constants
  //---------------------------------------------------------------
 
  /**
   * Tag name.
   **/
  public static final String TAG_NAME = "getMaxFolderChildren";
  
  /**
   * Returned object's class name.
   **/
  public static final String RETURN_TYPE = Integer.class.getName();

  /**
   * Default value to use for SearchDimensionManagerService absolute name 
   **/
  public static final String DIM_MANAGER_COMPONENT_PATH = 
    "/atg/search/config/SearchDimensionManagerService";

  /**
   * Default value to use for SearchConfigurationPropertyManager absolute name
   **/
  public static final String SEARCH_PROP_MGR_COMPONENT_PATH = 
  "/atg/search/repository/SearchConfigurationPropertyManager";
  
  //---------------------------------------------------------------
  // member variables
  //---------------------------------------------------------------
  
  /** 
   * The component path for the SearchDimensionManager
   **/
  private String mSearchDimensionManagerComponentPath = null;

  /** 
   * Gets the component path for the SearchDimensionManager
   **/
  public String getSearchDimensionManagerComponentPath() {
    return mSearchDimensionManagerComponentPath;
  }
  
  /** 
   * Sets the component path for the SearchDimensionManager
   * @param pSearchDimensionManagerComponentPath Nucleus path 
   * for the SearchDimensionManager
   **/
  public void setSearchDimensionManagerComponentPath(final String pSearchDimensionManagerComponentPath) {
    this.mSearchDimensionManagerComponentPath = pSearchDimensionManagerComponentPath;
  }

  /** 
   * The folder RepositoryItem  for which we need the max children 
   **/
  private RepositoryItem mItem;
  
  public void setItem(final RepositoryItem pItem) {
    this.mItem = pItem;
  }
  
  public RepositoryItem getItem() {
    return mItem;
  }
  
  //---------------------------------------------------------------
  // methods
  //---------------------------------------------------------------
  //---------------------------------------
  /**
   * Called at the beginning of the page for evaluating the body
   * of the tag. Sets the page variable to the maximum number of
   * children of the folder item.
   **/
  public int doStartTag() throws JspException {
    // Both components are resolved through the current request on each start tag.
    SearchConfigurationPropertyManager propMgr = (SearchConfigurationPropertyManager)
      ServletUtil.getCurrentRequest().resolveName(SEARCH_PROP_MGR_COMPONENT_PATH);
    String dimensionServicePropName = propMgr.
      getDimensionFolderDimensionServicePropertyName();              
    
	// A configured component path overrides the default SearchDimensionManagerService path.
	String path = mSearchDimensionManagerComponentPath;
	if ( path == null)
	  path = DIM_MANAGER_COMPONENT_PATH;
	SearchDimensionManagerService searchDimensionManagerService = (SearchDimensionManagerService)
		ServletUtil.getCurrentRequest().resolveName(path);
	// get the dimension service
    RepositoryItem folder = getItem();
    // The item attribute must be set before the tag starts, as its property is read without a null
    // check. The value is the name of a search dimension.
    String dimensionServiceKey = (String) folder.getPropertyValue(dimensionServicePropName);    
    // An unknown or missing dimension name gives null here. The result is then only the "all
    // others" slot.
    SearchDimension searchDimension = searchDimensionManagerService.getSearchDimensionByName(dimensionServiceKey);       
    // get the dimension values
    int maxNumChildren = 1;  // start with 1 to always allow the "all others" option
    if (searchDimension != null) {
      List dimensionValues = searchDimension.getDimensionValues();           
      if (dimensionValues != null) {
        maxNumChildren +=  dimensionValues.size();
      }
    }
    // The value is boxed as an Integer to match RETURN_TYPE declared to the JSP container.
    setPageVariable(new Integer(maxNumChildren));
    return EVAL_BODY_INCLUDE;
  }

 /**
   * Overrides <code>release</code> to clear locals
   */
  @Override
  public void release()
  {
	super.release();
	// Only the item is cleared. The component path attribute keeps its value across reuse.
	setItem(null);
  }
  
  //---------------------------------------------------------------
  // inner classes
  //---------------------------------------------------------------
  
  /**
   * TEI class.
   **/ 
  public static class TEI
    extends PageVariableTagSupport.TEI
  {
   
    //-------------------------------------
    protected String getIdType(TagData pData) {
      // isRequired is not overridden, so the parent TEI decides whether the variable is required.
      return RETURN_TYPE;
    }
    
    //-------------------------------------
    protected String getTagName() {
      return TAG_NAME;
    }
   
   }
}
