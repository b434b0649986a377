/*
 * Integer codes for the kind of editor an attribute needs; AttributeTypeMapper produces them and
 * PropertyDescriptorFactory switches on them.
 */
package atg.eclipse.repository.properties.tabbed;

public class AttributeValueType {
	public static final int TEXT          = 0;
	public static final int TRUEFALSE     = 1;
	public static final int ITEM          = 2;
	public static final int CACHEMODE     = 3;
	public static final int TYPE          = 4;
	public static final int PROPERTYCACHEMODE = 5;
	public static final int DATATYPE      = 6;
}
