package atg.reporting.template;

import java.io.Serializable;

/**
 * 
 * Represents a point in time, where the point can either by an
 * absolute point in time like March 13, 1937 or a relative point
 * in time that is define relative to other points.  Also, a point
 * in time can be made relative to some fixed starting point because
 * this value is for example first in the series.
 **/
public
class TimeValue
  implements Serializable
{
  public static String      CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/reporting/template/TimeValue.java#2 $$Change: 768666 $";
  
  String            mName;
  String            mDisplayName;
  /**
   * Index, field and amount are zero until set.
   */
  int               mTimeIndex;
  int               mField;
  int               mAmount;
  String            mFunction;
  String            mMapping;
  String            mMapper;
  
  /**
   * Leaves the name null, so toString returns null until a name or display name is set.
   */
  public TimeValue () { };
  public TimeValue (String pName) { mName = pName; }
  public void setName (String pName) { mName = pName; }
  public String getName () { return mName; }
  public void setDisplayName (String pDisplayName) { mDisplayName = pDisplayName; }
  public String getDisplayName () { return mDisplayName; }
  public void setTimeIndex (int pTimeIndex) { mTimeIndex = pTimeIndex; }
  public int getTimeIndex () { return mTimeIndex; }
  public void setField (int pField) { mField = pField; }
  public int getField () { return mField; }
  public void setAmount (int pAmount) { mAmount = pAmount; }
  public int getAmount () { return mAmount; }
  public void setFunction (String pFunction) { mFunction = pFunction; }
  public String getFunction () { return mFunction; }
  public void setMapping (String pMapping) { mMapping = pMapping; }
  public String getMapping () { return mMapping; }
  public void setMapper(String pMapper) { mMapper = pMapper; }
  public String getMapper () { return mMapper; }

  /**
   * Starts at -1 rather than 0, so an unset value can be told apart from a top-N of zero.
   */
  int             mTopN = -1;
  public int getTopN()                { return mTopN; }
  public void setTopN(int pInt )      { mTopN = pInt; }
  
  /**
   * Display name first, falling back to the name.
   */
  public String toString ()
  {
    if (mDisplayName != null)
      return mDisplayName;
    return mName;
  }
}
