package atg.ui.xuill;

import atg.ui.common.DevDefaultListModel;
import atg.xcl.ContainerBuilder;
import atg.xcl.ContextBuilder;
import atg.xcl.ObjectBuilder;
import atg.xcl.XclException;

import javax.swing.DefaultListModel;

/**
  * Builder for instances of DevDefaultListModel.
  * <p>Items can be added to the list model in the usual manner, eg.
  * <xcl tag="list">
  *   <xcl tag="list-model">
  *     <xcl>One</xcl>
  *     <xcl>Two</xcl>
  *     <xcl>Three</xcl>
  *   </xcl>
  * </xcl>
 **/

public class ListModelBuilder
  implements ObjectBuilder, ContainerBuilder
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/xuill/ListModelBuilder.java#2 $$Change: 768621 $";

  /**
   * Each child element's object is appended in document order. addToContainer casts the parent to
   * DefaultListModel.
   */
  public ListModelBuilder() {}

  //-------------------------------------
  /**
    * Creates a DevDefaultListModel.
   **/

  public Object buildObject(ContextBuilder pBuilder,
			    org.w3c.dom.Element pElement)
       throws XclException
  {
    // A fresh model is made for every element, so list models are never shared between lists.
    return new DevDefaultListModel();
  }

  //-------------------------------------
  /**
    * NO OP
   **/

  public void configureContainer(ContextBuilder pBuilder,
				 Object pParent,
				 org.w3c.dom.Element pContainerElement)
  {
    // no op
  }

  //-------------------------------------
 /**
    * Adds pChild to the list model.
  **/

  public void addToContainer(ContextBuilder pBuilder,
			     Object pParent,
			     Object pChild,
			     org.w3c.dom.Element pComponentElement)
       throws XclException
  {
    ((DefaultListModel) pParent).addElement(pChild);
  }
}
