/*
 * Collects, per item type, the ids of items that change in a shadow repository. The constructor
 * registers the object with every item descriptor of the repository that is an ItemDescriptorImpl
 * and remembers those descriptors. Each properties-changed event then adds its item id to a sorted
 * set for its item type. Reading getItemDescriptorToIdsMap() unregisters from all those
 * descriptors, so no ids are added after that.
 */
package atg.deployment.agent;

import atg.adapter.gsa.GSARepository;
import atg.repository.ItemDescriptorImpl;
import atg.repository.PropertiesChangedEvent;
import atg.repository.PropertiesChangedListener;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Records the ids of the items changed, added or removed in a shadow repository, by item type,
 * from its creation until getItemDescriptorToIdsMap() is read (which ends the listening).
 */
public class ShadowRepositoryPropertiesChangedListener implements PropertiesChangedListener
{
  private final GSARepository mShadowRepository;
  private final String mRepositoryPath;
  private final Map<String, Set<String>> mItemDescriptorToIdsMap = new HashMap<String, Set<String>>();
  /**
   * The descriptors registered with, kept so the listener can unregister from exactly those.
   */
  private final Set<ItemDescriptorImpl> mDescriptors = new HashSet<ItemDescriptorImpl>();

  /**
   * @param pShadowRepository the repository listened to
   * @param pRepositoryPath the path of the live repository the ids are announced for
   */
  public ShadowRepositoryPropertiesChangedListener(GSARepository pShadowRepository, String pRepositoryPath) {
    mShadowRepository = pShadowRepository;
    mRepositoryPath = pRepositoryPath;
    String[] names = pShadowRepository.getItemDescriptorNames();
    for (int i = 0; names != null && i < names.length; i++) {
      try {
        RepositoryItemDescriptor desc = pShadowRepository.getItemDescriptor(names[i]);
        if (desc instanceof ItemDescriptorImpl) {
          ((ItemDescriptorImpl) desc).addPropertiesChangedListener(this);
          mDescriptors.add((ItemDescriptorImpl) desc);
        }
      }
      catch (RepositoryException exc) {
        // an item type that cannot be read has no changes to record
      }
    }
  }

  public String getRepositoryPath() {
    return mRepositoryPath;
  }

  public synchronized void propertiesChanged(PropertiesChangedEvent pEvent) {
    // Events with no item id, and cache-invalidate events, are not recorded.
    if (pEvent.getRepositoryId() == null || pEvent.getType() == PropertiesChangedEvent.CACHE_INVALIDATE)
      return;
    Set<String> ids = mItemDescriptorToIdsMap.get(pEvent.getItemDescriptorName());
    if (ids == null) {
      // A TreeSet keeps each type's ids sorted and drops an id reported more than once.
      ids = new TreeSet<String>();
      mItemDescriptorToIdsMap.put(pEvent.getItemDescriptorName(), ids);
    }
    ids.add(pEvent.getRepositoryId());
  }

  /** @return the ids of the changed items by item type; the listener stops listening */
  public synchronized Map<String, Set<String>> getItemDescriptorToIdsMap() {
    for (ItemDescriptorImpl desc : mDescriptors)
      desc.removePropertiesChangedListener(this);
    mDescriptors.clear();
    // Returns the map itself, not a copy; later calls return the same map with nothing more added.
    return mItemDescriptorToIdsMap;
  }
}
