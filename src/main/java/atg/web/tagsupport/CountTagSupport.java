package atg.web.tagsupport;

/**
 * Base Tag class for classes which implement a tag with "count" and
 * "index" properties. The CountTagSupport is a base class
 * that sorts out attribute defaults, accepting both null and text
 * values. This is to make exposing those attributes to EL
 * expressions easier.
 */
public
class CountTagSupport extends PageVariableTagSupport
{
  // The class version identifier:
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.2/pws/pwsTaglib2_0.jar/src/atg/web/tagsupport/CountTagSupport.java#2 $$Change: 768693 $";



  /////////////////////////////////////////////////////////////////////////////
  // Property: count
  //-----------------------------------

  //-------------------------------------
  // JavaBeans Interface
  //-----------------------------------

  /**
   * Sets the "count" property.
   */
  public void
  setCount(String pCount)
  { try
    {
      // Null, non-numeric, zero and negative input all become -1, which means no limit. For
      // example, "0" and "abc" give -1, and "5" gives 5.
      mCount = Integer.parseInt(pCount);
      if (mCount <= 0)
        mCount = -1;
    }
    catch (NumberFormatException e) { mCount = -1; }
  }

  //-------------------------------------
  /**
   * Returns the "count" property.
   */
  public String
  getCount()
    { return Integer.toString(mCount); }

  //-------------------------------------
  /**
   * Returns the "count" property.
   */
  public int
  getCountAsInt()
    { return mCount; }

  //-------------------------------------
  /**
   * This stores the "count" property.
   * A count &lt;= 0 is treated specially to
   * mean no count, i.e. paint all items.
   */
  protected int mCount = -1;



  /////////////////////////////////////////////////////////////////////////////
  // Property: index
  //-----------------------------------

  //-------------------------------------
  // JavaBeans Interface
  //-----------------------------------

  /**
   * Sets the "index" property.
   */
  public void
  setIndex(String pIndex)
  { try
    {
      // Null, unparseable and negative input all become 0, so getIndexAsInt() never returns a
      // negative value.
      mIndex = Integer.parseInt(pIndex);
      if (mIndex < 0)
        mIndex = 0;
    }
    catch (NumberFormatException e) { mIndex = 0; }
  }

  //-------------------------------------
  /**
   * Returns the "index" property.
   */
  public String
  getIndex()
    { return Integer.toString(mIndex); }

  //-------------------------------------
  /**
   * Returns the "index" property.
   */
  public int
  getIndexAsInt()
    { return mIndex; }

  //-------------------------------------
  /**
   * This stores the "index" property.
   */
  protected int mIndex = 0;



  /////////////////////////////////////////////////////////////////////////////
  // Property: totalCountVar
  //-----------------------------------

  //-------------------------------------
  // JavaBeans Interface
  //-----------------------------------

  /** 
   * This method returns the "totalCountVar" property of this
   * tag.  The "totalCountVar" property stores the name
   * of the JSTL scoped parameter which will be used to represent the total
   * number of results (regardless of pagination).
   */
  public String
  getTotalCountVar() { return mTotalCountVar; }

  //-------------------------------------
  /**
   * This sets the "totalCountVar" property of this tag.
   * The "totalCountVar" property stores the name of the JSTL scoped parameter
   * which will be used to represent the total number of results (regardless
   * of pagination).
   */
  public void
  setTotalCountVar(String pTotalCountVar)
    { mTotalCountVar=pTotalCountVar; }

  //-------------------------------------
  /**
   * This sets the total number of results (regardless of pagination).
   */
  protected void
  setTotalCount(Integer pTotalCount)
  {
    String var = getTotalCountVar();
    // Without a variable name the total is not published at all.
    if (var != null) {
      if (pTotalCount != null) {
        pageContext.setAttribute(var, pTotalCount);
      } else {
        // A null total removes any value left from an earlier use instead of storing null.
        pageContext.removeAttribute(var);
      }
    }
  }

  //-------------------------------------
  protected void
  setTotalCount(int pTotalCount)
    { setTotalCount(new Integer(pTotalCount)); }

  //-------------------------------------
  /**
   * This stores the "totalCountVar" property of this
   * tag.  The "totalCountVar" property stores the name of the JSTL scoped
   * parameter which will be used to represent the total number of results
   * (regardless of pagination).  If set to non-null, the supplied parameter
   * name will be used to store the result.
   */
  protected String mTotalCountVar;



  /////////////////////////////////////////////////////////////////////////////
  // Methods
  //-----------------------------------

  //-------------------------------------
  public void
  release()
  {
    super.release();
    // The reset goes through the setters. "-1" and "0" parse back to the field defaults, so a
    // reused tag starts out like a new one.
    setCount("-1");
    setTotalCountVar(null);
    setIndex("0");
  }


}  // End Class CountTagSupport
