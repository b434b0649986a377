package atg.ui.repository.model;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicPropertyDescriptor;
import atg.repository.Query;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.content.ContentRepositoryFolder;
import atg.ui.security.acl.ClientACLEditable;

/**
 * The remote interface for the RepositoryAgent component.  Use this interface
 * to invoke remote methods on a RepositoryAgent component.
 * 
 *
 * @version $Id: //product/DPS/version/10.2/Java/atg/ui/repository/model/RepositoryAgent.java#2 $$Change: 768647 $
 */

public interface RepositoryAgent extends java.rmi.Remote {

  /**
   * Because this interface extends java.rmi.Remote, every method here has to declare
   * java.rmi.RemoteException. Any argument or result that is not itself a remote object crosses
   * the wire as a serialized copy.
   */
  public static final String CLASS_VERSION = 
    "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/model/RepositoryAgent.java#2 $" +
    "$Change: 768647 $";

  /**
   * The service name for this component.
   */
  public static final String REPOSITORY_AGENT = "/atg/devtools/RepositoryAgent";

  //---------------------------------------------------------------------

  /**
   * Returns the version information for this agent.
   */
  public String getVersionId() throws java.rmi.RemoteException;

  /**
   * Returns an array of RepositoryNode objects, each representing a registered
   * repository.
   */
  public RepositoryNode[] listRepositories() throws java.rmi.RemoteException;

  /**
   * Returns the RepositoryNode representing the specified repository.
   */
  public RepositoryNode getRepositoryNode(String pRepositoryName)
    throws java.rmi.RemoteException;

  /**
   * Returns the absolute path to the repository.
   */
  public String getRepositoryAbsolutePath(String pRepositoryName)
    throws java.rmi.RemoteException;
  
  /**
   * Returns an array of RepositoyNode objects representing each repository
   * which can be used to store user profiles.
   */
  public RepositoryNode[] listProfileRepositories()
    throws java.rmi.RemoteException;

  /**
   * Returns the RepositoryNode for the default profile repository.
   */
  public RepositoryNode getProfileRepository()
    throws java.rmi.RemoteException;

  /**
   * Returns the default profile type.
   */
  public String getDefaultProfileType()
    throws java.rmi.RemoteException;

  /**
   * Tells the agent to refresh the named repository.
   */
  public void refreshRepository(String pRepositoryName)
    throws java.rmi.RemoteException;

  /**
   * Tells the agent to add the named repository to the list in the registry.
   */
  public void addRepositoryToRegistry(String pRepositoryName) 
    throws atg.security.SecurityException, java.rmi.RemoteException;

  /**
   * Tells the agent to remove the named repository from the list in the
   * registry.
   */
  public void removeRepositoryFromRegistry(String pRepositoryName)
    throws atg.security.SecurityException, java.rmi.RemoteException;

  /**
   * Returns true if this is a file repository.
   */
  public boolean isFileRepository(String pRepositoryName)
    throws java.rmi.RemoteException;

  /**
   * Returns true if this is a secure repository.
   */
  public boolean isSecureRepository(String pRepositoryName)
    throws java.rmi.RemoteException;
  
  //---------------------------------------------------------------------
  // Method invocations

  /**
   * Tells the ItemRegistry agent to refresh itself.
   */
  public void refreshGroupRegistry() 
    throws java.rmi.RemoteException;

  /**
   * Returns an array of RepositoryViewNodes, each representing a Repository
   * Group in the specified repository.
   */
  public RepositoryViewNode[] listRepositoryGroups(String pRepositoryName)
    throws java.rmi.RemoteException;

  /**
   * Returns an array of Strings, each representing a Repository Group in the
   * specified repository.
   */
  public String[] listRepositoryGroupsByName(String pRepositoryName)
    throws java.rmi.RemoteException;

  /**
   * Returns a byte array representing an array a Repository Groups in the 
   * specified repository.
   */
  public byte[] listCompressedRepositoryGroups(String pRepositoryName)
    throws java.rmi.RemoteException;
  
  /**
   * Returns an array of RepositoryItemNodes, each representing a repository
   * item contained in the specified Repository Group.
   */
  public RepositoryItemNode[] listGroupItems(String pRepositoryName,
                                             String pGroupName)
    throws java.rmi.RemoteException;

