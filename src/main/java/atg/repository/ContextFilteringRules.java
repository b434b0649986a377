/*
 * Decides item membership in a set of context ids: isMember checks one item, and filter applies it
 * to an array. Items whose descriptor has no context membership property always pass.
 */
package atg.repository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the items that belong to one of a set of contexts (sites): an item belongs when its item
 * descriptor has no context membership, or when its context memberships include one of the
 * context ids. Without context ids every item passes.
 */
public class ContextFilteringRules
{
  String[] mContextIds;

  public ContextFilteringRules(String[] pContextIds) {
    mContextIds = pContextIds;
  }

  public String[] getContextIds() {
    return mContextIds;
  }

  public boolean isMember(RepositoryItem pItem) throws RepositoryException {
    // Null ids turn filtering off entirely; an empty array instead lets through only items of
    // descriptors without context membership.
    if (mContextIds == null)
      return true;
    RepositoryItemDescriptor descriptor = pItem.getItemDescriptor();
    if (descriptor == null || !descriptor.isContextMembershipEnabled())
      return true;
    Collection memberships = pItem.getContextMemberships();
    // An item of a membership-enabled type with no memberships belongs nowhere.
    if (memberships == null)
      return false;
    // Memberships are compared with the ids by equals.
    List ids = Arrays.asList(mContextIds);
    for (Iterator it = memberships.iterator(); it.hasNext();) {
      if (ids.contains(it.next()))
        return true;
    }
    return false;
  }

  /** The items of pItems that belong to one of the contexts, in their order. */
  public RepositoryItem[] filter(RepositoryItem[] pItems) throws RepositoryException {
    // Null stays null; null entries are dropped, so the result may be shorter than the input.
    if (pItems == null)
      return null;
    List members = new ArrayList();
    for (int i = 0; i < pItems.length; i++) {
      if (pItems[i] != null && isMember(pItems[i]))
        members.add(pItems[i]);
    }
    return (RepositoryItem[])members.toArray(new RepositoryItem[members.size()]);
  }
}
