/*
 * Declares the client-side view of the repository agent: browsing repositories, groups, views,
 * folders and item descriptors; fetching and editing item state, ACLs and owners; creating,
 * duplicating and removing items; and running rule-set, targeter and count queries. Many
 * operations mirror a RepositoryAgent method of the same name but drop java.rmi.RemoteException
 * and the byte-array compressed variants, so callers only handle domain exceptions. Items are
 * addressed either by repository name, item descriptor name and id strings, or by one
 * ClientRepositoryItem. Paired listener methods let UI code hear about repository and descriptor
 * refreshes.
 */
package atg.ui.repository.model;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicPropertyDescriptor;
import atg.repository.Query;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.content.ContentRepositoryFolder;
import atg.ui.repository.event.RefreshDescriptorsListener;
import atg.ui.repository.event.RefreshRepositoryListener;
import atg.ui.security.acl.ClientACLEditable;
import atg.ui.security.acl.PrincipalPersona;

import java.util.Map;

/**
 * @version $Id: //product/DPS/version/10.2/Java/atg/ui/repository/model/RepositoryClient.java#2 $$Change: 768647 $
 */

public interface RepositoryClient {

  public static final String CLASS_VERSION = 
    "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/model/RepositoryClient.java#2 $" +
    "$Change: 768647 $";
  
  /**
   * Holds the same value as RepositoryAgent.REPOSITORY_AGENT, so both interfaces name one agent
   * component; keep the two in step when changing either.
   */
  public static final String REPOSITORY_AGENT = "/atg/devtools/RepositoryAgent";

  //---------------------------------------------------------------------
  // Repository Node methods
  //---------------------------------------------------------------------

  public RepositoryNode[] listRepositories();
  public RepositoryNode[] listProfileRepositories();
  public RepositoryNode getProfileRepository();
  public String getDefaultProfileType();
  public void refreshRepository(String pRepositoryName);
  /**
   * Unlike RepositoryAgent.addRepositoryToRegistry and removeRepositoryFromRegistry, these two
   * declare no SecurityException, so callers compiling against this interface get no checked
   * exception from them.
   */
  public void addRepositoryToRegistry(String pRepositoryName);
  public void removeRepositoryFromRegistry(String pRepositoryName);
  /**
   * Counterpart of RepositoryAgent.getRepositoryNode under a different name; the argument is the
   * same repository name.
   */
  public RepositoryNode getRepository(String pRepositoryName);
  public String getRepositoryAbsolutePath(String pRepositoryName);
  /**
   * Has no matching RepositoryAgent method, unlike refreshGroupRegistry below, which does.
   */
  public void refreshRepositoryRegistry();
  public boolean isFileRepository(String pRepositoryName);
  public boolean isSecureRepository(String pRepositoryName);

  
  //---------------------------------------------------------------------
  // Repository Group methods
  //---------------------------------------------------------------------
  
  public void refreshGroupRegistry();

  public RepositoryViewNode[] listRepositoryGroups(String pRepositoryName);
  public String[] listRepositoryGroupsByName(String pRepositoryName);
  /**
   * Group contents come back as RepositoryItemNode, while the groups themselves come back as
   * RepositoryViewNode from listRepositoryGroups or as plain names from
   * listRepositoryGroupsByName.
   */
  public RepositoryItemNode[] listGroupItems(String pRepositoryName, 
                                             String pRepositoryGroupName);
  public String getGroupContext(String pGroupName);


  //---------------------------------------------------------------------
  // Repository View methods
  //---------------------------------------------------------------------

  public RepositoryItemNode[] listRepositoryItemsByView(
      String pRepositoryName, String pViewName);
  /**
   * Paged form of the view listing; RepositoryAgent has an overload with the same int pair, named
   * pOffset and pRange there.
   */
  public RepositoryItemNode[] listRepositoryItemsByView(
      String pRepositoryName, String pViewName, int offset, int range);
  public RepositoryItemNode[] listProfileRepositoryItemsByView(
      String pViewName);
  public RepositoryViewNode createRepositoryViewNode(
      String pRepositoryName, String pViewName);

  
  //---------------------------------------------------------------------
  // Repository Item Descriptor methods
  //---------------------------------------------------------------------

  public boolean isDescriptorAssignableFrom(String pRepositoryName
                                             , String pItemDescriptorName
                                             , String pItemType);
  public RepositoryDescriptor[] getRepositoryDescriptors();
  public RepositoryItemDescriptor getRepositoryItemDescriptor(
                                            String pRepositoryName,
                                            String pItemDescriptorName);
  /**
   * Profile descriptor lookups take no repository name; the no-argument forms name no descriptor
   * either, and the plural forms return arrays rather than one descriptor.
   */
  public RepositoryItemDescriptor getProfileItemDescriptor(
                                            String pItemDescriptorName);
  public RepositoryItemDescriptor getProfileItemDescriptor();
  public RepositoryItemDescriptor[] getProfileItemDescriptors(String pItemDescriptorName);
  public RepositoryItemDescriptor[] getProfileItemDescriptors();
  public String[] getRepositoryItemDescriptorNames(String pRepositoryName);

