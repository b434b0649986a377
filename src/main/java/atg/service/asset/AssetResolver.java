package atg.service.asset;

/**
 * Turns asset URIs into the assets they name.
 */
public interface AssetResolver {

  /** Returns the asset that the URI names. */
  public AssetWrapper resolveAsset(String pAssetURI) throws AssetResolverException;

  /**
   * Returns what the URI tells about its asset, without resolving it.
   *
   * @throws IllegalArgumentException if the URI is not an asset URI
   */
  public AssetInfo getAssetInfo(String pAssetURI);

  /** Returns the container (for example a Repository) that a container name or path names. */
  public Object getAssetSourceComponent(String pContainerNameOrPath) throws AssetResolverException;
}
