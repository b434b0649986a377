/*
 * Supplies a bevel border for BorderFunction to apply. buildFunction returns this builder itself
 * as the Function, and createBorder chooses a lowered or raised bevel from the "type" attribute.
 */
package atg.ui.xuill;

import atg.xcl.ContextBuilder;
import atg.xcl.Function;
import atg.xcl.FunctionBuilder;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

import org.w3c.dom.Element;

/**
 * Applies a BevelBorder
 */

public class BevelBorderBuilder extends BorderFunction implements FunctionBuilder {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/xuill/BevelBorderBuilder.java#2 $$Change: 768621 $";
  
  /**
   * One shared lowered bevel is reused for every element that gives no type.
   */
  static final Border DEFAULT_BORDER = BorderFactory.createLoweredBevelBorder();

  public Function buildFunction (ContextBuilder pBuilder, Element pElement) {

    return this;
  }

  public Border createBorder (Element pElement) {

    String typeAttr = pElement.getAttribute("type");
    // An empty type returns the shared default and "raised" builds a raised bevel. Any other value
    // builds a new lowered bevel.
    if (typeAttr.length() == 0)
      return DEFAULT_BORDER;
    else if (typeAttr.equals("raised"))
      return BorderFactory.createRaisedBevelBorder();
    else 
      return BorderFactory.createLoweredBevelBorder();
  }
}
