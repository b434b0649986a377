/*
 * Keeps a priority-ordered, duplicate-free list of items that scenarios fill, and returns a window
 * of that list when used as a targeter. Every method that reads or changes the lists is
 * synchronized on the slot. Each addAll call moves or inserts items and then bumps the generation.
 * The target overloads all go through the three-argument form.
 */
package atg.scenario.targeting;

import atg.naming.NameResolver;
import atg.nucleus.GenericService;
import atg.repository.Repository;
import atg.targeting.Targeter;
import atg.targeting.TargetingException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A slot of repository items of one item descriptor of one repository. Items are kept once each,
 * ordered by priority (highest first) and, within a priority, in the order they were added; as
 * a targeter it returns them in that order.
 */
public class RepositoryItemSlot extends GenericService implements Slot, Targeter
{
  Repository mRepository;
  String mItemDescriptorName;
  int mGeneration;
  /**
   * This list and mPriorities are parallel: index i of one always matches index i of the other, so
   * every insert or remove touches both.
   */
  final List<Object> mItems = new ArrayList<Object>();
  final List<Integer> mPriorities = new ArrayList<Integer>();

  public Repository getRepository() { return mRepository; }
  public void setRepository(Repository pRepository) { mRepository = pRepository; }

  public String getRepositoryName() {
    return (mRepository == null) ? null : mRepository.getRepositoryName();
  }

  public String getItemDescriptorName() { return mItemDescriptorName; }
  public void setItemDescriptorName(String pItemDescriptorName) { mItemDescriptorName = pItemDescriptorName; }

  public synchronized int getGeneration() {
    return mGeneration;
  }

  public synchronized void addAll(Collection pItems, int pPriority) {
    if (pItems == null)
      return;
    for (Iterator i = pItems.iterator(); i.hasNext(); ) {
      Object item = i.next();
      // An item already present is removed first, so adding it again moves it to its new priority
      // instead of duplicating it.
      int old = mItems.indexOf(item);
      if (old >= 0) {
        mItems.remove(old);
        mPriorities.remove(old);
      }
      int pos = 0;
      // The scan skips every entry whose priority is greater than or equal to the new one. For
      // example, with priorities [5, 5, 1], adding at priority 5 gives pos 2, so equal priorities
      // keep the order in which they were added.
      while (pos < mPriorities.size() && mPriorities.get(pos).intValue() >= pPriority)
        pos++;
      mItems.add(pos, item);
      mPriorities.add(pos, Integer.valueOf(pPriority));
    }
    // The generation rises once per call, even when the collection is empty. Removal and clear
    // leave it unchanged.
    mGeneration++;
  }

  public synchronized void removeAll(Collection pItems) {
    if (pItems == null)
      return;
    for (Iterator i = pItems.iterator(); i.hasNext(); ) {
      // Items that are not in the slot are skipped without error.
      int pos = mItems.indexOf(i.next());
      if (pos >= 0) {
        mItems.remove(pos);
        mPriorities.remove(pos);
      }
    }
  }

  public synchronized void clear() {
    mItems.clear();
    mPriorities.clear();
  }

  public Object[] target(NameResolver pNameResolver) throws TargetingException {
    return target(pNameResolver, 0, -1);
  }

  public Object[] target(NameResolver pNameResolver, int pMaxIndex) throws TargetingException {
    return target(pNameResolver, 0, pMaxIndex);
  }

  public synchronized Object[] target(NameResolver pNameResolver, int pStartIndex, int pMaxIndex)
    throws TargetingException
  {
    // pMaxIndex is an exclusive end index, and a negative value means all items. For example, with
    // 3 items, start 2 and max 5, end is 3 and one item is returned.
    int end = (pMaxIndex < 0) ? mItems.size() : Math.min(pMaxIndex, mItems.size());
    int start = Math.max(0, pStartIndex);
    // An empty array is returned instead of letting subList throw when the window is empty or
    // inverted.
    if (start >= end)
      return new Object[0];
    return mItems.subList(start, end).toArray();
  }
}
