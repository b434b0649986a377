/*
 * Declares a repository whose content items sit in a folder tree. Folders are reached from the
 * root, by folder id or by path, and paths are split by the string getPathSeparator returns.
 */
package atg.repository.content;

import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

/**
 * A repository of content items kept in folders.
 */
public interface ContentRepository extends Repository
{
  public ContentRepositoryFolder getRootFolder() throws RepositoryException;

  public ContentRepositoryFolder getFolder(String pFolderId) throws RepositoryException;

  public ContentRepositoryFolder getFolderByPath(String pPath) throws RepositoryException;

  public ContentRepositoryItem getItemByPath(String pPath) throws RepositoryException;

  /**
   * Takes several paths in one call and returns plain repository items.
   */
  public RepositoryItem[] getItemsByPath(String[] pPaths) throws RepositoryException;

  /** Returns the separator of the parts of a path. */
  public String getPathSeparator();
}