  /**
   * Returns a byte array representing an array of RepositoryItemNodes, each
   * representing a repository item contained in the specified Repository 
   * Group.
   */
  public byte[] listCompressedGroupItems(String pRepositoryName, 
                                         String pGroupName)
    throws java.rmi.RemoteException;
  
  /**
   * Returns the context of the specified group.
   */
  public String getGroupContext(String pGroupName)
    throws java.rmi.RemoteException;

  /**
   * Returns an array of RepositoryItemNodes, each representing a repository
   * item contained by the specified RepositoryView.
   */
  public RepositoryItemNode[] listRepositoryItemsByView(
      String pRepositoryName, 
      String pViewName)
    throws java.rmi.RemoteException;

  /**
   * Paged form of listRepositoryItemsByView. pOffset and pRange are passed to the agent to choose
   * which part of the view's items comes back.
   */
  public RepositoryItemNode[] listRepositoryItemsByView(
      String pRepositoryName, 
      String pViewName,
      int pOffset, 
      int pRange)
    throws java.rmi.RemoteException;

  /**
   * Byte-array form of listRepositoryItemsByView. The caller has to turn the bytes back into
   * RepositoryItemNode objects.
   */
  public byte[] listCompressedRepositoryItemsByView(
      String pRepositoryName, String pViewName)
    throws java.rmi.RemoteException;

  /**
   * Byte-array form of the paged view listing. It takes the same pOffset and pRange as the node
   * form.
   */
  public byte[] listCompressedRepositoryItemsByView(
      String pRepositoryName, 
      String pViewName,
      int pOffset, 
      int pRange)
    throws java.rmi.RemoteException;

  /**
   * Returns an array of RepositoryItemNodes representing each profile object
   * in the profile repository.
   */
  public RepositoryItemNode[] listProfileRepositoryItemsByView(
      String pViewName)
    throws java.rmi.RemoteException;

  /**
   * Returns a byte array representing an array of RepositoryItemNodes of 
   * profiles in the profile repository.
   */
  public byte[] listCompressedProfileRepositoryItemsByView(String pViewName)
    throws java.rmi.RemoteException;

  /**
   * Creates a RepositoryViewNode for the given view in the given repository.
   */
  public RepositoryViewNode createRepositoryViewNode(String pRepositoryName,
                                                     String pViewName)
    throws java.rmi.RemoteException;
  
  //---------------------------------------------------------------------
  // Item descriptors
  //---------------------------------------------------------------------

  public boolean isDescriptorAssignableFrom(String pRepositoryName
                                             , String pItemDescriptorName
                                             , String pItemType)
    throws java.rmi.RemoteException;

  /**
   * Returns an array of RepositoryDescriptor objects representing all of the
   * registered repositories and their item descriptors.
   */
  public RepositoryDescriptor[] getRepositoryDescriptors()
    throws java.rmi.RemoteException;

  /**
   * Returns a byte array representing an array of RepositoryDescriptor objects
   * for all of the registered repositories and their item descriptors.
   */
  public byte[] getCompressedRepositoryDescriptors()
    throws java.rmi.RemoteException;

  /**
   * Returns the RepositoryItemDescriptor for the named item in the named
   * repository.
   */
  public RepositoryItemDescriptor getRepositoryItemDescriptor(
      String pRepositoryName,
      String pItemDescriptorName)
    throws java.rmi.RemoteException;

  /**
   * Returns a byte array representing the RepositoryItemDescriptor for the 
   * named item in the named repository.
   */
  public byte[] getCompressedRepositoryItemDescriptor(
      String pRepositoryName,
      String pItemDescriptorName)
    throws java.rmi.RemoteException;
  
  /**
   * Returns only the item descriptor names, not the descriptors that getRepositoryItemDescriptor
   * or getCompressedRepositoryItemDescriptor return.
   */
  public String[] getRepositoryItemDescriptorNames(String pRepositoryName)
    throws java.rmi.RemoteException;
  
  /**
   * Returns a DynamicBeanInfo for the user profile repository.
   */
  public DynamicBeanInfo getProfileBeanInfo()
    throws java.rmi.RemoteException;

  /**
   * Returns the RepositoryPropertyDescriptors for the named properties in the
   * named item descriptor.
   */
  public RepositoryPropertyDescriptor[] getPropertyDescriptors(
      String pRepositoryName,
      String pItemDescriptor,
      String[] pPropertyNames)
    throws java.rmi.RemoteException;

