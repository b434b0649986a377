package atg.ui.common.model;

import atg.service.registry.Descriptor;
import atg.service.registry.RegistryTreeObject;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Cache of descriptors, items and tree objects for a single registry.
 */

public class RegistryCache {

    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/common/model/RegistryCache.java#2 $$Change: 768621 $";

    // This registry name
    String mRegistryName;

    // Cache descriptor info
    Map mDescriptorCache = new HashMap();

    // Cache the item
    Map mItemCache = new HashMap();

    // Cache any objects
    Map mObjectCache = new HashMap();

    /**
     * Constructor
     * @param pRegistryName    Name of the registry whose data is cached.
     */
    public RegistryCache(String pRegistryName) {

        // Registry for this info
        mRegistryName = pRegistryName;
    }

    /**
     * Return the given Descriptor from cache if possible.
     */
    public Descriptor getDescriptor(String pPath) {

        // Get SoftReference to the Descriptor from the cache
        Descriptor descriptor = null;
        // The maps are plain HashMaps with no locking, so concurrent use needs outside
        // synchronization. Values are SoftReferences that the garbage collector may clear, which
        // means a key can still be present while get() returns null. Callers must treat null as a
        // cache miss, and a stored null looks the same.
        SoftReference descriptorRef = (SoftReference)mDescriptorCache.get(pPath);

        // If we found it, get the Descriptor from the SoftReference
        if (descriptorRef != null) {
            descriptor = (Descriptor)descriptorRef.get();
        }
        return descriptor;
    }

    /**
     * Put the given Descriptor into cache
     */
    public void putDescriptor(String pPath, Descriptor pDescriptor) {

        // Cache the Descriptor info above
        mDescriptorCache.put(pPath, new SoftReference(pDescriptor));
    }

    /**
     * Return the given item as a TreeObject from cache if possible.
     */
    public RegistryTreeObject getTreeObject(String pPath) {

        // Get SoftReference to the TreeObject from the cache
        RegistryTreeObject treeobject = null;
        SoftReference nodeRef = (SoftReference)mObjectCache.get(pPath);

        // If we found it, get the TreeObject from the SoftReference
        if (nodeRef != null) {
            treeobject = (RegistryTreeObject)nodeRef.get();
        }
        return treeobject;
    }

    /**
     * Cache the given item as a TreeObject.
     */
    public void putTreeObject(String pPath, RegistryTreeObject pObject) {

        // Cache the TreeObject info above
        mObjectCache.put(pPath, new SoftReference(pObject));
    }

    /**
     * Return the given item from cache if possible.
     */
    public Object getItem(String pPath) {

        // Get SoftReference to the item from the cache
        Object object = null;
        SoftReference itemRef = (SoftReference)mItemCache.get(pPath);

        // If we found it, get the actual item from the SoftReference
        if (itemRef != null) {
            object = itemRef.get();
        }
        return object;
    }

    /**
     * Cache the given item.
     */
    public void putItem(String pPath, Object pObject) {

        // Cache the item info above
        mItemCache.put(pPath, new SoftReference(pObject));
    }

    /**
     * Remove all cache info associated with this object.
     */
    public void putItem(String pPath) {

        // Remove all cache info for this path
        mDescriptorCache.remove(pPath);
        // Despite its name, this one-argument overload stores nothing. Like removeItem, it evicts
        // the path from all three maps.
        mItemCache.remove(pPath);
        mObjectCache.remove(pPath);
    }

    /**
     * Remove all cache info associated with this object.
     */
    public void removeItem(String pPath) {

        // Remove all cache info for this path
        mDescriptorCache.remove(pPath);
        mItemCache.remove(pPath);
        mObjectCache.remove(pPath);
    }

    /**
     * Remove all cache info associated with this object.
     */
    public void renameItem(String pPath) {

        // Remove all cache info for this path
        mDescriptorCache.remove(pPath);
        // Only the old path is evicted. Nothing is cached under the new name, so the next lookup
        // there is a miss.
        mItemCache.remove(pPath);
        mObjectCache.remove(pPath);
    }

}

// end of RegistryCache.java
