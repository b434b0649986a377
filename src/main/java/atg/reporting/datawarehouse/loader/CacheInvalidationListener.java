package atg.reporting.datawarehouse.loader;

import atg.adapter.composite.CompositeItemDescriptor;
import atg.adapter.composite.CompositeRepository;
import atg.adapter.gsa.GSAItemDescriptor;
import atg.adapter.gsa.GSARepository;
import atg.adapter.ldap.LDAPItemDescriptor;
import atg.adapter.ldap.LDAPRepository;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;

import java.util.Iterator;
import java.util.Set;

/**
 * Invalidates caches in a repository when a Loader's loading status
 * transitions to "In Progress".
 * <p>
 * Each repository has a unique configuration of caches, so this class must be
 * configured with the appropriate properties through Nucleus.
 * 
 * <p>
 * By default this class invalidates the caches of a GSARepository, or of any
 * GSARepository wrapped by a CompositeRepository. For an LDAPRepository the
 * query and item caches are flushed. For other repository types a warning
 * is logged.
 * 
 * <p>
 * If this generic action is not adequate for your repository, then you must
 * configure this service to behave otherwise. The following properties are
 * available to configure your cache invalidation needs.
 * 
 * <ul>
 * <li><strong><em>repository</em></strong><br>
 * {@link #setRepository(Repository)}<br>
 * {@link #getRepository()} A repository using caches, usually a GSA or LDAP
 * repository.
 * <li><strong><em>itemDescriptorNames</em></strong><br>
 * {@link #setItemDescriptorNames(String[])}<br>
 * {@link #getItemDescriptorNames()} An array of names identifying specific item
 * descriptors to invalidate. This property is optional and can be used to
 * override default behavior or add custom cache invalidation behavior for a
 * GSARepository, a CompositeRepository, or a custom repository type.
 * </ul>
 * 
 **/
