package atg.ui.common.model;

import atg.service.registry.Descriptor;
import atg.service.registry.RegistryException;
import atg.service.registry.RegistryFilter;
import atg.service.registry.RegistryTreeNode;
import atg.service.registry.RegistryTreeObject;
import atg.service.registry.Translator;
import atg.ui.security.acl.ClientACLEditable;
import atg.ui.security.acl.PrincipalPersona;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

/**
 * RegistryClientImpl extends BasicClientImpl to give access to
 * registries through a RegistryAgent, caching what it retrieves.
 */
public class RegistryClientImpl extends BasicClientImpl implements RegistryClient {

    //-------------------------------------
    // constants
    //------------------------------------- 
    /**
     * Class version string
     */
    public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/ui/common/model/RegistryClientImpl.java#2 $$Change: 768621 $";


    //-------------------------------------
    // properties
    //------------------------------------- 
    RegistryAgent mAgent;

    /**
     * One RegistryCache per registry name, created lazily by the getters. This HashMap has no
     * locking in this class, and whole entries are removed only by flush(String).
     */
    Map mRegistryCache = new HashMap();

    
    //-------------------------------------
    /**
     * Creates a client which talks to the given agent.
     * @param pAgent
     */
    public RegistryClientImpl (RegistryAgent pAgent) {
      // Every registry operation goes to this agent. This class adds per-path caching and routes
      // RemoteExceptions to handleRemoteException.
      mAgent = pAgent;
    } // end of RegistryClientImpl(RegistryAgent pAgent)

    //----------------------------------------------------------------------------
    public RegistryAgent getAgent() { return mAgent; }
    
    //-------------------------------------
    // methods
    //-------------------------------------
  
    /** Retrieves a Descriptor stored in a registry at the given pathname. */
    public Descriptor getDescriptor (String pRegistry, 
				     String pPath) throws RegistryException {
      Descriptor descriptor = null;

      // The registry's cache is created on first use even if the agent call below then fails, so
      // later calls take the lookup branch.
      RegistryCache cache = (RegistryCache)mRegistryCache.get(pRegistry);
      if (cache != null) {
        descriptor = cache.getDescriptor(pPath);
      } else {
        cache = new RegistryCache(pRegistry);
	mRegistryCache.put(pRegistry,cache);
      }

      // On a miss the agent is asked, and its result is stored under pPath without a null check,
      // unlike getTreeObject. A stored null is treated as a miss on the next call.
      if (descriptor == null) {
        try {
           descriptor = mAgent.getDescriptor(pRegistry, pPath);
        } catch (RemoteException exc) {
	    handleRemoteException(exc);
        }
	// Cache it
	cache.putDescriptor(pPath,descriptor);
      }

      return descriptor;
    } // end of getDescriptor(String pRegistry, String pPath)

    
    //-------------------------------------
    /** Retrieves a RegistryTreeObject stored in a registry at the given pathname. */
    public RegistryTreeObject getTreeObject(String pRegistry, 
					    String pPath) throws RegistryException {
      RegistryTreeObject obj = null;

      RegistryCache cache = (RegistryCache)mRegistryCache.get(pRegistry);
      if (cache != null) {
        obj = cache.getTreeObject(pPath);
      } else {
        cache = new RegistryCache(pRegistry);
	mRegistryCache.put(pRegistry,cache);
      }

      if (obj == null) {
        try {
          obj = mAgent.getTreeObject(pRegistry, pPath);
        } catch (RemoteException exc) {
	    handleRemoteException(exc);
        }
	// Only non-null results are cached, so a path the agent cannot resolve is asked for again on
	// every call.
	if (obj != null)
	  cache.putTreeObject(pPath,obj);
      }

      return obj;
    } // end of getTreeObject(String pRegistry, String pPath)

