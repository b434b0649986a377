package atg.service.preview;

import atg.core.net.URLUtils;
import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.epub.PublishingConfiguration;
import atg.epub.project.Project;
import atg.epub.servlet.VersioningLayerTools;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryWrapper;
import atg.repository.rql.RqlStatement;
import atg.service.asset.AssetUtils;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.userprofiling.preview.PreviewContext;
import atg.userprofiling.preview.PreviewProfileRequestProcessor;
import atg.versionmanager.Asset;
import atg.versionmanager.AssetVersion;
import atg.versionmanager.VersionManager;
import atg.versionmanager.VersionManagerURI;
import atg.versionmanager.Workspace;
import atg.versionmanager.exceptions.VersionException;
import atg.vfs.VirtualFile;
import atg.vfs.repository.RepositoryVirtualFile;
import atg.web.service.preview.PreviewHelper;
import atg.web.viewmapping.ItemMapper;
import atg.web.viewmapping.ItemMappingException;
import atg.web.viewmapping.MappedItem;
import atg.web.viewmapping.MappedItemView;
import atg.web.viewmapping.ViewMappingFactory;
import atg.web.viewmapping.r2j.AttributeValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

/**
  * This class provides support for the RDM assets view page.  It provides 
  * methods to retrieve the array of PreviewURLs configured via the 
  * PreviewURLManager service.  There are also methods to get the list 
  * of displayable preview users, and the number of preview URLs for a 
  * given asset and user.
  *
  */
@SuppressWarnings("deprecation")
public class PreviewManager extends PreviewHelper {
  public static String CLASS_VERSION =
    "$Id: //product/WebUI/version/10.2/Preview/Versioned/src/classes/atg/service/preview/PreviewManager.java#3 $" +
    "$Change: 788278 $";
  
  //-------------------------------------
  // static variables
  //-------------------------------------
  static final String RESOURCE_BUNDLE =
    "atg.service.preview.PreviewResources";
  /**
   * Loaded once for the default locale and used only for log and exception messages.
   */
  private static ResourceBundle sResourceBundle = 
    ResourceBundle.getBundle(RESOURCE_BUNDLE);


  //-------------------------------------
  // properties
  //-------------------------------------
  //-------------------------------------
  /** ProfileAdapterRepository **/
  private Repository mProfileAdapterRepository = null;
  /**
   * @return the profileAdapterRepository.
   */
  public Repository getProfileAdapterRepository() {
    return mProfileAdapterRepository;
  }

  /**
   * @param pProfileAdapterRepository the pProfileAdapterRepository to set
   */
  public void setProfileAdapterRepository(Repository pProfileAdapterRepository) {
    mProfileAdapterRepository = pProfileAdapterRepository;
  }


  //-------------------------------------
  /** UserItemType **/
  private String mUserItemType = "user";
  /**
   * @return the userItemType
   */
  public String getUserItemType() {
    return mUserItemType;
  }

  /**
   * @param pUserItemType the userItemType to set
   */
  public void setUserItemType(String pUserItemType) {
    mUserItemType = pUserItemType;
  }

  //-------------------------------------
  /** PreviewURLManager **/
  private PreviewURLManager mPreviewURLManager = null;
  /**
   * @return the previewURLManager.
   */
  public PreviewURLManager getPreviewURLManager() {
    return mPreviewURLManager;
  }

  /**
   * @param pPreviewURLManager the pPreviewURLManager to set
   */
  public void setPreviewURLManager(PreviewURLManager pPreviewURLManager) {
    mPreviewURLManager = pPreviewURLManager;
  }

  //-------------------------------------
  /** PreviewProfileRequestProcessor **/
  private PreviewProfileRequestProcessor mPreviewProfileRequestProcessor = null;
  /**
   * @return the mPreviewProfileRequestProcessor.
   */
  public PreviewProfileRequestProcessor getPreviewProfileRequestProcessor() {
    return mPreviewProfileRequestProcessor;
  }

  /**
   * @param pPreviewProfileRequestProcessor the pPreviewProfileRequestProcessor to set
   */
  public void setPreviewProfileRequestProcessor(PreviewProfileRequestProcessor pPreviewProfileRequestProcessor) {
    mPreviewProfileRequestProcessor = pPreviewProfileRequestProcessor;
  }

  //-------------------------------------
  /** DefaultPreviewUserId **/
  private String mDefaultPreviewUserId;
  /**
   * @return the mDefaultPreviewUserId.
   */
  public String getDefaultPreviewUserId() {
    return mDefaultPreviewUserId;
  }
  
  /**
   * @param pDefaultPreviewUserId the pDefaultPreviewUserId to set
   */
  public void setDefaultPreviewUserId(String pDefaultPreviewUserId) {
    mDefaultPreviewUserId = pDefaultPreviewUserId;
  }
  
  //-------------------------------------
  // member functions
  //-------------------------------------
  /**
   * Gets a list of PreviewUsers
   * @return A list of PreviewUsers, ordered by last name
   * @exception RepositoryException if an error occurs
   **/
  public List<PreviewUser> getPreviewUsers() throws RepositoryException {
    return getPreviewUsers(getPreviewContext());
  }

