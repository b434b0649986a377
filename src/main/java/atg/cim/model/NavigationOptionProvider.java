/*
 * Model of the navigation option provider of a step. It holds the class name to instantiate, the
 * properties to set on it, and the running provider bean once one has been set. toXML writes it
 * back as a navoptionprovider tag with a class attribute and one element per property.
 */
package atg.cim.model;

import atg.cim.util.Util;
import atg.cim.worker.INavigationOptionProvider;
import atg.xml.ParsedTag;

import java.util.ArrayList;
import java.util.List;

/**
 * Model of a step's navigation option provider: the class that supplies the step's options at
 * display time, and the properties set on it.
 */
public class NavigationOptionProvider implements IBeanHolder, IModelObject {

  String mClassName;
  List<Property> mProperties = new ArrayList<Property>();
  /**
   * The bean is transient and is not carried over by the copy constructor. A copied or
   * deserialized holder therefore has a null bean until setBean is called.
   */
  transient INavigationOptionProvider mBean;

  public NavigationOptionProvider() {
  }

  /**
   * Copy constructor: the properties are copied, the bean is not.
   */
  public NavigationOptionProvider(NavigationOptionProvider pProvider) {
    mClassName = pProvider.getClassName();
    // Each property is copied, so editing the copy's properties does not affect the source.
    for (Property prop : pProvider.getProperties()) {
      mProperties.add(new Property(prop));
    }
  }

  public String getClassName() { return mClassName; }
  public void setClassName(String pClassName) { mClassName = pClassName; }

  public List<Property> getProperties() { return mProperties; }

  public void addProperty(Property pProperty) {
    mProperties.add(pProperty);
  }

  public INavigationOptionProvider getBean() { return mBean; }
  public void setBean(INavigationOptionProvider pBean) { mBean = pBean; }

  /**
   * The class attribute is left out when the class name is blank. Properties are written in list
   * order.
   */
  public ParsedTag toXML() {
    ParsedTag provTag = new ParsedTag("navoptionprovider");
    if (!Util.isNullOrBlank(getClassName()))
      provTag.addAttribute("class", getClassName());
    for (Property prop : getProperties()) {
      provTag.addContentElement(prop.toXML());
    }
    return provTag;
  }
}