    //-------------------------------------
    /** Gets RegistryTreeObject-s from the registry. */
    public RegistryTreeObject[] getTreeObjects (String pRegistry, 
						String[] pPaths) throws RegistryException {
	// A null path array yields null, not an empty array.
	if (pPaths == null)
	    return null;

	// Slots line up with pPaths by index, and a slot is null where nothing was found. Each path
	// goes through the cache on its own, so three uncached paths mean three agent calls.
	RegistryTreeObject[] objects = new RegistryTreeObject[pPaths.length];

	for (int i = 0; i < pPaths.length; i ++)
            objects[i] = getTreeObject(pRegistry, pPaths[i]);

	return objects;
    } // end of getTreeObjects(String pRegistry, String[] pPaths);

    
    //-------------------------------------
    /** List the objects contained in a subdirectory of a registry. */
    public RegistryTreeObject[] listObjects(String pRegistry, String pPath,
					    RegistryFilter pFilter, boolean pCheckSubdirs)
    throws RegistryException {
      // Listings are never cached; every call reaches the agent. Null comes back when the remote
      // call fails and handleRemoteException returns.
      RegistryTreeObject[] objects = null;

      try {
        objects = mAgent.listObjects (pRegistry, pPath, pFilter, pCheckSubdirs);
      } catch (RemoteException exc) {
	    handleRemoteException(exc);
      }

      return objects;
    } // end of listObjects(String pRegistry, String pPath, RegistryFilter pFilter, boolean pCheckSubdirs)

    
    //-------------------------------------
    /** List the directories contained in a subdirectory of a registry. */
    public RegistryTreeObject[] listDirectories(String pRegistry, String pPath, boolean pCheckSubdirs)
    throws RegistryException {
      RegistryTreeObject[] objects = null;

      try {
        objects = mAgent.listDirectories (pRegistry, pPath, pCheckSubdirs);
      } catch (RemoteException exc) {
	    handleRemoteException(exc);
      }

      return objects;
    } // end of listDirectories(String pRegistry, String pPath, boolean pCheckSubdirs)

    
    //-------------------------------------
    /** List the items contained in a subdirectory of a registry. */
    public RegistryTreeObject[] listItems(String pRegistry, String pPath)
    throws RegistryException {
      RegistryTreeObject[] objects = null;

      try {
	objects = mAgent.listItems (pRegistry, pPath);
      } catch (RemoteException exc) {
	  handleRemoteException(exc);
      }

      return objects;
    } // end of listItems(String pRegistry, String pPath)

    
    //-------------------------------------
  /** Lists descriptors stored in a particular subdirectory
   * of the registry.
   */
  public Descriptor[] getDescriptors (String pRegistry, 
				      String pPath) throws RegistryException {
    Descriptor[] descriptors = null;

    try {
      descriptors = mAgent.getDescriptors (pRegistry, pPath);
    } catch (RemoteException exc) {
	handleRemoteException(exc);
    }

    // Cache what you find:
    RegistryCache cache = (RegistryCache)mRegistryCache.get(pRegistry);
    if (cache == null) {
       cache = new RegistryCache(pRegistry);
       mRegistryCache.put(pRegistry,cache);
    }

    for (int i = 0; descriptors != null && i < descriptors.length; i ++)
      cache.putDescriptor(descriptors[i].getID(),descriptors[i]);

    return descriptors;
  } // end of getDescriptors(String pRegistry, String pPath)

    
    //-------------------------------------
    /**
     * Returns the directories and descriptors of a registry
     * subdirectory with a single agent call.
     */
    public Descriptor[] getDirectoriesAndDescriptors(String pRegistry, 
	    String pPath) throws RegistryException {
      Descriptor[] descriptors = null;

      try {
        descriptors = mAgent.getDirectoriesAndDescriptors (pRegistry, pPath);
      } catch (RemoteException exc) {
	    handleRemoteException(exc);
      }

    // Cache what you find:
    RegistryCache cache = (RegistryCache)mRegistryCache.get(pRegistry);
    if (cache == null) {
       cache = new RegistryCache(pRegistry);
       mRegistryCache.put(pRegistry,cache);
    }

    for (int i = 0; descriptors != null && i < descriptors.length; i ++)
      cache.putDescriptor(descriptors[i].getID(),descriptors[i]);


      return descriptors;
    } // end of getDirectoriesAndDescriptors(String pRegistry, String pPath)

    
    //-------------------------------------
    /**
     * Lists the objects contained in a subdirectory of a registry
     * and returns them in a <code>RegistryTreeNode</code> which can be
     * used to represent the object hierarchy of the directory.
     */
    public RegistryTreeNode getTreeNodes (String pRegistry,String pPath,
					  RegistryFilter pFilter) throws RegistryException {
      RegistryTreeNode node = null;

      try {
	node = mAgent.getTreeNodes (pRegistry, pPath, pFilter);
      } catch (RemoteException exc) {
	  handleRemoteException(exc);
      }

      return node;
    } // end of getTreeNodes(String pRegistry, String pPath, RegistryFilter pFilter)

    
    //-------------------------------------
    /**
     * Produces a RegistryTreeNode for a structural level in the registry,
     * such as "/" (the registry root) or any other subdirectory.
     */
    public RegistryTreeNode getDirectoryNodes (String pRegistry,
					       String pPath) throws RegistryException {
      RegistryTreeNode node = null;

      try {
        node = mAgent.getDirectoryNodes (pRegistry, pPath);
      } catch (RemoteException exc) {
	    handleRemoteException(exc);
      }

      return node;
    } // end of getDirectoryNodes(String pRegistry, String pPath)


