/*
 * Works out the display name of a search configuration's language and stores it as a JSP page
 * variable. doStartTag picks a folder, either the parentItem attribute or the first of the search
 * config's parent dimension folders. If that folder is a language dimension folder, the variable
 * is set to null. Otherwise it hands the search config and folder to getLanguageDisplayName, which
 * tries four sources in order: the language inherited from an ancestor folder, the base config's
 * locale, the localized "all others" message, and the derived locale. Property names come from one
 * static SearchConfigurationPropertyManager, and services are resolved from the global Nucleus on
 * every call.
 */
package atg.assetui.search.taglib;

import atg.core.i18n.MultiBundleFormatter;
import atg.nucleus.Nucleus;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.search.config.SearchDimensionManagerService;
import atg.repository.search.config.admin.SearchConfigurationPropertyManager;
import atg.search.web.assetmanager.SearchRepositoryUtils;
import atg.servlet.ServletUtil;
import atg.web.tagsupport.PageVariableTagSupport;

import java.util.Set;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

public class GetLanguageDisplayNameTag extends PageVariableTagSupport {
    //---------------------------------------------------------------
    // class version string

    /**
     * Class version string
     */

    public static String CLASS_VERSION = "$Id: //product/AssetUI/version/10.2/Search/src/taglibs/assetui-search/classes/atg/assetui/search/taglib/GetLanguageDisplayNameTag.java#2 $$Change: 768817 $";

    /**
     * Nucleus paths used to look up the dimension manager and message formatter components each
     * time the tag runs.
     */
    public static final String DIMENSION_MANAGER_SERVICE =  "/atg/search/config/SearchDimensionManagerService";
    public static final String MULTI_FORMATTER_SERVICE = "/atg/core/i18n/MultiBundleFormatter";

    /**
     * A single static instance shared by every tag instance; it only supplies repository property
     * names, so no per-request state lives here.
     */
    public static SearchConfigurationPropertyManager sPropertyManager = new SearchConfigurationPropertyManager();

    //---------------------------------------------------------------
    // constants
    //---------------------------------------------------------------

    /**
     * Returned object's class name.
     **/
    public static final String RETURN_TYPE = String.class.getName();

    /**
     * Tag name. This tag stores the display name of the language of a
     * search configuration as a page variable.
     **/
    public static final String TAG_NAME = "getLanguageDisplayName";

    // ---------------------------------------
    /** 
     * The item to determine the language for 
     */
    private RepositoryItem mParentItem;
  
    /**
     * Get the parent item property.
     **/
    public RepositoryItem getParentItem() {
      return mParentItem;
    }

    /**
     * Set the parent item property.
     **/
    public void setParentItem(RepositoryItem pParentItem) {
      mParentItem = pParentItem;
    }
   
    /**
     *  The Search config
     */
    private RepositoryItem mSearchConfig;
   
    public RepositoryItem getSearchConfig() {
      return mSearchConfig;
    }
   
    public void setSearchConfig(RepositoryItem pSearchConfig) {
      mSearchConfig = pSearchConfig;
    }  

    /**
     * Called at the beginning of the page for evaluating the body of the tag.
     * Sets the page variable to the language display name of the search
     * config, or to null if the parent folder is a language dimension folder.
     * Repository errors are ignored.
     **/

    public int doStartTag() throws JspException {
       try {

        SearchDimensionManagerService mSearchDimensionManager;
        // The dimension manager is looked up again on each doStartTag call rather than cached in a
        // field.
        mSearchDimensionManager = (SearchDimensionManagerService)Nucleus.getGlobalNucleus().resolveName(DIMENSION_MANAGER_SERVICE);

        RepositoryItem parentFolder = getParentItem();
      
        String parentDimensionFoldersPropName = sPropertyManager.getDimensionFolderParentDimensionFoldersPropertyName();
        // Reads mSearchConfig directly, so searchConfig has to be set before the tag starts; a
        // null or empty set leaves parentItem as the folder to test.
        Set parentFolders = (Set)mSearchConfig.getPropertyValue(parentDimensionFoldersPropName);
        
        if ((parentFolders != null) && (!parentFolders.isEmpty())) {
           // When the set has entries, the first one returned by its iterator replaces the
           // parentItem attribute for all later checks.
           parentFolder = (RepositoryItem)parentFolders.iterator().next();
        }  
         
        
        if (SearchRepositoryUtils.isLanguageDimensionFolder(parentFolder,
                                                      mSearchDimensionManager.getLanguageDimensionService())) {
          // A language dimension folder gets a null page variable, but the body is still
          // evaluated.
          setPageVariable(null);
          return EVAL_BODY_INCLUDE;             
        } 
        // The search config passed here is the same item read above, since the getter and the
        // field hold one value.
        String name = getLanguageDisplayName(getSearchConfig(),parentFolder);
        setPageVariable(name);
      } 
      catch (RepositoryException e) { }

      // Reached after success and after a swallowed RepositoryException; in the exception case
      // this call sets no page variable.
      return EVAL_BODY_INCLUDE;
    }
  
