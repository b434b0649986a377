package atg.userprofiling.preview;

import atg.versionmanager.AssetVersion;
import atg.versionmanager.exceptions.VersionException;

/**
 * An implementation of a class derived from PreviewableAssetHandler which records the 
 * locations of folder assets and notifies other handlers of changes under those folders.
 */



public class FolderPreviewableAssetHandler
  extends PreviewableAssetHandlerImpl
{
 
  //-------------------------------------
  // Class Variables
  //-------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/userprofiling/preview/FolderPreviewableAssetHandler.java#2 $$Change: 768647 $";

  // This handler has no proxy factory of its own; instead it notifies these
  // handlers (PreviewableAssetHandlerImpls) of folder changes.
  private PreviewableAssetHandlerImpl[] mProxyFactoryImplsToNotify; 


  /**
   * Folders notify other handlers instead of owning a proxy factory, so setting one always throws.
   * Configuration must not set this property.
   */
  @Override
  public void setProxyFactory (PreviewComponentProxyFactory pProxyFactory) {
    throw new RuntimeException ("Not supported");
  }
  
  public void setProxyFactoryImplsToNotify (PreviewableAssetHandlerImpl[] pProxyFactoryImplsToNotify) { 
    mProxyFactoryImplsToNotify= pProxyFactoryImplsToNotify;
  }

  public PreviewableAssetHandlerImpl[] getProxyFactoryImplsToNotify () { 
    return mProxyFactoryImplsToNotify;
  }

  //-------------------------------------
  // See PreviewableAssetHandler documentation
  //-------------------------------------
  @Override
  public void refresh (AssetVersion pAssetVersion)
  {
    try {
      String                strPath;
      String                strUri;
      boolean               bDeleted;
      String                strPreviousPath;
      boolean               bPreviousDeleted;
      String                strDevLineId;
      PreviewableAssetHandlerImpl[] proxyFactories;
  
      // Compute our current info..
      strPath = pAssetVersion.getVirtualFile().getVirtualPath().getPath("/");
      strDevLineId = pAssetVersion.getDevelopmentLine().getID();
      strUri = cacheKey(pAssetVersion.getURI().getURIString(), strDevLineId);
      bDeleted = pAssetVersion.isDeleted();

      // Get our previous stored info, then set our current data
      strPreviousPath = getCachedNucleusPath (strUri);
      // The previous path and deleted flag must be read before saveCachedAssetInfo below
      // overwrites them.
      bPreviousDeleted = getCachedDeleted (strUri);

      // Ensure we have a '/' at the start of path
      if ((strPath != null) && (!strPath.startsWith("/")))
	strPath = "/"+strPath;

      // strPath has just been normalised, so "media/img" becomes "/media/img" and cached paths
      // always start with '/'.
      proxyFactories = getProxyFactoryImplsToNotify();

      // The new info is cached even when no handlers are configured to be notified.
      saveCachedAssetInfo (strUri, strPath, null, bDeleted, strDevLineId);


      if (proxyFactories != null) {
	for (int i=0; i < proxyFactories.length; i++) {

	 // Remove previous path first
	  if (strPreviousPath != null) {
	    // Each handler clears targets under the old path and, when changed, the new one. A folder
	    // moved from /a to /b clears /a and /b. An unchanged, undeleted folder clears only /a.
	    proxyFactories[i].removeChildrenProxyTargets (strPreviousPath, strDevLineId);
	  } // end if strPreviousPath != null

	  // If the current path doesn't match the prev path or the deleted flag doesn't match,
	  // then we need to remove the current path too
	  if ((!strPath.equals(strPreviousPath)) || (bDeleted != bPreviousDeleted)) {
	    proxyFactories[i].removeChildrenProxyTargets (strPath, strDevLineId);
	  }
	} // end for loop
      } // end if proxyFactories != null
    } catch (VersionException e) {
      if (isLoggingError()) logError (e);
    } // end catch VersionException
  }


  //-------------------------------------
  // See PreviewableAssetHandler documentation
  //-------------------------------------
  @Override
  public void initialize (AssetVersion pAssetVersion)
  {

    try {
      String strPath;
      String strUri;

      // Compute our current info..
      strPath = pAssetVersion.getVirtualFile().getVirtualPath().getPath("/");
      strUri = cacheKey(pAssetVersion.getURI().getURIString(), pAssetVersion.getDevelopmentLine().getID());

      // Ensure we have a '/' at the start of path
      if ((strPath != null) && (!strPath.startsWith("/")))
	strPath = "/"+strPath;


      // Only records the folder. No handler is notified, so initialization clears no proxy
      // targets.
      saveCachedAssetInfo (strUri, strPath, null, pAssetVersion.isDeleted(),
		       pAssetVersion.getDevelopmentLine().getID());
    } catch (VersionException e) {
      if (isLoggingError()) logError (e);
    } // end catch VersionException

}

  //-------------------------------------
  // See PreviewableAssetHandler documentation
  //-------------------------------------
  @Override
  public void shutdown (AssetVersion pAssetVersion)
  {

    try {
      String                strPath;
      String                strUri;
      String                strPreviousPath;
      String                strDevLineId;
      PreviewableAssetHandlerImpl[] proxyFactories;

      // Compute our current info..
      strPath = pAssetVersion.getVirtualFile().getVirtualPath().getPath("/");
      strDevLineId = pAssetVersion.getDevelopmentLine().getID();
      strUri = cacheKey(pAssetVersion.getURI().getURIString(), strDevLineId);

      // Get our previous stored info
      strPreviousPath = getCachedNucleusPath (strUri);

      // Ensure we have a '/' at the start of path
      if ((strPath != null) && (!strPath.startsWith("/")))
	strPath = "/"+strPath;

      proxyFactories = getProxyFactoryImplsToNotify();

      if (proxyFactories != null) {
	if (strPreviousPath != null) {
	  for (int i=0; i < proxyFactories.length; i++) {
	    // Clears targets under the last cached path in every notified handler. The cache entry is
	    // then removed, so a later refresh finds no previous path.
	    proxyFactories[i].removeChildrenProxyTargets (strPreviousPath, strDevLineId);
	  } // end for loop
	} // end if strPreviousPath != null
      } // end if proxyFactories != null

      removeCachedAssetInfo(strUri);
    } catch (VersionException e) {
      if (isLoggingError()) logError (e);
    } // end catch VersionException
  }

  // ---------------------------------------------------------------
  // Folders have no proxy targets of their own, so this is not supported.
  @Override
  public void removeChildrenProxyTargets (String pAbsoluteFolderPath, String pContext)
  {
    // This handler must not appear in any ProxyFactoryImplsToNotify list, since notifying it
    // always throws.
    throw new RuntimeException ("Not supported.");
  }

}
