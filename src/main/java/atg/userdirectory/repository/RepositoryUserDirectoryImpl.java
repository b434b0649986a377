/*
 * Serves a user directory from one repository. Lookups read items by id or query for items whose
 * parent or relativeTo property holds a given item, wrapping each result in a fresh UserImpl,
 * OrganizationImpl, RoleImpl or RoleFolderImpl. Read failures are logged and become null or an
 * empty array. Every change runs through update, create or remove, which get the repository from
 * getMutableRepository and so call checkModifiable first; write failures are raised as
 * DirectoryModificationException. The principal and folder classes call back into these methods
 * and share this instance's repository and properties.
 */
package atg.userdirectory.repository;

import atg.nucleus.GenericService;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.userdirectory.DirectoryModificationException;
import atg.userdirectory.Organization;
import atg.userdirectory.Role;
import atg.userdirectory.RoleFolder;
import atg.userdirectory.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * A user directory over a repository (usually the profile repository): users, organizations,
 * roles and role folders are items of the types that repositoryUserDirectoryProperties names.
 */
public class RepositoryUserDirectoryImpl extends GenericService implements RepositoryUserDirectory
{
  Repository mRepository;
  String mUserDirectoryName;
  /**
   * Starts with the default item types and property names, so the directory works on a repository
   * using those names without further setup.
   */
  RepositoryUserDirectoryProperties mRepositoryUserDirectoryProperties = new RepositoryUserDirectoryProperties();

  public Repository getRepository() {
    return mRepository;
  }

  public void setRepository(Repository pRepository) {
    mRepository = pRepository;
  }

  /** The name of the directory; the component name when not set. */
  public String getUserDirectoryName() {
    // This name is the first part of every persona name, so changing it changes the names that
    // personae are looked up by.
    return (mUserDirectoryName != null) ? mUserDirectoryName : getName();
  }

  public void setUserDirectoryName(String pName) {
    mUserDirectoryName = pName;
  }

  public RepositoryUserDirectoryProperties getRepositoryUserDirectoryProperties() {
    return mRepositoryUserDirectoryProperties;
  }

  public void setRepositoryUserDirectoryProperties(RepositoryUserDirectoryProperties pProperties) {
    mRepositoryUserDirectoryProperties = pProperties;
  }

  //-------------------------------------
  // lookups

  RepositoryItem getItem(String pId, String pType) {
    // A null id or an unset repository gives null without touching the repository.
    if (pId == null || mRepository == null)
      return null;
    try {
      return mRepository.getItem(pId, pType);
    }
    catch (RepositoryException exc) {
      if (isLoggingError())
        logError("Cannot read " + pType + " " + pId, exc);
      return null;
    }
  }

  public User findUserByPrimaryKey(Object pPrimaryKey) {
    // The key is turned into a string, as repository ids are strings.
    RepositoryItem item = getItem((pPrimaryKey == null) ? null : pPrimaryKey.toString(), mRepositoryUserDirectoryProperties.getUserItemType());
    return (item == null) ? null : new UserImpl(this, item);
  }

  public Organization findOrganizationByPrimaryKey(Object pPrimaryKey) {
    RepositoryItem item = getItem((pPrimaryKey == null) ? null : pPrimaryKey.toString(), mRepositoryUserDirectoryProperties.getOrganizationItemType());
    return (item == null) ? null : new OrganizationImpl(this, item);
  }

  public Role findRoleByPrimaryKey(Object pPrimaryKey) {
    RepositoryItem item = getItem((pPrimaryKey == null) ? null : pPrimaryKey.toString(), mRepositoryUserDirectoryProperties.getRoleItemType());
    return (item == null) ? null : createRole(item);
  }

  /** A role for a role item: relative when it names an organization. */
  Role createRole(RepositoryItem pItem) {
    // Any non-null relativeTo value makes the role relative; the value is not checked to be an
    // organization.
    if (pItem.getPropertyValue(mRepositoryUserDirectoryProperties.getRelativeToPropertyName()) != null)
      return new RelativeRoleImpl(this, pItem);
    return new RoleImpl(this, pItem);
  }

  public Collection getRoles() {
    List roles = new ArrayList();
    // Only roles with no relativeTo value are listed, so relative roles are left out; each is
    // wrapped as a plain RoleImpl.
    RepositoryItem[] items = findItems(mRepositoryUserDirectoryProperties.getRoleItemType(),
                                       mRepositoryUserDirectoryProperties.getRelativeToPropertyName(), null);
    for (int i = 0; i < items.length; i++)
      roles.add(new RoleImpl(this, items[i]));
    return roles;
  }

  public Organization getRootOrganization() {
    RepositoryItem[] items = findItems(mRepositoryUserDirectoryProperties.getOrganizationItemType(),
                                       mRepositoryUserDirectoryProperties.getParentOrganizationPropertyName(), null);
    // The first organization without a parent is the root; when there are several, the query's
    // order decides which.
    return (items.length == 0) ? null : new OrganizationImpl(this, items[0]);
  }

  public RoleFolder getRootRoleFolder() {
    RepositoryItem[] items = findItems(mRepositoryUserDirectoryProperties.getRoleFolderItemType(),
                                       mRepositoryUserDirectoryProperties.getParentFolderPropertyName(), null);
    return (items.length == 0) ? null : new RoleFolderImpl(this, items[0]);
  }

  public RoleFolder getRoleFolderByPath(String pPath) {
    RoleFolder folder = getRootRoleFolder();
    if (folder == null || pPath == null)
      return null;
    // StringTokenizer skips empty tokens, so "a/b", "/a/b/" and "a//b" all reach the same folder,
    // while "" or "/" gives the root.
    StringTokenizer st = new StringTokenizer(pPath, "/");
    // The walk ends with null at the first name that has no matching child folder.
    while (folder != null && st.hasMoreTokens())
      folder = ((RoleFolderImpl)folder).getRoleFolder(st.nextToken());
    return folder;
  }

