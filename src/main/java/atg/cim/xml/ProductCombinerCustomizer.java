package atg.cim.xml;

import atg.xml.CombinerCustomizerImpl;
import atg.xml.ParsedTag;

/**
 * Customizer for product tags: two tags match when one extends the other's id.
 */
public class ProductCombinerCustomizer extends CombinerCustomizerImpl {
  /**
   * Class version string.
   */

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/xml/ProductCombinerCustomizer.java#2 $$Change: 768683 $";

  /**
   * Order of the child tags of a product.
   */
  private static final String[] sChildTagOrder = {"title",
                                                  "detail",
                                                  "requires-addon-id",
						  "product-id-required",
                                                  "incompatible-product-id",
                                                  "incompatible-addon-id",
                                                  "named-datasource",
                                                  "product-addon-group",
                                                  "product-addon-combo",
                                                  "server-instance-type",
                                                  "server-instance"};

  /**
   * Creates the customizer and sets the child tag order.
   */
  public ProductCombinerCustomizer() {
    super();
    // Children of a combined product are ordered by this list.
    setChildTagOrder(sChildTagOrder);
  }

  /**
   * Tests whether two tags are the same: they are if
   * tag1.id == tag2.extends or tag1.extends == tag2.id, ignoring case.
   */

  public boolean isMatch(ParsedTag pTag1, ParsedTag pTag2) {
    // Matching is by id against extends in either direction, ignoring case. Two tags with equal
    // ids and no extends do not match, and a missing attribute never matches.
    String tag1Id = pTag1.getAttributeValue("id");
    String tag2Extends = pTag2.getAttributeValue("extends");

    if (tag1Id!=null&&tag2Extends!=null&&
        tag1Id.equalsIgnoreCase(tag2Extends)) {
      return(true);
    }

    String tag1Extends = pTag1.getAttributeValue("extends");
    String tag2Id = pTag2.getAttributeValue("id");

    // Second direction: this tag extends the other.
    if (tag1Extends!=null&&tag2Id!=null&&
        tag1Extends.equalsIgnoreCase(tag2Id))
      return(true);
    else
      return(false);
  }

  /**
   * Indicates whether isMatch(ParsedTagThis,ParsedTagOther) should be used to perform tag matching.
   * Typically, if a tag has an "id" attribute that should be a unique identifier for objects of that type,
   * you would implement this method to return true.
   * @return True if isMatch(ParsedTagThis,ParsedTagOther) should be called to perform tag matching.  False if the default matching algorithm should be used.
   */
  @Override
  public boolean shouldUseIsMatch() {
    // True so the id and extends matching above replaces the default algorithm.
    return true;
  }
}
