package atg.ui.common.model;

import atg.service.registry.Descriptor;
import atg.service.registry.RegistryException;
import atg.service.registry.RegistryFilter;
import atg.service.registry.RegistryTreeNode;
import atg.service.registry.RegistryTreeObject;
import atg.service.registry.Translator;
import atg.ui.security.acl.ClientACLEditable;
import atg.ui.security.acl.PrincipalPersona;

/**
 * Accessor interface for Registry operations performed on the server.
 */

public interface RegistryClient {

    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/common/model/RegistryClient.java#2 $$Change: 768621 $";

    // How this is established in Nucleus
    public static final String REGISTRY_AGENT = "/atg/devtools/RegistryAgent";	

    /*
     * The following commands support the component browser view
     */

    /**
     * Returns a Descriptor from the specified registry.
     * @param pRegistry      The absolute component name for the registry.
     * @param pPath          The pathname of the Descriptor to locate.
     * @return The specified Descriptor, or null if not found.
     */
    Descriptor getDescriptor(String pRegistry, String pPath)
	throws RegistryException;

    /**
     * Returns a RegistryTreeObject from the specified registry.
     * @param pRegistry      The absolute component name for the registry.
     * @param pPath          The relative pathname for the RegistryTreeObject to locate.
     * @return The specified RegistryTreeObject, or null if not found.
     */
    RegistryTreeObject getTreeObject(String pRegistry, String pPath)
	throws RegistryException;

    /**
     * Returns a list of RegistryTreeObjects from the specified registry.
     * @param pRegistry      The absolute component name for the registry.
     * @param pPaths         An array of relative pathnames for the RegistryTreeObjects to locate.
     * @return The specified RegistryTreeObjects.
     */
    RegistryTreeObject[] getTreeObjects(String pRegistry, String[] pPaths)
	throws RegistryException;

    /**
     * Lists the objects matching the filter at the specified location in the registry.  It
     * may optionally check all subdirectories as well.
     * @param pRegistry      The absolute component name for the registry.
     * @param pPath          The relative pathname for the component.
     * @param pFilter        A filter for objects under consideration.
     * @param pCheckSubdirs  If true, recursively check all subdirectories as well.
     * @return An array of items.
     */
    RegistryTreeObject[] listObjects(String pRegistry,
                                     String pPath,
                                     RegistryFilter pFilter,
                                     boolean pCheckSubdirs)
        throws RegistryException;

    /**
     * Checks for subdirectories in the registry.  If pCheckSubdirs is true, the
     * registry will look for any subdirectory below pPath as well.
     * @param pRegistry      The absolute component name for the registry.
     * @param pPath          The relative pathname for the component.
     * @param pCheckSubdirs  If true, recursively check all subdirectories as well.
     * @return An array of subdirectory items.
     */
    RegistryTreeObject[] listDirectories(String pRegistry,
                                         String pPath,
                                         boolean pCheckSubdirs)
        throws RegistryException;

    /**
     * Lists the items at the specified location in the registry.
     * @param pRegistry      The absolute component name for the registry.
     * @param pPath          The relative pathname for the component.
     * @return Array of TreeObjects for use in a GUI tree display.
     */
    RegistryTreeObject[] listItems(String pRegistry,
                                   String pPath)
        throws RegistryException;

    /**
     * Returns an array of Descriptors corresponding to items in the registry.
     * @param pRegistry      The absolute component name for the registry.
     * @param pPath          The relative pathname for the component.
     * @return Array of Descriptors for objects in the given registry directory.
     */
    Descriptor[] getDescriptors(String pRegistry,
                                String pPath)
        throws RegistryException;

    /**
     * Returns an array of Descriptors corresponding to items and directories in the registry.
     * @param pRegistry      The absolute component name for the registry.
     * @param pPath          The relative pathname for the component.
     * @return Array of Descriptors for objects in the given registry directory.
     */
    Descriptor[] getDirectoriesAndDescriptors(String pRegistry,
                                              String pPath)
        throws RegistryException;

    /**
     * Returns the hierarchy of objects from pPath that match pFilter.
     * @param pRegistry      The absolute component name for the registry.
     * @param pPath          The relative pathname for the component.
     * @param pFilter        A filter for objects under consideration.
     */
    RegistryTreeNode getTreeNodes(String pRegistry,
                                  String pPath,
                                  RegistryFilter pFilter)
        throws RegistryException;

    /**
     * Returns only directories from the hierarchy of objects starting at directory pPath.
     * @param pRegistry      The absolute component name for the registry.
     * @param pPath          The relative pathname for the component.
     */
    RegistryTreeNode getDirectoryNodes(String pRegistry,
                                       String pPath)
        throws RegistryException;

    /**
     * Adds a directory to the registry.
     * @param pRegistry      The absolute component name for the registry.
     * @param pPath          The relative pathname for the component.
     * @return True if the directory was added.
     */
    boolean addDirectory(String pRegistry,
                         String pPath)
        throws RegistryException;

    /**
     * Returns a registry item from the specified registry.  This simplified
     * method exists for well defined registry types that do not require translation.
     * @param pRegistry      The absolute component name for the registry.
     * @param pPath          The pathname for the component to be fetched.
     * @return The item, or null if it does not exist in the registry.
     */
    Object getItem(String pRegistry,
                   String pPath)
        throws RegistryException;

