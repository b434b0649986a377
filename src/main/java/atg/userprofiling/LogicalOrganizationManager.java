/*
 * Looks up logical organization items in a configured repository by name, by physical organization
 * id or by member. All three go through one query helper that builds either an equality or an
 * includes query on a configurable property. The item descriptor and property names have fixed
 * defaults and can be changed by setters. Membership in a single organization is checked in memory
 * from its members property.
 */
package atg.userprofiling;

import atg.nucleus.GenericService;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;

import java.util.Collection;

/**
 * Finds logical organizations: items of the profile repository that group users under a name,
 * each tied to a physical organization and holding its member users.
 */
public class LogicalOrganizationManager extends GenericService
{
  /**
   * Must be set before any lookup; while it is null every query returns null.
   */
  Repository mRepository;
  String mItemDescriptorName = "logicalOrganization";
  String mNamePropertyName = "name";
  String mPhysicalOrganizationPropertyName = "physicalOrganization";
  String mMembersPropertyName = "members";

  public Repository getRepository() { return mRepository; }
  public void setRepository(Repository pRepository) { mRepository = pRepository; }

  public String getItemDescriptorName() { return mItemDescriptorName; }
  public void setItemDescriptorName(String pName) { mItemDescriptorName = pName; }

  public String getNamePropertyName() { return mNamePropertyName; }
  public void setNamePropertyName(String pName) { mNamePropertyName = pName; }

  public String getPhysicalOrganizationPropertyName() { return mPhysicalOrganizationPropertyName; }
  public void setPhysicalOrganizationPropertyName(String pName) { mPhysicalOrganizationPropertyName = pName; }

  public String getMembersPropertyName() { return mMembersPropertyName; }
  public void setMembersPropertyName(String pName) { mMembersPropertyName = pName; }

  /** The logical organization of the given name, or null. */
  public RepositoryItem getLogicalOrganizationByName(String pName) throws RepositoryException {
    RepositoryItem[] items = query(mNamePropertyName, pName, false);
    // When several items share the name, the first one the query returns wins, and null and empty
    // results both become null.
    return (items == null || items.length == 0) ? null : items[0];
  }

  /** The logical organizations of the physical organization with the given id, or null. */
  public RepositoryItem[] getLogicalOrganizationsByPhysicalOrganization(String pOrganizationId)
    throws RepositoryException
  {
    return query(mPhysicalOrganizationPropertyName, pOrganizationId, false);
  }

  /** The logical organizations the user is a member of, or null. */
  public RepositoryItem[] getLogicalOrganizationsForUser(RepositoryItem pUser) throws RepositoryException {
    // Members is multi-valued, so an includes query on the user's repository id is used instead of
    // equality.
    return query(mMembersPropertyName, pUser.getRepositoryId(), true);
  }

  /** True when the user is a member of the logical organization. */
  public boolean isMemberOf(RepositoryItem pUser, RepositoryItem pLogicalOrganization)
    throws RepositoryException
  {
    Object members = pLogicalOrganization.getPropertyValue(mMembersPropertyName);
    // A missing members value, or one that is not a collection, means no members.
    if (!(members instanceof Collection))
      return false;
    for (Object member : (Collection) members) {
      // Members are matched by repository id rather than by object identity, so different item
      // instances of the same user still match; entries that are not items are skipped.
      if (member instanceof RepositoryItem
          && ((RepositoryItem) member).getRepositoryId().equals(pUser.getRepositoryId()))
        return true;
    }
    return false;
  }

  RepositoryItem[] query(String pPropertyName, String pValue, boolean pIncludes) throws RepositoryException {
    // A null repository or value returns null rather than an empty array, which callers must check
    // for.
    if (mRepository == null || pValue == null)
      return null;
    RepositoryView view = mRepository.getView(mItemDescriptorName);
    QueryBuilder qb = view.getQueryBuilder();
    // pIncludes picks a collection-contains query; otherwise the query is an EQUALS comparison on
    // the property.
    Query query = pIncludes
      ? qb.createIncludesQuery(qb.createPropertyQueryExpression(pPropertyName),
                               qb.createConstantQueryExpression(pValue))
      : qb.createComparisonQuery(qb.createPropertyQueryExpression(pPropertyName),
                                 qb.createConstantQueryExpression(pValue), QueryBuilder.EQUALS);
    return view.executeQuery(query);
  }

  /** A logical organization together with the manager that found it. */
  public static class LogicalOrganizationInfo
  {
    RepositoryItem mItem;
    LogicalOrganizationManager mLogicalOrganizationManager;

    public LogicalOrganizationInfo(RepositoryItem pItem, LogicalOrganizationManager pManager) {
      mItem = pItem;
      mLogicalOrganizationManager = pManager;
    }

    public RepositoryItem getItem() { return mItem; }

    public LogicalOrganizationManager getLogicalOrganizationManager() { return mLogicalOrganizationManager; }
  }
}
