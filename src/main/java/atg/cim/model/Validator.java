/*
 * Holds one validator definition from a plugin: an id, a class and properties. copy yields an
 * independent definition without the runtime bean, and toXML writes the definition back as a
 * validator tag.
 */
package atg.cim.model;

import atg.cim.util.Util;
import atg.cim.worker.IValidator;
import atg.xml.ParsedTag;

import java.util.ArrayList;
import java.util.List;

/**
 * Model of a validator definition: an id, the implementing class and its properties. The runtime
 * IValidator bean is not written by toXML.
 */
public class Validator implements IBeanHolder, IModelObject {

  String mId;
  String mClassName;
  List<Property> mProperties = new ArrayList<Property>();
  /**
   * Transient keeps the runtime instance out of Java serialization. copy does not carry it over,
   * so each copy needs its own setBean.
   */
  transient IValidator mBean;

  public Validator() {
  }

  public String getId() { return mId; }
  public void setId(String pId) { mId = pId; }

  public String getClassName() { return mClassName; }
  public void setClassName(String pClassName) { mClassName = pClassName; }

  public List<Property> getProperties() { return mProperties; }

  public void addProperty(Property pProperty) {
    mProperties.add(pProperty);
  }

  public IValidator getBean() { return mBean; }
  public void setBean(IValidator pBean) { mBean = pBean; }

  /**
   * @return a copy with copied properties and no bean
   */
  public Validator copy() {
    Validator copy = new Validator();
    copy.setId(getId());
    copy.setClassName(getClassName());
    // Each property is rebuilt with new Property, so editing a copy's properties leaves this
    // definition unchanged.
    for (Property prop : getProperties()) {
      copy.addProperty(new Property(prop));
    }
    return copy;
  }

  /**
   * A blank id or class is left out of the tag, and each property is written as a child element in
   * list order.
   */
  public ParsedTag toXML() {
    ParsedTag valTag = new ParsedTag("validator");
    if (!Util.isNullOrBlank(getId()))
      valTag.addAttribute("id", getId());
    if (!Util.isNullOrBlank(getClassName()))
      valTag.addAttribute("class", getClassName());
    for (Property prop : getProperties()) {
      valTag.addContentElement(prop.toXML());
    }
    return valTag;
  }
}
