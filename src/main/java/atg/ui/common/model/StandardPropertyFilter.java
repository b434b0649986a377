package atg.ui.common.model;

import atg.beans.DynamicPropertyDescriptor;
import atg.ui.common.DevApp;

import java.beans.PropertyDescriptor;

/**
 * StandardPropertyFilter is reference implementation of a property filter
 * for objects
 */
public class StandardPropertyFilter 
  implements PropertyFilter
{
  //-------------------------------------
  // constants
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/model/StandardPropertyFilter.java#2 $$Change: 768621 $";

  //-------------------------------------
  // properties
  //-------------------------------------
  boolean mShowExpert;

  //---------------------------------------------------------------------
  /**
   * StandardPropertyFilter().  It will use
   * the system default setting to show expert or not
   */
  public StandardPropertyFilter() {
    // The expert preference is read once here. Later preference changes apply only through
    // setExpert.
    this(DevApp.getDeveloperPreferences().isExpert());
  }

  //---------------------------------------------------------------------
  /**
   * StandardPropertyFilter().
   * StandardPropertyFilter constuctor.
   */
  public StandardPropertyFilter(boolean pShowExpert) {
    this.mShowExpert = pShowExpert;
  }

  //----------------------------------------------------------------------
  /**
   * showExpert().
   * @return boolean
   */
  public boolean showExpert() {
    return this.mShowExpert;
  } // end of showExpert()

  //----------------------------------------------------------------------
  /**
   * setExpert().
   */
  public void setExpert(boolean pShowExpert) {
    this.mShowExpert = pShowExpert;
  } // end of setExpert()

  //----------------------------------------------------------------------
  /**
   * acceptProperty().
   * @param pd PropertyDescriptor
   * @return boolean
   */
  public boolean acceptProperty(PropertyDescriptor pd) {
    // Accepts only readable properties that are not hidden and not expert unless showExpert(), and
    // never bytes or class. A property is dropped only when "portable" equals the string "false",
    // so a missing attribute passes.
    return (pd.getReadMethod() != null) && !pd.isHidden() 
      && (showExpert() || !pd.isExpert())
      && !pd.getName().equals("bytes") && !pd.getName().equals("class")
      && !"false".equals(pd.getValue("portable"));
  } // end of acceptProperty()

  //----------------------------------------------------------------------
  /**
   * acceptProperty().
   * @param dpd DynamicPropertyDescriptor
   * @return boolean
   */
    public boolean acceptProperty(DynamicPropertyDescriptor dpd) {
      // Same rules as the PropertyDescriptor overload; the two must stay in step.
      return dpd.isReadable() && !dpd.isHidden() 
      && (showExpert() || !dpd.isExpert())
      && !dpd.getName().equals("bytes") && !dpd.getName().equals("class")
      && !"false".equals(dpd.getValue("portable"));
  }

} // end of class StandardPropertyFilter
