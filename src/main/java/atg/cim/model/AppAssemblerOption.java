package atg.cim.model;

import java.io.Serializable;

/**
 * <p> AppAssemblerOption is a simple set of properties used to append
 * data to end of the App Asembler Command when running the App Assembler Task 
 * for build generation.
 */
public class AppAssemblerOption
                   implements Serializable
{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/model/AppAssemblerOption.java#2 $$Change: 768683 $";

  private static final long serialVersionUID = -5548378334136508414L;

  // must be public so we can instantiate
  public AppAssemblerOption() {}
  
  /**
   * Copy constructor.
   * 
   * @param pAppAssemblerOption {@link AppAssemblerOption} instance to be copied.
   */
  public AppAssemblerOption(AppAssemblerOption pAppAssemblerOption){
    // A null source gives an option whose name and value are both null. The strings are otherwise
    // shared with the source.
    this();
    if(pAppAssemblerOption != null){
      if(pAppAssemblerOption.getName() != null){
        mName = pAppAssemblerOption.getName();
      }
      if(pAppAssemblerOption.getValue() != null){
        mValue = pAppAssemblerOption.getValue();
      }
    }
  }

  public String getName() { 
    return mName; 
  }
  
  public void setName(String name) {
    this.mName = name;
  }
  
  public String getValue() { 
    return mValue; 
  }
  
  public void setValue(String value) {
    this.mValue = value;
  }
   
  String mName;
  String mValue;
}