  /**
   * Returns a byte array containing the RepositoryPropertyDescriptors for the
   * named properties in the named item descriptor.
   */
  public byte[] getCompressedPropertyDescriptors(
      String pRepositoryName,
      String pItemDescriptor, 
      String[] pPropertyNames)
    throws java.rmi.RemoteException;

  
  //---------------------------------------------------------------------
  
  /**
   * Returns the RepositoryItemState for a named item in the named repository.
   */
  public RepositoryItemState getRepositoryItem(String pRepositoryName,
                                                String pItemDescriptorName,
                                                String pItemId)
    throws java.rmi.RemoteException;

  /**
   * Byte-array form of getRepositoryItem for the same repository, descriptor and id.
   */
  public byte[] getCompressedRepositoryItem(String pRepositoryName,
                                                String pItemDescriptorName,
                                                String pItemId)
    throws java.rmi.RemoteException;
  
  /**
   * Returns a RepositoryItemState for a user profile.
   */
  public RepositoryItemState getProfileRepositoryItem(String pProfileId)
    throws java.rmi.RemoteException;

  /**
   * Returns a user profile.
   */
  public RepositoryItemState getProfileState()
    throws java.rmi.RemoteException;

  //---------------------------------------------------------------------
  
  /**
   * Returns RepositoryItemNodes for repository items for the named repository
   * and item descriptor filtered by the specified ruleset.
   */
  public RepositoryItemNode[] listRepositoryItemsFromRuleSet(
      String pRepositoryName,
      String pItemDescriptorName,
      String pRuleSetName)
    throws MaxQueryCountException, 
           atg.repository.RepositoryException, 
           java.rmi.RemoteException;

  /**
   * Returns a range of RepositoryItemNodes for repository items for the named 
   * repository and item descriptor filtered by the specified ruleset.
   */
  public RepositoryItemNode[] listRepositoryItemsFromRuleSet(
      String pRepositoryName,
      String pItemDescriptorName,
      String pRuleSetName,
      int pOffset,
      int pRange)
    throws MaxQueryCountException, 
           atg.repository.RepositoryException, 
           java.rmi.RemoteException;

  
  /**
   * Returns a byte array which contains the RepositoryItemNodes
   * for repository items for the named repository and item descriptor filtered
   * by the specified ruleset.
   */
  public byte[] listCompressedRepositoryItemsFromRuleSet(
      String pRepositoryName,
      String pItemDescriptorName,
      String pRuleSetName)
    throws MaxQueryCountException, 
           atg.repository.RepositoryException, 
           java.rmi.RemoteException;


  /**
   * Returns a byte array which contains a range of RepositoryItemNodes
   * for repository items for the named repository and item descriptor filtered
   * by the specified ruleset.
   */
  public byte[] listCompressedRepositoryItemsFromRuleSet(
      String pRepositoryName,
      String pItemDescriptorName,
      String pRuleSetName,
      int pOffset,
      int pRange)
    throws MaxQueryCountException, 
           atg.repository.RepositoryException, 
           java.rmi.RemoteException;

  /**
   * Returns the total number of items matching the given query.
   */
  public int getTotalItemCount(String pRepositoryName,
                                String pItemDescriptorName,
                                String pPropertyName,
                                Query pQuery)
    throws atg.repository.RepositoryException,
           java.rmi.RemoteException;

  /**
   * Only RepositoryException and RemoteException are declared. The item state given here reaches
   * the agent as a copy, so nothing the agent does to it is seen by the caller.
   */
  public boolean isPropertyUnique(RepositoryItemState pItemState,
                                  DynamicPropertyDescriptor pPropertyDescr)
    throws atg.repository.RepositoryException, 
           java.rmi.RemoteException;
  
  //---------------------------------------------------------------------
  
  /**
   * Returns an array of RepositoryItemNodes, each representing a repository
   * item retrieved from the specified targeter.
   */
  public RepositoryItemNode[] listRepositoryItemsFromTargeter(
      String pRepositoryName,
      String pTargeterName)
    throws java.rmi.RemoteException;

  /**
   * Returns a byte array representing an array of RepositoryItemNodes, each 
   * representing a repository item retrieved from the specified targeter.
   */
  public byte[] listCompressedRepositoryItemsFromTargeter(
      String pRepositoryName,
      String pTargeterName)
    throws java.rmi.RemoteException;