  /**
   * Gets a list of PreviewUsers
   *
   * @param pContext - The preview context
   * @return A list of PreviewUsers, ordered by last name
   * @exception RepositoryException if an error occurs
   **/
  public List<PreviewUser> getPreviewUsers(PreviewContext pContext) throws RepositoryException {
    // ordered by last name
    List<PreviewUser> users = new LinkedList<PreviewUser>();

    String anonymousUserPreviewId = null;

    // add anonymous user - if configured
    PreviewProfileRequestProcessor previewProfileRequestProcessor = 
      getPreviewProfileRequestProcessor();
    // The anonymous entry exists only when a request processor is configured and its anonymous
    // preview id is not blank.
    if((previewProfileRequestProcessor != null) &&
       (! StringUtils.isBlank(previewProfileRequestProcessor.getAnonymousPreviewIdValue()))) {
        anonymousUserPreviewId = previewProfileRequestProcessor.getAnonymousPreviewIdValue();
    }

    // The anonymous id becomes the default only when no default preview user id is configured.
    String defaultPreviewUserId = getDefaultPreviewUserId();
    if(StringUtils.isBlank(getDefaultPreviewUserId())) {
      if(anonymousUserPreviewId != null) {
        defaultPreviewUserId = anonymousUserPreviewId;
      }
    }
    
    // get current user
    String currentPreviewUserId = null;
    // Without a context there is no current user, so no entry is marked selected and no mismatch
    // warning is logged. A blank id in the context falls back to the default user.
    if(pContext != null) {
      currentPreviewUserId = pContext.getPreviewUserId();
      if(StringUtils.isBlank(currentPreviewUserId)) {
        if(defaultPreviewUserId != null) {
          currentPreviewUserId = defaultPreviewUserId;
        }
      }
    }

    // get preview users
    RqlStatement rql = RqlStatement.parseRqlStatement("ALL ORDER BY lastName, firstName SORT ASC CASE IGNORECASE");
    // profileAdapterRepository must be set. The query returns users sorted by last name, then
    // first name, ignoring case.
    RepositoryItem[] result = rql.executeQuery(getProfileAdapterRepository().getView(getUserItemType()), null);

    // try to match the user to one from the userlist before setting the selected user, if not match, redo
    // selection.
    boolean isCurrentPreviewUserFound = false;
    if(result != null && result.length > 0) {
      // Users keep the query order, except that the default user is inserted at index 0. The
      // anonymous entry is handled after this loop, so an anonymous default ends up above every
      // repository user.
      for(RepositoryItem user : result) {

        // create a name
        String name = user.getPropertyValue("firstName") + 
          " " + user.getPropertyValue("lastName");

        // create the user
        PreviewUser previewUser = new PreviewUser(name, user.getRepositoryId());
        
        // see if user should be selected
        if((currentPreviewUserId != null) && 
           (currentPreviewUserId.equals(user.getRepositoryId()))) {
          // set as selected
          previewUser.setSelected(true);
          isCurrentPreviewUserFound = true;
        }

        // see if user should be default
        if((defaultPreviewUserId != null) && 
           defaultPreviewUserId.equals(user.getRepositoryId())) {
          // default (and anonymous) users always on top.
          users.add(0, previewUser);
        } else {
          // add to last
          users.add(previewUser);
        }
      }
    }

    // add anonymous user
    if(anonymousUserPreviewId != null) {
      // get anonymous label from resource files
      ResourceBundle resBundle = ResourceBundle.getBundle(RESOURCE_BUNDLE, ServletUtil.getUserLocale());
      // The label comes from the bundle for the user's locale, while log messages use the bundle
      // loaded at class initialisation.
      PreviewUser anonymousUser = new PreviewUser(resBundle.getString("anonymousUser"), anonymousUserPreviewId);

      // see if anonymous user is the current user
      if((currentPreviewUserId != null) && 
         (currentPreviewUserId.equals(anonymousUserPreviewId))) {
          // set as selected
          anonymousUser.setSelected(true);
          isCurrentPreviewUserFound = true;
      }

      // see if user should be default
      if((defaultPreviewUserId != null) && 
         defaultPreviewUserId.equals(anonymousUserPreviewId)) {
          // default (and anonymous) users always on top.
          users.add(0, anonymousUser);
      } else {
          // add to last
          users.add(anonymousUser);
      }
    }    
    
    // An empty list is logged as an error and returned empty. If the current id matched no entry,
    // the first entry is selected instead, which is the default user when one was found, and a
    // warning names both ids.
    if(users.size() == 0) {
      vlogError(ResourceUtils.getMsgResource("noPreviewUsers",
        RESOURCE_BUNDLE, sResourceBundle, new String [] {}));
      
    } 
    //Current user was not included in the returning user list, so we have to
	  else if(!isCurrentPreviewUserFound && currentPreviewUserId != null)
    { 
      //set the first user in user list as default user    	  
      users.get(0).setSelected(true);
      vlogWarning(ResourceUtils.getMsgResource("wrongCurrentPreviewUser",
          RESOURCE_BUNDLE, sResourceBundle, new String [] { currentPreviewUserId,
    			  users.get(0).getId()}));
    }
    
    return users;
  }


  //-------------------------------------
  /**
   * Gets the number of Preview URLs associated with the given asset
   * URI.
   *
   * @param pAssetURI - The URI of the asset
   * @param pTransient - The transient flag from the model
   * @return The number of PreviewURLs
   * @exception RepositoryException if an error occurs
   * @exception VersionException if an error occurs
   * @exception ItemMappingException if an error occurs
   **/
  public int getPreviewURLCount(String pAssetURI, boolean pTransient)
    throws RepositoryException, VersionException, ItemMappingException {
    // This builds the full list of URLs just to count it, so it has the same cost and the same
    // exceptions as getPreviewURLs.
    return getPreviewURLs(pAssetURI, pTransient, getPreviewContext()).size();
  }
  
