package atg.reporting.template;

import atg.reporting.dataset.Dataset;
import atg.reporting.dataset.DatasetValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  Persists information about a charts configuration (ie ChartType, Items)
 *  as well as the values (series) and time period of the chart.
 **/
public
class ChartTemplate
  extends Template
  implements Serializable
{
  static final long serialVersionUID = -4435653000969281104L;
  public static String      CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/reporting/template/ChartTemplate.java#2 $$Change: 768666 $";
  
  ChartType         mChartType;
  String            mChartTypeName;
  List              mValues           = new ArrayList();
  boolean           mExpanded         = false;
  TimePeriod        mTimePeriod       = null;
  String            mTimePeriodName;
  List              mAxisItems        = new ArrayList();
  List              mLegendItems      = new ArrayList();
  
  public ChartType getChartType () { return mChartType; }
  public void setChartType (ChartType pChartType) { mChartType = pChartType; }
  /**
   * A set ChartType object wins over a name stored through setChartType(String). The stored name
   * is returned only while the object is null.
   */
  public String getChartTypeName () { 
    if (mChartType != null)
      return mChartType.getName(); 
    return mChartTypeName; 
  }
  /**
   * This overload records only the name and leaves any ChartType object in place. That object's
   * name still takes precedence in getChartTypeName.
   */
  public void setChartType (String pChartType) { mChartTypeName = pChartType; }
  /**
   * Returns the live list, so changes made through it bypass the index rules of setValue and
   * removeValue.
   */
  public List getValues () { return mValues; }
  
  // returns value if exists
  public DatasetValue getValue (int pIndex) 
  { 
    // pIndex must not be negative, since a negative index passes the size test and ArrayList.get
    // throws. Past the end, null is returned.
    int num = mValues.size();
    if (num > pIndex) {
      return (DatasetValue) mValues.get(pIndex); 
    } else {
      return null;
    }
  }
  
  // returns true if setValue worked, otherwise false
  // described below:
  // If element pIndex exists in list, replace that element and return true
  // else if the index == the size of the list, then add the new Value
  // to the end of the list and return true
  public boolean setValue (int pIndex, DatasetValue pValue) 
  { 
    // Only replace, or append at the end, is allowed, so the list never gets gaps. With three
    // values, index 3 appends, while index 4 returns false and leaves the list unchanged.
    boolean didWork = false;
    int num = mValues.size();
    if (num > pIndex) {
      mValues.set(pIndex, pValue);
      didWork = true;
    } else if (num == pIndex) {
      didWork = mValues.add(pValue);
    }
    return didWork;
  }
  
  // returns true if thie element was removed, otherwise false
  // described below;
  // removes element if pIndex+1 = size of the current list
  public boolean removeValue (int pIndex) 
  { 
    boolean didWork = false;
    // Only the last element can be removed, which keeps the indices of the others stable. With
    // three values, only index 2 succeeds.
    if (mValues.size() == (pIndex + 1)) {
      mValues.remove(pIndex);
      didWork = true;
    }
    return didWork;
  }
  
  public int getDatasetCount() { return getDatasetCount(null); }
  
  /**
   * Counts distinct getDataset() keys among the current values. A non-null pDataset adds one more
   * unless its ID is already one of those keys. Values in the list must not be null.
   */
  public int getDatasetCount(Dataset pDataset) 
  { 
    Map datasets = new HashMap();
    int num = 0;
    for (int i = 0; i < mValues.size(); i++) {
      DatasetValue value = (DatasetValue) mValues.get(i);
      if (!datasets.containsKey(value.getDataset()))
        datasets.put(value.getDataset(), value);
    }
    if (pDataset != null) {
      if (!datasets.containsKey(pDataset.getID()))
        datasets.put(pDataset.getID(), pDataset);
    }
    num = datasets.size(); 
    return num;
  }
  
  public boolean getExpanded () { return mExpanded; }
  public void setExpanded (boolean pExpanded) { mExpanded = pExpanded; }
  public TimePeriod getTimePeriod () { return mTimePeriod; }
  public void setTimePeriod (TimePeriod pTimePeriod) { mTimePeriod = pTimePeriod; }
  /**
   * As with the chart type, a set TimePeriod object wins over the stored name.
   */
  public String getTimePeriodName () { 
    if (mTimePeriod != null)
      return mTimePeriod.getName(); 
    return mTimePeriodName; 
  }
  public void setTimePeriodName (String pTimePeriod) { mTimePeriodName = pTimePeriod; }
  public List getAxisItems () { return mAxisItems; }
  
  // returns the axisItem if it exists
  public Object getAxisItem (int pIndex) 
  { 
    int num = mAxisItems.size();
    if (num > pIndex) {
      return mAxisItems.get(pIndex); 
    } else {
      return null;
    }
  }
  
  // returns true if setAxisItem worked, otherwise false
  // described below:
  // If element pIndex exists in list, replace that element and return true
  // else if the index == the size of the list, then add the new AxisItem
  // to the end of the list and return true
  public boolean setAxisItem (int pIndex, Object pObject) 
  { 
    boolean didWork = false;
    int num = mAxisItems.size();
    // Same replace-or-append rule as setValue; an index past the end returns false.
    if (num > pIndex) {
      mAxisItems.set(pIndex, pObject);
      didWork = true;
    } else if (num == pIndex) {
      didWork = mAxisItems.add(pObject);
    }
    return didWork;
  }
  
  // returns true if thie element was removed, otherwise false
  // described below;
  // removes element if pIndex+1 = size of the current list
  public boolean removeAxisItem (int pIndex) 
  { 
    boolean didWork = false;
    // Same last-only rule as removeValue.
    if (mAxisItems.size() == (pIndex + 1)) {
      mAxisItems.remove(pIndex);
      didWork = true;
    }
    return didWork;
  }
  
  public List getLegendItems () { return mLegendItems; }
  
  // returns the legendItem if it exists
  public Object getLegendItem (int pIndex) 
  { 
    int num = mLegendItems.size();
    if (num > pIndex) {
      return mLegendItems.get(pIndex); 
    } else {
      return null;
    }
  }
  
  // returns true if setLegendItem worked, otherwise false
  // described below:
  // If element pIndex exists in list, replace that element and return true
  // else if the index == the size of the list, then add the new LegendItem
  // to the end of the list and return true
  public boolean setLegendItem (int pIndex, Object pObject) 
  { 
    boolean didWork = false;
    int num = mLegendItems.size();
    // Same replace-or-append rule as setValue.
    if (num > pIndex) {
      mLegendItems.set(pIndex, pObject);
      didWork = true;
    } else if (num == pIndex) {
      didWork = mLegendItems.add(pObject);
    }
    return didWork;
  }
  
  // returns true if thie element was removed, otherwise false
  // described below;
  // removes element if pIndex+1 = size of the current list
  public boolean removeLegendItem (int pIndex) 
  { 
    boolean didWork = false;
    // Same last-only rule as removeValue.
    if (mLegendItems.size() == (pIndex + 1)) {
      mLegendItems.remove(pIndex);
      didWork = true;
    }
    return didWork;
  }
}
