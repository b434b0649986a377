/*
 * Assigns a property by storing it in a Swing Action with putValue, so it is read back with
 * getValue(pName), for example under Action.NAME or Action.SMALL_ICON.
 */
package atg.ui.xuill;

import atg.xcl.ContextBuilder;
import atg.xcl.PropertyBuilder;
import atg.xcl.XclException;

import javax.swing.Action;

import org.w3c.dom.Element;

/**
 * Sets a named value in an Action
 */

public class ActionValueBuilder implements PropertyBuilder {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/xuill/ActionValueBuilder.java#2 $$Change: 768621 $";


  public void assignProperty (ContextBuilder pBuilder, 
                              Object pObject, 
                              String pName, 
                              Object pValue,
                              Element pElement)
    throws XclException {

      // pObject must be an Action; any other object throws ClassCastException.
      Action action = (Action) pObject;
      action.putValue (pName, pValue);
    }

}
