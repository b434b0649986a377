/*
 * Defines fixed lists of child tag names for several configuration XML elements, plus a customizer
 * class built from one of those lists. A caller picks one of the public arrays and passes it to
 * the constructor, which stores it through the setter inherited from CombinerCustomizerImpl; the
 * class adds no other behaviour of its own.
 */
package atg.cim.xml;

import atg.xml.CombinerCustomizerImpl;

public class CIMCombinerCustomizer extends CombinerCustomizerImpl
{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/xml/CIMCombinerCustomizer.java#2 $$Change: 768683 $";

  /**
   * These arrays are final only as references, so any caller can still overwrite their elements.
   */
  public static final String[] SERVER_INSTANCE_TYPE_CHILD_TAG_ORDER = new String[]{
      "title",
      "detail",
      "append-module",
      "add-named-datasource",
      "add-server-instance",
      "config-directory",
      "optional-config-directory"
  };
  
  public static final String[] SERVER_INSTANCE_CHILD_TAG_ORDER = new String[]{
      "title",
      "detail",
      "ear-file-name",
      "server-instance-name",
      "config-directory",
      "post-deployment",
      "post-deployment-option"
  };
  
  public static final String[] PRODUCT_ADDON_GROUP_CHILD_TAG_ORDER = new String[]{
    "title",
    "detail",
    "product-id-required",
    "requires-product-addon",
    "product-addon"
  };
  
  public static final String[] PRODUCT_ADDON_COMBO_CHILD_TAG_ORDER = new String[]{
    "combo-product-addon",
    "modify-server-instance-type",
    "modify-server-instance"
  };
  
  public static final String[] PROPERTY_GROUP_CHILD_TAG_ORDER = new String[]{
    "requires-addon-id",
    "pass-validation",
    "property"
  };
  
  public static final String[] POST_DEPLOYMENT_OPTION_CHILD_TAG_ORDER = new String[]{
    "title",
    "detail",
    "requires-addon-id",
    "requires-app-server",
    "step"
  };
  
  /**
   * The given array goes to the inherited setter unchanged, with no null or empty check here.
   */
  public CIMCombinerCustomizer(String[] pChildTagOrder)
  {
    setChildTagOrder(pChildTagOrder);
  }
}
