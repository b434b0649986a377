/*
 * Prepares request-scoped asset-info components for an asset picker from properties set on the
 * form before submission. The configure handler may first clear a search form handler's results
 * and then resets the picker's own asset info. It then fills the target asset info with the
 * component path, the item type, the item type's display name from the repository, and key/value
 * pairs parsed from the view configuration string. The initialize flag triggers a default-view
 * hook and is reset after every configure call.
 */
package atg.web.assetpicker.servlet;

import atg.core.util.StringUtils;
import atg.droplet.GenericFormHandler;
import atg.epub.servlet.AssetInfo;
import atg.epub.servlet.SearchFormHandler;
import atg.nucleus.Nucleus;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.vfs.repository.RepositoryVirtualFileSystem;

import javax.servlet.ServletException;


public class AssetPickerFormHandler extends GenericFormHandler {
  
  public static final String CLASS_VERSION =
    "$Id: //product/AssetUI/version/10.2/src/classes/atg/web/assetpicker/servlet/AssetPickerFormHandler.java#2 $$Change: 768817 $";

  protected static final String DEFAULT_ASSET_INFO_PATH = "/atg/epub/servlet/ProcessAssetInfo";
  protected static final String ASSET_PICKER_ASSET_INFO_PATH = "/atg/epub/servlet/AssetBrowserAssetInfo";
  protected static final String DEFAULT_ASSET_SEARCH_FORM_HANDLER_PATH = "/atg/epub/servlet/AssetBrowserSearchFormHandler";


  
  /**
   * When true, the next configure call runs calculateDefaultView. Configure always resets it to
   * false at the end.
   */
  private boolean mInitialize;

  public boolean isInitialize() {return(mInitialize);}

  public void setInitialize(boolean initialize) {mInitialize = initialize;}

  
  /**
   * Path of the asset info used when getAssetInfo is passed a null path.
   */
  private String mAssetInfoPath;

  public String getAssetInfoPath() {return(mAssetInfoPath);}

  public void setAssetInfoPath(String assetInfoPath) {mAssetInfoPath = assetInfoPath;}


  private String mSearchFormHandlerPath;
  /**
   * A null or empty path falls back to the default search form handler path.
   */
  public String getSearchFormHandlerPath() {
    if(mSearchFormHandlerPath == null ||
       mSearchFormHandlerPath.equals(""))
      return(DEFAULT_ASSET_SEARCH_FORM_HANDLER_PATH);

    return(mSearchFormHandlerPath);
  }

  public void setSearchFormHandlerPath(String searchFormHandlerPath) { mSearchFormHandlerPath = searchFormHandlerPath; }

  
  private String mItemType;

  public String getItemType() {return(mItemType);}

  public void setItemType(String type) {mItemType = type;}

  
  private String mComponentPath;

  public String getComponentPath() {return(mComponentPath);}

  public void setComponentPath(String componentPath) {mComponentPath = componentPath;}


  private String mView;

  public String getView() {return(mView);}

  public void setView(String view) {mView = view;}


  /**
   * Holds entries separated by "||", each in "key::value" form; setAssetInfoViewConfig parses it.
   */
  private String mViewConfiguration;

  public String getViewConfiguration() {return(mViewConfiguration);}

  public void setViewConfiguration(String viewConfiguration) {
    if (isLoggingDebug())
      logDebug("viewConfiguration: " + viewConfiguration);
    mViewConfiguration = viewConfiguration;
  }
  

  /**
   * One-shot flag: configure clears the search results once and then sets this back to false.
   */
  private boolean mClearSearchResults = false;
  public boolean getClearSearchResults() {
    return mClearSearchResults;
  }

  public void setClearSearchResults(boolean pClearSearchResults) {
    mClearSearchResults = pClearSearchResults;
  }

  




  /**
   * Resolves the given path, or mAssetInfoPath when the path is null, within the request. If that
   * yields null, it falls back to the default path, which can itself resolve to null.
   */
  protected AssetInfo getAssetInfo(DynamoHttpServletRequest req, String asset_info_path) {
    AssetInfo ai = null;

    if (asset_info_path == null)
      ai = (AssetInfo) req.resolveName(mAssetInfoPath);
    else
      ai = (AssetInfo) req.resolveName(asset_info_path);
    
    if (ai == null) {
      ai = (AssetInfo) req.resolveName(DEFAULT_ASSET_INFO_PATH);
    }

    return(ai);
  }


  /**
   * Empty hook that configure calls only while the initialize flag is set.
   */
  protected void calculateDefaultView(){};

  /**
   * For example, "a::1||b" puts a mapped to "1" and b mapped to "". Pieces that split into more
   * than two parts are ignored.
   */
  protected void setAssetInfoViewConfig(AssetInfo pAssetInfo) {
    String s[] = StringUtils.splitStringAtString(mViewConfiguration, "||");
    for(int i=0; i<s.length; i++){
      String ss[] = StringUtils.splitStringAtString(s[i], "::");
      if (ss != null && ss.length == 2 )
        pAssetInfo.getAttributes().put(ss[0], ss[1]);
      else if (ss != null && ss.length == 1 )
        pAssetInfo.getAttributes().put(ss[0], "");  
    }
  }
  
  public void handleConfigureAssetInfo(DynamoHttpServletRequest req, DynamoHttpServletResponse res)
    throws ServletException
  {
        if(mClearSearchResults) {
            SearchFormHandler sfh = (SearchFormHandler)req.resolveName(getSearchFormHandlerPath());
            if(sfh != null) {
                sfh.clearSearchResults();
            }
            mClearSearchResults = false; 
        }
    
    // If the picker path resolves to nothing, getAssetInfo falls back to the default asset info,
    // so that object's context and attributes may be the ones cleared here before being filled
    // below.
    AssetInfo apai = getAssetInfo(req,ASSET_PICKER_ASSET_INFO_PATH);

    if (apai != null) {
      apai.clearContext();
      apai.clearAttributes();
    }
    
    // The result is dereferenced without a null check, so either the configured path or the
    // default path must resolve.
    AssetInfo ai = getAssetInfo(req, null);
    ai.getAttributes().put("componentPath", mComponentPath);
    ai.getAttributes().put("itemType", mItemType);

    Object component = null;
    RepositoryItemDescriptor desc = null;
    String dispname = null;
    try {
      // Resolved in the global Nucleus rather than the request. The descriptor comes either from a
      // repository directly or from a repository-backed virtual file system's content repository.
      // Any other component leaves the display name unset.
      component = Nucleus.getGlobalNucleus().resolveName(mComponentPath);
      if (component instanceof Repository) {        
        desc = ((Repository)component).getItemDescriptor(mItemType);
      }
      else if (component instanceof RepositoryVirtualFileSystem) {
        desc = ((RepositoryVirtualFileSystem)component).getContentRepository().getItemDescriptor(mItemType);
      }
      
      if (desc != null) {
        dispname = desc.getBeanDescriptor().getDisplayName();
        if (dispname != null) {
          ai.getAttributes().put("itemTypeDisplayName", dispname);
        }
      }
    } catch (RepositoryException re) {
      // A lookup failure is only logged, and the rest of the configuration still runs.
      if(isLoggingError())
        logError(re);
    }

    // Runs after the componentPath and itemType attributes are set, so view configuration keys
    // with those names overwrite them.
    setAssetInfoViewConfig(ai);

    // The flag is cleared after this check, so the hook runs at most once per initialize request.
    if (mInitialize)
      calculateDefaultView();

    setInitialize(false);
  }
}
