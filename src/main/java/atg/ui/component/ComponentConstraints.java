/*
 * Holds a component together with the document layout constraints it was added with, as a mutable
 * pair whose halves the getters and setters read and replace independently.
 */
package atg.ui.component;

import atg.ui.document.DocumentConstraints;

import java.awt.Component;

/**
 * Keeps a pair: a Component/DocumentConstraints
 */
public class ComponentConstraints
{
  //--------------------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/component/ComponentConstraints.java#2 $$Change: 768621 $";
  
  //--------------------------------------------------
  // Members
  //--------------------------------------------------
  
  //--------------------------------------------------
  /**
   * DocumentConstraints Access.
   */
  DocumentConstraints
    mConstr = null;
  
  //--------------------------------------------------
  /**
   * Component Access.
   */
  Component
    mComp = null;
  
  //--------------------------------------------------
  ComponentConstraints()
  {
  }
  
  //--------------------------------------------------
  /**
   * Constructor.
   */
  public ComponentConstraints(Component pComp, Object pConstr)
  {
    // The component is stored as given, even if null.
    mComp = pComp;
    // Only DocumentConstraints are kept; any other constraint object, such as a String, or null
    // leaves mConstr null, so callers of getConstraints must handle null.
    if(pConstr instanceof DocumentConstraints)
      mConstr = (DocumentConstraints)pConstr;
  }
  
  //--------------------------------------------------
  /**
   * Retrieve the Component.
   */
  public Component getComponent ()
  {
    return  mComp;
  }
  
  //-------------------------------------------------
  /**
   * Set the Component.
   */
  public void setComponent (Component pComp)
  {
    mComp = pComp;
  }
  
  //-------------------------------------------------
  /**
   * Retrieve the Constraints
   */
  public DocumentConstraints getConstraints ()
  {
    // Null when the constructor got a value that was not DocumentConstraints, or when the
    // package-private no-argument constructor was used and nothing has been set since.
    return  mConstr;
  }
  
  //-------------------------------------------------
  /**
   * Set the Constraints
   */
  public void setConstraints (DocumentConstraints pConstr)
  {
    mConstr = pConstr;
  }
  
  //-------------------------------------------------
}
