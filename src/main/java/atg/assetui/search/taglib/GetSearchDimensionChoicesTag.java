package atg.assetui.search.taglib;

import atg.repository.RepositoryItem;
import atg.repository.search.config.SearchDimension;
import atg.repository.search.config.SearchDimensionManagerService;
import atg.repository.search.config.admin.SearchConfigurationPropertyManager;
import atg.search.web.assetmanager.SearchRepositoryUtils;
import atg.servlet.ServletUtil;
import atg.web.tagsupport.PageVariableTagSupport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

/**
 * Builds the search dimension choices available for a dimension folder
 * and sets them as the page variable.
 * 
 */
public class GetSearchDimensionChoicesTag
  extends PageVariableTagSupport
{
  public static String CLASS_VERSION = "$Id: //product/AssetUI/version/10.2/Search/src/taglibs/assetui-search/classes/atg/assetui/search/taglib/GetSearchDimensionChoicesTag.java#2 $$Change: 768817 $";

  //---------------------------------------
  /** Tag Name */
  public static final String TAG_NAME = "getDimensionServiceChoices";

  /** Return Type */
  public static final String RETURN_TYPE = "ResultSearchDimensionChoices";

  /** Path to the Dimension Manager */
  public static final String DIM_MANAGER_COMPONENT_PATH = "/atg/search/config/SearchDimensionManagerService";

  /** Path to the Search Config Property Manager component */
  public static final String SEARCH_PROP_MGR_COMPONENT_PATH = "/atg/search/repository/SearchConfigurationPropertyManager";

  /** Path to the Dimension Manager */
  private String mSearchDimensionManagerComponentPath = null;

  /** A Dimension Folder Item */
  private RepositoryItem mItem;
   
  /** A Dimension Folder Parent Item */
  private RepositoryItem mParentItem;
  //---------------------------------------

  /**
   * Returns Search Dimension Manager Service Path.
   * 
   * @return the search dimension manager component path.
   */
  public String getSearchDimensionManagerComponentPath()
  {
    return mSearchDimensionManagerComponentPath;
  }

  /**
   * Sets the searchDimensionManagerService component path.
   * 
   * @param pSearchDimensionManagerComponentPath the search dimension
   * manager service component path.
   */
  public void setSearchDimensionManagerComponentPath(String pSearchDimensionManagerComponentPath)
  {
    mSearchDimensionManagerComponentPath = pSearchDimensionManagerComponentPath;
  }
  
  /**
   * Sets the item to retrieve the dimension choices for.
   * 
   * @param pItem
   */
  public void setItem(RepositoryItem pItem)
  {
    mItem = pItem;
  }

  /**
   * Returns the Dimension Folder Item.
   * 
   * @return the item.
   */
  public RepositoryItem getItem()
  {
    return mItem;
  }
    
  /**
   * Sets the parent of the item to retrieve the dimension choices for.  The
   * ancestors' dimensions will be removed from the dimension choices list.
   * 
   * @param pParentItem 
   */
  public void setParentItem(RepositoryItem pParentItem)
  {
    mParentItem = pParentItem;
  }

  /**
   * Returns the parent dimension folder item.
   * 
   * @return the parent item.
   */
  public RepositoryItem getParentItem()
  {
    return mParentItem;
  }


  /**
   * @throws javax.servlet.jsp.JspException
   * @return int description of the return value from this tag
   */
  public int doStartTag ()
      throws JspException
  {
    // holds the list of dimension values and their display names
    ResultSearchDimensionChoices resultSearchDimChoices = null;
    // holds the map of search dimension choices
    Map resultChoices = null;
    
    // get the search configuration property manager component
    SearchConfigurationPropertyManager propMgr = (SearchConfigurationPropertyManager)ServletUtil.getCurrentRequest().resolveName(SEARCH_PROP_MGR_COMPONENT_PATH);
    String dimensionServicePropName = propMgr.getDimensionFolderDimensionServicePropertyName();
    String searchConfigsPropName = propMgr.getDimensionFolderSearchConfigsPropertyName();
    String childDimFoldersPropName = propMgr.getDimensionFolderChildDimensionFoldersPropertyName();

    // Generate the dimension service map
    String path = mSearchDimensionManagerComponentPath;
    // A path set on the tag overrides the default dimension manager path.
    if (path == null)
      path = DIM_MANAGER_COMPONENT_PATH;

    // Get the search dimension manager using the path
    SearchDimensionManagerService searchDimensionManagerService = 
        (SearchDimensionManagerService) ServletUtil.getCurrentRequest().resolveName(path);
    RepositoryItem folder = getItem();
    
      
    SearchDimension[] searchDimensions = searchDimensionManagerService.getSearchDimensions();
    // With no dimensions configured, the page variable is set to null instead of a result object.
    if (searchDimensions != null) {
        
      // Add the service for a child if it is not empty
      resultSearchDimChoices = new ResultSearchDimensionChoices();
      List folderChildren = (List)folder.getPropertyValue(childDimFoldersPropName);
      List configChildren = (List) folder.getPropertyValue(searchConfigsPropName);
      // The assigned dimension is shown as a read-only label only when the folder already has
      // child folders or search configs. Otherwise the read-only value stays null.
      if ((folderChildren != null &&  folderChildren.size() > 0) ||
          (configChildren != null && configChildren.size() > 0)) {
        // Folder has values associated with it
        String dimensionServiceKey = (String)folder.getPropertyValue(dimensionServicePropName);
        SearchDimension searchDimension = searchDimensionManagerService.getSearchDimensionByName(dimensionServiceKey);
        String searchDimDisplayName=null;
        // Get the display name of the assigned dimension service
        if (searchDimension != null) {
          // A display name that cannot be found in its bundle throws MissingResourceException. In
          // that case the dimension name is used as the label.
          try {
            searchDimDisplayName = searchDimension.getDisplayName();
          } catch (MissingResourceException mre) {
            searchDimDisplayName = searchDimension.getDimensionName();
            System.out.println("missing resource "+mre);
          }
        }
        // Set the label as a read-only value
        resultSearchDimChoices.setReadOnlyValue(searchDimDisplayName);
      }

      // The map is keyed by dimension name and holds display names. Dimensions used by the
      // folder's ancestors are left out, so they cannot be chosen again.
      resultChoices = new HashMap();
      // Get the ancestors
      Set ancestorSearchDimensions = SearchRepositoryUtils.getAncestorSearchDimensions(getItem(), getParentItem());
      // Iterate over the choices and build a representative choice map
      for (int i=0; (searchDimensions != null) && (i < searchDimensions.length); i++) {
        // Skip the ancestors as valid choices
        if (!ancestorSearchDimensions.contains(searchDimensions[i].getDimensionName()))     
          {
            String searchDimDisplayName=null;
            try {
              // A missing display-name resource falls back to the dimension name, so each
              // remaining dimension still gets an entry.
              searchDimDisplayName = searchDimensions[i].getDisplayName();
            } catch (MissingResourceException mre) {
              searchDimDisplayName = searchDimensions[i].getDimensionName();
              System.out.println("missing resource "+mre);
            }
          
            resultChoices.put(searchDimensions[i].getDimensionName(), searchDimDisplayName);
          } 
      }    
      resultSearchDimChoices.setSearchDimensionChoicesMap(resultChoices); 
    } 
        
    // set the result to the page variable
    setPageVariable(resultSearchDimChoices);
    return EVAL_BODY_INCLUDE;
  }

  //-------------------------------------
  // Clean up resources.
  public void release() {
    // This clears the item and component path so a pooled tag instance does not carry them into
    // its next use.
    super.release();
    setItem(null);
    setSearchDimensionManagerComponentPath(null);
  }

  //-------------------------------------
  // inner classes
  //-------------------------------------
  /**
   * TEI restricts the types of data sent between the page and the tag
   * handler at translation time. Related to the description tag within the
   * tld.
   */
  public static class TEI
    extends PageVariableTagSupport.TEI 
  {
    /**
     * Return the id of the object expected to be returned from
     * this tag into a page param name.
     */
    protected String getIdType (TagData pData) {
      // This tells the page translator the type of the page variable.
      return RETURN_TYPE;
    }

    protected String getTagName () {
      return TAG_NAME;
    }
  } // end of class TEI


  /**
   * This is a non-static inner class with a package-private constructor, so only this tag creates
   * instances.
   */
  public class ResultSearchDimensionChoices {
    // holds the map of search dimension choices
    Map mSearchDimensionChoicesMap;
    String mReadOnlyValue;
    
    ResultSearchDimensionChoices() {
    }

    /**
     * Returns search dimension choices map.
     * 
     * @return the search dimension choices map.
     */
    public Map getSearchDimensionChoicesMap()  {
      return mSearchDimensionChoicesMap;
    }
  
    /**
     * Sets the search dimension choices map.
     * 
     * @param pSearchDimensionChoicesMap the search dimension map.
     */
    public void setSearchDimensionChoicesMap(Map pSearchDimensionChoicesMap) {
      mSearchDimensionChoicesMap = pSearchDimensionChoicesMap;
    }

    /**
     * Return the read only value of the current dimension.
     * 
     * @return the currently set dimension.
     */
    public String getReadOnlyValue() {
      return mReadOnlyValue;
    }

    /**
     * Sets the read only value for this field.
     * 
     * @param pReadOnlyValue the read only value of this field
     */
    public void setReadOnlyValue(String pReadOnlyValue) {
      mReadOnlyValue = pReadOnlyValue;
    }
  }  
}
