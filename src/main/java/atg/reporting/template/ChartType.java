package atg.reporting.template;

import java.io.Serializable;

/**
 * 
 * Description of a single chart type.
 */
public
class ChartType
  implements Serializable
{
  public static String      CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/reporting/template/ChartType.java#2 $$Change: 768666 $";
  
  String            mName;
  String            mDisplayName;
  String            mIcon;
  String[]          mEditors;
  String            mAxisInfo;
  String            mAxisDescription;
  String            mLegendInfo;
  String            mLegendDescription;

  /**
   * Every property other than the name stays null, zero or its field default until set.
   */
  public ChartType (String pName) { mName = pName; }
  public void setName (String pName) { mName = pName; }
  public String getName () { return mName; }
  public void setDisplayName (String pDisplayName) { mDisplayName = pDisplayName; }
  public String getDisplayName () { return mDisplayName; }
  public void setIcon (String pIcon) { mIcon = pIcon; }
  public String getIcon () { return mIcon; }
  /**
   * The array is stored and returned as is, so changes made by a caller show up here.
   */
  public void setEditors (String[] pEditors) { mEditors = pEditors; }
  public String[] getEditors () { return mEditors; }
  public void setAxisInfo (String pAxisInfo) { mAxisInfo = pAxisInfo; }
  public String getAxisInfo () { return mAxisInfo; }
  public void setAxisDescription (String pAxisDescription) { mAxisDescription = pAxisDescription; }
  public String getAxisDescription () { return mAxisDescription; }
  public void setLegendInfo (String pLegendInfo) { mLegendInfo = pLegendInfo; }
  public String getLegendInfo () { return mLegendInfo; }
  public void setLegendDescription (String pLegendDescription) { mLegendDescription = pLegendDescription; }
  public String getLegendDescription () { return mLegendDescription; }
  
  /**
   * Zero until configured.
   */
  int               mSupportedValues = 0;
  public void setSupportedValues (int pNum) { mSupportedValues = pNum; }
  public int getSupportedValues() { return mSupportedValues; }
  
  // mSupportsNonNumeric determines if the Non-Numeic function will be
  // available for the series values on this chart type.  Note if your
  // data will not be numeric it is not advised to use previous period
  // functions as they themselves perform numeric functions on the 
  // data value
  boolean           mSupportsNonNumeric = false;
  public void setSupportsNonNumeric (boolean pFlag) { mSupportsNonNumeric = pFlag; }
  public boolean getSupportsNonNumeric() { return mSupportsNonNumeric; }

  // mSupportsAxisTopN determines if the Top N option will be
  // available for the Axis Dropdown.  Set this to false if you do
  // not want to offer the Top N for the given chart type
  boolean           mSupportsAxisTopN = true;
  public void setSupportsAxisTopN (boolean pFlag) { mSupportsAxisTopN = pFlag; }
  public boolean getSupportsAxisTopN() { return mSupportsAxisTopN; }

  // mSupportsLegendTopN determines if the Top N option will be
  // available for the Lengend Dropdown.  Set this to false if you do
  // not want to offer the Top N for the given chart type
  boolean           mSupportsLegendTopN = true;
  public void setSupportsLegendTopN (boolean pFlag) { mSupportsLegendTopN = pFlag; }
  public boolean getSupportsLegendTopN() { return mSupportsLegendTopN; }

  String            mDefaultName;
  public void setDefaultName (String pName) { mDefaultName = pName; }
  public String getDefaultName () { return mDefaultName; }
  
  /**
   * Returns the display name, which is null until setDisplayName is called, even when a name is
   * set.
   */
  public String toString() { return getDisplayName(); }
}
