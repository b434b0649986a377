/*
 * Declares how a content item type maps its roles onto its own properties: the content, its name,
 * its folder id, its path, its length and its last-modified time.
 */
package atg.repository.content;

import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;

/**
 * The descriptor of content items: which properties hold the content and where it is.
 */
public interface ContentPropertyItemDescriptor extends RepositoryItemDescriptor
{
  public RepositoryPropertyDescriptor getContentProperty();

  public RepositoryPropertyDescriptor getContentNameProperty();

  public RepositoryPropertyDescriptor getFolderIdProperty();

  public RepositoryPropertyDescriptor getContentPathProperty();

  public RepositoryPropertyDescriptor getContentLengthProperty();

  public RepositoryPropertyDescriptor getLastModifiedProperty();
}
