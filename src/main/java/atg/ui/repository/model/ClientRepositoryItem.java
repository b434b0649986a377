/*
 * Describes an item to client code by value. The repository name, item descriptor name and
 * repository id are what a lookup of the item needs. The other getters serve display, content
 * paths and access checks.
 */
package atg.ui.repository.model;

/**
 * A repository item as a client tool holds it: enough to name it, find it
 * again on the server and show it.
 */
public interface ClientRepositoryItem
{
  /** The display name of the item. */
  public String getName();

  public String getRepositoryId();

  public String getRepositoryName();

  public String getItemDescriptorName();

  /** The folder path of a content item. */
  public String getItemPath();

  public boolean isContentItem();

  public String getIconName();

  /** What the logged-in user may do with the item. */
  public atg.security.ClientSecuredObject getClientSecuredObject();
}
