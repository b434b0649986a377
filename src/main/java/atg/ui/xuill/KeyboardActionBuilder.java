package atg.ui.xuill;

import atg.xcl.ContextBuilder;
import atg.xcl.PropertyBuilder;
import atg.xcl.XclException;

import javax.swing.JComponent;
import javax.swing.JFrame;

/**
  * Registers keyboard actions as specified by a XuillKeyboardAction.
 **/

public class KeyboardActionBuilder
  implements PropertyBuilder
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/xuill/KeyboardActionBuilder.java#2 $$Change: 768621 $";

  public KeyboardActionBuilder() {}

  //-------------------------------------
  /**
    * Registers the action represented by the XuillKeyboardAction with the
    * target component.  If the target to which the property is bound
    * is a frame, the action is registred with the frame's content pane.
   **/

  public void assignProperty(ContextBuilder pBuilder,
			     Object pObject,
			     String pName,
			     Object pValue,
			     org.w3c.dom.Element pElement)
    throws XclException
  {
    // The property value must be a XuillKeyboardAction, or the cast throws ClassCastException.
    XuillKeyboardAction ka = (XuillKeyboardAction) pValue;
    JComponent c;
    if (pObject instanceof JFrame)
    {
      // A JFrame is not a JComponent, so the action is registered on the content pane. This cast
      // assumes that pane is a JComponent.
      c = (JComponent) ((JFrame) pObject).getContentPane();
    }
    else
    {
      c = (JComponent) pObject;
    }
    c.registerKeyboardAction(ka.getAction(),
			     ka.getCommand(),
                             ka.getKeyStroke(),
		 	     ka.getCondition());
  }
}
