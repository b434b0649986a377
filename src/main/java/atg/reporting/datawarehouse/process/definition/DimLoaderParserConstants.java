/*
 * Gathers as string constants the DTD location, the root element name, and the element and
 * attribute names of an XML dimension loader definition, so code that reads such a document can
 * name its parts in one place; TAG_ values are element names and ATTR_ values are attribute names.
 */
package atg.reporting.datawarehouse.process.definition;

public interface DimLoaderParserConstants {
  /**
   * As a field of an interface this is implicitly public, static and final, even though the final
   * modifier is not written.
   */
  public static String CLASS_VERSION = "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/process/definition/DimLoaderParserConstants.java#2 $$Change: 768795 $";

  //-----------------------------------------------
  // DTD and definition
  //-----------------------------------------------
  
  public final static String DWDL_DTD = 
    "dynamosystemresource:/atg/dtds/dataWarehouseDimensionLoader/datawarehousedimensionloader_1.0.dtd";  

  public final static String TAG_DEFINITION = "data-warehouse-dimension-loader-definition";

  //-----------------------------------------------
  // repository and property mappings
  //-----------------------------------------------

  public final static String TAG_WAREHOUSE_REPOSITORY = "data-warehouse-repository";
  public final static String TAG_WAREHOUSE_REPOSITORY_ITEM = "data-warehouse-repository-item";
  public final static String TAG_PRODUCTION_REPOSITORY = "production-repository";
  public final static String TAG_PRODUCTION_REPOSITORY_ITEM = "production-repository-item";

  /**
   * Element names for the property-mapping part of a definition, as opposed to the repository and
   * item elements above.
   */
  public final static String TAG_PROPERTY_MAPPINGS = "property-mappings";
  public final static String TAG_WAREHOUSE_PROPERTY = "warehouse-property";
  public final static String TAG_PRODUCTION_PROPERTY = "production-property";
  public final static String TAG_CONVERSION_PROPERTY = "conversion-property";
	
  /**
   * Attribute names; nothing here ties an attribute to a particular element, so one name may serve
   * several elements.
   */
  public final static String ATTR_REPOSITORY = "repository";
  public final static String ATTR_ITEM = "item";
  public final static String ATTR_NATURAL_KEY = "natural-key";
  public final static String ATTR_UNSPECIFIED_ID = "unspecified-id";
  public final static String ATTR_NICKNAME = "nickname";
  public final static String ATTR_NAME = "name";
  public final static String ATTR_CONVERSION_COMPONENT = "conversion-component";
  public final static String ATTR_NULL_AS_UNSPECIFIED_ITEM = "null-as-unspecified-item";
  public final static String ATTR_CONVERSION_CONTEXT_NAME = "conversion-context-name";
  public final static String ATTR_PROPERTY_TYPE = "property-type";
  public final static String ATTR_PROPERTY_VALUE = "property-value";
  

}
