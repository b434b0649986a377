/*
 * A site configuration repository item exposed as a site and identified by its id.
 */
package atg.multisite;

import atg.repository.RepositoryItem;

/** A site: the repository item of a site configuration, known by its id. */
public interface Site extends RepositoryItem
{
  public String getId();
}
