package atg.ui.common.model;

import atg.core.util.ResourceUtils;
import atg.nucleus.GenericRMIService;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceMap;
import atg.security.AccessControlList;
import atg.security.Persona;
import atg.security.UserAuthority;
import atg.service.registry.Descriptor;
import atg.service.registry.Registry;
import atg.service.registry.RegistryException;
import atg.service.registry.RegistryFilter;
import atg.service.registry.RegistryTreeNode;
import atg.service.registry.RegistryTreeObject;
import atg.service.registry.Translator;
import atg.service.registry.VirtualFileRegistry;
import atg.service.registry.secure.RegistrySecurityException;
import atg.service.registry.secure.SecuredRegistry;
import atg.service.registry.secure.SecuredRegistryObject;
import atg.ui.security.acl.ACLStateImpl;
import atg.ui.security.acl.ACLUtils;
import atg.ui.security.acl.ClientACLEditable;
import atg.ui.security.acl.PrincipalPersona;

import java.rmi.RemoteException;
import java.util.ResourceBundle;

/**
 * Accessor interface for Registry operations performed on the server.
 */

public class RegistryAgentImpl
  extends GenericRMIService
  implements RegistryAgent {

  /**
   * Fixed so that serialized instances keep a stable class identity. Changing it makes forms
   * written under the old value fail to deserialize.
   */
  static final long serialVersionUID = -1157866657623029908L;

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/common/model/RegistryAgentImpl.java#2 $$Change: 768621 $";

  // Id that client expects in versionId property method call.
  public static final String XML_REGISTRY_AGENT_VERSION_ID = "5.0";

  // All of our messages go in a single resources based on this base file name.
  static final String RESOURCE_NAME = 
    "atg.ui.common.model.ModelResources";

  // Convenience reference to the resources for this product.
  static final ResourceBundle RESOURCES = 
    ResourceBundle.getBundle(RESOURCE_NAME);

  // Remember session to access current user etc for logging, get roots etc.
  DevSessionImpl mSession;

  // A map of all displayable registry objects by key
  ServiceMap mRegistryMap;

  /**
   * Constructor
   */
  public RegistryAgentImpl()
    throws RemoteException {
    // The constructor declares RemoteException only because this superclass constructor can throw
    // it.
    super();
  }

  /**
   * RegistryAgent conforms to this schema.
   * @return The current XML schema version id.
   */
  public String getVersionId() {
    // Always the same constant, whatever the session or registry. Clients compare it with the
    // version they expect, so change it only together with the schema it names.
    return XML_REGISTRY_AGENT_VERSION_ID;
  }

  /**
   * Returns the specified registry item if it exists.
   * @param pRegistryName   Absolute name of registry we are looking in.
   * @param pPath           Relative pathname of requested item.
   * @return The item at this path if it exists.
   */
  public Descriptor getDescriptor(String pRegistryName, String pPath)
    throws RegistryException {

      // Get the registry and use it to get the Descriptor
      return findRegistry(pRegistryName).getDescriptor(pPath);
  }

  /**
   * Returns the specified registry item if it exists.
   * @param pRegistryName   Absolute name of registry we are looking in.
   * @param pPath           Relative pathname of requested item.
   * @return The item at this path if it exists.
   */
  public RegistryTreeObject getTreeObject(String pRegistryName, String pPath)
    throws RegistryException {

      // Get the registry and use it to get the RegistryTreeObject
      Registry registry = findRegistry(pRegistryName);	

      return registry.getTreeObject(pPath);

  }

  /**
   * Lists the objects matching the filter at the specified location in the registry.  It
   * may optionally check all subdirectories as well.
   * @param pRegistryName   The absolute component name for the registry.
   * @param pPath           The relative pathname for the object.
   * @param pFilter         A filter for objects under consideration.
   * @param pCheckSubdirs   If true, recursively check all subdirectories as well.
   * @return An array of objects.
   */
  public RegistryTreeObject[] listObjects(String pRegistryName,
                                          String pPath,
                                          RegistryFilter pFilter,
                                          boolean pCheckSubdirs)
    throws RegistryException {

      // Get the registry and use it to list objects
      return
        findRegistry(pRegistryName).listObjects(pPath, pFilter, pCheckSubdirs);

  }

  /**
   * Returns an array of TreeObjects corresponding to directories in the filesystem.
   * @param pRegistryName  The absolute component name for the registry.
   * @param pPath          The relative pathname for the parent directory.
   * @return An array of TreeObjects for the given registry.
   */
  public RegistryTreeObject[] listDirectories(String pRegistryName,
                                              String pPath,
                                              boolean pCheckSubdirs)
    throws RegistryException {

      // Get the registry and use it to list directories
      return
        findRegistry(pRegistryName).listDirectories(pPath, pCheckSubdirs);

  }

  /**
   * Returns an array of TreeObjects corresponding to items in the filesystem.
   * @param pRegistryName  Absolute name of registry we are looking in.
   * @param pPath          Relative pathname of parent directory.
   * @return An array of TreeObjects in the requested directory.
   */
  public RegistryTreeObject[] listItems(String pRegistryName, String pPath)
    throws RegistryException {

      // Get the registry and use it to list items
      return
        findRegistry(pRegistryName).listItems(pPath);

  }

  /**
   * Returns an array of Descriptors corresponding to items in the registry.
   * @param pRegistryName   Absolute name of registry we are looking in.
   * @param pPath           Relative pathname of root of tree to get.
   * @return The descriptors at and under a given path in the registry.
   */
  public Descriptor[] getDescriptors(String pRegistryName, String pPath)
    throws RegistryException {

      // Get the registry and use it to get the Descriptors
      return findRegistry(pRegistryName).getDescriptors(pPath);

  }

  /**
   * Returns an array of Descriptors corresponding to items in the registry.
   * @param pRegistryName   Absolute name of registry we are looking in.
   * @param pPath           Relative pathname of root of tree to get.
   * @return The descriptors at and under a given path in the registry.
   */
  public Descriptor[] getDirectoriesAndDescriptors(String pRegistryName, String pPath)
    throws RegistryException {

      // Get the registry and use it to get the Descriptors
      return findRegistry(pRegistryName).getDirectoriesAndDescriptors(pPath);

  }

  /**
   * Gets the tree hierarchy of registry objects under a given starting point
   * that satisfy the given filter.
   * @param pRegistryName   Absolute name of registry we are looking in.
   * @param pPath           Relative pathname of root of tree to get.
   * @param pFilter         A filter selecting Descriptors to be found.
   * @return A tree of registry objects.
   */
  public RegistryTreeNode getTreeNodes(String pRegistryName,
                                       String pPath,
                                       RegistryFilter pFilter)
    throws RegistryException {

      // Get the registry and use it to build the tree of TreeNodes
      Registry registry = findRegistry(pRegistryName);

      return registry.getTreeNodes(pPath, pFilter);
  }

  /**
   * Same as above, but only returns directories.
   * @param pRegistryName   Absolute name of registry we are looking in.
   * @param pPath           Relative pathname of root of tree to get.
   */
  public RegistryTreeNode getDirectoryNodes(String pRegistryName, String pPath)
    throws RegistryException {

      // Get the registry and use it to build the tree of TreeNodes
      Registry registry = findRegistry(pRegistryName);

      return registry.getDirectoryNodes(pPath);
  }

  /**
   * Adds a new directory to the given registry. If the user does not have
   * permission, a RegistrySecurityException is thrown.
   *
   * @param pRegistryName   Absolute name of registry we are looking in.
   * @param pPath           Relative pathname of the new directory.
   * @return true if the directory was created, false if not.
   */
  public boolean addDirectory(String pRegistryName, String pPath)
    throws RegistryException {

      // findRegistry runs inside the try, so an unknown registry name returns false here instead
      // of throwing.
      try {

        // Get the registry and use it to add the directory
        return findRegistry(pRegistryName).addDirectory(pPath);

      }
      catch (RegistryException exc) {

        // Security errors are passed on to the caller
        if (exc instanceof RegistrySecurityException) {

          // RegistrySecurityException is the only RegistryException that reaches the caller. Every
          // other failure becomes false.
          throw exc;
        }

        // Report this as no directory added
        return false;

      }
  }

  /**
   * Returns a registry item using the translator if supplied.
   * @param pRegistryName   Name of registry to use.
   * @param pPath           Path to item.
   * @param pContext        The Context for the item.
   * @param pTranslator     A supplied translator to format or otherwise reformat
   *                        or translate the item
   * @return An Object of any type.
   * @throws RegistryException
   */
  public Object getItem(String pRegistryName,
                        String pPath,
                        Object pContext,
                        Translator pTranslator)
    throws RegistryException {

      // Get the registry and use it to get the item
      return findRegistry(pRegistryName).getItem(pPath, pContext, pTranslator);
  }

  /**
   * Write this item to the registry.
   * @param pRegistryName      Name of registry to store the item in.
   * @param pPath              Path of item to be stored.
   * @param pItem              The item to be stored.
   * @param pContext           The Context for the item.
   * @param pTranslator        A supplied translator to format the item for the serializer.
   * @return true if the item was added successfully.
   * @throws RegistryException
   */
  public boolean putItem(String pRegistryName,
                         String pPath,
                         Object pItem,
                         Object pContext,
                         Translator pTranslator)
    throws RegistryException {

      // Unlike removeItem, renameItem and copyItem, there is no catch here. Any RegistryException,
      // including an unknown registry name, goes straight to the caller.
      boolean ret;
      // Get the registry and use it to put the item, logging if successful
      ret = findRegistry(pRegistryName).putItem(pPath, pItem, pContext, pTranslator);
      if(ret) {
        // Debug logging reads the user name from mSession, so setSession must have been called
        // before a successful write while debug logging is on.
        if (isLoggingDebug())
          logDebug(ResourceUtils.getMsgResource("registryAgentUpdatedItem", 
                                                RESOURCE_NAME, RESOURCES,
                                                new String[] {mSession.getUserName(), pPath}));
      }

      return ret;
  }

  /**
   * Removes the specified registry item from the registry.  Any attempt to violate
   * a security constraint is thrown as a RegistrySecurityException.
   * @param pRegistryName   Absolute name of registry we are looking in.
   * @param pPath           Relative pathname of item to be removed.
   * @return true if the item was successfully removed, false if not.
   */
  public boolean removeItem(String pRegistryName, String pPath)
    throws RegistryException {

      // An unknown registry and any non-security failure both come back as false, the same result
      // as a removal the registry declined.
      try {

        boolean ret;

        // Get the registry and use it to remove the item, logging if successful
        ret = findRegistry(pRegistryName).removeItem(pPath);
        if(ret) {
          if (isLoggingDebug())
            logDebug(ResourceUtils.getMsgResource("registryAgentDeletedItem", 
                                                  RESOURCE_NAME, RESOURCES,
                                                  new String[] {mSession.getUserName(), pPath}));
        }

        return ret;

      }
      catch (RegistryException exc) {

        // Security errors are passed on to the caller
        if (exc instanceof RegistrySecurityException) {

          throw exc;
        }

        // Report this as no item was removed
        return false;

      }
  }

  /**
   * Renames the specified registry item from the pPath name to the pRenamedPath name.
   * Any attempt to violate a security constraint is thrown as a RegistrySecurityException.
   * @param pRegistryName   The absolute component name for the registry.
   * @param pPath           The relative pathname for the component.
   * @param pRenamedPath    The relative pathname to new location in the registry.
   * @return true if the item was successfully renamed, false if not.
   */
  public boolean renameItem(String pRegistryName, String pPath, String pRenamedPath)
    throws RegistryException {

      // The old path is logged only after the registry reports success. A failed rename logs
      // nothing.
      try {

        boolean ret;

        // Get the registry and use it to rename the item, logging if successful
        ret = findRegistry(pRegistryName).renameItem(pPath, pRenamedPath);

        if(ret) {
          if (isLoggingDebug())
            logDebug(ResourceUtils.getMsgResource("registryAgentRenamedItem", 
                                                  RESOURCE_NAME, RESOURCES,
                                                  new String[] {mSession.getUserName(), pPath, pRenamedPath}));
        }

        return ret;

      }
      catch (RegistryException exc) {

        // Security errors are passed on to the caller
        if (exc instanceof RegistrySecurityException) {

          throw exc;
        }

        // Report this as no item was renamed
        return false;

      }
  }

  /**
   * Copies the specified registry item from the pPath name to the pCopyPath name.
   * @param pRegistryName   The absolute component name for the registry.
   * @param pPath           The relative pathname for the component.
   * @param pCopyPath       The relative pathname to new location in the registry
   * @return true if the item was successfully copied, false if not
   */
  public boolean copyItem(String pRegistryName, String pPath, String pCopyPath)
    throws RegistryException {

      // Same pattern as removeItem and renameItem: only a RegistrySecurityException propagates.
      try {

        boolean ret;

        // Get the registry and use it to copy the item, logging if successful
        ret = findRegistry(pRegistryName).copyItem(pPath, pCopyPath);

        if(ret) {
          if (isLoggingDebug())
            logDebug(ResourceUtils.getMsgResource("registryAgentCopiedItem", 
                                                  RESOURCE_NAME, RESOURCES,
                                                  new String[] {mSession.getUserName(), pPath, pCopyPath}));
        }

        return ret;

      }
      catch (RegistryException exc) {

        // Security errors are passed on to the caller
        if (exc instanceof RegistrySecurityException) {

          throw exc;
        }

        // Report this as no item was copied
        return false;

      }
  }

  /**
   * Returns a pathname based on pPath and pName that, barring any simultaneous edits,
   * does not conflict with any other item in the registry.
   * @param pRegistryName   The absolute component name for the registry.
   * @param pPath           The absolute name of the directory where the new object will be
   *                        created.
   * @param pName           The base name for the new item.
   * @return New unique pathname, or null if the registry could not be used.
   */
  public String getUniquePathname(String pRegistryName,
                                  String pPath,
                                  String pName) {
      // null is the only failure signal, covering both an unknown registry and a RegistryException
      // from the registry. Callers must check for it before building a path.
      String ret = null;

      try {

        // Get the full pathname for the new item.
        ret = findRegistry(pRegistryName).getUniquePathname(pPath, pName);

      }
      catch (RegistryException exc) {
        // No pathname available
      }

      return ret;

  }

  /**
   * Returns any fixed prefix specified for the registry. Before the name of the
   * registry, we are dealing in terms of the actual prefix path.
   * After a registry name is given, we are dealing in terms of the
   * registry path relative to this prefix. This function returns the
   * registry prefix for display in the browser's pathbar.
   * @param pRegistryName   The absolute component name for the registry.
   * @return Defined root of registry.
   */
  public String getPathPrefix(String pRegistryName) {

      // Returns null when the registry cannot be resolved. The registry's own prefix may also be
      // null, and the two cases look the same to the caller.
      try {

        // Get the prefix for this registry
        Registry registry = findRegistry(pRegistryName);	
        return registry.getPathPrefix();

      }
      catch (RegistryException exc) {
        // No prefix available
      }

      return null;
    }

  /**
   * Checks out a secure item for writing.
   */
  public boolean checkOutItem(String pRegistryName, RegistryTreeObject pItem) {
      return false;
  }

  /** Checks if the item exists in the registry. */
  public boolean itemExists(String pRegistryName, String pPath) {
      boolean result = false;
      // An unknown registry yields false, indistinguishable from a missing item.
      try {

        // Get the registry and find out if the item is there
        Registry registry = findRegistry(pRegistryName);	
        return registry.itemExists(pPath);

      }
      catch (RegistryException e) {
        // Treat an unknown registry as not containing the item
      }
      return result;
  }

  /**
   * Tells the registry to flush any in-memory data. 
   *
   * @param pRegistryName   The absolute component name for the registry.
   */
  public void flush(String pRegistryName) {
    // An unknown registry name makes this a silent no-op.
    try {
      Registry registry = findRegistry(pRegistryName);	
      registry.flush();	
    } catch (RegistryException exc) {
      // Nothing to flush
    }
  }


  /**
   * Returns the ACLState for a secured item, if possible. 
   */
  public ClientACLEditable getACLState(String pRegistryName, String pPath) 
    throws RegistryException {
      Registry registry = null;
      ACLStateImpl aclState = null;
      // Here an unknown registry is logged as an error and returns null. setACLState, getOwner and
      // setOwner return without logging.
      try {
          registry = findRegistry(pRegistryName);
      }
      catch (RegistryException e) {
          if (isLoggingError()) {
            logError(e);
          }
          return null;
      }
      // A registry that is not a SecuredRegistry yields null, as does a path with no secured
      // object.
      if (registry instanceof SecuredRegistry) {
          SecuredRegistry securedRegistry = (SecuredRegistry)registry;
          try {
              SecuredRegistryObject object = securedRegistry.getSecuredObject(pPath);
              if (object != null) {
                  aclState = new ACLStateImpl(pPath, object);
              }
          }
          catch (atg.security.SecurityException e) {
          	if (isLoggingDebug())
	            logDebug(e);
              // The SecurityException is rewrapped so that it fits the declared RegistryException
              // and stays distinguishable as a security failure.
              throw new RegistrySecurityException(e);
          }
      }
      return aclState;
  }


  /**
   * Updates the secured items ACLState.
   */
  public void setACLState(String pRegistryName, String pPath, ClientACLEditable pACLState) 
    throws RegistryException {
      Registry registry = null;
      try {
          registry = findRegistry(pRegistryName);
      }
      catch (RegistryException e) {
          // An unknown registry name, like a registry without security, leaves the ACL unchanged
          // and reports nothing.
          return;
      }
      if (registry instanceof SecuredRegistry) {
          SecuredRegistry securedRegistry = (SecuredRegistry)registry;
          try {
              SecuredRegistryObject object = securedRegistry.getSecuredObject(pPath);
              // Update our privilege and principal flags
              AccessControlList acl = ACLUtils.createACL(object, (ACLStateImpl)pACLState);
              // pACLState must be an ACLStateImpl, because the cast above throws
              // ClassCastException for any other ClientACLEditable.
              object.setAccessControlList(acl);
          }
          catch (atg.security.SecurityException e) {
          	if (isLoggingDebug())
	            logDebug(e);
              throw new RegistrySecurityException(e);
          }
      }
  }

    /**
     * Returns the owner of the specified secured item, if possible.
     */
    public PrincipalPersona getOwner(String pRegistryName, String pPath) 
      throws RegistryException {
        Registry registry = null;
        // Stays null for an unknown registry, a registry without security, or an object with no
        // owner.
        PrincipalPersona owner = null;
        try {
            registry = findRegistry(pRegistryName);
        }
        catch (RegistryException e) {
            return null;
        }
        if (registry instanceof SecuredRegistry) {
            SecuredRegistry securedRegistry = (SecuredRegistry)registry;
            try {
                SecuredRegistryObject object = securedRegistry.getSecuredObject(pPath);
                Persona ownerPersona = (object != null) ? object.getOwner() : null;
                if (ownerPersona != null) { 
                    UserAuthority ua = ACLUtils.getUserAuthority(object);
                    owner = ACLUtils.makePrincipalPersona(ua, ownerPersona);
                }
            }
            catch (atg.security.SecurityException e) {
              if (isLoggingDebug())
                logDebug(e);
                throw new RegistrySecurityException(e);
            }
        }
        return owner;
    }

    /**
     * Sets the owner of the specified secured item, if possible.
     */
    public void setOwner(String pRegistryName, String pPath, PrincipalPersona pOwner)
      throws RegistryException {
        Registry registry = null;
        try {
            registry = findRegistry(pRegistryName);
        }
        catch (RegistryException e) {
            return;
        }
        if (registry instanceof SecuredRegistry) {
            SecuredRegistry securedRegistry = (SecuredRegistry)registry;
            try {
                SecuredRegistryObject object = securedRegistry.getSecuredObject(pPath);
                UserAuthority userAuthority = ACLUtils.getUserAuthority(object);
                // A null pOwner stays null here, so passing null clears the owner.
                Persona owner = null;
                if (pOwner != null) {
                    owner = ACLUtils.makePersona(userAuthority, pOwner);
                }
                object.setOwner(owner);
            }
            catch (atg.security.SecurityException e) {
              if (isLoggingDebug())
                logDebug(e);
                throw new RegistrySecurityException(e);
            }
        }
    }

    /**
     * Returns the default layer to be used for updates to this registry
     */
    public String getDefaultUpdateLayer(String pRegistryName)
      throws RegistryException {
        // Unlike the ACL and owner methods, an unknown registry name throws here instead of
        // returning quietly.
        Registry registry = findRegistry(pRegistryName);
        if (registry instanceof VirtualFileRegistry) {
            return ((VirtualFileRegistry)registry).getDefaultUpdateLayer();
        }
        // Registries other than VirtualFileRegistry have no update layer, so null is returned.
        return null;
    }

    /**
     * Determines whether or not the registry supports security.
     */
    public boolean isRegistrySecured(String pRegistryName)
    throws RegistryException {
        Registry registry = findRegistry(pRegistryName);
            // findRegistry either returns a Registry or throws, so an unknown name raises
            // RegistryException rather than returning false.
            return (registry != null && registry instanceof SecuredRegistry);
    }

    /**
     * Lookup the resource name for the specified registry.
     *
     * @param pKey     The registry key 
     * @return the entry in the registry map that corresponds to the specified key 
     */
    public String getRegistryName(String pKey) {
        String name = null;
        // Without a map, every key resolves to null.
        if (mRegistryMap != null) {
            Object object = mRegistryMap.get(pKey);
            if (object != null) {
                // A map value may be a plain name string or a service whose absolute Nucleus name
                // is used. Any other value type, or a missing key, gives null.
                if (object instanceof String) {
                    name = (String)object;
                } else if (object instanceof GenericService) {
                    name = ((GenericService)object).getAbsoluteName();
                }
            }
        }
        return name;
    }

  /**
   * Given an absolute component name for a registry (such as /atg/cci/CCRegistry),
   * find it and return the associated Registry object.  If found, return the Registry.
   * Otherwise, throw a RegistryException.  Note that we don't use the registry map to
   * locate this since we need to get standard registries such as
   * /atg/dynamo/Configuration as well.  So any request to get to a
   * registry eventually drives to this call.
   * @param pRegistryName  The absolute component name for the registry.
   * @return the registry.
   */
  protected Registry findRegistry(String pRegistryName)
    throws RegistryException {
      // Resolve the component and make sure it is a registry
      Object object = resolveName(pRegistryName);
      // A name that resolves to nothing and a name that resolves to a non-Registry component both
      // end in the same "not a registry" exception.
      if (object != null) {
          if (object instanceof Registry)
            return (Registry) object;
      }
      throw new RegistryException
        (ResourceUtils.getMsgResource("registryAgentNotARegistry", 
                                      RESOURCE_NAME, RESOURCES,
                                      new Object[] {pRegistryName}));
  }

  /**
   * Sets the session's value.
   */
  public void setSession(DevSessionImpl pSession) {

        // The session supplies only the user name for the debug messages after successful writes.
        mSession = pSession;
  }

  /**
   * Gets the session's value.
   */
  public DevSessionImpl getSession() {

        return mSession;
  }


  /**
   * Sets the map of displayable registries.
   */
  public void setRegistryMap(ServiceMap pMap) {

        // Only getRegistryName reads this map. findRegistry resolves names directly and ignores
        // it.
        mRegistryMap = pMap;
  }

  /**
   * Gets the map of displayable registries.
   */
  public ServiceMap getRegistryMap() {

        return mRegistryMap;
  }


}

// end of RegistryAgentImpl.java
