/*
 * Exposes the repository behind a user directory and maps this directory's principals and role
 * folders back to their repository items.
 */
package atg.userdirectory.repository;

import atg.repository.Repository;
import atg.repository.RepositoryItem;
import atg.userdirectory.UserDirectory;

/** A user directory whose users, organizations, roles and folders are repository items. */
public interface RepositoryUserDirectory extends UserDirectory
{
  public Repository getRepository();

  /** The repository item of a principal or role folder of this directory, or null. */
  public RepositoryItem getItem(Object pPrincipalOrFolder);
}
