/*
 * Base class for components that turn one kind of configuration element into a configuration
 * object. createConfiguration first makes an empty instance of the class named by
 * configurationClassName, linked to its parent and to this parser. The subclass's
 * parseConfiguration then fills it through the protected helpers: parseStringProperty sets a bean
 * property from a child element's text, and parseProperties collects name/value pairs, resolving
 * Nucleus references through resolveValue. cloneConfiguration copies the properties named in
 * cloneProperties from one configuration to another through bean property access.
 */
package atg.remote.assetmanager.configuration;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.nucleus.ServiceException;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads one kind of element of the asset manager configuration into a
 * configuration object (made by createConfiguration, of the class named by
 * configurationClassName). Also gives its subclasses the DOM helpers they
 * read elements with; children are always the element's direct children.
 */
public abstract class ConfigurationParser extends GenericService {

  /**
   * Never null: the setter stores an empty array when given null.
   */
  private String[] mCloneProperties = new String[0];
  private String mConfigurationClassName;

  /** The properties a configuration copies from the one it inherits from. */
  public String[] getCloneProperties() { return mCloneProperties; }
  public void setCloneProperties(String[] pCloneProperties) {
    mCloneProperties = (pCloneProperties == null) ? new String[0] : pCloneProperties;
  }

  /** The class of the configuration objects this parser creates. */
  public String getConfigurationClassName() { return mConfigurationClassName; }
  public void setConfigurationClassName(String pName) { mConfigurationClassName = pName; }

  //-------------------------------------
  /**
   * Reads an element into a configuration object.
   *
   * @return the id the configuration is known by (null when it has none)
   */
  public abstract String parseConfiguration(ConfigurationManager pConfigurationManager, Element pMainElement,
                                            String pId, Object pConfiguration)
    throws ServiceException;

  /** Creates an empty configuration object joined to its parent and to this parser. */
  public Object createConfiguration(Object pParent) throws ServiceException {
    // Checked first so a missing class name gives a clear message instead of a failure inside
    // Class.forName.
    if (mConfigurationClassName == null)
      throw new ServiceException("No configurationClassName for parser " + getAbsoluteName());
    try {
      // The class needs an accessible no-argument constructor; a missing class or constructor, or
      // an exception thrown by the constructor, surfaces as a ServiceException.
      Object config = Class.forName(mConfigurationClassName).getDeclaredConstructor().newInstance();
      // Objects that do not extend ConfigurationBase are returned with no parent or parser set.
      if (config instanceof ConfigurationBase) {
        ((ConfigurationBase) config).setParent(pParent);
        ((ConfigurationBase) config).setConfigurationParser(this);
      }
      return config;
    }
    catch (ReflectiveOperationException e) {
      throw new ServiceException(e);
    }
  }

  /** Copies the clone properties of one configuration to another. */
  public void cloneConfiguration(Object pFrom, Object pTo) throws ServiceException {
    for (int i = 0; i < mCloneProperties.length; i++) {
      try {
        // Each value is read from pFrom and set on pTo as it is, so both configurations then hold
        // the same object; a name either bean lacks stops the copy, with earlier properties
        // already copied.
        DynamicBeans.setPropertyValue(pTo, mCloneProperties[i], DynamicBeans.getPropertyValue(pFrom, mCloneProperties[i]));
      }
      catch (PropertyNotFoundException e) {
        throw new ServiceException(e);
      }
    }
  }

  //-------------------------------------
  // DOM helpers
  //-------------------------------------

  /** The direct child elements with a tag name. */
  protected List getElementsByTagName(Element pParent, String pTagName) {
    // Unlike DOM's own getElementsByTagName, which searches all descendants, only direct children
    // match, so nested elements with the same tag are not picked up.
    List<Element> result = new ArrayList<Element>();
    // A null parent gives an empty list, so lookups on optional elements can be chained.
    if (pParent == null)
      return result;
    NodeList children = pParent.getChildNodes();
    for (int i = 0; i < children.getLength(); i++) {
      Node n = children.item(i);
      if (n.getNodeType() == Node.ELEMENT_NODE && pTagName.equals(((Element) n).getTagName()))
        result.add((Element) n);
    }
    return result;
  }

  /** The first direct child element with a tag name, or null. */
  protected Element getElementByTagName(Element pParent, String pTagName) {
    List elements = getElementsByTagName(pParent, pTagName);
    return elements.isEmpty() ? null : (Element) elements.get(0);
  }

  /** The trimmed text of an element, or null. */
  protected String getNodeValue(Element pElement) {
    if (pElement == null)
      return null;
    // getTextContent joins the text of all descendants, so an element with child elements yields
    // their combined text.
    String text = pElement.getTextContent();
    return (text == null) ? null : text.trim();
  }

  /** Sets a bean property to the text of a child element, when the element is there. */
  protected void parseStringProperty(Element pParent, String pTagName, Object pBean, String pPropertyName)
    throws ServiceException
  {
    Element element = getElementByTagName(pParent, pTagName);
    // An absent element leaves the property unchanged; a present but empty one sets it to the
    // empty string.
    if (element == null)
      return;
    try {
      DynamicBeans.setPropertyValue(pBean, pPropertyName, getNodeValue(element));
    }
    catch (PropertyNotFoundException e) {
      throw new ServiceException(e);
    }
  }

  /**
   * Reads the <code>&lt;property name="..." value="..."/&gt;</code> children
   * of an element (the value may also be the element's text) into the
   * configuration's properties. A value
   * <code>nucleus:/component/path.property</code> is the value of that
   * property of that component.
   */
  protected void parseProperties(Element pParent, ConfigurationBase pConfiguration) throws ServiceException {
    for (Object o : getElementsByTagName(pParent, ConfigurationConstants.TAG_PROPERTY)) {
      Element e = (Element) o;
      String name = e.getAttribute(ConfigurationConstants.ATTR_NAME);
      // Property elements without a name attribute are skipped.
      if (StringUtils.isEmpty(name))
        continue;
      // An attribute value, even an empty one, takes precedence over the element's text.
      String value = e.hasAttribute(ConfigurationConstants.ATTR_VALUE) ? e.getAttribute(ConfigurationConstants.ATTR_VALUE)
        : getNodeValue(e);
      // A name given twice keeps the later value.
      pConfiguration.getProperties().put(name, resolveValue(value));
    }
  }

  Object resolveValue(String pValue) throws ServiceException {
    // Null and values without the Nucleus prefix are returned unchanged, as strings.
    if (pValue == null || !pValue.startsWith(ConfigurationConstants.NUCLEUS_PROPERTY_PREFIX))
      return pValue;
    String path = pValue.substring(ConfigurationConstants.NUCLEUS_PROPERTY_PREFIX.length());
    // The split is at the last delimiter, so the component path may contain it: "/atg/a.b/C.name"
    // gives component "/atg/a.b/C" and property "name".
    int dot = path.lastIndexOf(ConfigurationConstants.NUCLEUS_PROPERTY_DELIMITER);
    // Zero means the delimiter is the first character and -1 means it is missing; both leave no
    // component path.
    if (dot <= 0)
      throw new ServiceException("Bad property reference " + pValue);
    Object component = Nucleus.getGlobalNucleus().resolveName(path.substring(0, dot));
    if (component == null)
      throw new ServiceException("No component for " + pValue);
    try {
      // The property's value is returned as whatever object it is, not converted to a string.
      return DynamicBeans.getPropertyValue(component, path.substring(dot + 1));
    }
    catch (PropertyNotFoundException e) {
      throw new ServiceException(e);
    }
  }
}