  //---------------------------------------------------------------------
  // Folder repository methods
  //---------------------------------------------------------------------

  /**
   * Returns a RepositoryItemNode array for for all of the root repository
   * folders.
   */
  public RepositoryItemNode[] getRootGenericFolders(String pRepositoryName)
    throws atg.repository.RepositoryException, 
           java.rmi.RemoteException;

  /**
   * Returns the RepositoryFolderNode for the named folder in the specified
   * folder repository.
   */
  public RepositoryFolderNode getRepositoryFolder(String pRepositoryName,
                                                  String pFolderId)
    throws java.rmi.RemoteException;

  /**
   * Array form of getRepositoryFolder, taking one id per folder wanted, all in a single remote
   * call.
   */
  public RepositoryFolderNode[] getRepositoryFolders(String pRepositoryName,
                                                     String[] pFolderIds)
    throws java.rmi.RemoteException;

  /**
   * Looks a folder up by path instead of id. It returns the repository's ContentRepositoryFolder
   * rather than a RepositoryFolderNode.
   */
  public ContentRepositoryFolder getRepositoryFolderByPath(
      String pRepositoryName,
      String pPath)
    throws java.rmi.RemoteException;
  
  /**
   * Returns an array of RepositoryItemNodes, each representing a repository 
   * item in the specified folder repository.
   */
  public RepositoryItemNode[] listFolderItems(String pRepositoryName, 
                                              String pFolderId)
    throws java.rmi.RemoteException;

  /**
   * Returns an array of RepositoryFolderNode objects for each of the sub
   * folders within the named folder in the specified repository.
   */
  public RepositoryFolderNode[] listSubFolders(String pRepositoryName,
                                               String pFolderId)
    throws java.rmi.RemoteException;


  /**
   * Returns one folder node for the repository. getRootGenericFolders returns an array of item
   * nodes and may throw RepositoryException; this method does neither.
   */
  public RepositoryFolderNode getRootFolder(String pRepositoryName) 
    throws java.rmi.RemoteException;
  
  /**
   * Returns the folder path separator implemented by the specified repository.
   */
  public String getPathSeparator(String pRepositoryName) 
    throws java.rmi.RemoteException;

  /**
   * Returns the type of repository item contained in the specified folder
   * repository.
   */
  public String getFolderItemDescriptor(String pRepositoryName) 
    throws java.rmi.RemoteException;

  
  //---------------------------------------------------------------------
  // Repository Item ACL methods
  //---------------------------------------------------------------------

  public void setItemACL(String pRepositoryName,
                         String pItemDescriptorName,
                         String pItemId,
                         ClientACLEditable pACL)
    throws java.rmi.RemoteException, 
           atg.security.SecurityException;

  /**
   * Read side of setItemACL for the same repository, descriptor and id. Denied access is reported
   * as atg.security.SecurityException.
   */
  public atg.ui.security.acl.ClientACLEditable getItemACL(
                         String pRepositoryName,
                         String pItemDescriptorName,
                         String pItemId)
    throws java.rmi.RemoteException, 
           atg.security.SecurityException;
  
  /**
   * Changes the owner of one item. Like the ACL methods, it can fail with
   * atg.security.SecurityException as well as RemoteException.
   */
  public void setItemOwner(String pRepositoryName, 
                                String pItemDescriptorName,
                                String pItemId,
                                atg.ui.security.acl.PrincipalPersona pNewOwner)
    throws java.rmi.RemoteException, 
           atg.security.SecurityException;


  /**
   * Read side of setItemOwner, keyed by the same repository, descriptor and id.
   */
  public atg.ui.security.acl.PrincipalPersona getItemOwner(String pRepositoryName, 
                                String pItemDescriptorName,
                                String pItemId)
    throws java.rmi.RemoteException, 
           atg.security.SecurityException;
  

  //---------------------------------------------------------------------
  // Repository updating methods
  //---------------------------------------------------------------------

  public void updateRepositoryItems(RepositoryItemState[] pItems)
    throws java.rmi.RemoteException,
                  atg.repository.RepositoryException;
  
  /**
   * Single-item form of updateRepositoryItems.
   */
  public void updateRepositoryItem(RepositoryItemState pState)
    throws java.rmi.RemoteException,
                  atg.repository.RepositoryException;

