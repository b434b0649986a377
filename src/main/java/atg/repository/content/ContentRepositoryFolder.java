package atg.repository.content;

/**
 * A folder of a content repository.
 */
public interface ContentRepositoryFolder extends FolderItem
{
  /** Returns the id of the folder. */
  public String getFolderId();

  /** Returns the ids of the folders directly in this one. */
  public String[] getChildFolderIds();

  /** Returns the paths of the content items directly in this folder. */
  public String[] getChildContentPaths();
}