  /**
   * Gets the number of Preview URLs associated with the given asset
   * URI.
   *
   * @param pAssetURI - The URI of the asset
   * @param pTransient - The transient flag from the model
   * @param pContext - The preview context
   * @return The number of PreviewURLs
   * @exception RepositoryException if an error occurs
   * @exception VersionException if an error occurs
   * @exception ItemMappingException if an error occurs
   **/
  public int getPreviewURLCount(String pAssetURI, boolean pTransient, PreviewContext pContext)
    throws RepositoryException, VersionException, ItemMappingException {
    return getPreviewURLs(pAssetURI, pTransient, pContext).size();
  }

  //-------------------------------------
  /**
   * Gets the List of DisplayablePreviewURLs associated with the given
   * asset URI.  This first retrieves the configured preview URLs and then
   * adds in any from the ItemMapper.
   *
   * @param pAssetURI - The URI of the asset
   * @param pTransient - The transient flag from the model
   * @return The List of DisplayablePreviewURLs
   * @exception RepositoryException if an error occurs
   * @exception VersionException if an error occurs
   * @exception ItemMappingException if an error occurs
   **/
  public List<DisplayablePreviewURL> getPreviewURLs(String pAssetURI, boolean pTransient)
    throws RepositoryException, VersionException, ItemMappingException {
    return getPreviewURLs(pAssetURI, pTransient, getPreviewContext());
  }

  /**
   * Gets the List of DisplayablePreviewURLs associated with the given
   * asset URI.  This first retrieves the configured preview URLs and then
   * adds in any from the ItemMapper.
   *
   * @param pAssetURI - The URI of the asset
   * @param pTransient - The transient flag from the model
   * @param pContext - The preview context
   * @return The List of DisplayablePreviewURLs
   * @exception RepositoryException if an error occurs
   * @exception VersionException if an error occurs
   * @exception ItemMappingException if an error occurs
   **/
  public List<DisplayablePreviewURL> getPreviewURLs(String pAssetURI, boolean pTransient,
                                                    PreviewContext pContext) 
    throws RepositoryException, VersionException, ItemMappingException {
    // get configured URLs
    List<DisplayablePreviewURL> previewURLs = new ArrayList<DisplayablePreviewURL>();
    // Configured URLs come first, in the order the PreviewURLManager returns them. Mapped URLs
    // follow in HashMap iteration order, which has no defined order.
    List<DisplayablePreviewURL> preManURLs = getPreviewManagerPreviewURLs(pAssetURI, pContext);
    if(preManURLs != null) {
      previewURLs.addAll(preManURLs);
    }
    
    // get mapped URL's
    Map<String, DisplayablePreviewURL> urls = getViewMappingPreviewURLs(pAssetURI, pTransient, pContext);
    if(urls != null) {
      previewURLs.addAll(urls.values());
    }

    return previewURLs;
  }

  /**
   * Gets a List of the DisplayablePreviewURLs from the Preview manager
   * service and all define mappings, sorted by label with the default
   * URL on top.
   *
   * @param pAssetURI - The URI of the asset
   * @param pTransient - The transient flag from the model
   * @return The List of PreviewURLs
   * @exception RepositoryException if an error occurs
   * @exception VersionException if an error occurs
   * @exception ItemMappingException if an error occurs
   **/
  public List<DisplayablePreviewURL> getSortedPreviewURLs(String pAssetURI, boolean pTransient)
    throws RepositoryException, VersionException, ItemMappingException {
    return getSortedPreviewURLs(pAssetURI, pTransient, getPreviewContext());
  }

  /**
   * Gets a List of the DisplayablePreviewURLs from the Preview manager
   * service and all define mappings, sorted by label with the default
   * URL on top.
   *
   * @param pAssetURI - The URI of the asset
   * @param pTransient - The transient flag from the model
   * @param pContext - The preview context
   * @return The List of PreviewURLs
   * @exception RepositoryException if an error occurs
   * @exception VersionException if an error occurs
   * @exception ItemMappingException if an error occurs
   **/
  public List<DisplayablePreviewURL> getSortedPreviewURLs(String pAssetURI, boolean pTransient,
                                                          PreviewContext pContext)
    throws RepositoryException, VersionException, ItemMappingException {
    // get list of urls
    List<DisplayablePreviewURL> urls = getPreviewURLs(pAssetURI, pTransient, pContext);
    
    // if there are any then sort
    if(urls.size() > 0) {
      // get default url
      DisplayablePreviewURL defaultUrl = 
        getDefaultDisplayablePreviewURL(getAsset(pAssetURI),
                                        pContext.getPreviewURL(), pContext.getPageLabel());

      // if default url then ensure it is on top (then sort, insert) 
      boolean inPreviewURLs = false;
      // getDefaultDisplayablePreviewURL returns null whenever the context already holds a preview
      // URL, so the default is only pinned to the top before the user has chosen a URL. pContext
      // must be non-null whenever any URL was found.
      if(defaultUrl != null) {
        // remove it (if found in list)
        for(DisplayablePreviewURL url : urls) {
          // Matching uses DisplayablePreviewURL.equals, which compares label and URL. The break
          // must directly follow the remove. Going on with the for-each after removing from the
          // list would throw ConcurrentModificationException.
          if(url.equals(defaultUrl)) {
            // found it, remove it.
            urls.remove(url);
            inPreviewURLs = true;
            break;
          }
        }
      }

      // sort
      Collections.sort(urls, new DisplayablePreviewURLComparator());
      
      // put back first
      if(inPreviewURLs) {
        // The default goes back in only if it was taken out of the list, so a default that no
        // source produced is never added here.
        List<DisplayablePreviewURL> sortedUrls = new ArrayList<DisplayablePreviewURL>();
        sortedUrls.add(defaultUrl);
        sortedUrls.addAll(urls);
        urls = sortedUrls;
      }        
    }
    
    return urls;
  }

