/*
 * Creates a JDialog and puts each child into its content pane. The dialog is owned by the frame
 * around the component named in the "owner" attribute, if the builder's context holds that name.
 */
package atg.ui.xuill;

import atg.ui.common.UIUtilities;
import atg.xcl.ContainerBuilder;
import atg.xcl.ContextBuilder;
import atg.xcl.ObjectBuilder;
import atg.xcl.XclException;

import java.awt.Component;

import javax.swing.JDialog;

import org.w3c.dom.Element;

/**
 * Defines an XUILL builder for dialogs
**/

public class DialogBuilder implements ObjectBuilder, ContainerBuilder {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/xuill/DialogBuilder.java#2 $$Change: 768621 $";

  public Object buildObject (ContextBuilder pBuilder, Element pElement) {

    // When the lookup yields null, for example because the name is unknown, the dialog is built
    // with no owner.
    Component owner = (Component) pBuilder.getContext().getElement(pElement.getAttribute("owner"));
    if( owner != null )
      return new JDialog(UIUtilities.getFrameAncestor(owner));
    else
      return new JDialog();
  }

  public void configureContainer (ContextBuilder pBuilder, Object pParent, Element pContainerElement) {
  }

  /**
   * Children go into the content pane, not the dialog itself, with no constraint, so the content
   * pane's layout decides where they go.
   */
  public void addToContainer (ContextBuilder pBuilder, Object pParent, Object pChild, Element pComponentElement) 
    throws XclException {

      ((JDialog)pParent).getContentPane().add((Component)pChild);
  }
}
