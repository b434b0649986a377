/*
 * An unchangeable holder for the six parts of an asset URI: the constructor sets them once and
 * there are no setters. RepositoryAssetResolver.getAssetInfo builds one from parsed URI parts. The
 * type is null for file URIs, and the version is null when the URI has none. The container path is
 * null when the container cannot be found or has no Nucleus path.
 */
package atg.service.asset;

/**
 * What an asset URI tells about its asset without resolving it: its family,
 * container, type and id.
 */
public class AssetInfo {

  private String mAssetFamily;
  private String mContainerName;
  private String mContainerPath;
  private String mType;
  private String mId;
  private String mVersion;

  public AssetInfo(String pAssetFamily, String pContainerName, String pContainerPath,
                   String pType, String pId, String pVersion) {
    mAssetFamily = pAssetFamily;
    mContainerName = pContainerName;
    mContainerPath = pContainerPath;
    mType = pType;
    mId = pId;
    mVersion = pVersion;
  }

  public String getAssetFamily() { return mAssetFamily; }
  public String getContainerName() { return mContainerName; }
  public String getContainerPath() { return mContainerPath; }
  public String getType() { return mType; }
  public String getId() { return mId; }
  public String getVersion() { return mVersion; }
}