    /**
     *
     * Gets the display name of the language for the given search config, using the language
     * inherited from an ancestor folder, the locale of the base search config, or the derived locale.
     *
     */
  
    private String getLanguageDisplayName(RepositoryItem pSearchConfig, RepositoryItem pParentFolder) throws RepositoryException {

      SearchDimensionManagerService mSearchDimensionManager;
      mSearchDimensionManager = (SearchDimensionManagerService)Nucleus.getGlobalNucleus().resolveName(DIMENSION_MANAGER_SERVICE);

      MultiBundleFormatter mFormatter;
      mFormatter = (MultiBundleFormatter)Nucleus.getGlobalNucleus().resolveName(MULTI_FORMATTER_SERVICE);
    
      String languageInheritedFromAncestorFolder = SearchRepositoryUtils.getLanguageInheritedFromAncestorFolder(pParentFolder,
                                                                                 mSearchDimensionManager.getLanguageDimensionService());

      String languageDisplayName;                                                                                
                                                
      // For example, an inherited "fr" value is shown through the language dimension service's
      // value display name, while null or ALL_OTHERS falls through to the locale-based lookups
      // below.
      if (languageInheritedFromAncestorFolder != null && !languageInheritedFromAncestorFolder.equals(SearchRepositoryUtils.ALL_OTHERS)) {       
      
        languageDisplayName = (mSearchDimensionManager.getLanguageDimensionService().getDimensionValueDisplayName(languageInheritedFromAncestorFolder)); 
      }      
      else {    
        // The base config's locale wins over the "all others" label, so an ALL_OTHERS ancestor
        // only shows that label when no base locale exists.
        String baseSearchConfigLocale = getBaseSearchConfigLocale(pSearchConfig);
        if (baseSearchConfigLocale != null) {     
          languageDisplayName = mSearchDimensionManager.getLanguageDimensionService().getLocaleDisplayName(baseSearchConfigLocale);
        }
        else {
          if (languageInheritedFromAncestorFolder != null && languageInheritedFromAncestorFolder.equals(SearchRepositoryUtils.ALL_OTHERS)) {
            // The "all others" text is a bundle message formatted with the current request.
            languageDisplayName = mFormatter.format("dimensionValueEditor.allOthers", ServletUtil.getCurrentRequest());
          }
          else {
            // Last resort when nothing is inherited and there is no base locale: the config's
            // derived locale property, turned into a display name by the same service.
            String derivedLocale = deriveLocale(pSearchConfig);;        
            languageDisplayName = mSearchDimensionManager.getLanguageDimensionService().getLocaleDisplayName(derivedLocale);
          }
        }                
      }         
      return languageDisplayName;                                                    
     }


  /**
   * Returns null if the config is null or has no base config; otherwise returns the base config's
   * locale property, which may itself be null.
   */
  protected String getBaseSearchConfigLocale(RepositoryItem pSearchConfig) {
    if (pSearchConfig == null) {
      return null;
    }    
    String baseSearchConfigPropName = sPropertyManager.getSearchConfigBaseSearchConfigPropertyName();
    RepositoryItem baseSearchConfig = (RepositoryItem)pSearchConfig.getPropertyValue(baseSearchConfigPropName);
    String locale = null;
    if (baseSearchConfig != null) {
      String localeProp = sPropertyManager.getBaseSearchConfigLocalePropertyName();
      locale = (String) baseSearchConfig.getPropertyValue(localeProp);      
    }
    return locale;
  } 

  /**
   * Takes an Object but treats it as a RepositoryItem and reads its derived-locale property by
   * name from the shared property manager.
   */
  protected String deriveLocale(Object pSearchConfig) {
    RepositoryItem searchConfigItem = (RepositoryItem)pSearchConfig;
    String derivedLocaleProp = sPropertyManager.getSearchConfigDerivedLocalePropertyName();
    return (String)searchConfigItem.getPropertyValue(derivedLocaleProp);
  }
  
  //---------------------------------------------------------------
  // TEI object
  //---------------------------------------------------------------

  public static class TEI extends PageVariableTagSupport.TEI {
    //-----------------------------------
    protected boolean isRequired() {
      // The var attribute is optional for this tag.
      return false;
    }

    //-----------------------------------
    protected String getIdType(TagData pData) {
      // Declares the page variable's type as java.lang.String.
      return RETURN_TYPE;
    }

    //-----------------------------------
    protected String getTagName() {
      return TAG_NAME;
    }

  }

}
