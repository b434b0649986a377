package atg.ui.bizui.ruleeditor;

/**
 * Item wraps a Java object together with an integer code and the text
 * that represents it in the GUI.
 **/
public class Item
{                                               
  //-------------------------------------
  //----- Class Variables
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/ruleeditor/Item.java#2 $$Change: 768647 $";

      
  //-------------------------------------
  //----- Instance Variables
  //-------------------------------------
	int mCode; // an integer code for this Item
	
	Object mValue; // the Object wrapped by this Item
	
	String mDisplayValue; // the String that is used as the text to represent this object in the GUI.
	
	public int getCode() 
	{
		return mCode;
	}
	
	public Object getValue()
	{
		return mValue;
	}
	
	public String getDisplayValue()
	{
		return mDisplayValue;
	}
	
	/**
	 * The value is left null, so equals compares only the code and display text against another
	 * code-only Item.
	 */
	public Item(int pCode,String pDisplayValue)
	{
		super();
		mCode = pCode;
		mDisplayValue = pDisplayValue;
	}

	/**
	 * The code is left at 0, so two value Items with equal values and text are equal.
	 */
	public Item(Object pValue, String pDisplayValue)
	{
		super();
		mValue = pValue;
		mDisplayValue = pDisplayValue;
	}

	public Item(int pCode, Object pValue, String pDisplayValue)
	{
		super();
		mCode = pCode;
		mValue = pValue;
		mDisplayValue = pDisplayValue;
	}
  
  @Override
  public boolean equals(Object pObject)
  {
    boolean ret;
    if (!(pObject instanceof Item))
    { 
      ret = false;
    }
    else
    {
      Item i = (Item) pObject;
      // Code, value and display text must all match. Null matches only null, and non-null values
      // are compared with their own equals.
      ret = i.mCode == mCode && (i.mValue == mValue || (i.mValue != null && mValue != null && i.mValue.equals(mValue))) && 
                            (i.mDisplayValue == mDisplayValue || (i.mDisplayValue != null && mDisplayValue != null && i.mDisplayValue.equals(mDisplayValue)));
    }
    return ret;
  }
  
  @Override
  public String toString()
  {
    // Returns the display text, which may be null, so Swing lists and combo boxes that render by
    // toString show that text.
    return getDisplayValue();
  }
}
