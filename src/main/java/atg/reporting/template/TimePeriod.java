package atg.reporting.template;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 
 * Persists information about the time periods used by Reports and Charts to frame
 * their underlying queries of data.  A symbolic representation for an
 * interval of time.
 * 
 **/
public
class TimePeriod
  implements Serializable, Cloneable
{
  static final long     serialVersionUID = -4867107902012820165L;
  public static String  CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/reporting/template/TimePeriod.java#2 $$Change: 768666 $";

  /**
   * TIME_PERIOD is the most straight forward time period, it spans
   * the Calendar Field Unit (eg Year, Month, Week, Day, Hour) 
   */
  public static final int   TIME_PERIOD = 0;
  
  /**
   * TIME_PERIOD N spans multiple Calendar Field Units.  Ie PreviousNMonths or
   * PreviousNDays
   */
  public static final int   TIME_PERIOD_N = 1;
  
  /**
   * TIME_PERIOD.  Ie YearToDate
   */
  public static final int   TIME_PERIOD_TO_DATE = 2;
  
  /**
   * TIME_PERIOD.  Ie AllTime
   */
  public static final int   TIME_PERIOD_ENTIRE = 3;

  /**
   * TIME_PERIOD.  Ie Custom
   */
  public static final int   TIME_PERIOD_CUSTOM = 4;
  
  String            mName;
  String            mDisplayName;
  /**
   * One of the TIME_PERIOD constants. It is 0 until set, so an unset period counts as TIME_PERIOD.
   */
  int               mType;
  String            mPreviousDisplayName;
  String[]          mAllowedValues;
  /**
   * Field and amount are both zero until set.
   */
  int               mField;
  int               mAmount;
  String            mDefaultFunction;
  
  public TimePeriod () { };
  public TimePeriod (String pName) { mName = pName; }
  public void setName (String pName) { mName = pName; }
  public String getName () { return mName; }
  
  /**
   * Returns true for the time periods, identified by name, which need to
   * span whole calendar quarters.
   */
  
  public boolean isQuarterBased(){
	 // mName must be set first. With the no-argument constructor and no setName, this throws
	 // NullPointerException. Names are compared exactly, case included.
	 if(    mName.equals("previousQuarter")
		 || mName.equals("previousNQuarters")
		 || mName.equals("quarterToDate"))
	 	return true;
	 else
		return false;
  }
  
  public void setDisplayName (String pDisplayName) { mDisplayName = pDisplayName; }
  public String getDisplayName () { return mDisplayName; }
  public void setType (int pType) { mType = pType; }
  public int getType () { return mType; }
  
  public boolean isN()       { return mType == TIME_PERIOD_N; }
  /**
   * Custom periods also count as to-date, so checks on isToDate cover them too. Only isCustom
   * tells them apart.
   */
  public boolean isToDate () { return mType == TIME_PERIOD_TO_DATE || isCustom(); }
  public boolean isEntire () { return mType == TIME_PERIOD_ENTIRE; }
  public boolean isCustom () { return mType == TIME_PERIOD_CUSTOM; }
  
  public void setPreviousDisplayName (String pPreviousDisplayName) { mPreviousDisplayName = pPreviousDisplayName; }
  public String getPreviousDisplayName () { return mPreviousDisplayName; }
  public void setAllowedValues (String[] pAllowedValues) { mAllowedValues = pAllowedValues; }
  public String[] getAllowedValues () { return mAllowedValues; }
  
  /**
   * pTimeValue is the string representation of a timevalue instance with 
   * properties such as field and amount to identify which period of time
   * for this value
   */
  public boolean isAllowed (String pTimeValue)
  {
    // setAllowedValues must be called first, or the null array throws. A null pTimeValue returns
    // false, and elements must not be null.
    for (int i = 0; i < mAllowedValues.length; i++) {
      if (mAllowedValues[i].equals(pTimeValue))
        return true;
    }
    return false;
  }
  
  /**
   * Calendar field unit associated with this time period.
   */
  public void setField (int pField) { mField = pField; }
  public int getField () { return mField; }
  public void setAmount (int pAmount) { mAmount = pAmount; }
  public int getAmount () { return mAmount; }
  public void setDefaultFunction (String pDefaultFunction) { mDefaultFunction = pDefaultFunction; }
  public String getDefaultFunction () { return mDefaultFunction; }
  
  // These are specific to a custom date range value
  Timestamp         mFromTime   = null;
  public void setFromTime (Timestamp pTimestamp) { mFromTime = pTimestamp; }
  public Timestamp getFromTime()      { return mFromTime; }

  Timestamp         mToTime     = null;
  public void setToTime (Timestamp pTimestamp) { mToTime = pTimestamp; }
  public Timestamp getToTime()          { return mToTime; }
  
  /**
   * Object.clone is shallow, so the allowed-values array and both Timestamps are shared with the
   * copy. Changing them in place affects both. The catch does not run because the class implements
   * Cloneable.
   */
  public Object clone ()
  {
    try {
      return super.clone();
    } catch (CloneNotSupportedException ex) {
      return null;
    }
  }
  
  public String toString ()
  {
    // Display name first, then the name.
    if (mDisplayName != null)
      return mDisplayName;
    return mName;
  }
}