    //-------------------------------------
    /**
     * Creates an subdirectory in the registry at the given pathname.
     * @param pRegistry registry name
     * @param pPath directory path
     */
    public boolean addDirectory (String pRegistry, String pPath) throws RegistryException {
      try {
	return mAgent.addDirectory (pRegistry, pPath);
      } catch (RemoteException exc) {
        handleRemoteException(exc);
      }

      // Reached only when the remote call failed and handleRemoteException returned.
      return false;
    } // end of addDirectory(String pRegistry, String pPath)

    
    //-------------------------------------
    /** Retrieves an item from the registry. */
    public Object getItem(String pRegistry, String pPath)
	     throws RegistryException {
      Object object = null;

      // Only this two-argument overload uses the cache. The context and translator overloads
      // neither read nor write it.
      RegistryCache cache = (RegistryCache)mRegistryCache.get(pRegistry);
      if (cache != null) {
        object = cache.getItem(pPath);
      } else {
        cache = new RegistryCache(pRegistry);
	mRegistryCache.put(pRegistry,cache);
      }


      if (object == null) {
        // On a miss, the item is fetched with a null context and a null translator.
        object = getItem(pRegistry, pPath, null, null);
      }

      // Runs on cache hits too, storing the same object again. Null results are not cached.
      if (object != null) {
        cache.putItem(pPath,object);
      }


      return object;
    } // end of getItem(String pRegistry, String pPath)

    
    //-------------------------------------
    /** Retrieves an item from the registry. */
     public Object getItem(String pRegistry, String pPath,
			   Object pContext) throws RegistryException {
       // Bypasses the item cache, so items fetched with a context are never served from or stored
       // in it.
       return getItem(pRegistry, pPath, pContext, null);
     } // end of getItem(String pRegistry, String pPath, Object pContext)