  /**
   * Gets the default DisplayablePreviewURL for the given asset.
   * If the CurrentPreviewURL is set then null is returned (indicating
   * that default url is not needed).
   *
   * @param pAsset - The asset
   * @param pCurrentPreviewURL = The current preview URL
   * @param pCurrentPageLabel - The current page label
   * @return The Default PreviewURL
   * @exception RepositoryException if an error occurs
   * @exception VersionException if an error occurs
   **/
  public DisplayablePreviewURL getDefaultDisplayablePreviewURL(Object pAsset, String pCurrentPreviewURL,
                                                               String pCurrentPageLabel)
    throws RepositoryException, VersionException {
    // see if default is needed
    if(pCurrentPreviewURL != null) return null; 
      
    // set default to configured
    PreviewURL defaultPreviewURL = null; 
        
    // check for no asset
    if(pAsset == null) {
      // get no asset default
      defaultPreviewURL = getPreviewURLManager().getDefaultNoAssetPreviewURL(); 
      // A no-asset default whose path needs asset data cannot be resolved. It is logged as a
      // configuration error and discarded.
      if((defaultPreviewURL != null) && 
         (PreviewUtils.needsAssetData(defaultPreviewURL.getPath().getDefaultPath()))) {
        // configuration error - display error and mark as null
        vlogError(ResourceUtils.getMsgResource("wrongDefaultNoAssetPreviewURL", RESOURCE_BUNDLE, sResourceBundle,
                                               new String [] { defaultPreviewURL.getName(),
                                                               defaultPreviewURL.getPath().getDefaultPath() }));
        defaultPreviewURL = null; 
      } 
            
      // if default null then check for default overall 
      if(defaultPreviewURL == null) {
        // get default URL
        PreviewURL url = getPreviewURLManager().getDefaultPreviewURL(); 

        // use it only if it does not need asset data
        if((url != null) && (! PreviewUtils.needsAssetData(url.getPath().getDefaultPath()))) {
          // The overall default is only borrowed when its path needs no asset data, and a warning
          // records the substitution.
          defaultPreviewURL = url;
          vlogWarning(ResourceUtils.getMsgResource("defaultPreviewURLForNoAsset", RESOURCE_BUNDLE, sResourceBundle));
        } 
      }      
    } else {
      // get default asset url
      defaultPreviewURL = getPreviewURLManager().getDefaultPreviewURL(); 
      
      // compatability check
      if((defaultPreviewURL != null) && (! isTypeCompatibleUrl(defaultPreviewURL, pAsset))) {
        // configuration error - display error and mark as null
        vlogError(ResourceUtils.getMsgResource("incompatibledefaultPreviewURL", RESOURCE_BUNDLE, sResourceBundle));
        // A default URL whose configured item types do not cover this asset is logged as an error
        // and discarded.
        defaultPreviewURL = null; 
      }            
    }
        
    // if default url - create and stash it
    if(defaultPreviewURL != null) {
      // pCurrentPreviewURL is always null here because of the early return, so the default URL is
      // never marked selected by createDisplayablePreviewURL.
      return createDisplayablePreviewURL(defaultPreviewURL, pAsset, pCurrentPreviewURL, pCurrentPageLabel);      
    }
            
    return null;
  }
  
  /**
   * Gets the List of DisplayablePreviewURLs from the Preview manager
   * service based upon the users nucleus configurations.
   *
   * @param pAssetURI - The URI of the asset
   * @param pContext - The preview context
   * @return The List of DisplayablePreviewURLs
   * @exception RepositoryException if an error occurs
   * @exception VersionException if an error occurs                                           
   **/
  @SuppressWarnings("unchecked")
  public List<DisplayablePreviewURL> getPreviewManagerPreviewURLs(String pAssetURI, PreviewContext pContext)
    throws RepositoryException, VersionException {
    Object asset = getAsset(pAssetURI);
    // LinkedList keeps the configured order of the manager's URLs.
    List<DisplayablePreviewURL> previewURLs = new LinkedList<DisplayablePreviewURL>(); // ordered    
    String currentPreviewURL = null;
    String label = null;
    // get the current url and label - then compare in create
    if(pContext != null) {
      // The query string and session id are stripped so that they do not affect the comparison.
      currentPreviewURL = truncateURL(pContext.getPreviewURL());
      label = pContext.getPageLabel();
    }    

    // previewURLManager must be set before this is called.
    PreviewURL[] previewUrls = getPreviewURLManager().getPreviewURLs();
    if((previewUrls != null) && (previewUrls.length > 0)) {
      for(PreviewURL url : previewUrls) {
        // check the compatibility of the asset and preview url
        if(isTypeCompatibleUrl(url, asset)) {
          DisplayablePreviewURL durl =
            createDisplayablePreviewURL(url, asset, currentPreviewURL, label);
          if(durl != null) {
            previewURLs.add(durl);
          }
        }    
      }  
    }
    
    return previewURLs;
  }

