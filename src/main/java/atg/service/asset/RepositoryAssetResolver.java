/*
 * Resolves repository asset URIs to RepositoryAssetWrapper objects: it finds the container named
 * in the URI, then fetches the item by id and type. getAssetSourceComponent is the shared lookup.
 * It first matches configured repositories by repository name or Nucleus path, then resolves names
 * that start with a slash through the global Nucleus. getAssetInfo describes any URI that parses,
 * even when its container is unknown. resolveAsset accepts only atgrep URIs whose container is a
 * Repository.
 */
package atg.service.asset;

import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

/**
 * Resolves repository asset URIs against the repositories it is given (by
 * repository name or Nucleus path); a container name that starts with "/" is
 * also looked up as a Nucleus path.
 */
public class RepositoryAssetResolver extends GenericService implements AssetResolver {

  private Repository[] mRepositories = new Repository[0];

  public Repository[] getRepositories() { return mRepositories; }

  public void setRepositories(Repository[] pRepositories) {
    // Null becomes an empty array, so lookups can loop without a null check.
    mRepositories = (pRepositories == null) ? new Repository[0] : pRepositories;
  }

  //-------------------------------------
  public Object getAssetSourceComponent(String pContainerNameOrPath) throws AssetResolverException {
    if (pContainerNameOrPath == null)
      throw new AssetResolverException("No container name");
    for (int i = 0; i < mRepositories.length; i++) {
      Repository r = mRepositories[i];
      // The first configured repository whose name or absolute Nucleus name matches wins, so a
      // duplicated name resolves to the earlier entry.
      if (pContainerNameOrPath.equals(r.getRepositoryName())
          || pContainerNameOrPath.equals(AssetUtils.getAbsoluteName(r)))
        return r;
    }
    // Only names that start with a slash reach Nucleus, and any component found there is returned,
    // even one that is not a Repository.
    if (pContainerNameOrPath.startsWith("/") && Nucleus.getGlobalNucleus() != null) {
      Object o = Nucleus.getGlobalNucleus().resolveName(pContainerNameOrPath);
      if (o != null)
        return o;
    }
    throw new AssetResolverException("No asset container named " + pContainerNameOrPath);
  }

  //-------------------------------------
  public AssetInfo getAssetInfo(String pAssetURI) {
    String[] parts;
    try {
      parts = AssetUtils.parseAssetURI(pAssetURI);
    }
    catch (AssetResolverException e) {
      throw new IllegalArgumentException(e.getMessage(), e);
    }
    boolean repository = AssetUtils.REPOSITORY_SCHEME.equals(parts[0]);
    String containerPath = null;
    try {
      // getAbsoluteName also gives null when the container is found but is not a GenericService.
      containerPath = AssetUtils.getAbsoluteName(getAssetSourceComponent(parts[1]));
    }
    catch (AssetResolverException e) {
      // the URI itself is still described
    }
    return new AssetInfo(repository ? AssetUtils.REPOSITORY_FAMILY : AssetUtils.FILE_FAMILY,
                         parts[1], containerPath, parts[2], parts[3], parts[4]);
  }

  //-------------------------------------
  public AssetWrapper resolveAsset(String pAssetURI) throws AssetResolverException {
    String[] parts = AssetUtils.parseAssetURI(pAssetURI);
    if (!AssetUtils.REPOSITORY_SCHEME.equals(parts[0]))
      throw new AssetResolverException("Cannot resolve " + pAssetURI);
    Object source = getAssetSourceComponent(parts[1]);
    if (!(source instanceof Repository))
      throw new AssetResolverException(parts[1] + " is not a repository");
    try {
      // Repository.getItem takes the id first and the item type second, so parts[3] is passed
      // before parts[2].
      RepositoryItem item = ((Repository) source).getItem(parts[3], parts[2]);
      if (item == null)
        throw new AssetResolverException("No asset for " + pAssetURI);
      // The wrapper keeps the URI exactly as given, including any version query.
      return new RepositoryAssetWrapper(item, pAssetURI);
    }
    catch (RepositoryException e) {
      throw new AssetResolverException(e);
    }
  }
}
