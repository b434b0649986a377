package atg.cim.worker.common;

import atg.beans.DynamicBeans;
import atg.beans.MapPropertyMapper;
import atg.cim.SessionContext;
import atg.cim.persistence.Lookup;
import atg.cim.worker.Provider;
import atg.cim.worker.ProviderException;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * 
 * The LookupProvider class allows the client to optionally use the
 * Map interface to gain access to the Lookup object in the SessionContext
 * 
 *
 */
public class LookupProvider extends Provider implements Map<String, String> {
	/**
	 * Read-only view. Only get and containsKey reach the Lookup, and the other Map methods return
	 * fixed values.
	 */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/common/LookupProvider.java#2 $$Change: 768683 $";


	private Lookup mLookup = null;
	
	public LookupProvider() {
		//enable Map style property mappings for this class
		DynamicBeans.registerPropertyMapper(LookupProvider.class, new MapPropertyMapper());		
	}
	
	/**
	 * 
	 * @see atg.cim.worker.IProvider#canProvide()
	 */
	public boolean canProvide() {
		// Available only when the session has a Lookup persistence.
		if (getLookup() == null)
				return false;
		
		return true;
	}

	
	/**
	 * Does nothing; the Lookup object is taken from the SessionContext
	 */
	public void provide() throws ProviderException {
	}

	
	
	// ------------------------------------------------------------------------
	// ------------------------------------------------------------------------
	// Map implementation methods
	// ------------------------------------------------------------------------
	// ------------------------------------------------------------------------
	
	
	public void clear() {
		//this method is not implemented
	}

	
	/**
	 * True only when get returns non-null, so a key stored with a null value reads as absent.
	 */
	public boolean containsKey(Object pKey) {
		if (get(pKey) != null)
			return true;
		
		return false;
	}

	
	public boolean containsValue(Object value) {
		
		return false;
	}

	
	public Set<java.util.Map.Entry<String, String>> entrySet() {
		return null;
	}

	
	/**
	 * Retrieve a value from the Lookup object
	 */
	public String get(Object pKey) {
		if( pKey == null )
			return null;
		
		Object obj = getLookup().get(pKey.toString());
		if( obj == null )
			return null;
		
		return obj.toString();
	}

	
	/**
	 * Always reports the lookup as not empty
	 */
	public boolean isEmpty() {
		
		return false;
	}

	
	/**
	 * return null for now
	 */
	public Set<String> keySet() {
		
		return null;
	}

	
	/**
	 *  not implemented; nothing is put onto the Lookup object
	 */
	public String put(String pKey, String pValue) {
		
		return null;
	}

	
	/**
	 * not implemented
	 */
	public void putAll(Map<? extends String, ? extends String> pT) {
	
	}

	/**
	 * not implemented
	 */
	public String remove(Object pKey) {
		
		return null;
	}

	/**
	 * always returns 0
	 */
	public int size() {
		return 0;
	}

	
	/**
	 * always returns null
	 */
	public Collection<String> values() {
		return null;
	}


	private Lookup getLookup(){
		if(mLookup==null){
			mLookup = SessionContext.getLookupPersistence();
		}
		return mLookup;
	}
}
