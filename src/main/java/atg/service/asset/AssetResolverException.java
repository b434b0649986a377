/*
 * A checked exception with the four usual Exception constructors. AssetUtils and
 * RepositoryAssetResolver throw it for malformed URIs, unknown containers and missing items, and
 * use it to wrap RepositoryException causes.
 */
package atg.service.asset;

/**
 * Thrown when an asset URI cannot be parsed or does not lead to an asset.
 */
public class AssetResolverException extends Exception {

  public AssetResolverException() {
    super();
  }

  public AssetResolverException(String pMessage) {
    super(pMessage);
  }

  public AssetResolverException(Throwable pCause) {
    super(pCause);
  }

  public AssetResolverException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
