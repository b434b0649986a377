/*
 * Static lookups over the browse components. The navigator registry is found by Nucleus path on
 * each call. A provider is either the context's own navigator manager or the registry's manager
 * for a type, when it implements BrowseServiceProvider, and child and parent types are read from
 * those providers. A missing Nucleus, registry or provider yields null or empty results instead of
 * an error.
 */
package atg.remote.assetmanager.browse.service;

import atg.nucleus.Nucleus;
import atg.remote.assetmanager.selector.service.AssetNavigatorManager;
import atg.remote.assetmanager.selector.service.AssetNavigatorManagerRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Static access to the browse trees: finds the component that browses a
 * type (the asset navigator registered for it, when it browses), and the
 * types that go under and above a type.
 */
public class BrowseUtils {

  /** The registry of asset navigators by type. */
  public static final String REGISTRY_PATH = "/atg/remote/assetmanager/selector/service/AssetNavigatorManagerRegistry";

  static AssetNavigatorManagerRegistry getRegistry() {
    Nucleus nucleus = Nucleus.getGlobalNucleus();
    // Null when there is no global Nucleus or when the path names something other than a registry.
    Object o = (nucleus == null) ? null : nucleus.resolveName(REGISTRY_PATH);
    return (o instanceof AssetNavigatorManagerRegistry) ? (AssetNavigatorManagerRegistry) o : null;
  }

  /**
   * Returns the component that browses a normalized type, or null.
   *
   * @param pContext the browse context (not needed to find the component; may be null)
   */
  public static BrowseServiceProvider getBrowseServiceProvider(BrowseContext pContext, String pNormalizedType) {
    // The context's own manager wins over the registry, even when it is not the one registered for
    // pNormalizedType.
    if (pContext != null && pContext.getAssetNavigatorManager() instanceof BrowseServiceProvider)
      return (BrowseServiceProvider) pContext.getAssetNavigatorManager();
    AssetNavigatorManagerRegistry registry = getRegistry();
    AssetNavigatorManager manager = (registry == null) ? null
      : registry.getAssetNavigatorManagerForNormalizedType(pNormalizedType);
    return (manager instanceof BrowseServiceProvider) ? (BrowseServiceProvider) manager : null;
  }

  /** Returns the normalized types that go under a normalized type (none when nothing browses it). */
  public static Collection<String> getPossibleChildTypes(String pNormalizedType) throws BrowseException {
    BrowseServiceProvider provider = getBrowseServiceProvider(null, pNormalizedType);
    // Goes straight to the registry because it passes no context; a type that nothing browses
    // gives a new empty list.
    return (provider == null) ? new ArrayList<String>() : provider.getPossibleChildTypes(pNormalizedType);
  }

  /**
   * Returns the normalized types that can hold any of the given types, as
   * found by every browsing component.
   *
   * @param pUnique if true, each type is given once
   */
  public static String[] getParentTypes(String[] pNormalizedTypes, boolean pUnique) throws BrowseException {
    Collection<String> result = pUnique ? new LinkedHashSet<String>() : new ArrayList<String>();
    AssetNavigatorManagerRegistry registry = getRegistry();
    if (registry == null)
      return new String[0];
    // One manager may be registered for several types; the seen set makes sure each manager is
    // asked only once, so its parent types are not added twice.
    Set<Object> seen = new java.util.HashSet<Object>();
    for (AssetNavigatorManager manager : registry.getAssetNavigatorManagers()) {
      if (!(manager instanceof BrowseServiceProvider) || !seen.add(manager))
        continue;
      // Example: types {"a","b"} whose lists both sit under "cat" give ["cat"] when pUnique and
      // ["cat","cat"] otherwise; the linked set keeps first-found order.
      for (int i = 0; i < pNormalizedTypes.length; i++)
        result.addAll(((BrowseServiceProvider) manager).getParentTypes(pNormalizedTypes[i]));
    }
    return result.toArray(new String[result.size()]);
  }
}
