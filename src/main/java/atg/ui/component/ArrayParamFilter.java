/*
 * Decides whether a component's class or a property's type counts as a collection-like value. All
 * three accept methods reduce their argument to a Class and pass it to one shared test, so the
 * component filter and the property filter agree on what qualifies.
 */
package atg.ui.component;

import atg.beans.DynamicPropertyDescriptor;
import atg.ui.common.DevApp;
import atg.ui.common.model.PropertyFilter;
import atg.ui.component.model.ComponentFilter;
import atg.ui.component.model.ComponentTreeObject;

import java.beans.PropertyDescriptor;
import java.util.Collection;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

/**
 * Accept only array or anything associated with arrays 
 */
public class ArrayParamFilter
  implements ComponentFilter, PropertyFilter
{

  //--------------------------------------------------
  /**
   * Class version string
   */

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/component/ArrayParamFilter.java#2 $$Change: 768621 $";


  //--------------------------------------------------
  public boolean acceptComponent (ComponentTreeObject comp)
  {
    // Judges the component by the class its tree object reports, not by any instance of it.
    return  acceptType (comp.getComponentClass ());
  }
  //--------------------------------------------------

  //--------------------------------------------------
  public boolean acceptProperty (PropertyDescriptor desc)
  {
    return  acceptType (desc.getPropertyType ());
  }
  //--------------------------------------------------

  //--------------------------------------------------
  public boolean acceptProperty (DynamicPropertyDescriptor desc)
  {
    return  acceptType (desc.getPropertyType ());
  }
  //--------------------------------------------------

  //--------------------------------------------------
  boolean acceptType (Class cl)
  {
    // Arrays of any element type pass, as do subtypes of the listed interfaces and of Dictionary;
    // for example Vector passes as a Collection and Hashtable as a Map, while String fails every
    // test.
    return (cl.isArray () ||
            Enumeration.class.isAssignableFrom (cl) ||
            Iterator.class.isAssignableFrom (cl) ||
            Collection.class.isAssignableFrom (cl) ||
            Map.class.isAssignableFrom (cl) ||
            Dictionary.class.isAssignableFrom (cl));
  }
  //--------------------------------------------------



  //--------------------------------------------------
  public String toString ()
  {
    // The label shown for this filter comes from the resource bundle rather than being fixed text.
    return  DevApp.getResourceString ("arrayParamFilterOfArrayEnumVecDict");
  }
  //--------------------------------------------------
}
