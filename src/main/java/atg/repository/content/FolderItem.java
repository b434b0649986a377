package atg.repository.content;

import atg.repository.RepositoryItem;

/**
 * An item that has a place in a folder tree.
 */
public interface FolderItem extends RepositoryItem
{
  /** Returns the path of the item from the root folder. */
  public String getItemPath();
}
