/*
 * Builds the relative file system path of one version of a file asset. It walks up the asset's
 * parentFolder chain, putting each folder name in front, and passes every path element through
 * safe.
 */
package atg.epub.file;

import atg.repository.RepositoryItem;

/**
 * Where the versions of the file assets of a versioned file repository are kept on the file
 * system. A file asset has a <code>filename</code> and a <code>parentFolder</code>; a folder a
 * <code>name</code> and its own <code>parentFolder</code>.
 */
public class FileAssetUtils
{
  static final int MAX_FOLDER_DEPTH = 256;

  /**
   * @return the path of the given version of the file asset, relative to the folder of the
   * repository's contents: <code>repository/version/folder/.../filename</code>
   */
  public static String generateFileAssetFilePath(String pRepositoryName, RepositoryItem pFileAsset,
                                                 String pVersion)
  {
    String name = (String) pFileAsset.getPropertyValue("filename");
    if (name == null || name.length() == 0)
      name = pFileAsset.getRepositoryId();
    StringBuilder path = new StringBuilder(safe(name));
    Object folder = pFileAsset.getPropertyValue("parentFolder");
    // The walk stops at the first parent that is not an item, or after 256 levels, which bounds a
    // cyclic folder chain. For example, file a.txt in folder docs under the root "/", at version 3
    // of repository R, gives R/3/docs/a.txt.
    for (int depth = 0; folder instanceof RepositoryItem && depth < MAX_FOLDER_DEPTH; depth++) {
      RepositoryItem f = (RepositoryItem) folder;
      String folderName = (String) f.getPropertyValue("name");
      if (folderName != null && folderName.length() > 0 && !folderName.equals("/"))
        path.insert(0, safe(folderName) + "/");
      folder = f.getPropertyValue("parentFolder");
    }
    return safe(pRepositoryName) + "/" + safe(pVersion) + "/" + path;
  }

  /** A name as one path element: separators and parent references taken out. */
  static String safe(String pName) {
    // Each slash or backslash becomes an underscore, and "." or ".." becomes "_", so each name
    // stays one path element and never refers to the current or parent folder.
    String name = pName.replace('/', '_').replace('\\', '_');
    return (name.equals("..") || name.equals(".")) ? "_" : name;
  }
}
