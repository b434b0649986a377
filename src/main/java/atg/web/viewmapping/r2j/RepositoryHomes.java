/*
 * Holds the view mapping repository and the two homes built from it. While started, it publishes
 * itself through a static field, so code without a reference to this component can still find it.
 */
package atg.web.viewmapping.r2j;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.repository.Repository;

/**
 * The homes of the view mapping repository: the item mappings and property
 * view mappings it holds. The started instance is the one the item mappers
 * use.
 */
public class RepositoryHomes extends GenericService
{
  private static RepositoryHomes sInstance;

  private Repository mRepository;
  private ItemMappingHome mItemMappingHome;
  private PropertyViewMappingHome mPropertyViewMappingHome;

  /** @return the started homes, or null */
  public static RepositoryHomes getInstance() {
    return sInstance;
  }

  /** The view mapping repository. */
  public Repository getRepository() {
    return mRepository;
  }

  public void setRepository(Repository pRepository) {
    mRepository = pRepository;
    // Both homes are rebuilt whenever the repository is set, and a null repository clears them, so
    // they always read the current repository.
    mItemMappingHome = (pRepository == null) ? null : new ItemMappingHome(pRepository);
    mPropertyViewMappingHome = (pRepository == null) ? null : new PropertyViewMappingHome(pRepository);
  }

  public ItemMappingHome getItemMappingHome() {
    return mItemMappingHome;
  }

  public PropertyViewMappingHome getPropertyViewMappingHome() {
    return mPropertyViewMappingHome;
  }

  public void doStartService() throws ServiceException {
    if (mRepository == null)
      throw new ServiceException("No view mapping repository set");
    // Only a service with a repository is published; starting fails otherwise.
    sInstance = this;
  }

  public void doStopService() throws ServiceException {
    // Clears the static instance only if it is this one, so stopping an older copy does not
    // unpublish a newer one.
    if (sInstance == this)
      sInstance = null;
  }
}
