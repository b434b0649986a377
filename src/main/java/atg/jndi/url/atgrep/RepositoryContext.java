/*
 * Resolves an atgrep name to a repository item. AssetUtils splits the name, the repository named
 * by the second part is fetched from the asset resolver, and the item is read by id and type;
 * every failure surfaces as a NamingException.
 */
package atg.jndi.url.atgrep;

import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetUtils;

import javax.naming.InvalidNameException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

/**
 * Names of repository items in the form <code>atgrep:/&lt;repository name&gt;/&lt;item
 * type&gt;/&lt;id&gt;</code>, looked up in the repositories of the asset resolver.
 */
public class RepositoryContext
{
  /**
   * Returns the repository item that the name names, or null when its repository has no such item.
   * @throws NamingException when the name is no repository item name or names no repository
   */
  public static RepositoryItem lookupRepositoryItem(String pName) throws NamingException {
    try {
      String[] parts = AssetUtils.parseAssetURI(pName);
      if (!AssetUtils.REPOSITORY_SCHEME.equals(parts[0]))
        throw new InvalidNameException(pName + " is no repository item name");
      Object repository = AssetUtils.getAssetResolver().getAssetSourceComponent(parts[1]);
      if (!(repository instanceof Repository))
        throw new NameNotFoundException(parts[1] + " is no repository");
      // getItem takes the id (parts[3]) before the item type (parts[2]), the reverse of their
      // order in the name.
      return ((Repository) repository).getItem(parts[3], parts[2]);
    }
    catch (AssetResolverException | RepositoryException e) {
      // Resolver and repository errors become NameNotFoundException with the original as root
      // cause, so callers catch one exception type.
      NamingException ne = new NameNotFoundException(e.getMessage());
      ne.setRootCause(e);
      throw ne;
    }
  }
}
