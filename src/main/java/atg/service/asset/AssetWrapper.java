package atg.service.asset;

/**
 * An asset (a repository item, a file...) together with the URI that names it
 * and the container (repository) that holds it.
 */
public interface AssetWrapper {

  /** The wrapped asset object, for example a RepositoryItem. */
  public Object getAsset();

  /** The asset URI of the asset. */
  public String geturi();

  /** The asset URI of the asset (same as geturi). */
  public String getAssetURI();

  /** The id of the asset within its container. */
  public String getId();

  /** The type (item descriptor name) of the asset. */
  public String getType();

  /** The display name of the asset's type. */
  public String getTypeDisplayName();

  /** The Nucleus path of the container that holds the asset. */
  public String getContainerPath();

  /** The name of the container that holds the asset. */
  public String getContainerName();

  /** The display name of the asset. */
  public String getDisplayName();

  /** The family of the asset: "repository" for repository items, "file" for files. */
  public String getAssetFamily();

  /** Returns the value of a property of the asset. */
  public Object getPropertyValue(String pPropertyName);
}