  /**
   * Determines if the URL is compatible with the asset, based on the
   * item types configured for the preview URL
   *
   * @param pURL - The URL to check
   * @param pAsset - The Asset to check
   * @return true/false
   **/
  protected boolean isTypeCompatibleUrl(PreviewURL pURL, Object pAsset) {
    // compiledTypes are stored as: {repositoryName= [itemType1; itemType2; ...]}
    // hold map <String repositoryName, Set of String item-types>
    Map<String, Set<String>> compiledTypes = pURL.getCompiledTypes();
    // With no compiled types configured, the URL is compatible with every asset, including a null
    // asset. Once types are configured, a null asset is never compatible.
    if (null != compiledTypes && !compiledTypes.isEmpty()) {
      if (null == pAsset) {
        return false;
      }

      RepositoryItem item = null;
      String itemType = null;

      // check item fields on repositoryItem asset
      if ((pAsset instanceof RepositoryItem)) {
        item = ((RepositoryItem) pAsset);

        try {
          // If the item descriptor cannot be read, the URL is treated as incompatible, and the
          // exception is logged only at debug level.
          itemType = item.getItemDescriptor().getItemDescriptorName();
        }
        catch (RepositoryException e) {
          if (isLoggingDebug()) {
            logDebug(e);
          }          
          return false;
        }

        Repository rep = item.getRepository();

        // A wrapping repository is unwrapped, so the name looked up in compiledTypes is that of
        // the wrapped repository.
        if (item.getRepository() instanceof RepositoryWrapper) {
          RepositoryWrapper secRep = (RepositoryWrapper) item.getRepository();
          rep = secRep.getWrappedRepository();
        }

        String repName = rep.getRepositoryName();

        // Both the repository name and the item descriptor name must match a configured entry.
        Set<String> configuredItemTypes = compiledTypes.get(repName);
        if (null != configuredItemTypes) {
          if (configuredItemTypes.contains(itemType)) {
            if (isLoggingDebug()) {
              logDebug(pURL.getDisplayName() + " is a valid URL for " + itemType);
            }
            return true;
          }
        }
      } 
      else if (pAsset instanceof VirtualFile) { 
        // virtual file type checking.
        // none needed.              
        return true;
      }

      // Assets that are neither RepositoryItem nor VirtualFile reach here and are always reported
      // as incompatible when types are configured.
      if (isLoggingDebug()) {
        logDebug(pURL.getDisplayName() + " is not a valid url for " +
                 itemType);
      }
      return false;
    } else {
      if (isLoggingDebug()) {
        logDebug("Asset or compiledTypes is null/empty, " + pURL.getDisplayName() + " is a valid URL");
      }
      return true;
    }
  }

  /**
   * Create a displayable preview URL and determine if is the current
   * selected preview URL.
   *
   * @param pPreviewURL - The preview URL to create from
   * @param pAsset - The asset
   * @param pCurrentPreviewURL - The current URL for the user
   * @param pLabel- The current label for the user
   * @return DisplayablePreviewURL - The Preview URL for the asset, or null if the URL could not be parsed
   * @exception RepositoryException - If error occurs
   * @exception VersionException - If error occurs
   */
  protected DisplayablePreviewURL createDisplayablePreviewURL(PreviewURL pPreviewURL, 
                                                              Object pAsset,
                                                              String pCurrentPreviewURL,
                                                              String pLabel)
    throws RepositoryException, VersionException {
    DisplayablePreviewURL durl = 
      new DisplayablePreviewURL(pPreviewURL.getDisplayName());

    String tempURL = null;

    // ensure the component is fully and properly qualified
    // (host and port)
    PreviewHost host = pPreviewURL.getHost();
    // This is true only when the host is present and its name is not blank. Otherwise the
    // configured path is used as it stands, with no protocol, host or port.
    if((host != null) && ((host != null) && (StringUtils.isBlank(host.getHostName()))) == false) {
      // so far so good.
      String hostName = host.getHostName();

      if(URLUtils.isIPv6Address(hostName)) {
        // IPv6 addresses must be bracketed in a URL
        hostName = "[" + hostName + "]";
      }
      
      tempURL = pPreviewURL.getProtocol() + "://" + hostName +
        ":" + host.getPort() + pPreviewURL.getPath().getDefaultPath();

      // set the full URL and host
      durl.setRemoteHostPort(pPreviewURL.getProtocol() + "://" + hostName +
                             ":" + host.getPort());
    } else {
      // URL set default should it not be set.
      tempURL = pPreviewURL.getPath().getDefaultPath();
    }

    // A URL that cannot be parsed for this asset and project gives null.
    // getPreviewManagerPreviewURLs drops null results, so such URLs are not listed.
    String parsedURL = PreviewUtils.parseURL(tempURL, pAsset, getProjectId());
    if (StringUtils.isBlank(parsedURL)) {
      return null;
    }
    durl.setURL(parsedURL);

    truncateURL(durl.getURL());

    // check to see if in preview context
    if(! StringUtils.isBlank(pCurrentPreviewURL)) {
      // if no current label then assume top url is
      // selected, otherwise check and set
      if(pLabel == null) {
        durl.setSelected(true);
      } else if(pLabel.equals(durl.getLabel())) {
        // matched - set selecetd
        durl.setSelected(true);
      }
    }

    return durl;
  }

  //-------------------------------------------------------------
  /**
   * Gets a Map of the DisplayablePreviewURLs from the ViewMapping definitions.  The
   * 'AssetManager.edit' and 'AssetManager.default' item mappings are considered, with
   * 'AssetManager.view' as the fallback mode.
   *
   * @param pAssetURI - The URI of the asset
   * @param pTransient - The transient flag from the model
   * @param pContext - The preview context
   * @return The Map of PreviewURLs, or null if the asset URI is blank
   * @exception RepositoryException if an error occurs
   * @exception VersionException if an error occurs                         
   **/
  public Map<String, DisplayablePreviewURL> getViewMappingPreviewURLs(String pAssetURI, boolean pTransient,
                                                      PreviewContext pContext)
    throws RepositoryException, VersionException, ItemMappingException {
    // check string
    if(StringUtils.isBlank(pAssetURI))  return null; 

    // The map is keyed by label, so a later mapped URL with the same label replaces an earlier
    // one. Entries from the default mapping can therefore override entries from the edit mapping.
    Map<String, DisplayablePreviewURL> previewURLs = new HashMap<String, DisplayablePreviewURL>();

    // get asset
    Object asset = getAsset(pAssetURI);
    // get item mapping for edit
    MappedItem mappedItem = getItemMapping(asset, 
                                           "AssetManager.edit", "AssetManager.view", 
                                           "AssetManager.view", pTransient);

    // found mapped item
    if(mappedItem != null) {
      // The edit mapping is read first, falling back to view mode. The default mapping is read
      // afterwards into the same map.
      previewURLs = getItemMappingPreviewURLs(mappedItem, pAssetURI, pContext, previewURLs);
    }

    // check default mapping (no mode)
    mappedItem = getItemMapping(asset, 
                                "AssetManager.default", "AssetManager.view", 
                                "AssetManager.view", pTransient);

    // found mapped item
    if(mappedItem != null) {
      previewURLs = getItemMappingPreviewURLs(mappedItem, pAssetURI, pContext, previewURLs);
    }    

    return previewURLs;
  }

