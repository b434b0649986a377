/*
 * Shared string keys and one version number for promotion template data. Fields in an interface
 * are implicitly public static final, so these can be read anywhere without an instance.
 */
package atg.remote.promotion.template.model;

public interface Constants {
  final static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/promotion/template/model/Constants.java#2 $$Change: 768825 $";

  final static String DISPLAY_NAME = "displayName";
  final static String VALUE_NAME = "valueName";
  final static String FREE_NAME = "free";
  final static String DISCOUNT_TYPE_SELECT = "-Select-";
  final static String FIXED_PRICE = "fixedPrice";
  final static String DATA = "data";
  /**
   * Has the same text as FREE_NAME, so a comparison against either constant matches the same
   * string.
   */
  final static String DISCOUNT_TYPE_FREE = "free";
  final static String PMDL_RULE_PROPERTY_NAME = "pmdlRule";
  final static String PMDL_VERSION_PROPERTY_NAME = "pmdlVersion";
  /**
   * PromotionTemplateStateFactory.createPropertiesState boxes this number and stores it under
   * PMDL_VERSION_PROPERTY_NAME in the promotion properties.
   */
  final static int PMDL_VERSION_NUMBER = 2;
  final static String SELECTED = "selected";
  final static String ITEM_TYPE_PROPERTY_NAME = "itemType";


}
