package atg.cim.model;

import atg.cim.util.Util;
import atg.xml.ParsedTag;

import java.io.Serializable;

/**
 * This model class represents a property which can be defined 
 * by an Input object.
 */
public class Property
  implements Serializable, IModelObject
{
  //-------------------------------------
  // Class version string
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/framework/atg/cim/model/Property.java#2 $$Change: 768683 $";
    
  //-------------------------------------
  private String mName;
  private Object mValue;
  private Input mInput;
  /**
   * Textual form of the value; toXML writes it only when mValue is null.
   */
  private String mStringValue;
  private String mPersistKey = null;
 
  //-------------------------------------
  public Property()
  {
  }

  //-------------------------------------
  public Property(String pName, Object pValue)
  {
    this();
    mName = pName;
    mValue = pValue;
  }

  //-------------------------------------
  public Property(Property pProperty)
  {
    // The value object is shared with the source, while the copy gets its own Input built from the
    // source's.
    this(pProperty.mName, pProperty.mValue);
    if (pProperty.mInput != null)
    {
      mInput = new Input(pProperty.mInput);
    }
    mPersistKey = pProperty.mPersistKey;
    mStringValue = pProperty.mStringValue;
  }

  /**
   * @return the value
   */
  public Object getValue() {
    return mValue;
  }

  /**
   * @param pStringValue The value to set.
   */
  public void setStringValue(String pStringValue) {
	mStringValue = pStringValue;
  }
  
  /**
   * @return the value
   */
  public String getStringValue() {
    return mStringValue;
  }

  /**
   * @param pValue The value to set.
   */
  public void setValue(Object pValue) {
    mValue = pValue;
  }

  /**
   * @return the name
   */
  public String getName() {
    return mName;
  }

  /**
   * @param name The name to set.
   */
  public void setName(String name) {
    mName = name;
  }

  /**
   * @return the input
   */
  public Input getInput() {
    return mInput;
  }

  /**
   * @param input The input to set.
   */
  public void setInput(Input input) {
    mInput = input;
  }  


  /**
   * @return Returns the persistKey.
   */
  public String getPersistKey() {
    return mPersistKey;
  }

  /**
   * @param pPersistKey The persistKey to set.
   */
  public void setPersistKey(String pPersistKey) {
    mPersistKey = pPersistKey;
  }

  //-------------------------------------
  /** Provide ParsedTag version of this object. 
   *  @return Tag version.
   */
  public ParsedTag toXML(){
    ParsedTag propertyTag = new ParsedTag("property");
    
    // Only one value element is written: mValue takes precedence, and the string value is used
    // only when mValue is null and the string is not blank.
    if (getValue() != null) {
		ParsedTag valueTag = new ParsedTag("value");
		valueTag.addContentElement(getValue());
		propertyTag.addContentElement(valueTag);
    } else if (!Util.isNullOrBlank(getStringValue())) {
    	ParsedTag valueTag = new ParsedTag("value");
		valueTag.addContentElement(getStringValue());
		propertyTag.addContentElement(valueTag);
    }
    
    // Blank or null name and persist key are omitted instead of being written as empty attributes.
    if (!Util.isNullOrBlank(getName())) {
      propertyTag.addAttribute("name", getName());
    }
    if (!Util.isNullOrBlank(getPersistKey())) {
        propertyTag.addAttribute("persist-key", getPersistKey());
    }
    if (getInput() != null) {
        propertyTag.addContentElement(getInput().toXML());
    }
    
    return propertyTag;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public String toString()
  {
    return super.toString() + "[name=" + getName()
      + ", value=" + getValue()
      + ", string value= " + getStringValue()
      + "]";
    
  }

}
