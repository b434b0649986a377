/*
 * Creates invisible Box filler components chosen by the "type" attribute. These are fixed struts
 * or rigid areas that hold space, or glue that absorbs spare space.
 */
package atg.ui.xuill;

import atg.xcl.ContextBuilder;
import atg.xcl.ObjectBuilder;
import atg.xcl.XclException;

import javax.swing.Box;

import org.w3c.dom.Element;

/**
 * Creates a glue or a strut in the Box.
**/

public class BoxBuilder implements ObjectBuilder {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/xuill/BoxBuilder.java#2 $$Change: 768621 $";

  public Object buildObject (ContextBuilder pBuilder, Element pElement) 
    throws XclException 
  {
    String type = pElement.getAttribute("type");
    Object ret = null;

    // Struts read "height" or "width" through Integer.parseInt, which throws NumberFormatException
    // when the attribute is absent (empty) or not a whole number. A rigid area reads "size"
    // through parseDimension.
    if (type.equals("vertical-strut"))
      ret = Box.createVerticalStrut (Integer.parseInt(pElement.getAttribute("height")));
    else if (type.equals("horizontal-strut"))
      ret = Box.createHorizontalStrut (Integer.parseInt(pElement.getAttribute("width")));
    else if (type.equals("rigid-area"))
      ret = Box.createRigidArea (XuillUtils.parseDimension(pElement.getAttribute("size")));
    else if (type.equals("vertical-glue"))
      ret = Box.createVerticalGlue();
    else if (type.equals("horizontal-glue"))
      ret = Box.createHorizontalGlue();
    else if (type.equals("glue"))
      ret = Box.createGlue();
    else
      throw new XclException ("Unrecognized BoxBuilder object type: " + type);

    // Every recognized type assigns ret, and unknown types throw above.
    return ret;
  }
}
