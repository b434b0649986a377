package atg.ui.xuill;

import atg.ui.common.UIUtilities;
import atg.xcl.ContextBuilder;
import atg.xcl.ObjectBuilder;

import org.w3c.dom.Element;

/**
 * Parses the "value" attribute and returns the KeyStroke object
 * corresponding to it.
**/

public class AcceleratorBuilder implements ObjectBuilder {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/xuill/AcceleratorBuilder.java#2 $$Change: 768621 $";

  /**
   * Whatever UIUtilities.getKeyStroke makes of the value attribute is returned; a missing
   * attribute passes an empty string.
   */
  public Object buildObject(ContextBuilder pBuilder, Element pElement) {
    String accel = pElement.getAttribute("value");
    return UIUtilities.getKeyStroke(accel);
  }

}