  //-------------------------------------------------------------
  /**
   * Adds the DisplayablePreviewURLs defined by the 'atgPreviewURL' attribute of the
   * given mapped item and its view mappings to the given Map.
   *
   * @param pMappedItem - The mapped item to get URLs from
   * @param pAssetURI - The URI of the asset
   * @param pContext - The preview context
   * @param pPreviewURLs - The Map of PreviewURLs
   * @return The Map of PreviewURLs
   * @exception RepositoryException if an error occurs
   * @exception VersionException if an error occurs                         
   **/
  private Map<String, DisplayablePreviewURL> getItemMappingPreviewURLs(MappedItem pMappedItem, String pAssetURI,
                                                    PreviewContext pContext,
                                                    Map<String, DisplayablePreviewURL> pPreviewURLs) 
    throws RepositoryException, VersionException, ItemMappingException {
    String currentPreviewURL = null;
    String atgPreviewURL = null;
    if(pContext != null) {
      currentPreviewURL = truncateURL(pContext.getPreviewURL());
    }

    // get preview href from item mapping
    // handle tag library or external parse forms
    AttributeValue attr = null;
    // The attribute may arrive as an AttributeValue (tag library form) or as a plain String. Any
    // other type is ignored.
    Object obj = pMappedItem.getAttributes().get("atgPreviewURL");
    if(obj instanceof AttributeValue) {
      attr = (AttributeValue)obj;
      if(attr != null) {
        atgPreviewURL = attr.getValue();
      }
    } else if (obj instanceof String) {
      atgPreviewURL = (String)obj; 
    }

    // add the url if set.
    if(! StringUtils.isBlank(atgPreviewURL)) {
      String imapPreviewURL = PreviewUtils.parseURL(atgPreviewURL, getAsset(pAssetURI),
                                                    getProjectId());
      if (!StringUtils.isBlank(imapPreviewURL)) {
        // The label of a mapped URL is the URL without its query string or session id. Selection
        // therefore compares truncated URLs on both sides.
        String currentUrl = truncateURL(imapPreviewURL);
        // create a DisplayablePreviewURL instance for viewmapping preview url
        DisplayablePreviewURL durl =
          new DisplayablePreviewURL(currentUrl, imapPreviewURL);

        // Marks URLs that come from view mappings, as opposed to those configured on the
        // PreviewURLManager.
        durl.setAssetSpecific(true);
        // determine if url/label is set
        if((! StringUtils.isBlank(currentPreviewURL)) &&
           (currentPreviewURL != null) &&
           (currentPreviewURL.equals(currentUrl))) {
          String label = pContext.getPageLabel();
          // With no page label in the context, a matching URL is selected on its URL alone.
          if(label == null) {
            durl.setSelected(true);
          } else if(label.equals(durl.getLabel())) {
            durl.setSelected(true);
          }
        }

        // add it
        pPreviewURLs.put(durl.getLabel(), durl);          
      }
    }

    // process view mapping
    Iterator<?> iter = pMappedItem.getViewMappings().iterator();
    while(iter.hasNext()) {
      MappedItemView view = (MappedItemView)iter.next();
      obj = view.getAttributes().get("atgPreviewURL");
      if(obj instanceof AttributeValue) {
        attr = (AttributeValue)obj;
        if(attr != null) {
          atgPreviewURL = attr.getValue();
        }
      } else if (obj instanceof String) {
          atgPreviewURL = (String)obj; 
      }
          
      // add the url if set.
      if(! StringUtils.isBlank(atgPreviewURL)) {
        String viewPreviewURL = PreviewUtils.parseURL(atgPreviewURL, getAsset(pAssetURI),
                                                      getProjectId());
        if (!StringUtils.isBlank(viewPreviewURL)) {
          String currentUrl = truncateURL(viewPreviewURL);
          // create a DisplayablePreviewURL instance for viewmapping preview url
          DisplayablePreviewURL durl =
            new DisplayablePreviewURL(currentUrl, viewPreviewURL);

          durl.setAssetSpecific(true);
          
          // determine if url/label is set
          if((! StringUtils.isBlank(currentPreviewURL)) &&
             (currentPreviewURL != null) &&
             (currentPreviewURL.equals(currentUrl))) {
            String label = pContext.getPageLabel();
            if(label == null) {
              durl.setSelected(true);
            } else if(label.equals(durl.getLabel())) {
              durl.setSelected(true);
            }
          }

          // add it
          pPreviewURLs.put(durl.getLabel(), durl);
        }
      }       
    }

    return pPreviewURLs;
  }
  
