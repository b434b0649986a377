/*
 * Defines the operations callers use on a registry. Listing methods return flat arrays of
 * RegistryTreeObjects, the tree methods return one RegistryTreeNode root, and the descriptor
 * methods return flat arrays of Descriptors. getItem applies the Translator's translateFromStorage
 * to what is stored, and putItem applies translateForStorage before storing.
 */
package atg.service.registry;

/**
 * A store of named items arranged in folders, addressed by paths ("/folder/item") relative to
 * the registry's root. Each item is described by a Descriptor and read or written as an object,
 * optionally converted by a Translator.
 */
public interface Registry
{
  /** The descriptor of the item at pPath, or null if there is none */
  public Descriptor getDescriptor(String pPath) throws RegistryException;

  /** The tree object of the folder or item at pPath, or null if there is none */
  public RegistryTreeObject getTreeObject(String pPath) throws RegistryException;

  /** The folders and the items that pFilter accepts under the folder pPath (and below it if pCheckSubdirs) */
  public RegistryTreeObject[] listObjects(String pPath, RegistryFilter pFilter, boolean pCheckSubdirs)
    throws RegistryException;

  /** The folders under the folder pPath (and below it if pCheckSubdirs) */
  public RegistryTreeObject[] listDirectories(String pPath, boolean pCheckSubdirs) throws RegistryException;

  /** The items in the folder pPath */
  public RegistryTreeObject[] listItems(String pPath) throws RegistryException;

  /** The descriptors of the items at and under pPath */
  public Descriptor[] getDescriptors(String pPath) throws RegistryException;

  /** The descriptors of the folders and items at and under pPath */
  public Descriptor[] getDirectoriesAndDescriptors(String pPath) throws RegistryException;

  /** The tree of folders and of the items pFilter accepts, rooted at pPath */
  public RegistryTreeNode getTreeNodes(String pPath, RegistryFilter pFilter) throws RegistryException;

  /** The tree of folders rooted at pPath */
  public RegistryTreeNode getDirectoryNodes(String pPath) throws RegistryException;

  /** Creates the folder pPath; false if it could not be made */
  public boolean addDirectory(String pPath) throws RegistryException;

  /** The item at pPath, translated from its stored form by pTranslator if given */
  public Object getItem(String pPath, Object pContext, Translator pTranslator) throws RegistryException;

  /** Stores pItem at pPath, translated to its stored form by pTranslator if given */
  public boolean putItem(String pPath, Object pItem, Object pContext, Translator pTranslator)
    throws RegistryException;

  /**
   * In VirtualFileRegistry this deletes the item's file or, if there is none, the whole folder at
   * pPath with its contents, and gives false when neither exists.
   */
  public boolean removeItem(String pPath) throws RegistryException;

  /**
   * In VirtualFileRegistry this gives false, and changes nothing, if the source is missing or is a
   * folder, or if the target already exists.
   */
  public boolean renameItem(String pPath, String pRenamedPath) throws RegistryException;

  /**
   * In VirtualFileRegistry this copies the stored bytes unchanged, with no Translator, and refuses
   * to overwrite an existing target.
   */
  public boolean copyItem(String pPath, String pCopyPath) throws RegistryException;

  /** A path in the folder pPath, based on pName, that no item or folder has yet */
  public String getUniquePathname(String pPath, String pName) throws RegistryException;

  /** The fixed prefix of the registry's paths in its store, for display */
  public String getPathPrefix();

  /**
   * Declares no RegistryException. VirtualFileRegistry reports false when the lookup itself fails.
   */
  public boolean itemExists(String pPath);

  /** Drops what the registry holds in memory */
  public void flush();
}
