/*
 * Describes a select provider with an id, a class name, properties and min and max occurrence
 * counts, and writes it as a selectprovider XML tag. It also carries an ISelectProvider bean that
 * is set from outside; toXML leaves the bean out. Fields are package-private, like in Provider.
 */
package atg.cim.model;

import atg.cim.util.Util;
import atg.cim.worker.ISelectProvider;
import atg.xml.ParsedTag;

import java.util.ArrayList;
import java.util.List;

public class SelectProvider implements IBeanHolder, IModelObject {
  // -------------------------------------
  //  Constants
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/framework/atg/cim/model/SelectProvider.java#2 $$Change: 768683 $";
  
  // -------------------------------------
  //  Variables
  String mId;
  String mClassName;
  ISelectProvider mBean;
  List <Property> mProperties = new ArrayList<Property>();
  /**
   * min-occurs and max-occurs both default to 1 and are written with that value unless a setter
   * changes them.
   */
  int mMinOccurs = 1;
  int mMaxOccurs = 1;
  // -------------------------------------
  //  constructors
  public SelectProvider() {};
  
    public SelectProvider(String pId){
      mId = pId;
    };
  // -------------------------------------
  //  getters & setters
  public String getId() { return mId; }
  public void setId(String pId) { mId = pId; }

  public List<Property> getProperties() { return mProperties; }
  
  public void addProperty(Property property){
    mProperties.add(property);
  }

  public ISelectProvider getBean() { return mBean; }
  public void setBean(ISelectProvider pBean) { mBean = pBean; }
  
  public String getClassName() {
    return mClassName;
  }
  public void setClassName(String pClassName) {
    mClassName = pClassName;
  }
  
  public int getMinOccurs() { return mMinOccurs; }
  public void setMinOccurs(int pMinOccurs) { mMinOccurs = pMinOccurs; }
  public int getMaxOccurs() { return mMaxOccurs; }
  public void setMaxOccurs(int pMaxOccurs) { mMaxOccurs = pMaxOccurs; }
 
  
  public ParsedTag toXML()
  {
    ParsedTag selProviderTag = new ParsedTag("selectprovider");
    if (!Util.isNullOrBlank(getId()))
      selProviderTag.addAttribute("id", getId());
    if (!Util.isNullOrBlank(getClassName()))
      selProviderTag.addAttribute("class", getClassName());
    // Unlike id and class, the two counts are always written. With the defaults, the tag gets
    // max-occurs="1" and then min-occurs="1", in that order.
    selProviderTag.addAttribute("max-occurs", Integer.toString(getMaxOccurs()));
    selProviderTag.addAttribute("min-occurs", Integer.toString(getMinOccurs()));
      
    if (getProperties() != null)
    {
      for (Property prop : getProperties())
      {
        // Properties follow as child elements in list order, each built by its own toXML.
        selProviderTag.addContentElement(prop.toXML());
      } // end for
    } // end if
      
    return selProviderTag;
  } // end toXML
}