    /**
     * Returns a registry item from the specified registry using the supplied context,
     * as in Registry.getItem(String, Object).  This is used for registries concerned
     * with access to an object or a well defined view of an object.
     * @param pRegistry      The absolute component name for the registry.
     * @param pPath          The pathname for the component to be fetched.
     * @param pContext       The context in which the item will be used.
     * @return The item, or null if it does not exist in the registry.
     */
    Object getItem(String pRegistry,
                   String pPath,
                   Object pContext)
        throws RegistryException;

    /**
     * Returns a registry item from the specified registry using the translator, if supplied.
     * If a context and translator are null, Registry.getItem(String)
     * @param pRegistry      The absolute component name for the registry.
     * @param pPath          The pathname for the component to be fetched.
     * @param pContext       The context in which the item will be used.
     * @param pTranslator    A translator for parsing the requested item.
     * @return The item, or null if it does not exist in the registry.
     */
    Object getItem(String pRegistry,
                   String pPath,
                   Object pContext,
                   Translator pTranslator)
        throws RegistryException;

    /**
     * Adds a new item to a registry.
     * @param pRegistry      The absolute component name for the registry.
     * @param pPath          The pathname for the component to be added.
     * @param pItem          The actual item to be added.
     */
    boolean putItem(String pRegistry,
                    String pPath,
                    Object pItem)
        throws RegistryException;

    /**
     * Adds an item to a registry.  This method only exists for registries that
     * maintain an object instance, not for those that translate it.
     * @param pRegistry      The absolute component name for the registry.
     * @param pPath          The pathname for the component to be added.
     * @param pItem          The actual item to be added.
     * @param pContext       The context in which the item will be used.
     */
    boolean putItem(String pRegistry,
                    String pPath,
                    Object pItem,
                    Object pContext)
        throws RegistryException;

    /**
     * Adds an item to a registry, using a Translator if provided.
     * If a context and translator are null, Registry.putItem(String, Object).
     * @param pRegistry      The absolute component name for the registry.
     * @param pPath          The pathname for the component to be added.
     * @param pItem          The actual item to be added.
     * @param pContext       The context in which the item will be used.
     * @param pTranslator    A translator for parsing the item to be registered.
     */
    boolean putItem(String pRegistry,
                    String pPath,
                    Object pItem,
                    Object pContext,
                    Translator pTranslator)
        throws RegistryException;

    /**
     * Removes a registry item from the specified registry using the path name.
     * @param pRegistry      The absolute component name for the registry.
     * @param pPath          The pathname for the component to be removed.
     * @return success or failure.
     */
    boolean removeItem(String pRegistry, String pPath)
        throws RegistryException;

    /**
     * Renames a registry item from the specified absolute pathname to the given relative
     * pathname.
     * @param pRegistry      The absolute component name for the registry.
     * @param pPath          The original relative pathname for the component to be renamed.
     * @param pRenamedPath   The new relative pathname for the component to be renamed.
     */
    boolean renameItem(String pRegistry,
                       String pPath,
                       String pRenamedPath)
        throws RegistryException;

    /**
     * Copies a registry item from the specified absolute pathname to the pCopyPath
     * pathname.
     * @param pRegistry      The absolute component name for the registry.
     * @param pPath          The original relative pathname for the component to be copied.
     * @param pCopyPath      The copy's relative pathname for the component to be copied.
     */
    boolean copyItem(String pRegistry,
                     String pPath,
                     String pCopyPath)
        throws RegistryException;

    /**
     * Returns a pathname based on pPath and pName that does not conflict with any
     * other item in the registry.
     * @param pRegistry      The absolute component name for the registry.
     * @param pPath          The original relative pathname for the component to be copied.
     * @param pName          The new name to test for uniqueness.
     */
    String getUniquePathname(String pRegistry,
                             String pPath,
                             String pName);

    /**
     * Returns pathname prefix, if any, maintained for the registry.
     */
    String getPathPrefix(String pRegistry);

    /**
     * Checks out a secure item for writing.
     */
    boolean checkOutItem(String pRegistry, RegistryTreeObject pItem);

    /**
     * Returns true if the item exists in the registry.
     */
    boolean itemExists(String pRegistry, String pPath);

    /**
     * Returns the ACLState for a secured item, if possible.
     */
    ClientACLEditable getACLState(String pRegistry, String pPath)
        throws RegistryException;

    /**
     * Updates the secured items ACLState.
     */
    void setACLState(String pRegistry, String pPath, ClientACLEditable pACLState)
        throws RegistryException;

    /**
     * Returns the owner of the specified secured item, if possible.
     */
    PrincipalPersona getOwner(String pRegistry, String pPath)
        throws RegistryException;

    /**
     * Sets the owner of the specified secured item, if possible.
     */
    void setOwner(String pRegistry, String pPath, PrincipalPersona pOwner)
        throws RegistryException;

    /**
     * Returns the default layer to be used for updates to this registry
     */
    String getDefaultUpdateLayer(String pRegistry)
        throws RegistryException;

    /**
     * Determines whether or not the registry supports security.
     */
    boolean isRegistrySecured(String pRegistry);

    /**
     * Lookup the resource name for the specified registry, if known.
     */
    String getRegistryName(String pRegistry);

    /**
     * Flushes any data stored in the given registry.
     */
    public void flush(String pRegistry);

    /**
     * Flushes any data stored for the given item in the given registry.
     */
    public void flushItem(String pRegistry, String pPath);

}

// end of RegistryClient.java
