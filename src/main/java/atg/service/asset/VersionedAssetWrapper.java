package atg.service.asset;

import atg.versionmanager.AssetVersion;

/** An asset wrapper over one version of a versioned asset. */
public interface VersionedAssetWrapper extends AssetWrapper {

  /** @return the version of the asset that is wrapped */
  public AssetVersion getAssetVersion();
}
