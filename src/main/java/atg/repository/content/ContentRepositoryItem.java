package atg.repository.content;

import java.io.InputStream;

/**
 * An item of a content repository: a document with content in a folder.
 */
public interface ContentRepositoryItem extends FolderItem
{
  /** Returns the content stored under the key (for example "default"), or null. */
  public InputStream getContentByKey(Object pKey);
}