public class CacheInvalidationListener
  extends GenericService
  implements LoadStatusListener {

  public static String CLASS_VERSION = "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/loader/CacheInvalidationListener.java#2 $$Change: 768795 $";

  //--------------------------------------------------
  // properties
  //--------------------------------------------------

  protected RepositoryItemDescriptor[] mDescs;
  
  // Repository

  /**
   * Repository with caches whose cache specifications fit the 
   * needs of this CacheInvalidationListener
   */
  protected Repository mRepository;
  
  /**
   * Access repository property
   * @return Repository
   */
  public Repository getRepository() {
    return mRepository;
  }
  
  /**
   * Set repository property
   * @param pRepository repository to set
   */
  public void setRepository(Repository pRepository) {
    mRepository = pRepository;
  }
  
  // Item Descriptor Names

  /**
   * Optional item descriptor names whose cache specifications fit the 
   * needs of this CacheInvalidationListener
   */
  protected String[] mItemDescriptorNames;

  /**
   * Access itemDescriptorNames property
   * @return String array of item descriptor names
   */  
  public String[] getItemDescriptorNames() {
    return mItemDescriptorNames;
  }

  /**
   * Set itemDescriptorNames property
   * @param pItemDescriptorNames item descriptor names
   */
  public void setItemDescriptorNames(String[] pItemDescriptorNames) {
    mItemDescriptorNames = pItemDescriptorNames;
  }
  
  //--------------------------------------------------
  // methods
  //--------------------------------------------------
  
  //
  // Nucleus
  //

  public void doStartService() throws ServiceException {
    // The repository is mandatory even when item descriptor names are given, since those names are
    // looked up in it.
    if (getRepository() == null) 
      throw new ServiceException("repository property not specified");
    
    try {
      // Descriptors are resolved once at start. A wrong name therefore stops the service from
      // starting, instead of showing up at the first load.
      if (mItemDescriptorNames != null) {
        // Cache item descriptors
        mDescs = new RepositoryItemDescriptor[mItemDescriptorNames.length];
        for (int i = 0; i < mItemDescriptorNames.length; i++) {
          mDescs[i] = mRepository.getItemDescriptor(mItemDescriptorNames[i]);
          if (mDescs[i] == null) {
            throw new ServiceException("can't find item descriptor: " + mItemDescriptorNames[i]);
          }
        }
      }
    } catch (RepositoryException e) {
      throw new ServiceException(e);
    }

    // Reached only when validation passed, so a failed lookup leaves the service unstarted.
    super.doStartService();
  }
  
  /**
   * Handle a loader's load status change event.
   */
  public void handleLoadStatusEvent (LoadStatusEvent pEvent) {
    Loader loader = pEvent.getLoader ();
    // Only the loader's in-progress status triggers invalidation; every other status is ignored. A
    // null status fails with a NullPointerException.
    String status = pEvent.getStatus();
    // If a load is starting, invalidate the caches.
    if (status.equals(loader.getStatusInProgressValue())) {
      // With no itemDescriptorNames configured, the whole repository is invalidated according to
      // its type. Otherwise only the named descriptors are touched.
      if (mDescs == null) {
        // Special processing for GSARepository
        if (mRepository instanceof GSARepository) {
          ((GSARepository) mRepository).invalidateCaches();
        } else if (mRepository instanceof CompositeRepository) {
          // Composite repositories can flush individual GSA caches
          Set wrappedRepositories = ((CompositeRepository)mRepository).getWrappedRepositories();
          Iterator i = wrappedRepositories.iterator();
          // Only wrapped GSA repositories are invalidated; other wrapped types are skipped
          // silently.
          while (i.hasNext()) {
            Repository repository = (Repository)i.next();
            if (repository instanceof GSARepository)
              ((GSARepository) repository).invalidateCaches();
          }
        } else if (mRepository instanceof LDAPRepository) {
          // Flush the LDAP item and query caches
          ((LDAPRepository)mRepository).flushItemCache();
          ((LDAPRepository)mRepository).flushQueryCache();
        } else if (isLoggingWarning()) {
          // Nothing is invalidated for an unknown repository type; only a warning is logged.
          logWarning("unknown repository type: " + mRepository);
        }
      }
      else
      {
        for (int i = 0; i < mDescs.length; i++) {
          // Per descriptor, GSA caches are invalidated while LDAP descriptors are skipped. This
          // differs from the repository-wide path, which flushes LDAP caches.
          if (mDescs[i] instanceof GSAItemDescriptor) {
            ((GSAItemDescriptor) mDescs[i]).invalidateCaches();
          } else if (mDescs[i] instanceof CompositeItemDescriptor) {
            //Composite
            RepositoryItemDescriptor[] contributingItemDescriptors = ((CompositeItemDescriptor)mDescs[i]).getContributingItemDescriptors();
            // Contributing descriptors may be absent. Contributors that are not GSA descriptors
            // are left untouched.
            if (contributingItemDescriptors != null) {
              for (int j=0; j<contributingItemDescriptors.length; j++) {
                RepositoryItemDescriptor repositoryItemDescriptor = contributingItemDescriptors[j];
                if (repositoryItemDescriptor instanceof GSAItemDescriptor) {
                  ((GSAItemDescriptor) repositoryItemDescriptor).invalidateCaches();
                } else if (repositoryItemDescriptor instanceof LDAPItemDescriptor) {
                }
              }
            }
            // Also invalidate the primary item descriptor caches.
            RepositoryItemDescriptor primaryItemDescriptor = ((CompositeItemDescriptor) mDescs[i]).getPrimaryItemDescriptor();
            // The primary descriptor is handled separately from the contributing ones, and again
            // only when it is a GSA descriptor.
            if (primaryItemDescriptor != null) {
              if (primaryItemDescriptor instanceof GSAItemDescriptor) {
                ((GSAItemDescriptor) primaryItemDescriptor).invalidateCaches();
              } else if (primaryItemDescriptor instanceof LDAPItemDescriptor) {
              }
            }
          } else if (mDescs[i] instanceof LDAPItemDescriptor) {
            // do nothing
          } else {
            // Unknown descriptor types are not invalidated, only reported.
            if (isLoggingWarning()) {
              logWarning("unknown repository item descriptor type: " + mDescs[i]);
            }
          }
        }
      }
    }
  }  

}