  //-------------------------------------------------------------
  /**
   * Gets the asset mapped item by type (mode).
   * @param pAsset - The asset 
   * @param pMode - The mode to search for mapping
   * @param pFallbackMode - The 'fallback' mode if main not found
   * @param pReadOnlyMode - The read only mode
   * @param pTransient - The transient setting
   * @return MappedItem or null if none found
   * @exception ItemMappingException if an error occurs                         
   **/
  private MappedItem getItemMapping(Object pAsset, String pMode, String pFallbackMode, 
                                    String pReadOnlyMode, boolean pTransient) throws ItemMappingException {
    // A current request is required, because the view mapping factory is resolved by name through
    // it.
    DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
    ViewMappingFactory factory = 
      (ViewMappingFactory)request.resolveName("/atg/web/viewmapping/DefaultViewMappingFactory");

    // define type and item mapper
    MappedItem mappedItem = null;      
    ItemMapper mapper = null;

    // get item for mapping
    if(pAsset != null) {
      // A null asset gets no mapper, so this method returns null for it.
      mapper = factory.createItemMapper(request, null, pAsset, pMode, pFallbackMode,
                                        pReadOnlyMode, "AssetManager", null, null);
    }

    // check for valid mapper
    if (mapper != null) {
      // we want default and expert mappings
      mapper.setShowDefault(true);
      mapper.setShowExpert(true);
      // set transient
      mapper.setTransient(pTransient);
      // map the item
      MappedItem mi = factory.createMappedItem(mapper);

      // set if item was mapped
      if(mi.isMapped())  mappedItem = mi;
    } 

    return mappedItem;
  }

  //-------------------------------------
  /**
   * Truncates the URL at beginning of query string or session id
   *
   * @return truncated string
   **/
  private String truncateURL(String pURL) {
    if(! StringUtils.isBlank(pURL)) {

      // truncate at query string - or at
      // session id
      int qindex = pURL.indexOf('?');
      int jsindex = pURL.indexOf(";jsessionid=");
          
      // Picks the earlier of the two cut points. When one is -1 the smaller value is -1, so the
      // checks below fall back to whichever index was found. Examples: "/a;jsessionid=X?q" has
      // jsindex 2 and qindex 15, so it becomes "/a". "/a?q" has qindex 2 and jsindex -1, so it is
      // cut at 2 and also becomes "/a".
      int index = qindex < jsindex ? qindex : jsindex;
      if(index == -1 && qindex != -1) { 
        index = qindex; 
      } else if (index == -1 && jsindex != -1) { 
        index = jsindex; 
      }
      if(index != -1) {
        // truncate it
        pURL = pURL.substring(0, index);
      }        
    }

    return pURL;
  }

  //-------------------------------------
  /**
   * Gets the asset
   *
   * @return The Object for the asset given the URI
   **/
  private Object getAsset(String pAssetURI) 
    throws RepositoryException, VersionException {
    // A blank URI means no asset. Callers then only get URLs that have no type restrictions.
    if(StringUtils.isBlank(pAssetURI))  return null;
        
    // get configuration
    PublishingConfiguration config = PublishingConfiguration.getPublishingConfiguration();
    VersionManager vm = null;

    Object version = null;
    Asset asset = null;
    if(config != null) vm = config.getVersionManager();

    // get retrieve asset possibly in workspace
    String assetUriString = AssetUtils.convertAssetUriToVMUri(pAssetURI);
    VersionManagerURI vmuri = VersionManagerURI.getURI(assetUriString, vm);
    // An unparsable URI and an unknown asset both fail with the same invalidAssetURI message.
    if(vmuri == null) {
      // error
      throw new VersionException(ResourceUtils.getMsgResource("invalidAssetURI", RESOURCE_BUNDLE,
                                                              sResourceBundle, new String [] {pAssetURI}));          
    }
    if(vm != null) {
      asset = vm.getAsset(vmuri);
    }

    if(asset == null) {
      throw new VersionException(ResourceUtils.getMsgResource("invalidAssetURI", RESOURCE_BUNDLE,
                                                              sResourceBundle, new String [] {pAssetURI}));          
    }

    // get preview project
    Project project = getProject();

    // project is set - work in workspace mode      
    if(project != null) {
      // get the workspace
      String workspaceName = project.getWorkspace();
      if(! StringUtils.isBlank(workspaceName)) {
        // vm is non-null here, because a null vm leaves asset null and the method has already
        // thrown.
        Workspace workspace = vm.getWorkspaceByName(workspaceName); 

        // The workspace copy is used only if it exists and is not deleted there. Otherwise the
        // main version is used.
        if((asset.getWorkingVersion(workspace) != null) && 
           (! asset.isDeleted(workspace))) {
          // set to working copy
          version = asset.getWorkingVersion(workspace);
        }
      }
    }
        
    if(version == null && asset != null) {
      // set to main
      version = asset.getMainVersion();
    }


    // check the Version and wrap
    if(version != null) {
      // A virtual file takes precedence over the repository item of the same version.
      RepositoryVirtualFile virtualFile = ((AssetVersion)version).getVirtualFile();
      RepositoryItem ri = ((AssetVersion)version).getRepositoryItem();

      // return the virtual file or the repository item
      if(virtualFile != null) {
        return virtualFile;
      } else if (ri != null) {
        return ri;
      }
    }

    // Returns null when the chosen version has neither a virtual file nor a repository item.
    return null;
  }

  //-------------------------------------
  /**
   * Gets the project (from session)
   *
   * @return The project from session
   **/
  public Project getProject() {
    // get configuration
    PublishingConfiguration config = PublishingConfiguration.getPublishingConfiguration();
    
    // get vl tools
    if(config != null) {
      VersioningLayerTools vlt = config.getVersioningLayerTools();
      // The project is read from the session of the current request. It is null when publishing
      // configuration or versioning layer tools are absent.
      if(vlt != null) return vlt.getProjectInSession(ServletUtil.getCurrentRequest());
    }
    return null;
  }