  public DynamicBeanInfo getProfileBeanInfo();
  
  /**
   * pPropertyNames picks which properties of the named descriptor are wanted, as in the agent
   * method of the same shape.
   */
  public RepositoryPropertyDescriptor[] 
    getPropertyDescriptors(String pRepositoryName, 
                           String pItemDescriptor, 
                           String[] pPropertyNames);

  /**
   * These three view listings have no RepositoryAgent counterpart; like listRepositoryGroups they
   * return RepositoryViewNode arrays.
   */
  public RepositoryViewNode[] listRootRepositoryViews(String pRepositoryName);
  public RepositoryViewNode[] listRepositoryViews(String pRepositoryName);
  public RepositoryViewNode[] listProfileRepositoryViews();

  public void flushCachedItemDescriptors();
  
  //---------------------------------------------------------------------
  // Repository Item methods
  //---------------------------------------------------------------------
  public RepositoryItemState getRepositoryItem(ClientRepositoryItem pCatalogItem);
  
  /**
   * Same lookup as getRepositoryItem(ClientRepositoryItem), with the no-copy contract stated on
   * the string overload below.
   */
  public RepositoryItemState getRepositoryItemNoCopy(ClientRepositoryItem pCatalogItem); 
  
  /**
   * Deliberately returns the same item rather than a copy.
   */
  public RepositoryItemState getRepositoryItemNoCopy(String pRepositoryName,
                                             String pItemDescriptorName,
                                             String pItemId);

  /**
   * Takes its strings in the same order as RepositoryAgent.getRepositoryItem: repository,
   * descriptor, id.
   */
  public RepositoryItemState getRepositoryItem(String pRepositoryName,
                                             String pItemDescriptorName,
                                             String pItemId);

  /**
   * Mind the argument order: item ids come before the descriptor name here, unlike
   * getRepositoryItem where the descriptor name is second; swapped arguments still compile.
   */
  public RepositoryItemState[] getRepositoryItems(String pRepositoryName,
                                                  String[] pItemIds,
                                                  String pItemDescriptorName);
  
  
  //---------------------------------------------------------------------
  // Targeter method
  //---------------------------------------------------------------------

  public RepositoryItemNode[] listRepositoryItemsFromTargeter(
                                        String pRepositoryName
                                      , String pTargeterName);

  //---------------------------------------------------------------------
  // RuleSet methods
  //---------------------------------------------------------------------
  
  public RepositoryItemNode[] listRepositoryItemsFromRuleSet(
                                          String pRepositoryName
                                        , String pItemDescriptorName
                                        , String pRuleSetName)
    throws MaxQueryCountException, RepositoryException;

  /**
   * Paged rule-set query; MaxQueryCountException and RepositoryException stay declared as on the
   * agent, and only RemoteException is gone.
   */
  public RepositoryItemNode[] listRepositoryItemsFromRuleSet(
                                          String pRepositoryName
                                        , String pItemDescriptorName
                                        , String pRuleSetName
                                        , int pOffset
                                        , int pRange)
    throws MaxQueryCountException, RepositoryException;
  
  
  /**
   * Counts matches of pQuery for the named descriptor; pPropertyName travels alongside, as in
   * RepositoryAgent.getTotalItemCount.
   */
  public int getTotalItemCount(String pRepositoryName,
                                    String pItemDescriptorName,
                                    String pPropertyName,
                                    Query pQuery)
    throws RepositoryException;
  
  public boolean isPropertyUnique(RepositoryItemState pItem,
                                  DynamicPropertyDescriptor pPropertyDescr)
  throws RepositoryException;
  
 
  //---------------------------------------------------------------------
  // Folder repository methods
  //---------------------------------------------------------------------

  public RepositoryItemNode[] getRootGenericFolders(String pRepositoryName) 
    throws RepositoryException;
  
  /**
   * Takes only an id; the profile repository is implied, as it is for getProfileState, which takes
   * nothing.
   */
  public RepositoryItemState getProfileRepositoryItem(String pItemId);


  public RepositoryItemState getProfileState();

  public RepositoryFolderNode getRepositoryFolder(String pRepositoryName,
                                                  String pFolderId);

  /**
   * Batch form of getRepositoryFolder: one folder node is requested per id in the array.
   */
  public RepositoryFolderNode[] getRepositoryFolders(String pRepositoryName,
                                                     String[] pFolderId);

  /**
   * Looks a folder up by path rather than by id and returns the repository's
   * ContentRepositoryFolder, not a RepositoryFolderNode; getPathSeparator reports the separator
   * the repository uses in such paths.
   */
  public ContentRepositoryFolder getRepositoryFolderByPath(
       String pRepositoryName,
       String pFolderPath);
  
  public RepositoryItemNode[] listFolderItems(String pRepositoryName, 
                                              String pFolderId);
  
  public RepositoryFolderNode[] listSubFolders(String pRepositoryName,
                                               String pFolderId);

  public RepositoryFolderNode getRootFolder(String pRepositoryName);
  
