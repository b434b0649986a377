/*
 * Wraps a repository item so that a session component can stand in for it. Every read goes to the
 * held item, and writes go through only when that item is itself writable. doStartService supplies
 * a fresh item of the default profile type if none was set before start, so the profile tools and
 * their repository must already be configured by then. Login code later replaces the item through
 * setDataSource, which changes which user every delegated call speaks for.
 */
package atg.userprofiling;

import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryException;
import atg.repository.Repository;

/**
 * The profile of the current shopper: a session component that stands for the profile
 * repository item it holds.
 */
public class Profile extends atg.nucleus.GenericService implements atg.repository.MutableRepositoryItem
{
  /**
   * The item that all reads and writes go to. While it is null, reads answer null or an empty
   * list, and isTransient answers true.
   */
  private RepositoryItem mDataSource;
  private ProfileTools mProfileTools;

  public ProfileTools getProfileTools() { return mProfileTools; }
  public void setProfileTools(ProfileTools pProfileTools) { mProfileTools = pProfileTools; }

  /** Sets the profile item this profile stands for, in this profile only. */
  public void setDataSourceLocal(RepositoryItem pDataSource) { mDataSource = pDataSource; }

  /** Until a user logs in, the profile stands for a transient item of the default profile type. */
  public void doStartService() throws atg.nucleus.ServiceException {
    try {
      // Skipped when a data source was injected before start, so that earlier setting is not
      // overwritten.
      if (mDataSource == null)
        mDataSource = getProfileTools().getProfileRepository().createItem(getProfileTools().getDefaultProfileType());
    }
    catch (RepositoryException exc) {
      throw new atg.nucleus.ServiceException(exc);
    }
  }

  public RepositoryItem getDataSource() { return mDataSource; }
  public void setDataSource(RepositoryItem pDataSource) { mDataSource = pDataSource; }

  public String getRepositoryId() {
    return mDataSource == null ? null : mDataSource.getRepositoryId();
  }

  public Object getPropertyValue(String pPropertyName) {
    return mDataSource == null ? null : mDataSource.getPropertyValue(pPropertyName);
  }

  public RepositoryItemDescriptor getItemDescriptor() throws RepositoryException {
    return mDataSource == null ? null : mDataSource.getItemDescriptor();
  }

  public Repository getRepository() {
    return mDataSource == null ? null : mDataSource.getRepository();
  }

  /**
   * A profile with no item counts as transient, the same as the anonymous state.
   */
  public boolean isTransient() {
    return mDataSource == null || mDataSource.isTransient();
  }

  public java.util.Collection<String> getContextMemberships() throws RepositoryException {
    return mDataSource == null ? java.util.Collections.<String>emptyList() : mDataSource.getContextMemberships();
  }

  /** Sets the property on the profile item this profile stands for (writable items only). */
  public void setPropertyValue(String pPropertyName, Object pPropertyValue) {
    // A null item also fails this test, so a write made before any item is set throws instead of
    // being lost.
    if (!(mDataSource instanceof atg.repository.MutableRepositoryItem))
      throw new IllegalStateException("The profile item " + mDataSource + " cannot be changed");
    ((atg.repository.MutableRepositoryItem) mDataSource).setPropertyValue(pPropertyName, pPropertyValue);
  }

  public String getItemDisplayName() {
    return mDataSource == null ? null : mDataSource.getItemDisplayName();
  }
}