    //-------------------------------------
    /** Retrieves an item from the registry. */
  public  Object getItem(String pRegistry, String pPath, Object pContext, Translator pTranslator)
	     throws RegistryException {
    try {
        return (mAgent.getItem (pRegistry, pPath, pContext, pTranslator));
      } catch (RemoteException exc) {
	  handleRemoteException(exc);
      }

      return null;
    } // end of getItem(String pRegistry, String pPath, Object pContext, Translator pTranslator)

    
    //-------------------------------------
    /** Puts an item into a registry. */
    public boolean putItem(String pRegistry, String pPath,
			   Object pItem) throws RegistryException {
        // Only this overload touches the cache before writing, using the same one-argument putItem
        // call as flushItem. Writes made through the context or translator overloads leave the
        // cache as it is.
        RegistryCache cache = (RegistryCache)mRegistryCache.get(pRegistry);
        if (cache != null) {
          cache.putItem(pPath);
        }

        return putItem(pRegistry, pPath, pItem, null, null);
    } // end of putItem(String pRegistry, String pPath, Object pItem)

    
    //-------------------------------------
    /** Puts an item into a registry. */
    public boolean putItem(String pRegistry, String pPath, Object pItem, 
			   Object pContext) throws RegistryException {
     return putItem(pRegistry, pPath, pItem, pContext, null);
    } // end of putItem(String pRegistry, String pPath, Object pItem, Object pContext)

    
    //-------------------------------------
    /** Puts an item into a registry. */
     public boolean putItem(String pRegistry, String pPath, Object pItem, 
			   Object pContext, Translator pTranslator) throws RegistryException {
	try {
           return (mAgent.putItem (pRegistry, pPath, pItem, pContext, pTranslator));
	} catch (RemoteException exc) {
	    handleRemoteException(exc);
	}

	return false;
      } // end of putItem(String pRegistry, String pPath, Object pItem, Object pContext, Translator pTranslator)
	 
    
    //-------------------------------------
    /** Removes a pathway from a registry. */
    public boolean removeItem(String pRegistry, String pPath)
	throws RegistryException {
        // The cache entry is dropped before the agent call, so it is gone even if the remote
        // remove fails.
        RegistryCache cache = (RegistryCache)mRegistryCache.get(pRegistry);
        if (cache != null) {
          cache.removeItem(pPath);
        }

	try {
          return (mAgent.removeItem (pRegistry, pPath));
        } catch (RemoteException exc) {
	    handleRemoteException(exc);
        }

        return false;
    } // end of removeItem(String pRegistry, String pPath)


    //-------------------------------------
    /**
     * Renames a pathway within a registry (this may also be a move operation
     * if the pathname includes different subdirectories.
     * @param pRegistry registry name
     * @param pPath pathname of the object begin renamed.
     * @param pRenamedPath new pathname.
     * @return true if operation was successful, false otherwise.
     * @exception RegistryException thrown in the case registry-specific errors occur.
     */
    public boolean renameItem(String pRegistry, String pPath, String pRenamedPath)
    throws RegistryException {
           // Only the source path is dropped from the cache. Nothing is stored under pRenamedPath,
           // so it is fetched from the agent on first read.
           RegistryCache cache = (RegistryCache)mRegistryCache.get(pRegistry);
           if (cache != null) {
             cache.removeItem(pPath);
           }

	try {
	    return (mAgent.renameItem (pRegistry, pPath, pRenamedPath));
	} catch (RemoteException exc) {
	    handleRemoteException(exc);
	}

	return false;
    } // end of renameItem(String pRegistry, String pPath, String pRenamedPath)

    
    //-------------------------------------
    /**
     * Duplicates registry entries from one pathname to another within
     * the same registry.
     * @param pRegistry registry name
     * @param pPath pathname of the object begin duplicated
     * @param pCopyPath new pathname.
     * @return true if operation was successful, false otherwise.
     * @exception RegistryException thrown in the case registry-specific errors occur.
     */
    public boolean copyItem(String pRegistry, String pPath, String pCopyPath)
    throws RegistryException {
	// No cache change. The copy's path is fetched from the agent when first read.
	try {
	    return (mAgent.copyItem (pRegistry, pPath, pCopyPath));
	} catch (RemoteException exc) {
	    handleRemoteException(exc);
	}

	return false;
    } // end of copyItem(String pRegistry, String pPath, String pCopyPath)

    
    //-------------------------------------
    /**
     * Creates a unique name to distinguish an object of the given name
     * at the given pathname from others which may have the same name.
     * @param pRegistry registry name
     * @param pPath pathname
     * @param pName object pathway
     * @return a unique name for the given object.
     */
    public String getUniquePathname(String pRegistry, String pPath, String pName) {
        String uniqueName = null;

        try {
          uniqueName = mAgent.getUniquePathname (pRegistry, pPath, pName);
        } catch (RemoteException exc) {
	    handleRemoteException(exc);
        }

        return uniqueName;
    }


