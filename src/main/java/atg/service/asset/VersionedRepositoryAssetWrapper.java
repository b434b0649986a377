/*
 * Wraps the repository item of one AssetVersion, keeps that version alongside it, and reports
 * whether the version marks the asset deleted.
 */
package atg.service.asset;

import atg.versionmanager.AssetVersion;

/** Wraps the repository item of one version of a versioned repository asset. */
public class VersionedRepositoryAssetWrapper extends RepositoryAssetWrapper implements VersionedAssetWrapper {

  private AssetVersion mAssetVersion;

  public VersionedRepositoryAssetWrapper(AssetVersion pAssetVersion) throws AssetResolverException, atg.versionmanager.exceptions.VersionException {
    // The URI is built from the item alone and never carries a version query, so getRawURI returns
    // the same string as geturi.
    super(pAssetVersion.getRepositoryItem(), AssetUtils.createAssetURI(pAssetVersion.getRepositoryItem()));
    mAssetVersion = pAssetVersion;
  }

  public AssetVersion getAssetVersion() { return mAssetVersion; }

  /** @return the asset URI without a version */
  public String getRawURI() { return geturi(); }

  /** @return true if the wrapped version marks the asset deleted */
  public boolean isDeleted() { return mAssetVersion.isDeleted(); }
}