  /**
   * Profile form of updateRepositoryItem. No repository name is passed, so the agent picks the
   * profile repository itself.
   */
  public void updateProfileRepositoryItem(RepositoryItemState pState)
    throws java.rmi.RemoteException,
           atg.repository.RepositoryException;
  
  /**
   * Unlike updateProfileRepositoryItem, this method and updateProfile declare no
   * RepositoryException, so repository failures cannot reach the caller as that checked exception.
   */
  public void setProfile(RepositoryItemState pProfile)
    throws java.rmi.RemoteException;
  
  /**
   * Declares RemoteException only.
   */
  public void updateProfile(RepositoryItemState pProfileState)
    throws java.rmi.RemoteException;


  /**
   * Takes a ClientRepositoryItem rather than a name and id triple, as the other removal methods
   * do.
   */
  public void removeRepositoryItem(ClientRepositoryItem pRepositoryItem)
    throws atg.repository.RepositoryException,
           java.rmi.RemoteException;
  
  /**
   * Array form of removeRepositoryItem.
   */
  public void removeRepositoryItems(ClientRepositoryItem[] pRepositoryItem)
    throws atg.repository.RepositoryException,
           java.rmi.RemoteException;
  
  /**
   * Profile form of removeRepositoryItem.
   */
  public void removeProfileRepositoryItem(ClientRepositoryItem pProfileItem)
    throws atg.repository.RepositoryException,
           java.rmi.RemoteException;
  
  /**
   * Only RemoteException is declared, so the result is a plain yes or no with no repository error
   * path.
   */
  public boolean anyReferencesToItem(ClientRepositoryItem pRepositoryItem)
    throws java.rmi.RemoteException;
  
  /**
   * Takes no arguments; the profile repository and type are chosen by the agent.
   */
  public RepositoryItemState createProfileRepositoryItem()
    throws java.rmi.RemoteException;
  
  /**
   * pItemType is passed along with the descriptor name. isDescriptorAssignableFrom takes the same
   * three values.
   */
  public RepositoryItemState createRepositoryItem(String pRepositoryName, 
                                   String pItemDescriptorName, 
                                   String pItemType)
    throws atg.repository.RepositoryException, java.rmi.RemoteException;

  /**
   * The argument travels as a copy, so any change the agent makes shows up only in the returned
   * state. Callers should keep the result, not the argument.
   */
  public RepositoryItemState addRepositoryItem(RepositoryItemState pItem)
    throws atg.repository.RepositoryException,
           java.rmi.RemoteException;

  /**
   * Full duplicate form. pIncludeRels, pPropertiesToSet and pIdMapper are raw Maps and a flag,
   * passed as they are. Their contents have to be serializable to cross RMI.
   */
  public RepositoryItemState duplicateRepositoryItem (
                                RepositoryItemState pRep
                              , boolean pIncludeRels
                              , java.util.Map pPropertiesToSet
                              , java.util.Map pIdMapper)
    throws atg.repository.RepositoryException, 
           java.rmi.RemoteException;


  /**
   * Short duplicate form with only properties to set. It has no relationship flag or id map.
   */
  public RepositoryItemState duplicateRepositoryItem(
                                RepositoryItemState pItem, 
                                java.util.Map pPropertiesToSet)
    throws atg.repository.RepositoryException, 
           java.rmi.RemoteException;
  
  /*
   * Returns a fully populated RepositoryItemNode for the named repository
   * item.
   */
  public RepositoryItemNode createRepositoryItemNode(
      String pRepositoryName,
      String pItemDescriptorName,
      String pItemId)
    throws atg.repository.RepositoryException,
           java.rmi.RemoteException;


  /**
   * Lighter counterpart of createRepositoryItemNode, which is documented as returning a fully
   * populated node.
   */
  public RepositoryItemNode createSimpleRepositoryItemNode(
      String pRepositoryName,
      String pItemDescriptorName,
      String pItemId)
    throws atg.repository.RepositoryException, java.rmi.RemoteException;

  /**
   * Returns a boolean instead of throwing RepositoryException, so the caller has to check the
   * result.
   */
  public boolean checkOutItems(ClientRepositoryItem[] pCatalogItems) 
  throws java.rmi.RemoteException;

} // RepositoryAgent
