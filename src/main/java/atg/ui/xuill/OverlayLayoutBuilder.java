package atg.ui.xuill;

import atg.xcl.ContainerBuilder;
import atg.xcl.ContextBuilder;
import atg.xcl.XclException;

import java.awt.Component;
import java.awt.Container;

import javax.swing.OverlayLayout;

/**
  * ContainerBuilder implementation that configures a container with
  * an OverlayLayout and adds components.
 **/

public class OverlayLayoutBuilder
  implements ContainerBuilder
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/xuill/OverlayLayoutBuilder.java#2 $$Change: 768621 $";

  //-------------------------------------
  //-------------------------------------

  public OverlayLayoutBuilder() {}

  //-------------------------------------
  //-------------------------------------
  /**
    * Sets the layout to be an OverlayLayout.
  **/

  public void configureContainer(ContextBuilder pBuilder,
				 Object pParent,
				 org.w3c.dom.Element pContainerElement)
                  throws XclException
  {
      // An OverlayLayout is tied to the container it lays out, so each container gets its own
      // instance. A layout shared with another container throws AWTError.
      Container c = (Container)pParent;
      c.setLayout(new OverlayLayout(c));
  }

  //-------------------------------------
 /**
    * Adds pChild to pParent.
  **/

  public void addToContainer(ContextBuilder pBuilder,
			     Object pParent,
			     Object pChild,
			     org.w3c.dom.Element pConstraintsElement)
    throws XclException
  {
    ((Container) pParent).add((Component) pChild);
  }

} // end oveylay Layout builder