  //-------------------------------------
  /**
   * Gets the project Id (from session)
   *
   * @return The project Id from Project from session
   **/
  public String getProjectId() {
    Project project = getProject();
    if(project == null)  return null;

    // get the project id
    return project.getId();
  }

  //-------------------------------------
  /**
   * Sets the preview user
   *
   * @param pPreviewUserId - Preview user id to set
   **/
  public void setPreviewUserInSession(String pPreviewUserId) {
    // Without a preview context, this setter and the ones below do nothing.
    PreviewContext pc = getPreviewContext();
    if(pc != null) pc.setPreviewUserId(pPreviewUserId);
  }
  
  //-------------------------------------
  /**
   * Sets the preview url
   *
   * @param pPreviewUrl - Preview url to set
   **/
  public void setPreviewUrlInSession(String pPreviewUrl) {
    PreviewContext pc = getPreviewContext();
    if(pc != null) pc.setPreviewURL(pPreviewUrl);
  }

  //-------------------------------------
  /**
   * Sets the preview asset uri
   *
   * @param pAssetURI - Preview Asset URI to set
   **/
  public void setPreviewAssetURIInSession(String pAssetURI) {
    PreviewContext pc = getPreviewContext();
    if(pc != null) pc.setAssetURI(pAssetURI);
  }

  //-------------------------------------
  /**
   * Sets the preview page label
   *
   * @param pPageLabel - Preview page label to set
   **/
  public void setPreviewPageLabelInSession(String pPageLabel) {
    PreviewContext pc = getPreviewContext();
    if(pc != null) pc.setPageLabel(pPageLabel);
  }

  //-------------------------------------------------------------
  /**
   * Represents a PreviewUser with an id and label
   *
   **/
  public static class PreviewUser {
    // Id
    private String mId = null;
    /**
     * A selectable preview user. The id is a repository id or the anonymous preview id.
     */
    public String getId() { return mId; }
    public void setId(String pId) { mId = pId; }
    
    // Label
    private String mLabel = null;
    public String getLabel() { return mLabel; }
    public void setLabel(String pLabel) { mLabel = pLabel; }

    // selected flag
    private boolean mSelected = false;
    public boolean isSelected() { return mSelected; }
    public void setSelected(boolean pSelected) { mSelected = pSelected; }

    //---------------------------------
    /** Constructor **/
    public PreviewUser() {
    }

    //---------------------------------
    /** Constructor **/
    public PreviewUser(String pLabel, String pId) {
      this();
      setLabel(pLabel); setId(pId);
    }    
  
    //---------------------------------
    /** Constructor **/
    public PreviewUser(String pLabel, String pId, boolean pSelected) {
      this(pLabel, pId);
      setSelected(pSelected);
    }      
  }

  // ------------------------------------------------------------
  /**
   * Represents a PreviewURL displayed for the user
   */
  public static class DisplayablePreviewURL {
    // Label
    private String mLabel = null;
    /**
     * One entry in the preview URL list. For mapped URLs the label is the truncated URL.
     */
    public String getLabel() { return mLabel; }
    public void setLabel(String pLabel) { mLabel = pLabel; }

    // URL
    private String mURL = null;
    public String getURL() { return mURL; }
    public void setURL(String pUrl) { mURL = pUrl; }
    
    // Remote Host
    private String mRemoteHostPort = null;
    public String getRemoteHostPort() { return mRemoteHostPort; }
    public void setRemoteHostPort(String pRemoteHostPort) { mRemoteHostPort = pRemoteHostPort; }

    // selected flag
    private boolean mSelected = false;
    public boolean isSelected() { return mSelected; }
    public void setSelected(boolean pSelected) { mSelected = pSelected; }

    // asset specific flag
    private boolean mAssetSpecific = false;
    public boolean isAssetSpecific() { return mAssetSpecific; }
    public void setAssetSpecific(boolean pAssetSpecific) { mAssetSpecific = pAssetSpecific; }

    //---------------------------------
    /** Constructor **/
    public DisplayablePreviewURL() {
    }

    //---------------------------------
    /** Constructor **/
    public DisplayablePreviewURL(String pLabel) {
      this();
      setLabel(pLabel); 
    }

    //---------------------------------
    /** Constructor **/
    public DisplayablePreviewURL(String pLabel, String pURL) {
      this(pLabel);      
      setURL(pURL);
    }    

    //---------------------------------
    /** Constructor **/
    public DisplayablePreviewURL(String pLabel, String pURL, boolean pSelected) {
      this(pLabel, pURL);
      setSelected(pSelected);
    }      

    //---------------------------------
    /**
     * @return true if two DisplayablePreviewURL objects are equivalent
     */
    public boolean equals (Object pURL) {
        // Two URLs are equal only when both label and URL match. The default-URL removal in
        // getSortedPreviewURLs depends on this.
        if (!(pURL instanceof DisplayablePreviewURL)) {
            return false;
        }

        DisplayablePreviewURL url = (DisplayablePreviewURL) pURL;
        if (getLabel().equals(url.getLabel()) && getURL().equals(url.getURL())) {
            return true;
        }

        return false;
    }
  }

  // --------------------------------------------------------
  /**
   * A utility class to sort a List of DisplayableURL instances by their
   * labels.
   */
  public static class DisplayablePreviewURLComparator 
    implements Comparator<DisplayablePreviewURL> {
    public int compare(DisplayablePreviewURL pUrl1, DisplayablePreviewURL pUrl2) {
      // String.compareTo is case-sensitive, so upper-case labels sort before lower-case ones.
      return pUrl1.getLabel().compareTo(pUrl2.getLabel());
    }
  }
}
