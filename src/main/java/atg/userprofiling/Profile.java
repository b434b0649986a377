package atg.userprofiling;

import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryException;
import atg.repository.Repository;

/**
 * The profile of the current shopper: a session component that stands for the profile
 * repository item it holds.
 */
public class Profile implements RepositoryItem
{
  private RepositoryItem mDataSource;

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

  public boolean isTransient() {
    return mDataSource == null || mDataSource.isTransient();
  }

  public java.util.Collection<String> getContextMemberships() throws RepositoryException {
    return mDataSource == null ? java.util.Collections.<String>emptyList() : mDataSource.getContextMemberships();
  }

  public String getItemDisplayName() {
    return mDataSource == null ? null : mDataSource.getItemDisplayName();
  }
}
