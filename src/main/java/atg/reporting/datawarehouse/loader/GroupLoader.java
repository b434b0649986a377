/*
 * Maps a collection of member ids to one group item in a mutable repository, so equal member sets
 * reuse the same warehouse row. The ids are first resolved to member items. The subclass's
 * findGroup then decides whether a matching group exists. Only when it finds nothing is a new
 * group item built and added. The hash written on new groups comes from the sorted member ids, so
 * it is the same for any order of the same ids.
 */
package atg.reporting.datawarehouse.loader;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Finds or creates the warehouse item that stands for a group of member items (for example the
 * group of promotions applied to a line item): loadGroupItem looks up the members by their
 * repository ids, asks the subclass's findGroup for a group item with exactly these members, and
 * creates one when there is none, with its members, its length (groupLengthPropertyName) and the
 * hash of its member ids (groupHashValuePropertyName).
 */
public abstract class GroupLoader
  extends GenericService
{
  //-------------------------------------
  // property: Repository
  private MutableRepository mRepository;
  public MutableRepository getRepository() { return mRepository; }
  public void setRepository(MutableRepository pRepository) { mRepository = pRepository; }

  //-------------------------------------
  // property: GroupItemDescriptorName
  private String mGroupItemDescriptorName;
  public String getGroupItemDescriptorName() { return mGroupItemDescriptorName; }
  public void setGroupItemDescriptorName(String pGroupItemDescriptorName) { mGroupItemDescriptorName = pGroupItemDescriptorName; }

  //-------------------------------------
  // property: MemberItemDescriptorName
  private String mMemberItemDescriptorName;
  public String getMemberItemDescriptorName() { return mMemberItemDescriptorName; }
  public void setMemberItemDescriptorName(String pMemberItemDescriptorName) { mMemberItemDescriptorName = pMemberItemDescriptorName; }

  //-------------------------------------
  // property: MembersPropertyName (a Set of member items on the group item)
  private String mMembersPropertyName = "members";
  public String getMembersPropertyName() { return mMembersPropertyName; }
  public void setMembersPropertyName(String pMembersPropertyName) { mMembersPropertyName = pMembersPropertyName; }

  //-------------------------------------
  // property: MemberLookupPropertyName
  private String mMemberLookupPropertyName;
  public String getMemberLookupPropertyName() { return mMemberLookupPropertyName; }
  public void setMemberLookupPropertyName(String pMemberLookupPropertyName) { mMemberLookupPropertyName = pMemberLookupPropertyName; }

  //-------------------------------------
  // property: GroupLengthPropertyName (optional)
  private String mGroupLengthPropertyName;
  public String getGroupLengthPropertyName() { return mGroupLengthPropertyName; }
  public void setGroupLengthPropertyName(String pGroupLengthPropertyName) { mGroupLengthPropertyName = pGroupLengthPropertyName; }

  //-------------------------------------
  // property: GroupHashValuePropertyName (optional)
  private String mGroupHashValuePropertyName;
  public String getGroupHashValuePropertyName() { return mGroupHashValuePropertyName; }
  public void setGroupHashValuePropertyName(String pGroupHashValuePropertyName) { mGroupHashValuePropertyName = pGroupHashValuePropertyName; }

  /**
   * Checks only the repository and both descriptor names at startup. The members property has a
   * default, and the length and hash properties may stay unset.
   */
  public void doStartService() throws ServiceException {
    if (getRepository() == null)
      throw new ServiceException("Repository property is not set");
    if (getGroupItemDescriptorName() == null)
      throw new ServiceException("GroupItemDescriptorName property is not set");
    if (getMemberItemDescriptorName() == null)
      throw new ServiceException("MemberItemDescriptorName property is not set");
  }

  /**
   * @param pMembers the member items
   * @return the group item with exactly these members, or null
   */
  public abstract RepositoryItem findGroup(RepositoryItem[] pMembers) throws RepositoryException;

  /**
   * @param pMembers the repository ids of the member items
   * @return the member items that exist
   */
  public RepositoryItem[] findMembers(Collection pMembers) throws RepositoryException {
    // Null ids and ids with no item of the member descriptor are dropped without error, so the
    // result can be shorter than the input. A repeated id yields the same item twice.
    List found = new ArrayList();
    for (Iterator it = pMembers.iterator(); it.hasNext(); ) {
      Object key = it.next();
      if (key == null)
        continue;
      // Each id is converted with toString and looked up on its own, one repository call per id.
      RepositoryItem item = getRepository().getItem(key.toString(), getMemberItemDescriptorName());
      if (item != null)
        found.add(item);
    }
    return (RepositoryItem[])found.toArray(new RepositoryItem[found.size()]);
  }

  /**
   * Finds the group item of the given members, creating it when there is none.
   * @param pMembers the repository ids of the member items
   * @return the group item
   */
  public RepositoryItem loadGroupItem(Collection pMembers) throws RepositoryException {
    // The group is matched and created from the members that exist, not from the ids asked for.
    // For example, ids a, b and x, where x has no item, give a group of a and b.
    RepositoryItem[] members = findMembers(pMembers);
    RepositoryItem group = findGroup(members);
    if (group != null)
      return group;
    MutableRepositoryItem item = getRepository().createItem(getGroupItemDescriptorName());
    // Stored as a HashSet, so each member item is kept once, whatever the array order.
    item.setPropertyValue(getMembersPropertyName(), new HashSet(Arrays.asList(members)));
    if (getGroupLengthPropertyName() != null)
      item.setPropertyValue(getGroupLengthPropertyName(), Integer.valueOf(members.length));
    if (getGroupHashValuePropertyName() != null)
      item.setPropertyValue(getGroupHashValuePropertyName(), calculateGroupHashCode(getRepositoryItemsIds(members)));
    if (isLoggingDebug())
      logDebug("Creating group for " + pMembers);
    // addItem is what stores the new group, and its returned item is handed back instead of the
    // mutable one.
    return getRepository().addItem(item);
  }

  /**
   * @return the repository ids of the items
   */
  public String[] getRepositoryItemsIds(RepositoryItem[] pItems) {
    // Keeps the order of pItems; the hash method sorts its own copy.
    String[] ids = new String[pItems.length];
    for (int i = 0; i < pItems.length; i++)
      ids[i] = pItems[i].getRepositoryId();
    return ids;
  }

  /**
   * @return a hash of the member ids that does not depend on their order (hex MD5 of the sorted
   * ids joined with ",")
   */
  public String calculateGroupHashCode(String[] pIds) {
    // Cloned so that sorting does not reorder the caller's array.
    String[] ids = pIds.clone();
    // Sorting makes the hash independent of order: ids b,a and a,b both join to a,b before
    // hashing.
    Arrays.sort(ids);
    try {
      byte[] digest = MessageDigest.getInstance("MD5")
        .digest(String.join(",", ids).getBytes(StandardCharsets.UTF_8));
      StringBuilder sb = new StringBuilder();
      for (byte b : digest)
        sb.append(String.format("%02x", b & 0xff));
      return sb.toString();
    }
    catch (NoSuchAlgorithmException e) {
      // MD5 is an algorithm every Java runtime must provide, so this checked exception is only
      // wrapped as unchecked.
      throw new IllegalStateException(e);
    }
  }
}