  public RepositoryItem getItem(Object pPrincipalOrFolder) {
    // Compares the owning directory by identity with this instance, so principals and folders of
    // another directory, even over the same repository, give null.
    if (pPrincipalOrFolder instanceof RepositoryPrincipal
        && ((RepositoryPrincipal)pPrincipalOrFolder).mDirectory == this)
      return ((RepositoryPrincipal)pPrincipalOrFolder).getRepositoryItem();
    if (pPrincipalOrFolder instanceof RoleFolderImpl
        && ((RoleFolderImpl)pPrincipalOrFolder).mDirectory == this)
      return ((RoleFolderImpl)pPrincipalOrFolder).getRepositoryItem();
    return null;
  }

  //-------------------------------------
  // queries and changes

  /** The items of pType whose pPropertyName is pValue (an item), or null when pValue is null. */
  RepositoryItem[] findItems(String pType, String pPropertyName, RepositoryItem pValue) {
    try {
      RepositoryView view = mRepository.getView(pType);
      QueryBuilder qb = view.getQueryBuilder();
      Query query;
      // A null value asks for items with no value in the property, which is how roots and global
      // roles are found; otherwise the property is compared with the item's repository id.
      if (pValue == null)
        query = qb.createIsNullQuery(qb.createPropertyQueryExpression(pPropertyName));
      else
        query = qb.createComparisonQuery(qb.createPropertyQueryExpression(pPropertyName),
                                         qb.createConstantQueryExpression(pValue.getRepositoryId()),
                                         QueryBuilder.EQUALS);
      RepositoryItem[] items = view.executeQuery(query);
      // A null result becomes an empty array so callers can loop without a check.
      return (items == null) ? new RepositoryItem[0] : items;
    }
    catch (RepositoryException exc) {
      if (isLoggingError())
        logError("Cannot query " + pType, exc);
      return new RepositoryItem[0];
    }
  }

  /** The items of pType whose roles include pRole. */
  RepositoryItem[] findHolders(String pType, RepositoryItem pRole) {
    try {
      RepositoryView view = mRepository.getView(pType);
      QueryBuilder qb = view.getQueryBuilder();
      // Role holders are matched by the role item's repository id.
      RepositoryItem[] items = view.executeQuery(RepositoryQueryUtils.createHasRoleQuery(qb, this, pRole.getRepositoryId()));
      return (items == null) ? new RepositoryItem[0] : items;
    }
    catch (RepositoryException exc) {
      if (isLoggingError())
        logError("Cannot query " + pType, exc);
      return new RepositoryItem[0];
    }
  }

  /** Checks that the directory may be changed; every change goes through here. */
  protected void checkModifiable() throws DirectoryModificationException {
  }

  MutableRepository getMutableRepository() throws DirectoryModificationException {
    // The check comes first, so an override of checkModifiable can refuse a change even when the
    // repository is mutable.
    checkModifiable();
    if (!(mRepository instanceof MutableRepository))
      throw new DirectoryModificationException("The repository of " + getUserDirectoryName() + " cannot be changed");
    return (MutableRepository)mRepository;
  }

  RepositoryItem update(RepositoryItem pItem, String pPropertyName, Object pValue)
    throws DirectoryModificationException
  {
    if (pItem instanceof MutableRepositoryItem && pItem.isTransient()) {
      // an item not stored yet (being made) takes the value itself; adding it stores it
      ((MutableRepositoryItem) pItem).setPropertyValue(pPropertyName, pValue);
      return pItem;
    }
    try {
      MutableRepository repository = getMutableRepository();
      // The change goes to a mutable copy fetched by id and item type. After updateItem the item
      // is read again and returned, and callers keep that fresh item in place of the old one.
      String type = pItem.getItemDescriptor().getItemDescriptorName();
      MutableRepositoryItem item = repository.getItemForUpdate(pItem.getRepositoryId(), type);
      item.setPropertyValue(pPropertyName, pValue);
      repository.updateItem(item);
      return repository.getItem(pItem.getRepositoryId(), type);
    }
    catch (RepositoryException exc) {
      throw new DirectoryModificationException("Cannot change " + pItem + ": " + exc.getMessage(), exc);
    }
  }

  RepositoryItem create(String pType, Map pValues) throws DirectoryModificationException {
    try {
      MutableRepository repository = getMutableRepository();
      // All given values are set before addItem, so the item is stored in one step with its parent
      // or relativeTo link already in place; callers wrap the item that addItem returns.
      MutableRepositoryItem item = repository.createItem(pType);
      for (Iterator it = pValues.entrySet().iterator(); it.hasNext();) {
        Map.Entry entry = (Map.Entry)it.next();
        item.setPropertyValue((String)entry.getKey(), entry.getValue());
      }
      return repository.addItem(item);
    }
    catch (RepositoryException exc) {
      throw new DirectoryModificationException("Cannot create a " + pType + ": " + exc.getMessage(), exc);
    }
  }

  void remove(RepositoryItem pItem) throws DirectoryModificationException {
    try {
      // The item is removed by id and item descriptor name; items pointing at it are not touched
      // here.
      getMutableRepository().removeItem(pItem.getRepositoryId(), pItem.getItemDescriptor().getItemDescriptorName());
    }
    catch (RepositoryException exc) {
      throw new DirectoryModificationException("Cannot remove " + pItem + ": " + exc.getMessage(), exc);
    }
  }
}