    //-------------------------------------
    /**
     * Returns a path prefix.
     * @param pRegistry registry name
     * @return a String which represents the standard portion of the registry pathway
     */
    public String getPathPrefix(String pRegistry) {
      String prefix = null;
      
      try {
        prefix = mAgent.getPathPrefix (pRegistry);
      } catch (RemoteException exc) {
	    handleRemoteException(exc);
      }

      return prefix;
    } // end of getPathPrefix(String pRegistry)

    
    //-------------------------------------
    /**
     * Checks an item out of the registry.
     * @param pRegistry registry name
     * @param pItem RegistryTreeObject to  checkout
     */
    public boolean checkOutItem(String pRegistry, RegistryTreeObject pItem) {
      boolean status = false;

      try {
        status = mAgent.checkOutItem (pRegistry, pItem);
      } catch (RemoteException exc) {
	    handleRemoteException(exc);
      }

      return status;
    } // end of checkOutItem(String pRegistry, RegistryTreeObject pItem)

    
    //-------------------------------------
    /**
     * Returns true if an item exists in a registry.
     * @param pRegistry registry name
     * @param pItemPath item to check
     */
    public boolean itemExists(String pRegistry, String pItemPath) {
        RegistryTreeObject obj = null;

        // Only cached tree objects count here. A path cached only as an item or a descriptor still
        // goes to the agent.
        RegistryCache cache = (RegistryCache)mRegistryCache.get(pRegistry);
        if (cache != null) {
          obj = cache.getTreeObject(pItemPath);
        } else {
          cache = new RegistryCache(pRegistry);
          mRegistryCache.put(pRegistry,cache);
        }

        // A cache hit answers true without contacting the agent.
        if (obj != null) return true;

	// A false answer is not cached, so every check for a missing path reaches the agent.
	boolean exists = false;
	try {
          exists = mAgent.itemExists (pRegistry, pItemPath);
        } catch (RemoteException exc) {
            handleRemoteException(exc);
        }

        return exists;
    } // end of itemExists(String pRegistry, String pItemPath)

    
    //-------------------------------------
    /**
     * Retrieves the <I>access control list</I> (ACL) rules
     * for a particular item in the registry.
     * @param pRegistry registry name
     * @param pItemPath path of the item whose ACL is retrieved
     */
    public ClientACLEditable getACLState(String pRegistry, String pItemPath)
    throws RegistryException {
	ClientACLEditable acl = null;
        try {
           acl = mAgent.getACLState (pRegistry, pItemPath);
        } catch (RemoteException exc) {
	    handleRemoteException(exc);
        }

        return acl;
    } // end of getACLState(String pRegistry, String pItemPath)


    //-------------------------------------
    /**
     * Sets the <I>access control list</I> (ACL) rules
     * for a particular item in the registry and flushes the
     * cached item.
     * @param pRegistry registry name
     * @param pItemPath path of the item whose ACL is set
     * @param pACLState the new ACL state
     */
    public void setACLState(String pRegistry, String pItemPath,
			    ClientACLEditable pACLState) throws RegistryException {
      try {
        mAgent.setACLState (pRegistry, pItemPath, pACLState);
	// Runs only after the agent call returns normally, so a failed set leaves the cached item in
	// place.
	flushItem(pRegistry, pItemPath);
      } catch (RemoteException exc) {
	    handleRemoteException(exc);
      }

    } // end of setACLState(String pRegistry, String pItemPath, ClientACLEditable pACLState)


