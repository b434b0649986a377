package atg.ui.repository.model;

import atg.nucleus.GenericService;
import atg.repository.MutableRepository;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryView;
import atg.repository.content.ContentRepository;
import atg.repository.nucleus.RepositoryRegistryService;
import atg.userprofiling.ProfileTools;

import java.util.ResourceBundle;

/**
 * The RepositoryManager manages the set of Repositories that are
 * known to a repository AgentSession.
 *
 */
public class RepositoryManager extends GenericService implements RepositoryItemDescriptorResolver {
  /**
   * The Revision Number
   */
  public static String CLASS_VERSION =
     "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/model/RepositoryManager.java#2 $$Change: 768647 $";

  static final boolean DEBUG = false;

  /**
   * Loaded when the class initialises; if the bundle is missing, getBundle throws and the class
   * fails to load.
   */
  static ResourceBundle resources = ResourceBundle.getBundle
    ("atg.ui.bizui.model.ModelResources");

  //=========================================================================
  //
  // PROPERTY: RepositoryRegistry

  RepositoryRegistryService mRepositoryRegistry;

  /**
   * The <code>RepositoryRegistryService</code> associated with the
   * <code>AgentSession</code>.
   */
  public void setRepositoryRegistryService(RepositoryRegistryService
      pRepositoryRegistryService) {
    mRepositoryRegistry = pRepositoryRegistryService;
  }
  public RepositoryRegistryService getRepositoryRegistryService() {
    return mRepositoryRegistry;
  }

  //=========================================================================
  //
  // PROPERTY: ProfileRepository

  MutableRepository mProfileRepository;
  String mDefaultProfileType;
  ProfileTools mProfileTools;
  
  /**
   * The profile tools,
   */
  public void setProfileTools(ProfileTools pProfileTools) {
    mProfileTools = pProfileTools;
  }
  public ProfileTools getProfileTools() {
    return mProfileTools;
  }

  //-------------------------------------

  /**
   * Startup the RepositoryManager service.
   */
  public void doStartService () {
    // RepositoryItemState gets this manager as its item descriptor resolver only once the service
    // has started.
    RepositoryItemState.setItemDescriptorResolver(this);
  }

  /**
   * Returns the item descriptor of the named view in the repository at pPath. Returns null when
   * the repository or view cannot be found or a RepositoryException occurs. Runtime exceptions are
   * logged and rethrown.
   */
  public RepositoryItemDescriptor getRepositoryItemDescriptor(String pPath,
                                                              String pView) {
    try { 
      // Get the Repository, and if the path is not valid
      // such as the but not restricted to a non existant repositoy then
      // return null
      Repository repos = null;

      if ((repos = getRepository(pPath)) == null) {
        return null;
      }

      // If no view is available, retrieve the default view first
      if (pView == null) {
        // A null view name falls back to the repository's default view.
        pView = repos.getDefaultViewName();
      }
  
      try {
        RepositoryView view = null;
        // Retrieve the view, view needs to be valid
        if ((view = repos.getView(pView)) == null) {
          return null;
        }
    
        return view.getItemDescriptor();
  
      } catch (RepositoryException e) {
        if (isLoggingError()) {
          logError(e);
        }
        
        // Repository errors are logged and turned into null, so callers cannot tell them apart
        // from a missing view.
        return null;
      }
    } catch (RuntimeException e) {
      if (isLoggingError()) {
        logError(e);
      }
  
      // Rethrown after logging, so the caller still sees the failure.
      throw e;
    }
  }
  
  /**
   * Return the repository associated with the pRep string.
   *
   * This method hides the implementation and provides the interface
   * to get at the Repository.
   */
  public Repository getRepository(String pRep) {
    // Lookup order is the registry, then the profile repository by repository name, then the
    // Nucleus component path. The first hit wins, so a registry entry shadows a profile repository
    // of the same name.
    if (pRep == null) return null;

    try {
      Object obj = null;
      // First get from registry if available
      if ((mRepositoryRegistry != null) && 
          (obj = mRepositoryRegistry.getElement(pRep)) != null) {
        return (Repository) obj;
      }

      // Get the ProfileRepository not in the Registery
      Repository profRep = null;
      // The profile repository is matched on its repository name, not on a component path.
      if (((profRep = findProfileRepository()) != null) 
          && pRep.equals(profRep.getRepositoryName())) {
        return profRep;
      }

      // Otherwise get using component names
      return getRepositoryByPath(pRep);
    } catch (ClassCastException cce) {
      if (isLoggingError ()) {
        logError (cce);
      }
    }

    // Reached when the registry holds something that is not a Repository.
    return null;
  }

  /**
   * Return the repository associated with the component path name.
   **/
  public Repository getRepositoryByPath(String pComponentPath) {
    try {
      Object obj = null;
      // Otherwise get using component names
      if ((obj = resolveName(pComponentPath)) != null) {
        // A resolved component that is not a Repository throws ClassCastException here, which is
        // logged below and gives null.
        return (Repository) obj;
      }

    } catch (ClassCastException cce) {
      if (isLoggingError ()) {
        logError (cce);
      }
    }
    return null;
  }

  /**
   * Return the handle to the profile repository, obtained from the
   * ProfileTools component.  Assumption: Profile Repository
   * can only be one.
   */
  public MutableRepository findProfileRepository() {

    // Cached after the first non-null result and never re-read from ProfileTools. Without
    // ProfileTools, every call logs an error and returns null.
    if (mProfileRepository == null) {
      if (mProfileTools != null) {
        mProfileRepository = mProfileTools.getProfileRepository();
      } else {
        logError(resources.getString("pccRepositoryAgentCanNotFindProfile"));
      }
    }
    return mProfileRepository;
  }
  
  /**
   * Find the default profile type used.
   */
  public String getDefaultProfileType() {
    
    // Same caching as findProfileRepository: only a non-null type is kept, and a missing
    // ProfileTools logs on every call.
    if (mDefaultProfileType == null) {
      if (mProfileTools != null) {
        mDefaultProfileType = mProfileTools.getDefaultProfileType();
      } else {
        logError(resources.getString
           ("pccRepositoryAgentCanNotFindDefaultProfileType"));
      }
    }

    return mDefaultProfileType;
  }

  /**
   * Get the repository as a ContentRepository, if it is a ContentRepository.
   */
  public ContentRepository getContentRepository(String pRepPath) {
    if (pRepPath == null) return null;
    
    // Get the repository, then if it is a content repository, use it
    // otherwise return null
    Repository rep = getRepository(pRepPath);
    // instanceof is false for null, so an unknown path also gives null.
    if (rep instanceof ContentRepository) {
      return (ContentRepository) rep;
    } 
    return null;
  }
  
}
