package atg.rest.filtering;

/**
 * Property customizers can be defined for component configuration, to allow non-destructive
 * customization of property value.
 */
public interface RestPropertyCustomizer {
  /**
   * This version of the class.
   */
  public static final String CLASS_VERSION =
    "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/filtering/RestPropertyCustomizer.java#2 $$Change: 791340 $";
  
  /**
   * Calculates a virtual property based on propertyName accessed from pItem. The name should not
   * correspond to an existing property of pItem. For example, getPropertyValue(maxResults, searchResults)
   * 
   * Property customizers are required to be idempotent. 
   * 
   * @param pPropertyName
   * @param pItem
   * @return target property
   */
  public Object getPropertyValue(String pPropertyName, Object pItem);
  
  /**
   * Will set the value of propertyName on pItem to value. If propertyName is a calculated task property, then will target that property.
   * 
   * @param pPropertyName
   * @param pItem
   * @param pValue
   */
  public void setPropertyValue(String pPropertyName, Object pItem, Object pValue);
}
