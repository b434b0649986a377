package atg.remote.promotion.template.model;

import atg.commerce.pricing.PricingModelProperties;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PromotionTemplateStateFactory {

  public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/promotion/template/model/PromotionTemplateStateFactory.java#2 $$Change: 768825 $";

  /**
   * Inializes the model object that stores the data for available promotion template listing page.
   * @param pTemplateListPropertyMap
   * @param pResourceBundleStateList
   * @return TemplateListState
   */
  public static TemplateListState createTemplateListState(Map<String,Map>pTemplateListPropertyMap, List<ResourceBundleState> pResourceBundleStateList){
    TemplateListState templateListState = new TemplateListState();
    templateListState.setTemplateListInfo(pTemplateListPropertyMap);
    // Throws ClassCastException if the list is not an ArrayList; null passes through. The list is
    // shared, not copied.
    ArrayList resourceBundleStateList = (ArrayList)pResourceBundleStateList;
    templateListState.setTemplateResourceList(resourceBundleStateList);
    return templateListState;
  }

  /**
   * Inializes the model object that stores the data for promotion template user interface.
   * @param pUIDescription
   * @return TemplateState
   */
  public static TemplateState createTemplateState(String pUIDescription){
    TemplateState templateState = new TemplateState();
    templateState.setTemplateUIDescription(pUIDescription);
    return templateState;
  }

  /**
   * Inializes the model object that stores the data for creation of a promotion and related attributes.
   * @param pPromotionProperties
   * @param pTemplateID
   * @param pTranslatedPlaceholderValues
   * @param pPricingModelProperties
   * @return PropertyState
   */
  public static PropertyState createPropertiesState(Map pPromotionProperties, String pTemplateID, Map pTranslatedPlaceholderValues, PricingModelProperties pPricingModelProperties){
    PropertyState propertiesState = new PropertyState();

    // Mutates the caller's map, replacing any earlier template id. Both pPromotionProperties and
    // pPricingModelProperties must be non-null.
    pPromotionProperties.put(pPricingModelProperties.getTemplate(),
      pTemplateID);

    // Keys are collected first and removed after the scan, because removing from the map while
    // iterating its key set throws ConcurrentModificationException.
    List<String> removePlaceholders = null;
    // Remove null or empty Placeholder values.
    if (null != pTranslatedPlaceholderValues) {

      Iterator placeholders = pTranslatedPlaceholderValues.keySet().iterator();
      if (null != placeholders) {
        while (placeholders.hasNext()) {
          String key = (String) placeholders.next();
          String placeholderValue = (String) pTranslatedPlaceholderValues.get(key);
          // Whitespace-only values count as empty, so "  " is dropped while " 5 " is kept. Any
          // non-String value throws ClassCastException.
          if (placeholderValue == null || placeholderValue.trim().equals("")) {
            if (null == removePlaceholders) {
              removePlaceholders = new ArrayList<String>();
            }
            removePlaceholders.add(key);
          }
        }
      }

      if (null != removePlaceholders) {
        for (String placeholderToRemove: removePlaceholders) {
          pTranslatedPlaceholderValues.remove(placeholderToRemove);
        }
      }
    }

    // Stores the cleaned map, or null if none was given. The caller's map has also lost its empty
    // entries.
    pPromotionProperties.put(pPricingModelProperties.getTemplateValues(),
      pTranslatedPlaceholderValues);

    // Always writes Integer 2, overwriting any pmdlVersion the caller supplied.
    pPromotionProperties.put(Constants.PMDL_VERSION_PROPERTY_NAME, Integer.valueOf(Constants.PMDL_VERSION_NUMBER));

    propertiesState.setProperties(pPromotionProperties);

    return propertiesState;
  }
}
