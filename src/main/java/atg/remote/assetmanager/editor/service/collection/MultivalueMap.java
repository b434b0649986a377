package atg.remote.assetmanager.editor.service.collection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implementation of MultivalueMap that can contain multiple values per single key
 *
 * @param <K> Type of the key object
 * @param <V> Type of the value object
 */
public class MultivalueMap<K, V> implements Map<K, V>{
	
	public static String CLASS_VERSION  =
		"$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/editor/service/collection/MultivalueMap.java#2 $$Change: 791340 $";


	/**
	 * Every key in mStorageMap has a read cursor in mIndexes, ranging from 0 up to the size of its
	 * value list.
	 */
	private Map<K, List<V>> mStorageMap = new HashMap<K, List<V>>();
	private Map<K, Integer> mIndexes = new HashMap<K, Integer>();
	
	/**
	 * Returns a list of all keys accumulated in this map, wether the keys
	 * haven't been repeated or not. 
	 * @return list of keys of the map
	 */
	public List<K> listOfKeys(){
		// Each key appears once per stored value, grouped by key. The order across keys follows
		// HashMap iteration.
		List<K> allKeys = new ArrayList<K>();
		for (Map.Entry<K, List<V>> keySpecificValues : mStorageMap.entrySet()) {
			allKeys.addAll(Collections.nCopies(keySpecificValues.getValue()
					.size(), keySpecificValues.getKey()));
		}
		return allKeys;
	}
	
	/**
	 * Resets access to the keys.
	 * The access to the items considers the keys repeating multiple occurrence in the list.
	 * Like if element with key K1 is mentioned 3 times in the listOfKeys(), get(K1) will return 3 different values, bound with this key.
	 * Sequential get() calls come in the order in which the values were added into the map by calling put()
	 */
	public void resetAccessHistory(){
		Integer zero = 0;
		// Only keys already put have cursors, and the stored values are left in place.
		for (K key: mIndexes.keySet()){
			mIndexes.put(key, zero);
		}
	}
	
	
	/**
	 * Adds one value object to multiple keys
	 * 
	 * @param pKeys - keys to bind the value to
	 * @param pValue - value to add
	 */
	public void
		addValueToKeys(Collection<K> pKeys, V pValue)
	{
		// A null value or a null key collection adds nothing.
		if (pValue == null || pKeys == null) {
			return;
		}
		for (K key : pKeys) {
			put(key, pValue);
		}
	}

	/* (non-Javadoc)
	 * @see java.util.Map#get(java.lang.Object)
	 */
	@Override
	public V get(Object key) {
		// Null is returned both for an absent key and when every value of the key has already been
		// read.
		if (!mStorageMap.containsKey((K)key)){
			return null;
		}
		//increasing the index of access to the specified element before returning it
		//if the key if repeated multiple times, each time it will return different values
		//from the ones it was bound to the key
		Integer index = mIndexes.get((K)key);
		List<V> keyBucket = mStorageMap.get((K)key);
		V resultValue = null;
		// E.g. after put(A,x), put(A,y), get(A) gives x, then y, then null until
		// resetAccessHistory.
		if(index < keyBucket.size()){
			resultValue = keyBucket.get(index);
			mIndexes.put((K)key, ++index);
		}
		return resultValue;
	}

	/* (non-Javadoc)
	 * @see java.util.Map#put(java.lang.Object, java.lang.Object)
	 */
	@Override
	public V put(K key, V value) {
		// Values for one key keep insertion order and duplicates are kept. The returned value is
		// the one added, not a previous one.
		List<V> keyBucket = mStorageMap.get(key);
		if (keyBucket == null){				
			keyBucket = new ArrayList<V>();
			mStorageMap.put(key, keyBucket);
			mIndexes.put(key, 0);
		}
		keyBucket.add(value);
		return value;
	}

	@Override
	public void clear() {
		mStorageMap.clear();
		mIndexes.clear(); 
	}

	@Override
	public boolean containsKey(Object key) {
		return mStorageMap.containsKey(key);
	}

	@Override
	public boolean containsValue(Object value) {
		// no implementation
		throw new UnsupportedOperationException();
	}

	@Override
	public Set<java.util.Map.Entry<K, V>> entrySet() {
		// no implementation
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isEmpty() {
		return mStorageMap.isEmpty();
	}

	@Override
	public Set<K> keySet() {
		return mStorageMap.keySet();
	}

	@Override
	public void putAll(Map<? extends K, ? extends V> m) {
		// no implementation
		throw new UnsupportedOperationException();
	}

	@Override
	public V remove(Object pKey) {
		// no implementation
		throw new UnsupportedOperationException();
	}

	@Override
	public int size() {
		// Counts distinct keys, not values; values() and listOfKeys() hold one entry per value.
		return mStorageMap.size();
	}

	@Override
	public Collection<V> values() {
		List<V> allValues = new ArrayList<V>();
		for (Iterator iterator = mStorageMap.values().iterator(); iterator
				.hasNext();) {
			Collection<V> keySpecificValues = (List<V>) iterator.next();
			allValues.addAll(keySpecificValues);
		}
		return allValues;
	}
	
	/**
	 * Clones a map
	 */
	@Override
	public MultivalueMap<K, V> clone(){
		// The key and cursor maps are copied, so reads on the clone move only its own cursors, but
		// each key's value list is shared with this map.
		MultivalueMap<K, V> clonedMap = new MultivalueMap<K, V>();
		clonedMap.mStorageMap =  new HashMap<K, List<V>> (mStorageMap);
		clonedMap.mIndexes = new HashMap<K, Integer> (mIndexes);
		return clonedMap;
	}
}
