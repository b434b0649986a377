package atg.ui.xuill;

import atg.xcl.ContextBuilder;
import atg.xcl.Function;
import atg.xcl.XclValue;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

import org.w3c.dom.Element;

/**
 * Applies the border made by createBorder to the component passed as the
 * first argument, compounding it with any border the component already has.
 */

public abstract class BorderFunction implements Function {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/xuill/BorderFunction.java#2 $$Change: 768621 $";

  public abstract Border createBorder (Element pElement);
 
  /**
   * pArguments must hold at least one entry whose value is a JComponent.
   */
  public Object apply (ContextBuilder pBuilder, XclValue[] pArguments, Element pElement) {

    Border border = createBorder(pElement);
    JComponent component = (JComponent) pArguments[0].value;
    if (component.getBorder() == null) { 
      component.setBorder(border);
    }
    else {
      // The new border is the outer one and the existing border sits inside it, so repeated
      // applications nest outward.
      component.setBorder(BorderFactory.createCompoundBorder(border, component.getBorder()));
    }

    return component;
  }  
}
