package atg.cim.model;

import atg.cim.util.Util;
import atg.xml.ParsedTag;

/**
 * <p> Simple data object for representing a shell command
 */
public class Command 
                  implements IModelObject
{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/model/Command.java#2 $$Change: 768683 $";

  // must be public so we can instantiate
  public Command() { }
  
  public Command(String pType, String pValue) {
    this.mType = pType;
    this.mValue = pValue;
  }  
  
  public Command(String pType) {
    this.mType = pType;
  }
  
  /**
   * Copy constructor.
   * 
   * @param pCmd - {@link Command} object to be copied.
   */
  public Command(Command pCmd){
    // Unlike the other copy constructors, a null source throws NullPointerException here. The
    // label is rebuilt through its copy constructor; type and value strings are shared.
    this(pCmd.getType(),pCmd.getValue());
    if(pCmd.getDisplayLabel() != null){
      mDisplayLabel = new Label(pCmd.getDisplayLabel());
    }
  }
  
  public String getType() {
    return mType;
  }
  
  public void setType(String pType) {
    this.mType = pType;
  }
  
  /**
   * Returns a shell command like "mkdir /atg/dynamo"
   * @return The fully constructed shell command text
   */
  public String getValue() {
    return mValue;
  }
  
  public void setValue(String pValue) {
    this.mValue = pValue;
  }
  
  public Label getDisplayLabel() {
    return this.mDisplayLabel;
  }
  
  public void setDisplayLabel(Label label) {
    mDisplayLabel = label;
  }  
  
  /**
   * {@inheritDoc}
   */
  public ParsedTag toXML () 
  {
    ParsedTag cmdTag = new ParsedTag("command");
    // Null or blank type and value are left out of the tag entirely.
    if(!Util.isNullOrBlank(this.getType())){
      cmdTag.addAttribute("type", this.getType());
    }
    if(!Util.isNullOrBlank(this.getValue())){
      cmdTag.addAttribute("value", this.getValue());
    }
    if(this.getDisplayLabel() !=  null){
      // The label is nested as a child element, not written as an attribute.
      cmdTag.addContentElement(this.getDisplayLabel().toXML());
    }
    return cmdTag;
  }
  
  String mType;
  String mValue;
  Label mDisplayLabel;
}
