package atg.web.tagsupport;

/**
 * This class provides a template for creating a tag which takes a range
 * (count and index) and creates a subset of the set of items for display. 
 */
public abstract 
class RangeCollectionTagSupport
  extends CollectionTagSupport
{
  // The class version identifier:
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.2/pws/pwsTaglib2_0.jar/src/atg/web/tagsupport/RangeCollectionTagSupport.java#2 $$Change: 768693 $";


  /////////////////////////////////////////////////////////////////////////////
  // Constructors
  //-----------------------------------

  /**
   * Constructor.
   */
  public
  RangeCollectionTagSupport()
  {
    super();
  }

  /**
   * Constructor.
   */
  public
  RangeCollectionTagSupport(boolean pEvaluateExpressions)
  {
    super(pEvaluateExpressions);
  }


  /////////////////////////////////////////////////////////////////////////////
  // Attributes
  //-----------------------------------

  public void
  setCount(String pCount)
  {
    try
    {
      // Null, unparseable, zero and negative input all become -1. Together with an index of 0,
      // this is the case Utils.subset treats as the whole collection.
      mCount = Integer.parseInt(pCount);
      if (mCount <= 0)
        mCount = -1;
    }
    catch (NumberFormatException e)
    {
      mCount = -1;
    }
  }


  public String
  getCount()
    { return Integer.toString(mCount); }


  public int
  getCountAsInt()
    { return mCount; }

  protected int mCount = -1; 

  public void
  setIndex(String pIndex)
  {
    try
    {
      // Null, unparseable and negative input all become 0, so the index never goes below the first
      // item.
      mIndex = Integer.parseInt(pIndex);
      if (mIndex < 0)
        mIndex = 0;
    }
    catch (NumberFormatException e)
    {
      mIndex = 0;
    }
  }


  public String
  getIndex()
    { return Integer.toString(mIndex); }


  public int
  getIndexAsInt()
    { return mIndex; }

  protected int mIndex = 0; 


  /////////////////////////////////////////////////////////////////////////////
  // Methods
  //-----------------------------------
  public void
  release()
  {
    // This restores the defaults through the setters, so a reused tag shows every item from the
    // start.
    super.release();
    setCount("-1");
    setIndex("0");
  }


}  // End Class RangeCollectionTagSupport
