/*
 * Creates a combo box model and fills it. buildObject returns a new DevDefaultComboBoxModel, and
 * addToContainer appends each child's built object in the order the children arrive.
 */
package atg.ui.xuill;

import atg.ui.common.DevDefaultComboBoxModel;
import atg.xcl.ContainerBuilder;
import atg.xcl.ContextBuilder;
import atg.xcl.ObjectBuilder;
import atg.xcl.XclException;

import javax.swing.DefaultComboBoxModel;

import org.w3c.dom.Element;

/**
 * This builder acts as both an ObjectBuilder and a ContainerBuilder, to
 * construct itself and then add its items.
**/

public class ComboBoxModelBuilder implements ObjectBuilder, ContainerBuilder {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/xuill/ComboBoxModelBuilder.java#2 $$Change: 768621 $";
  
  /**
   * Element attributes are ignored, and each call returns a new, empty model.
   */
  public Object buildObject (ContextBuilder pBuilder, Element pElement) throws XclException {
    return new DevDefaultComboBoxModel();
  }

  public void configureContainer (ContextBuilder pBuilder, Object pParent, Element pContainerElement) {
  }

  /**
   * When the first item is added to an empty DefaultComboBoxModel, that item also becomes the
   * selection.
   */
  public void addToContainer (ContextBuilder pBuilder, Object pParent, Object pChild, Element pComponentElement) 
    throws XclException 
  {
    ((DefaultComboBoxModel)pParent).addElement(pChild);
  }
}