    //-------------------------------------
    /**
     * Gets the <I>owner</I> PrincipalPersona (if one is assigned) for a
     * particular item in the registry.
     * @param pRegistry registry name
     * @param pItemPath path of the item whose owner we're finding
     */
    public PrincipalPersona getOwner(String pRegistry, String pItemPath)
    throws RegistryException {
      PrincipalPersona owner = null;
 
      try {
        owner = mAgent.getOwner (pRegistry, pItemPath);
      } catch (RemoteException exc) {
        handleRemoteException(exc);
      }

      return owner;
    } // end of getOwner(String pRegistry, String pItemPath)


    //-------------------------------------
    /**
     * Sets the <I>owner</I> PrincipalPersona for a particular
     * item in the registry.
     * @param pRegistry registry name
     * @param pItemPath path of the item whose owner we're setting
     * @param pOwner the new owner.
     */
    public void setOwner(String pRegistry, String pItemPath,
			 PrincipalPersona pOwner) throws RegistryException {
      try {
        // Unlike setACLState, no cached item is flushed after the owner changes.
        mAgent.setOwner (pRegistry, pItemPath, pOwner);
      } catch (RemoteException exc) {
	    handleRemoteException(exc);
      }

    } // end of setOwner(String pRegistry, String pItemPath, PrincipalPersona pOwner)


    //-------------------------------------
    /**
     * <p>
     * Retrieves the configured update layer in which default objects should be
     * created.
     * @return Default update layer in which new objects should be created in,
     * or null if none could be retrieved.
     */
  public String getDefaultUpdateLayer(String pRegistry)
                                      throws RegistryException {
    String name = null;

        try {
          name = mAgent.getDefaultUpdateLayer (pRegistry);
        } catch (RemoteException e) {
	   handleRemoteException(e);
         }

        return name;
    } // end of getDefaultUpdateLayer(String pRegistry)

    
    //-------------------------------------
    /**
     * Indicates whether <I>access control list</I> (ACL) security has been
     * configured for a registry.
     * @return a boolean indicating whether registry ACLs have been set up,
     * false if the agent could not be asked.
     */
     public boolean isRegistrySecured(String pRegistry) {
        boolean isSecured = false;
        // Catches every Exception and skips handleRemoteException, so any failure reads as "not
        // secured".
        try {
          isSecured =  mAgent.isRegistrySecured (pRegistry);
        } catch (Exception e) {
        }

        return isSecured;
    } // end of isRegistrySecured(String pRegistry)

    
    //-------------------------------------
    /**
     * Returns the registry name for the given key.
     * @param pKey
     */
    public String getRegistryName(String pKey) {
     String name = null;

     try {
       name = mAgent.getRegistryName (pKey);
     } catch (RemoteException e) {
         handleRemoteException(e);
     }

     return name;
    } // end of getRegistryName(String pKey)

   //-------------------------------------
    /** 
     * Drops the local cache for the specified registry and tells
     * the agent to flush its registry data.
     **/
  public void flush(String pRegistry) {
     // The local cache is dropped first, so it is cleared even if the agent flush fails. The next
     // getter creates an empty cache again.
     mRegistryCache.remove(pRegistry);

     try {
        mAgent.flush(pRegistry);
     } catch (RemoteException exc) {
	 handleRemoteException(exc);
     }
   } 	

    //-------------------------------------
    /** 
     * Flushes the locally cached data for the specified object
     * in the specified registry. 
     **/
  public void flushItem(String pRegistry, String pPath) {
     // Affects only the local cache; the agent is not told. Does nothing if the registry has no
     // cache yet.
     RegistryCache cache = (RegistryCache)mRegistryCache.get(pRegistry);
     if (cache != null) {
       cache.putItem(pPath);
     }
   } 	

}
