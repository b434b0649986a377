package atg.ui.bizui.model;

import atg.beans.DynamicPropertyDescriptor;
import atg.ui.common.model.StandardPropertyFilter;

import java.beans.PropertyDescriptor;

/**
 * StandardPropertyFilter that also filters out properties based on extra properties
 * in their PropertyDescriptor (PCCexpert).  This filter is for use in the
 * PCC form.
 **/
public class StandardPCCPropertyFilter extends StandardPropertyFilter
{
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/model/StandardPCCPropertyFilter.java#2 $$Change: 768647 $";

  //-------------------------------------
  boolean mHideReadOnly = false;

  //-------------------------------------
  public StandardPCCPropertyFilter()
  {
  }

  //-------------------------------------
  /**
   * Constructs a StandardPCCPropertyFilter, specifying whether to 
   * show expert properties
   **/
  public StandardPCCPropertyFilter(boolean pExpert)
  {
    super(pExpert);
  }

  //-------------------------------------
  /**
   * Specifies whether or not to hide properties with a null
   * write method in the property descriptor
   **/
  public void setHideReadOnly(boolean pBool)
  {
    mHideReadOnly = pBool;
  }
  
  //-------------------------------------
  /**
   * Returns true if the property meets the filtering criteria
   **/
  public boolean acceptProperty(PropertyDescriptor pd)
  {
    //check expert
    boolean isPCCexpert = false;
    // The PCCexpert descriptor value is read only when expert properties are hidden. When
    // showExpert() is true it never excludes a property.
    if (!showExpert())
    {
      //ok, decipher the extra properties in the property descriptor
      String pccExpert = (String)pd.getValue("PCCexpert");
      //are the properties flagged as expert?
      isPCCexpert = (pccExpert != null && pccExpert.equalsIgnoreCase("true"));
    }

    // A property passes only if three things hold. The base filter accepts it. It is not flagged
    // PCCexpert, which means "true" in any letter case; a missing or other value counts as not
    // flagged. And when mHideReadOnly is set, it has a write method.
    boolean isWritable = pd.getWriteMethod() != null;
    return super.acceptProperty(pd) && !isPCCexpert && (!mHideReadOnly || isWritable);
  }
  
  //-------------------------------------
  /**
   * Returns true if the property meets the filtering criteria
   **/
  public boolean acceptProperty(DynamicPropertyDescriptor dpd)
  {
    //check expert
    boolean isPCCexpert = false;
    if (!showExpert())
    {
      //ok, decipher the extra properties in the property descriptor
      String pccExpert = (String)dpd.getValue("PCCexpert");
      //are the properties flagged as expert?
      isPCCexpert = (pccExpert != null && pccExpert.equalsIgnoreCase("true"));
    }

    // Same rules as the PropertyDescriptor overload, with writability taken from the dynamic
    // descriptor; keep the two overloads in step.
    boolean isWritable = dpd.isWritable();

    return super.acceptProperty(dpd) && !isPCCexpert && (!mHideReadOnly || isWritable);
  }
}
