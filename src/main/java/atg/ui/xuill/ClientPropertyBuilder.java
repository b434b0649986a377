/*
 * Assigns a property by storing it as a Swing client property on a JComponent, so it is read back
 * with getClientProperty(pName) rather than through a bean setter.
 */
package atg.ui.xuill;

import atg.xcl.ContextBuilder;
import atg.xcl.PropertyBuilder;
import atg.xcl.XclException;

import javax.swing.JComponent;

import org.w3c.dom.Element;

/**
 * Add a named client property 
**/

public class ClientPropertyBuilder implements PropertyBuilder {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/xuill/ClientPropertyBuilder.java#2 $$Change: 768621 $";

  /**
   * pObject must be a JComponent. Passing a null value to putClientProperty removes the key.
   */
  public void assignProperty(ContextBuilder pBuilder,
                             Object pObject,
                             String pName,
                             Object pValue,
                             Element pElement)
    throws XclException
  {
      ((JComponent)pObject).putClientProperty (pName, pValue);
  }
}
