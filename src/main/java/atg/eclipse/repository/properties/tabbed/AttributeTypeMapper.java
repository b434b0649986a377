/*
 * Classifies an attribute key into one of the AttributeValueType codes, which tells callers what
 * kind of editor to build. The result depends on the key string and, for "cache-mode" only, on
 * whether the model is an Item or a Property. Any key that matches no branch gets TEXT.
 */
package atg.eclipse.repository.properties.tabbed;

import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.Property;
import atg.eclipse.repository.model.PropertyAwareObject;

public class AttributeTypeMapper {
	/**
	 * key must be non-null because key.equals is called first; pModel may be null, which only
	 * matters for "cache-mode".
	 */
	public static int getType( String key, PropertyAwareObject pModel ) {
		if ( key.equals( "default" ) ){
			return AttributeValueType.TRUEFALSE;
		}
		else if ( key.equals( "content" ) ){
			return AttributeValueType.TRUEFALSE;
		}
		else if ( key.equals( "folder" ) ){
			return AttributeValueType.TRUEFALSE;
		}
		else if ( key.equals( "use-id-for-path" ) ){
			return AttributeValueType.TRUEFALSE;
		}
		else if ( key.equals( "hidden" ) ){
			return AttributeValueType.TRUEFALSE;
		}
		else if ( key.equals( "expert" ) ){
			return AttributeValueType.TRUEFALSE;
		}
		else if ( key.equals( "writable" ) ){
			return AttributeValueType.TRUEFALSE;
		}
		else if ( ( key.equals( "cache-mode" ) ) && ( pModel instanceof Item ) ){
			return AttributeValueType.CACHEMODE;
		}
		else if ( ( key.equals( "cache-mode" ) ) && ( pModel instanceof Property ) ){
			return AttributeValueType.PROPERTYCACHEMODE;
		}
		else if ( key.equals( "versionable" ) ){
			return AttributeValueType.TRUEFALSE;
		}
		else if ( key.equals( "type" ) ){
			return AttributeValueType.TYPE;
		}
		else if ( ( key.equals( "data-types" ) ) || ( key.equals( "data-type" ) ) ){
			return AttributeValueType.DATATYPE;
		}
		else{
			return AttributeValueType.TEXT;
		}
	}
}
