/*
 * Supplies empty (margin) borders for BorderFunction to apply and returns itself as the Function.
 * createBorder reads the "insets" attribute and uses a shared 5-pixel border when it is absent.
 * Otherwise it builds one border per distinct insets string and caches it.
 */
package atg.ui.xuill;

import atg.xcl.ContextBuilder;
import atg.xcl.Function;
import atg.xcl.FunctionBuilder;

import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

import org.w3c.dom.Element;

/**
 * Applies an empty border to a component.  Empty borders represent the simplest
 * way to put margins around components.
 */

public class EmptyBorderBuilder extends BorderFunction implements FunctionBuilder {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/xuill/EmptyBorderBuilder.java#2 $$Change: 768621 $";
    
  /**
   * This static cache is shared by all instances and keyed by the raw attribute text, so strings
   * that differ in any way get separate entries. Hashtable synchronizes each call.
   */
  static Hashtable sBorderCache = new Hashtable(16);
  
  static final Border DEFAULT_BORDER = BorderFactory.createEmptyBorder(5, 5, 5, 5);

  public Function buildFunction (ContextBuilder pBuilder, Element pElement) {

    return this;
  }

  public Border createBorder (Element pElement) {

    String insetsAttr = pElement.getAttribute("insets");
    if (insetsAttr.length() == 0)
      return DEFAULT_BORDER;

    Border border = (Border) sBorderCache.get(insetsAttr);
    if (border == null) {
      Insets insets = XuillUtils.parseInsets (insetsAttr);
      // BorderFactory.createEmptyBorder takes top, left, bottom and right, matching the Insets
      // fields one for one.
      border = BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right);
      sBorderCache.put(insetsAttr, border);
    }
    return border;

  }
}
