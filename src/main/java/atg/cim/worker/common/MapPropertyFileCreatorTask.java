/*
 * Exposes a PropertyFileCreatorTask as a Map so bean-style property access can fill it. get and
 * put route the keys comment, propertiesFile and className to the inherited accessors; every other
 * key, and every other Map method, works on the inherited mProps map. The constructor registers a
 * map property mapper and a bean typer with DynamicBeans, so any property name on this class is
 * described as a String entry.
 */
package atg.cim.worker.common;

import atg.beans.DynamicBeanDescriptor;
import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicBeanTyper;
import atg.beans.DynamicBeans;
import atg.beans.DynamicPropertyDescriptor;
import atg.beans.MapPropertyMapper;

import java.beans.IntrospectionException;
import java.io.File;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Map based version of the PropertyFileCreatorTask. The properties, the comment,
 * the properties file and the class name can be accessed through the Map interface.
 *
 */
public class MapPropertyFileCreatorTask extends PropertyFileCreatorTask implements Map<Object,Object> {
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/common/MapPropertyFileCreatorTask.java#2 $$Change: 768683 $";


	private static final long serialVersionUID = 1382413431843410291L;

	
	
	
	public MapPropertyFileCreatorTask() {
		super();
		
		// Registration is keyed by class but runs in the constructor, so it is repeated for every
		// instance created.
		DynamicBeans.registerPropertyMapper( MapPropertyFileCreatorTask.class, new MapPropertyMapper());		

		DynamicBeans.registerBeanTyper( MapPropertyFileCreatorTask.class, new DynamicBeanTyper() {
			public static final String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/common/MapPropertyFileCreatorTask.java#2 $$Change: 768683 $";

			public DynamicBeanInfo getBeanInfoFromType(Object pDescription) throws IntrospectionException {
				return new DynamicBeanInfo() {
					public static final String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/common/MapPropertyFileCreatorTask.java#2 $$Change: 768683 $";

					public boolean areInstances(DynamicBeanInfo pDynamicBeanInfo) {
						return false ;
					}

					public DynamicBeanDescriptor getBeanDescriptor() {
						return null;
					}

					// Answers for any name, including names never stored, with a fresh
					// String-typed descriptor; every other method of this bean info returns false
					// or null.
					public DynamicPropertyDescriptor getPropertyDescriptor( String pPropertyName) {
						DynamicPropertyDescriptor propDesc = new DynamicPropertyDescriptor(pPropertyName);						
						propDesc.setPropertyType(String.class);						
						return propDesc;
					}

					public DynamicPropertyDescriptor[] getPropertyDescriptors() {
						return null;
					}

					public String[] getPropertyNames() {
						return null;
					}

					public boolean hasProperty(String pPropertyName){
						return false;
					}

					public boolean isInstance(Object pObj) {
						return false;
					}
				};
			}
		});		
	}

	
	
	public void clear() {
		mProps.clear();
	}

	
	public boolean containsKey(Object pKey) {
		return mProps.containsKey(pKey);
	}

	
	public boolean containsValue(Object value) {
		return mProps.containsValue(value);		
	}

	
	public Set<java.util.Map.Entry<Object, Object>> entrySet() {		
		return mProps.entrySet();
	}

	
	public Object get(Object pKey){		
		// The special keys are checked first, so get("comment") returns the comment even if mProps
		// also holds a "comment" entry; containsKey, keySet and size see only mProps, never these
		// three.
		if ("comment".equals( pKey )){
			return getComment();
		}
		else if( "propertiesFile".equals( pKey )){
			return getPropertiesFile();
		}
		else if ( "className".equals( pKey )){
			return getClassName();
		}

		return mProps.get(pKey);
	}

	
	public boolean isEmpty() {	
		return mProps.isEmpty();
	}

	
	public Set<Object> keySet() {	
		return mProps.keySet();
	}

	
	public Object put(Object pKey, Object pValue) {
		
		if ("propertiesFile".equals( pKey )) {
			File oldFile = getPropertiesFile();
			// Calling pValue.toString() means a null value throws NullPointerException here; for
			// example put("propertiesFile", "a/b.properties") stores new File("a/b.properties")
			// and returns the previous File.
			setPropertiesFile( new File(pValue.toString()) );
			return oldFile;			
		}
		else if("comment".equals( pKey )){
			String oldComment = getComment();
			setComment( pValue.toString());
			return oldComment;
		}
		else if( "className".equals( pKey )) {
			String oldClass = getClassName();
			setClassName( pValue.toString());
			return oldClass;	
		}
		
		
		return mProps.put(pKey, pValue);
	}

	
	public void putAll(Map<? extends Object, ? extends Object> pT) {
		// putAll skips the special-key routing done in put, so a comment, propertiesFile or
		// className key in pT lands in mProps as an ordinary property.
		mProps.putAll(pT);
	}

	
	public Object remove(Object pKey) {
		return mProps.remove(pKey);
	}

	
	public int size() {
		return mProps.size();
	}

	
	public Collection<Object> values() {
		return mProps.values();
	}
}
