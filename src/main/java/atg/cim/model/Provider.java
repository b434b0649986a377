/*
 * Describes a provider entry with an id, a class name, an optional inherit-values-from reference
 * and a list of properties, and writes it back out as a provider XML tag. It also holds an
 * IProvider bean that is set from outside; toXML leaves the bean out. The fields are
 * package-private, so classes in this package can read them directly.
 */
package atg.cim.model;

import atg.cim.util.Util;
import atg.cim.worker.IProvider;
import atg.xml.ParsedTag;

import java.util.ArrayList;
import java.util.List;

public class Provider implements IModelObject {
// -------------------------------------
//  Constants
	public static String CLASS_VERSION =
		"$Id: //product/CIM/version/10.2/src/framework/atg/cim/model/Provider.java#2 $$Change: 768683 $";
// -------------------------------------
//  Variables
  String mId;
  String mClassName;
  IProvider mBean;
  String mInheritValuesFrom;
  /**
   * Created empty, so addProperty and toXML never meet a null list unless another class in the
   * package replaces the field.
   */
  List <Property> mProperties = new ArrayList<Property>();
// -------------------------------------
//  getters and setters
  public String getId() { return mId; }
  public void setId(String pId) { mId = pId; }

  public List<Property> getProperties() { return mProperties; }
  
  public void addProperty(Property property){
    mProperties.add(property);
  }

  public IProvider getBean() { return mBean; }
  public void setBean(IProvider pBean) { mBean = pBean; }
  
  public String getClassName() {
    return mClassName;
  }
  public void setClassName(String pClassName) {
    mClassName = pClassName;
  }

  public String getInheritValuesFrom() { return mInheritValuesFrom; }
  public void setInheritValuesFrom(String pInheritValuesFrom) { mInheritValuesFrom = pInheritValuesFrom; }

// -------------------------------------
//  constructors
  public Provider() {};
  
    public Provider(String pId){
      mId = pId;
    };

// -------------------------------------
//  Methods
      
  public ParsedTag toXML()
  {
    ParsedTag providerTag = new ParsedTag("provider");
    // Each attribute is added only when Util.isNullOrBlank reports that the value has text. For
    // example, a provider with only an id yields a tag with a single id attribute.
    if (!Util.isNullOrBlank(getId()))
      providerTag.addAttribute("id", getId());
    if (!Util.isNullOrBlank(getClassName()))
      providerTag.addAttribute("class", getClassName());
    if (!Util.isNullOrBlank(getInheritValuesFrom()))
      providerTag.addAttribute("inherit-values-from", getInheritValuesFrom());
      
    if (getProperties() != null)
    {
      for (Property prop : getProperties())
      {
        // Properties become child elements in list order, and each one is built by the property's
        // own toXML.
        providerTag.addContentElement(prop.toXML());
      } // end for
    } // end if
      
    return providerTag;
  } // end toXML
}
