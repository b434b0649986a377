/*
 * Maps normalized asset type names to the AssetNavigatorManager that handles them, built at
 * service start from a configured list of component paths. Each path is resolved to a manager,
 * which is asked for its fully qualified types. Each type is normalized and mapped to that manager
 * unless an earlier manager already claimed it; then the first mapping stays and a warning is
 * logged. Lookups accept a fully qualified type, an already normalized type or an asset URI, and
 * return null when nothing matches.
 */
package atg.remote.assetmanager.selector.service;

import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.repository.RepositoryException;
import atg.service.asset.AssetInfo;
import atg.service.asset.AssetUtils;
import atg.servlet.ServletUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AssetNavigatorManagerRegistry extends GenericService {
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/selector/service/AssetNavigatorManagerRegistry.java#2 $$Change: 768697 $";

  /**
   * Normalized type name to manager; the first registration for a type wins.
   */
  private HashMap<String, AssetNavigatorManager> mRegistry = new HashMap<String, AssetNavigatorManager>();

  /**
   * Every registered manager in registration order, including managers whose types were all
   * claimed already.
   */
  private List<AssetNavigatorManager> mManagers = new ArrayList<AssetNavigatorManager>();

  private List<String> mAssetNavigators = new ArrayList<String>();

  public List<String> getAssetNavigators() {
    return mAssetNavigators;
  }

  public void setAssetNavigators(List<String> pAssetNavigators) {
    mAssetNavigators = pAssetNavigators;
  }

  /**
   * Clearing first makes a rebuild start empty, which also discards entries from any earlier
   * direct registerAssetNavigator call.
   */
  protected void buildRegistry() throws ServiceException {
    mRegistry.clear();
    mManagers.clear();

    Iterator<String> iter = getAssetNavigators().iterator();
    while (iter.hasNext()) {
      String findServiceProviderPath = iter.next();
      registerAssetNavigator(findServiceProviderPath);
    }

  }

  @Override
  public void doStartService() throws ServiceException {
    if (isLoggingDebug()) {
      logDebug("Initializing AssetNavigatorManagerRegistry ...");
    }

    buildRegistry();
  }

  /**
   * Returns the internal list itself, so callers see later registrations, and any change they make
   * alters the registry.
   */
  public List<AssetNavigatorManager> getAssetNavigatorManagers() {
    return mManagers;
  }

  /**
   * A RepositoryException from normalizing is logged and turned into null, the same result as an
   * unknown type.
   */
  public AssetNavigatorManager getAssetNavigatorManagerForFullyQualifiedType(String pFullyQualifiedType) {
    String typeStr;

    try {
      typeStr = ServiceUtils.normalizeTypeName(pFullyQualifiedType);

      return getAssetNavigatorManagerForNormalizedType(typeStr);
    } catch (RepositoryException e) {
      if (isLoggingError()) {
        logError(e);
      }
      return null;
    }
  }

  public AssetNavigatorManager getAssetNavigatorManagerForNormalizedType(String pNormalizedType) {
    return mRegistry.get(pNormalizedType);
  }

  /**
   * A blank URI, or one the resolver rejects with IllegalArgumentException, gives null.
   */
  public AssetNavigatorManager getAssetNavigatorManagerForURI(String pAssetURI) {
    if (StringUtils.isBlank(pAssetURI)) {
      return null;
    }

    try {
      AssetInfo aw = AssetUtils.getAssetResolver().getAssetInfo(pAssetURI);

      // The key is the container name, a colon and the type, so it finds only registry entries
      // whose normalized names take that form.
      String normalizedTypeString = aw.getContainerName() + ":" + aw.getType();

      return getAssetNavigatorManagerForNormalizedType(normalizedTypeString);
    } catch (IllegalArgumentException e) {
      return null;
    }
  }

  /**
   * This is the live key view of the map, so it changes as more types are registered.
   */
  public Set<String> getRegisteredAssetTypes() {
    return mRegistry.keySet();
  }

  public String printRegistry() {
    return mRegistry.toString();
  }

  public void registerAssetNavigator(AssetNavigatorManager pAssetNavigatorManager) throws ServiceException {
    if (pAssetNavigatorManager != null) {
      try {
        // A failure to list the types or to normalize one is rethrown as ServiceException, which
        // propagates out of doStartService during a build.
        Collection<String> supportedTypes = pAssetNavigatorManager.getFullyQualifiedTypes();

        for (String typeName : supportedTypes) {
          // Null type names are skipped.
          if (typeName != null) {
            String normalizedName = ServiceUtils.normalizeTypeName(typeName);
            if (mRegistry.containsKey(normalizedName)) {
              if (isLoggingWarning()) {
                AssetNavigatorManager existingSvcProvider = mRegistry.get(normalizedName);
                logWarning("Asset Type '" + typeName + "' already exists with asset navigator manager '"
                    + ((pAssetNavigatorManager instanceof GenericService) ? ((GenericService) pAssetNavigatorManager).getAbsoluteName()
                        : pAssetNavigatorManager) + "'. Existing mapping is '"
                    + ((existingSvcProvider instanceof GenericService) ? ((GenericService) existingSvcProvider).getAbsoluteName()
                        : existingSvcProvider) + "'");
              }
            } else
              mRegistry.put(normalizedName, pAssetNavigatorManager);
          }
        }

        // The manager joins the list even when none of its types were mapped.
        mManagers.add(pAssetNavigatorManager);
      } catch (AssetNavigatorException e) {
        throw new ServiceException(e);
      } catch (RepositoryException e) {
        throw new ServiceException(e);
      }
    }
  }

  public void registerAssetNavigator(String pAssetNavigatorManagerPath) throws ServiceException {
    // The path is resolved through the current request's name lookup; a component that is not an
    // AssetNavigatorManager fails the cast with ClassCastException.
    AssetNavigatorManager findServiceProvider = (AssetNavigatorManager) ServletUtil.getCurrentRequest().resolveName(pAssetNavigatorManagerPath);
    if (isLoggingDebug()) {
      if (findServiceProvider instanceof GenericService)
        logDebug("Registering " + ((GenericService) findServiceProvider).getAbsoluteName());
      else
        logDebug("Registering " + findServiceProvider);

    }

    // A path that resolves to nothing only logs a warning, so one bad entry does not stop the
    // remaining paths from registering.
    if (findServiceProvider != null)
      registerAssetNavigator(findServiceProvider);
    else {
      if (isLoggingWarning()) {
        logWarning("Unable to find Service Provider:" + pAssetNavigatorManagerPath);
      }
    }
  }
}
