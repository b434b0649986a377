/*
 * Holds a value of a string-enumeration schema type. Storage and enum handling all come from
 * JavaStringEnumerationHolderEx; the constructors only pass along the schema type and a flag.
 */
package atg.eclipse.repository.model.xmlbeans.impl;

import atg.eclipse.repository.model.xmlbeans.PropertyCacheMode;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

public class PropertyCacheModeImpl extends JavaStringEnumerationHolderEx implements PropertyCacheMode {

	public PropertyCacheModeImpl(SchemaType sType) {
		super(sType, false);
	}

	/**
	 * Lets subclasses choose the boolean flag, while the public constructor always passes false.
	 */
	protected PropertyCacheModeImpl(SchemaType sType, boolean b) {
		super(sType, b);
	}
}
