package atg.reporting.template;

import java.io.Serializable;

//----------
// CLASS
//----------
/**
 * @beaninfo
 *       icon: atg/reporting/ReportingImage16
 *        bean: true
 *  attribute: visualBeanEditor atg.dafui.beans.editors.tables.TabularPropertyEditor
 *  attribute: plushMode true
 * description: This class defines a Report Template Value Function corresponding on
 *                   an aggregate function (such as sum, count, etc.)
 **/
public class ValueFunction
 implements Serializable
{
  //----------------------------------------
  /** Class version string
   **/
   public static String CLASS_VERSION =
       "$Id: //product/DSS/version/10.2/Java/atg/reporting/template/ValueFunction.java#2 $$Change: 768666 $";

  //----------------------------------------
  /**
   * Class Version - Serializable version number
   **/
  static final long serialVersionUID = -4332367284060452390L;
  
  // CONSTRUCTOR
  //-------------------------------------
  /** Creates new value function.<BR>
   **/
	public ValueFunction ( String pName )
	{
    // Only the name is set here. The display name stays null until setDisplayName is called, so
    // toString returns this name until then.
    mName = pName;
	}


  //======================================
  // PROPERTIES
  //======================================
  //-------------------------------------
  /** function name **/
  String mName;
  
  /**
   * Sets value function name.
   * @param pName function name
   **/
  public void setName(String pName) { mName = pName; }
  
  /**
   * Gets value function name.
   * @return string decription
   * @beaninfo description: name of this value function
   **/
  public String getName() { return mName; }
  
  //-------------------------------------
  /** display name for this function **/
  String mDisplayName;
  
  /**
   * Specifies display name for this function.
   * @param pDisplayName display name
   **/
  public void setDisplayName (String pDisplayName) { mDisplayName = pDisplayName; }
  
  /**
   * Gets display name for this value function
   * @return string decription
   * @beaninfo description: value function display name
   **/
  public String getDisplayName() { return mDisplayName; }
  
  //-------------------------------------
  /** Boolean indicating whether function supports count. **/
  boolean mSupportsCount = false;

  /**
   * This property is set to true if function supports count.
   * @param pSupportsCount supports count flag
   **/
  public void setSupportsCount(boolean pSupportsCount) { 
    // Both capability flags start as false. A function counts as supporting count only after this
    // is called with true.
    mSupportsCount = pSupportsCount; 
  }
  
  /**
   * Gets supports count flag.
   * @return true if function supports count
   * @beaninfo description: supported property of this value function
   **/
  public boolean getSupportsCount() { 
    return mSupportsCount; 
  }
  
  //-------------------------------------
  /** Boolean indicating whether function supports non numeric values. **/
  boolean mSupportsNonNumeric = false;

  /**
   * This property is set to true if function supports non numeric values.
   * @param pSupportsNonNumeric supports non numeric flag
   **/
  public void setSupportsNonNumeric(boolean pSupportsNonNumeric) { 
    // Same default as mSupportsCount: non-numeric values are unsupported unless this is set to
    // true.
    mSupportsNonNumeric = pSupportsNonNumeric; 
  }
  
  /**
   * Gets supports non numeric flag.
   * @return true if function supports non numeric value qualifiers.
   * @beaninfo description: supports non numeric property of this value function
   **/
  public boolean getSupportsNonNumeric() { 
    return mSupportsNonNumeric; 
  }
  
  //----------------------------------------
  /** Function string presentation: the display name if set, otherwise the name.
  **/
  public String toString()
  {
    // Any non-null display name wins, even an empty one. Only a null display name falls back to
    // mName, which may itself be null if the constructor got null.
    if (mDisplayName != null)
      return mDisplayName;
  
    return mName;
  }
}
