package atg.userprofiling.preview;

import atg.adapter.gsa.GSARepository;
import atg.naming.NameContext;
import atg.nucleus.PostStartupAction;
import atg.nucleus.ScopeManager;
import atg.nucleus.ServiceException;
import atg.repository.RepositoryItemGroup;
import atg.repository.nucleus.RepositoryGroupContainer;
import atg.service.proxy.multitarget.MultiTargetComponentProxyFactory;
import atg.targeting.Targeter;
import atg.versionmanager.DevelopmentLine;
import atg.versionmanager.VersionManager;
import atg.versionmanager.WorkingContext;
import atg.versionmanager.Workspace;
import atg.versionmanager.exceptions.VersionException;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.Servlet;

/**
 * Proxy factory whose contexts are development lines. Components whose class matches
 * ProxiedClasses get separate targets per workspace. The main branch and checked-in workspaces
 * share the null context.
 */
public class PreviewComponentProxyFactory
  extends MultiTargetComponentProxyFactory
{
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/userprofiling/preview/PreviewComponentProxyFactory.java#2 $$Change: 768647 $";


  // Applications can make overrides to a number of preview-ized items, this variable stores
  // a mapping of those overrides.  It's a map of component paths to contexts.   When
  // an item is in this mapping, it means the item has been overridden in that context.
  private Map<String, Map<String, Boolean>> mPathToOverriddenContexts =
    new HashMap<String, Map<String, Boolean>> (); // k=path, v=Map of contextId -> Boolean exists/deleted

  /**
   * The main branch of mVersionManager; it is updated whenever a version manager
   * with a main branch is set.
   */
  volatile DevelopmentLine mMainBranch;


  //--------------------------------------------------
  // Version Manager, resolved from mVersionManagerPath after startup
  // if it has not been set explicitly.
  //--------------------------------------------------

  /**
   * path to version manager.  null means no version manager is specified,
   * unless you set the version manager property explicitly.
   */
  String  mVersionManagerPath;


  public void setVersionManagerPath (String pVersionManagerPath) { 
    mVersionManagerPath = pVersionManagerPath;
  }


  public String getVersionManagerPath () {
    return mVersionManagerPath;
  }


  /**
   * Volatile, so getProxyContextKey and pushNullProxyContextKey read mMainBranch and this field
   * without taking the lock.
   */
  volatile VersionManager  mVersionManager;

  /**
   * mMainBranch changes only when the new manager reports a non-null main branch. Setting null, or
   * a manager without one, keeps the previous main branch.
   */
  public synchronized void setVersionManager (VersionManager pVersionManager) { 
    mVersionManager = pVersionManager;

    // Update mainBranch so we're never stale.
    if (mVersionManager != null) {
      try {
	if (mVersionManager.getMainBranch() != null) {
	  mMainBranch = mVersionManager.getMainBranch();
	}
      } catch (VersionException ve) {
	if (isLoggingError()) logError (ve);
      } // end try/catch
    }// end if version manager not null
  }

  public synchronized VersionManager getVersionManager ()
  {
    return mVersionManager;
  }





  /**
   * Get a copy of the current mapping of overridden contexts.  This mapping is not
   * guaranteed consistent across multiple calls.
   */
  public synchronized Map<String, Map<String, Boolean>> getPathToOverriddenContexts ()
  {
    // Just make a copy of this - we clear them in other threads and if we let them see this
    // mPathToOverriddenContexts map inconsistently, that would be bad.  Locks are tricky here, so
    // just do this simple approach.
    Map<String, Map<String, Boolean>> mapCopy = new HashMap<String, Map<String, Boolean>>();
    // Inner maps are copied as well, so callers can read or change the result without affecting
    // the factory's overrides.
    for (Map.Entry<String, Map<String, Boolean>> entryCur : mPathToOverriddenContexts.entrySet())
      mapCopy.put (entryCur.getKey(), new HashMap<String, Boolean>(entryCur.getValue()));
    return mapCopy;
  }




  //-------------------------------------
  // property: ProxiedClasses
  //-------------------------------------
  /**
   * This is the array of classes we'd use to proxy off of.  These are used in our
   * canProxyClass() implementation.  By default it is set to Targeter,
   * RepositoryItemGroup and RepositoryGroupContainer.
   *
   **/
  private Class[] mProxiedClasses = {Targeter.class, RepositoryItemGroup.class, RepositoryGroupContainer.class};

  public void setProxiedClasses (Class[] pProxiedClasses) {
    mProxiedClasses = pProxiedClasses;
  }

  public Class[] getProxiedClasses () {
    return mProxiedClasses;
  }



  /**
   * Returns the main branch, which is getVersionManager().getMainBranch().
   */
  public DevelopmentLine getMainBranch ()
  {
    // Null until a version manager with a main branch is set, either directly or by the
    // post-startup action.
    return mMainBranch;
  } // end getMainBranch()


  @Override
  public boolean isEnabled() { 
    // Disabled when ProxiedClasses is null or empty, since canProxyClass would then reject every
    // class.
    if (!super.isEnabled()) return false;
    // Nothing to proxy without proxied classes
    if ((mProxiedClasses == null) || (mProxiedClasses.length <=  0)) return false;
    return true; 
  } // end isEnabled()

  /**
   * This is the current proxy context, it's based on the current development 
   * line, except that null is returned if the development line is the repository 
   * (main branch) since those results work for all contexts.   Note that this
   * doesn't take into account if a parent of the current workspace has been
   * checked in.   Since this factory will work with live objects, it makes
   * sense to just proxy through if the workspace is checked in since there's
   * no need to have separate proxy contexts.  (For instance proxy contexts 
   * named any-foo/ and any-foo/any-child.)
   */
  public String getProxyContextKey (String pComponentPath) { 
    // An open workspace with ID "ws1" gives "ws1". A checked-in workspace gives its parent's ID.
    // The main branch, a null line, or a parent that is the main branch gives null.
    DevelopmentLine devLine = WorkingContext.getCurrentDevelopmentLine();

    // If the workspace we're in has been checked-in, we can at this point
    // never proxy it.  devLine will contain the workspace and we need to
    // get its parent.
    try { 
      // On VersionException a warning is logged and the current line is kept as the context.
      if ((devLine instanceof Workspace) && ((Workspace)devLine).isCheckedIn())
	devLine = devLine.getParentBranch();
    } catch (VersionException ve) { 
      if (isLoggingWarning ()) logWarning (ve);
    } // ecatch ve

    // If it's null or it's the main branch, then return null, which is our no-proxy-context key.
    if ((devLine == null) || (devLine == mMainBranch)) 
      return null;

    // otherwise, return the devline id.
    String strId = devLine.getID();

    // NULL it out if it resolves to the main branch.  Check if mMainBranch is set since
    // it could be null.
    if ((mMainBranch != null) && (mMainBranch.getID().equals(strId))) 
      return null;
    
    // it is not the main branch, so return as the context.
    return strId;
  } // end getProxyContextKey()


  /**
   * Pushes the main branch onto the working context stack if it is known,
   * otherwise a null development line.
   * @param pComponentPath = the component this null context is for
   */
  public void pushNullProxyContextKey (String pComponentPath)
  {
    
    // When we push null, it means that we should push
    // the main branch for all clients.
    if (mMainBranch != null) 
      WorkingContext.pushDevelopmentLine (mMainBranch);
    else
      WorkingContext.pushNullDevelopmentLine();


  } // end pushNullProxyContextKey

  /** 
   * Pops off the top working context and returns the ID of the popped
   * development line, or null if there was none.
   */
  public String popProxyContextKey (String pComponentPath)
  {
    // Must pair with pushNullProxyContextKey or another push on the same thread, or the working
    // context stack gets out of step.
    DevelopmentLine devLine;
    devLine = WorkingContext.popDevelopmentLine();
    if (devLine == null) 
      return null;

    return devLine.getID();
  } // end popProxyContextKey







  /**
   * Returns whether the component has been overridden in the given context:
   * TRUE if it exists there, FALSE if it was deleted, null if it was not overridden.
   *
   * @param pNucleusPath = the overridden component
   * @param pProxyContext = the context under which it was overridden
   **/
  public synchronized Boolean getProxyContextOverride (String pNucleusPath, String pProxyContext)
  {

    // If we're setting the overrides for all proxy contexts, then
    // return true for any non-null proxy context.
    if (pProxyContext != null && isOverrideForAllContexts ())
      return Boolean.TRUE;
    
    // See if the item has been overridden.
    // If not, exit with null.
    synchronized(mPathToOverriddenContexts) {

      Map<String, Boolean> mapFound = mPathToOverriddenContexts.get (pNucleusPath);
      if (mapFound == null)
	return null; // not overridden, since no context override

      // HashMap accepts a null key, so the null main-branch context can hold its own override
      // entry.
      Boolean boolExists = mapFound.get(pProxyContext);
      
      return boolExists;
    } // end synchronized of mPathToOverriddenContexts
  } // end getProxyContextOverride

  
  /**
   * All we do here is save off the information.
   *
   * @param pNucleusPath = the overridden component
   * @param pProxyContext = the context under which it was overridden
   * @param pDeleted = false means it created the item in the version manager
   **/
  public void registerProxyContextOverride (String  pNucleusPath,
					    String  pProxyContext,
					    boolean pDeleted)
  {


    synchronized(mPathToOverriddenContexts) {
				
      Map<String, Boolean> mapFound = mPathToOverriddenContexts.get (pNucleusPath);
      if (mapFound == null) {
	mapFound = new HashMap<String, Boolean>();
	mPathToOverriddenContexts.put (pNucleusPath, mapFound);
      } // end if mapFound == null
      
      // Stores TRUE for created and FALSE for deleted. Registering the same path and context again
      // overwrites the earlier flag.
      mapFound.put (pProxyContext, pDeleted == false ? Boolean.TRUE : Boolean.FALSE);
      
    } // synchronized mPathToOverridenContexts
  } // end registerProxyContextOverride


  /**
   * Removes the override of the component in the given context and removes
   * the matching proxy target.
   *
   * @param pNucleusPath = the overridden component
   * @param pProxyContext = the context under which it was overridden
   **/
  public void deregisterProxyContextOverride (String pNucleusPath,
					      String pProxyContext)
  {

    // Sets the inherited suspend flag for this thread during removal. The previous value, possibly
    // null, is restored in finally, so nested calls keep the outer value.
    Boolean boolSuspendRestore = mSuspendAddThreadLocal.get();
    mSuspendAddThreadLocal.set (Boolean.TRUE);
    try { 
      synchronized(mPathToOverriddenContexts) {

	Map<String, Boolean> mapFound = mPathToOverriddenContexts.get (pNucleusPath);
	if (mapFound == null) {
	  // The finally still restores the flag on this early return. No proxy target is removed when
	  // the path was never registered.
	  return; // Thread race / cleanup thing - make safe and exit
	}

	// An emptied inner map is removed below, so the outer map never holds a path with no contexts.
	mapFound.remove (pProxyContext);

	// Remove the entire mapping for this component if there are no more
	// contexts in the map. 
	if (mapFound.isEmpty()) 
	  mPathToOverriddenContexts.remove (pNucleusPath);


      } // end synchronized mPathToOverriddenContexts

      // Runs after the map lock is released, so other threads can register overrides while the
      // target is being removed.
      removeProxyTargetByPathAndContext (pNucleusPath, pProxyContext);

    } finally {
      mSuspendAddThreadLocal.set (boolSuspendRestore);
    } // end finally
  } // end deregisterProxyContextOverride


  /**
   * Return true if this object can be proxied off of, that is if the class
   * is assignable to one of the proxied classes.
   */
  protected boolean canProxyClass (Class pClass) { 

    if (mProxiedClasses != null) { 

      // Is it one of ours - loop through our classes and check those.
      for (Class c : mProxiedClasses) { 
	// isAssignableFrom also matches subtypes, so any Targeter implementation or
	// RepositoryItemGroup subclass can be proxied.
	if (c.isAssignableFrom(pClass)) return true;
      } // end for all classes check
    } // end if mProxiedClasses != null

    return false;
  } // end canProxyClass()



  public void debugClearAllOverriddenContexts () 
  {
    synchronized(mPathToOverriddenContexts) {
      mPathToOverriddenContexts.clear();
    } // end synchronized of mPathToOverriddenContexts
  }


  public void debugClearRepositoryCachesForAllRepositoriesInNucleus ()  { 
    debugClearRepositoryCachesForAllRepositoriesInNucleus (getNucleus());
  }

  //-------------------------------------
  /** 
   * Recursively called, this will find all repositories in a nucleus and call their invalidateCaches() APIs
   * NOTE:  Skips scoped components!
   */
  protected int debugClearRepositoryCachesForAllRepositoriesInNucleus (NameContext pNameContext) {
    
    int                   cCleared = 0;
    Enumeration           enumElements;
    Object                objCur;

    // Loop through the Nucleus, parent, to search for repositories.
    enumElements = pNameContext.listElements();
    while (enumElements.hasMoreElements()) {
      objCur = enumElements.nextElement();
      // GSARepository is tested first, so a repository that is also a NameContext is not descended
      // into. ScopeManager contexts are skipped entirely. The count covers invalidated
      // repositories only.
      if (objCur instanceof GSARepository) {
	((GSARepository)objCur).invalidateCaches();
	cCleared++;
      } else if (objCur instanceof ScopeManager) { 
	// skip scoped components
	continue;
      } else if (objCur instanceof NameContext) { 
	cCleared += debugClearRepositoryCachesForAllRepositoriesInNucleus ((NameContext)objCur);
      }
    } // end while enumElements

    return cCleared;
  } // end debugClearRepositoryCachesForAllRepositoriesInNucleus()



  @Override
  public void doStartService() throws ServiceException {

    // If the version manager has not been set, resolve it from its path
    // once Nucleus has started up.
    if (getVersionManager() == null) {
      // Resolution from the path waits for Nucleus startup. Until it runs, mMainBranch stays null
      // and only a null development line maps to the null context.
      getNucleus().addPostStartupAction(new ResolveVersionManagerStartupAction());
      
    }// end if versionmanager is null

    // Call super, which will truly start up the service.
    super.doStartService();

  } // end doStartService

  // runs after startup and sets the version manager from its path.
  class ResolveVersionManagerStartupAction implements PostStartupAction
  {
    public void performAction()
    {
      // An explicitly set manager wins. A path that resolves to null leaves it unset, and a
      // non-VersionManager object fails the cast with ClassCastException.
      if (getVersionManager() == null && getVersionManagerPath() != null) {
        setVersionManager((VersionManager) getNucleus().resolveName(getVersionManagerPath()));
      }
    }
  }



  protected Servlet createAdminServlet()
  {
    return new PreviewComponentProxyFactoryAdminServlet (this, getNucleus());
  }
} // end of class
