package atg.ui.xuill;

import atg.xcl.ContainerBuilder;
import atg.xcl.ContextBuilder;
import atg.xcl.XclException;

import java.awt.Component;

import javax.swing.JFrame;

/**
  * ContainerBuilder implementation that add components to a frame.
 **/

public class FrameBuilder
  implements ContainerBuilder
{
  /**
   * The parent must be a JFrame and each child a Component, or the casts throw ClassCastException.
   * Children go into the frame's content pane, not the frame itself.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/xuill/FrameBuilder.java#2 $$Change: 768621 $";

  public FrameBuilder() {}

  //-------------------------------------
  /**
    * Performs no operation, because there is no config parameters for
    * a frame.
   **/

  public void configureContainer(ContextBuilder pBuilder,
				 Object pParent,
				 org.w3c.dom.Element pContainerElement)
  {
    // no op
  }

  //-------------------------------------
 /**
    * Adds pChild to pParent.
  **/

  public void addToContainer(ContextBuilder pBuilder,
			     Object pParent,
			     Object pChild,
			     org.w3c.dom.Element pComponentElement)
       throws XclException
  {
    (((JFrame) pParent).getContentPane()).add((Component) pChild);
  }
}
