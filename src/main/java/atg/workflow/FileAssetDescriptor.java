/*
 * Adds to an asset's name the file system path of the file it stands for, set once at construction
 * and read-only afterwards.
 */
package atg.workflow;

/**
 * A workflow asset that is a file (kept in the workflow's "contextFiles").
 */
public class FileAssetDescriptor extends AssetDescriptor
{
  String mFileSystemPath;

  public FileAssetDescriptor(String pName, String pFileSystemPath) {
    super(pName);
    mFileSystemPath = pFileSystemPath;
  }

  public String getFileSystemPath() { return mFileSystemPath; }
}
