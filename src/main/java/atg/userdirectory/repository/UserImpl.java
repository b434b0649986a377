/*
 * Wraps a profile item as a directory user whose name is read from the login property, falling
 * back to the inherited name when the item has no login.
 */
package atg.userdirectory.repository;

import atg.repository.RepositoryItem;
import atg.userdirectory.User;

/** A user of a RepositoryUserDirectoryImpl: a profile item. Its name is its login. */
public class UserImpl extends RepositoryOrganizationalEntity implements User
{
  public UserImpl(RepositoryUserDirectoryImpl pDirectory, RepositoryItem pItem) {
    super(pDirectory, pItem);
  }

  public String getName() {
    Object login = mItem.getPropertyValue(props().getLoginPropertyName());
    return (login == null) ? super.getName() : login.toString();
  }
}
