package atg.workflow;

/**
 * A workflow asset that is a repository item (kept in the workflow's "contextItems").
 */
public class RepositoryAssetDescriptor extends AssetDescriptor
{
  String mRepositoryPath;
  String mItemType;

  public RepositoryAssetDescriptor(String pName, String pRepositoryPath, String pItemType) {
    super(pName);
    mRepositoryPath = pRepositoryPath;
    mItemType = pItemType;
  }

  public String getRepositoryPath() { return mRepositoryPath; }

  public String getItemType() { return mItemType; }
}