  public String getPathSeparator(String pRepositoryName);
  public String getFolderItemDescriptor(String pRepositoryName);

  //---------------------------------------------------------------------
  // Repository Item editing methods
  //---------------------------------------------------------------------

  public void editRepositoryItemACL(ClientRepositoryItem pItem);
  /**
   * editRepositoryItemACL and editRepositoryItemACLOwner return nothing and declare no exception,
   * unlike the get/set ACL and owner methods below, which declare SecurityException.
   */
  public void editRepositoryItemACLOwner(ClientRepositoryItem pItem);
  
  /**
   * Item-based ACL and owner calls: where RepositoryAgent takes repository name, descriptor name
   * and id, these take one ClientRepositoryItem.
   */
  public ClientACLEditable getItemACL(ClientRepositoryItem pItem)
    throws atg.security.SecurityException;
  public void setItemACL(ClientRepositoryItem pItem, 
                                 ClientACLEditable pNewACL)
    throws atg.security.SecurityException;

  public PrincipalPersona getItemOwner(ClientRepositoryItem pItem)
    throws atg.security.SecurityException;

  public void setItemOwner(ClientRepositoryItem pItem,  
                                   PrincipalPersona pNewOwner)
    throws atg.security.SecurityException;


  public void updateRepositoryItems(RepositoryItemState[] pItems)
    throws RepositoryException;
  public void updateRepositoryItem(RepositoryItemState pState)
    throws RepositoryException;
  
  public void updateProfileRepositoryItem(RepositoryItemState pState)
    throws RepositoryException;
  
  /**
   * setProfile and updateProfile declare no exception, unlike updateProfileRepositoryItem above,
   * which declares RepositoryException.
   */
  public void setProfile(RepositoryItemState pProfile);
  public void updateProfile(RepositoryItemState pProfileState);
  
  /**
   * Each removal method takes ClientRepositoryItem values, matching the agent signatures, and may
   * throw RepositoryException.
   */
  public void removeRepositoryItem(ClientRepositoryItem pCatalogItem)
    throws RepositoryException;
  
  public void removeRepositoryItems(ClientRepositoryItem[] pCatalogItems)
    throws RepositoryException;
  
  public void removeProfileRepositoryItem(ClientRepositoryItem pUserItem)
    throws RepositoryException;
  
  public boolean anyReferencesToItem(ClientRepositoryItem pCatalogItem);
  
  public RepositoryItemState createProfileRepositoryItem();
  
  /**
   * Returns a RepositoryItemState as well as taking one, as RepositoryAgent.addRepositoryItem
   * does.
   */
  public RepositoryItemState addRepositoryItem(RepositoryItemState uiItem)
    throws RepositoryException;

  public RepositoryItemState createRepositoryItem(
    String pRepositoryName, 
    String pItemDescriptorName, 
    String pItemType)
    throws RepositoryException;
  
  /*
   * Creates a fully populated RepositoryItemNode.
   */
  public RepositoryItemNode createRepositoryItemNode(
    String pRepositoryName,
    String pItemDescriptorName,
    String pItemId)
    throws RepositoryException;

  /**
   * Four duplicate overloads follow; RepositoryAgent has only the four-argument form and the
   * (item, properties) form, so the one- and three-argument forms here have no direct agent
   * counterpart.
   */
  public RepositoryItemState duplicateRepositoryItem 
                                      (RepositoryItemState pItem 
                                       , boolean pIncludeRels 
                                       , Map pPropertiesToSet)
  throws RepositoryException;
  
  /**
   * pNewIds sits in the slot that RepositoryAgent names pIdMapper.
   */
  public RepositoryItemState duplicateRepositoryItem 
                                      (RepositoryItemState pItem 
                                       , boolean pIncludeRels 
                                       , Map pPropertiesToSet
                                       , Map pNewIds)
  throws RepositoryException;

    public RepositoryItemState duplicateRepositoryItem
                                        (RepositoryItemState pItem)
             throws RepositoryException;

    public RepositoryItemState duplicateRepositoryItem
                                        (RepositoryItemState pItem
                                       , Map pPropertiesToSet)
            throws RepositoryException;

  /**
   * Takes the same three identifying strings, in the same order, as createRepositoryItemNode
   * above.
   */
  public RepositoryItemNode createSimpleRepositoryItemNode(
      String pRepositoryName,
      String pItemDescriptorName,
      String pItemId)
    throws RepositoryException;

  

  /**
   * Listener methods come in add/remove pairs for RefreshRepositoryListener and
   * RefreshDescriptorsListener; a listener added with one method is removed with its partner.
   */
  public void addRefreshRepositoryListener(RefreshRepositoryListener listener);

  public void removeRefreshRepositoryListener(RefreshRepositoryListener listener);

  public void addRefreshDescriptorsListener(RefreshDescriptorsListener listener);

  public void removeRefreshDescriptorsListener(RefreshDescriptorsListener listener);

  /**
   * Matches RepositoryAgent.checkOutItems without RemoteException.
   */
  public boolean checkOutItems(ClientRepositoryItem[] pCatalogItems);
  
  
} // RepositoryClient
