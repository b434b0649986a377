/*
 * Turns a DOM element tree into objects by recursing through buildElement, which picks a path from
 * the element's tag. The path is either a special tag, a FunctionBuilder, or an ObjectBuilder
 * followed by a ContainerBuilder for the children. Every built object passes through register,
 * which records the first object as the root. It also files named objects in the shared
 * XclContext, so later ref elements and ref properties can find them. setProperty resolves a
 * property value, then hands it to a PropertyBuilder or goes through setPropertyValue, findSetter
 * and convert to reach a bean setter by reflection.
 */
package atg.xcl;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Builds objects from the elements of a template into a context.
 * <p>An element's tag is its "tag" attribute, or else its element name; so
 * <code>&lt;xcl tag="list"&gt;</code> and <code>&lt;list&gt;</code> are the same. How an
 * element is built:
 * <ul>
 * <li>An <code>&lt;xcl&gt;</code> element with no tag, class or child elements is the String of
 * its text.</li>
 * <li><code>&lt;ref name="N"/&gt;</code> is the context's element N;
 * <code>&lt;action target="T" method="M"/&gt;</code> an XclAction;
 * <code>&lt;string value="..."/&gt;</code> or <code>&lt;string resource="key"/&gt;</code>
 * a String.</li>
 * <li>A tag registered with a FunctionBuilder (see Xcl) applies its function to the objects of
 * its child elements.</li>
 * <li>Otherwise the tag's ObjectBuilder builds it, or a DefaultObjectBuilder when the tag
 * has none (an instance of the element's "class" attribute, or of the class the tag is
 * registered with).</li>
 * </ul>
 * The object gets the context if it is an XclObject, and is put in the context under its
 * "name" attribute. Its &lt;property&gt; children set its properties; every other child is
 * built and added to it by its ContainerBuilder: the one registered under its "layout"
 * attribute, else its ObjectBuilder if that is one, else a DefaultObjectBuilder.
 * <p>A property is <code>&lt;property name="p" value="text"/&gt;</code> (converted with the
 * property type's PropertyEditor), <code>resource="key"</code>, <code>ref="element"</code>,
 * or a child element; <code>builder="tag"</code> hands it to that PropertyBuilder instead of
 * the setter.
 */
public class ContextBuilder
{
  XclContext mContext;
  /** The object of the outermost element being built */
  Object mRoot;

  public ContextBuilder(XclContext pContext)
  {
    mContext = pContext;
  }

  public XclContext getContext()
  {
    return mContext;
  }

  /** The object of the outermost element built by this builder */
  public Object getRootComponent()
  {
    return mRoot;
  }

  /** The builder key of pElement: its "tag" attribute, else its name */
  public static String getTag(Element pElement)
  {
    String tag = pElement.getAttribute("tag");
    // A missing DOM attribute reads as a zero-length string, so a tag attribute that is absent or
    // blank falls back to the element name.
    return (tag.length() > 0) ? tag : pElement.getTagName();
  }

  /** Builds pElement and everything in it */
  public Object buildElement(Element pElement) throws XclException
  {
    String tag = getTag(pElement);
    // Only a bare xcl element is read as text; with a class attribute or child elements it falls
    // through to the builder lookup below.
    if (tag.equals("xcl") && pElement.getAttribute("class").length() == 0 &&
        getChildElements(pElement).length == 0)
      return register(pElement, getStringValue(pElement));
    // A ref is looked up but not registered, so it never becomes the root and is not filed under a
    // second name.
    if (tag.equals("ref"))
      return mContext.getElement(pElement.getAttribute("name"));
    if (tag.equals("action"))
      return register(pElement, new XclAction(mContext, pElement.getAttribute("target"),
                                               pElement.getAttribute("method")));
    if (tag.equals("string"))
      return register(pElement, getStringValue(pElement));

    // The registry entry may be a FunctionBuilder, an ObjectBuilder, a plain Class or null, and
    // its kind decides which path below is taken.
    Object builder = Xcl.getBuilder(tag);
    Object result;
    if (builder instanceof FunctionBuilder) {
      Function function = ((FunctionBuilder) builder).buildFunction(this, pElement);
      List args = new ArrayList();
      // Captured before the arguments are built, because building a child registers it and would
      // set mRoot first. When this element is outermost, mRoot is reset to the function's result
      // after apply.
      boolean outermost = (mRoot == null);
      Element [] children = getChildElements(pElement);
      for (int i = 0; i < children.length; i++) {
        // Property children are not arguments; setProperties applies them to the computed result
        // after apply.
        if (!children[i].getTagName().equals("property"))
          args.add(new XclValue(buildElement(children[i]), children[i]));
      }
      result = function.apply(this, (XclValue []) args.toArray(new XclValue[args.size()]), pElement);
      register(pElement, result);
      if (outermost)
        mRoot = result;
      setProperties(result, pElement);
      return result;
    }

    ObjectBuilder objectBuilder;
    // A registry entry that is not an ObjectBuilder is accepted only when it is a Class, when
    // there is none, or when the element names its own class. A tag bound to, say, a
    // PropertyBuilder fails here.
    if (builder instanceof ObjectBuilder)
      objectBuilder = (ObjectBuilder) builder;
    else if (builder == null || builder instanceof Class || pElement.getAttribute("class").length() > 0)
      objectBuilder = new DefaultObjectBuilder();
    else
      throw new XclException("Element <" + tag + "> can't build an object");
    result = objectBuilder.buildObject(this, pElement);
    // The context is given to the object before any of its properties or children are processed,
    // so setters and child building can already use it.
    if (result instanceof XclObject)
      ((XclObject) result).setContext(mContext);
    register(pElement, result);

    ContainerBuilder containerBuilder;
    String layout = pElement.getAttribute("layout");
    // A layout attribute overrides the object builder's own container role and must name a
    // registered ContainerBuilder.
    if (layout.length() > 0) {
      Object lb = Xcl.getBuilder(layout);
      if (!(lb instanceof ContainerBuilder))
        throw new XclException("No layout builder " + layout);
      containerBuilder = (ContainerBuilder) lb;
    }
    else if (objectBuilder instanceof ContainerBuilder)
      containerBuilder = (ContainerBuilder) objectBuilder;
    else
      containerBuilder = new DefaultObjectBuilder();

    // Children are handled in document order, so a property element can set state before, between
    // or after the children being added.
    Element [] children = getChildElements(pElement);
    boolean configured = false;
    for (int i = 0; i < children.length; i++) {
      Element child = children[i];
      if (child.getTagName().equals("property")) {
        setProperty(result, child);
        continue;
      }
      // configureContainer runs once, just before the first non-property child, so properties
      // placed before all children are already set when it runs.
      if (!configured) {
        containerBuilder.configureContainer(this, result, pElement);
        configured = true;
      }
      Object childObject = buildElement(child);
      containerBuilder.addToContainer(this, result, childObject, child);
    }
    // With an explicit layout but no children, the container is still configured once; with no
    // layout and no children it is never configured.
    if (!configured && layout.length() > 0)
      containerBuilder.configureContainer(this, result, pElement);
    return result;
  }

  Object register(Element pElement, Object pObject)
  {
    // The first object registered becomes the root; a parent registers before its children are
    // built, so the root is the outermost object.
    if (mRoot == null)
      mRoot = pObject;
    String name = pElement.getAttribute("name");
    if (name.length() > 0)
      mContext.putElement(name, pObject);
    return pObject;
  }

  void setProperties(Object pObject, Element pElement) throws XclException
  {
    Element [] children = getChildElements(pElement);
    for (int i = 0; i < children.length; i++) {
      if (children[i].getTagName().equals("property"))
        setProperty(pObject, children[i]);
    }
  }

  /** The element children of pElement */
  public static Element [] getChildElements(Element pElement)
  {
    List list = new ArrayList();
    NodeList nodes = pElement.getChildNodes();
    for (int i = 0; i < nodes.getLength(); i++) {
      if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE)
        list.add(nodes.item(i));
    }
    return (Element []) list.toArray(new Element[list.size()]);
  }

  String getStringValue(Element pElement) throws XclException
  {
    // A resource key wins over a value attribute, and a value attribute, when present even if
    // blank, wins over the element's trimmed text.
    String key = pElement.getAttribute("resource");
    if (key.length() > 0) {
      String value = mContext.getResourceString(key);
      // A missing resource is an error; there is no fallback to the value attribute or the text.
      if (value == null)
        throw new XclException("No resource " + key + " for template " + mContext.getTemplate());
      return value;
    }
    if (pElement.hasAttribute("value"))
      return pElement.getAttribute("value");
    return pElement.getTextContent().trim();
  }

  /** Sets the property that the &lt;property&gt; element pProperty describes */
  public void setProperty(Object pObject, Element pProperty) throws XclException
  {
    String name = pProperty.getAttribute("name");
    Object value;
    Element [] children = getChildElements(pProperty);
    // The value comes from ref, else from the first child element (any further children are
    // ignored), else from resource, value or text through getStringValue.
    if (pProperty.hasAttribute("ref")) {
      value = mContext.getElement(pProperty.getAttribute("ref"));
      // Unlike a ref element, a ref property fails when the context has no such element.
      if (value == null)
        throw new XclException("No element " + pProperty.getAttribute("ref") + " for property " + name);
    }
    else if (children.length > 0)
      value = buildElement(children[0]);
    else
      value = getStringValue(pProperty);

    String builderName = pProperty.getAttribute("builder");
    // With a builder attribute the value is handed over unconverted and no setter lookup is made.
    if (builderName.length() > 0) {
      Object builder = Xcl.getBuilder(builderName);
      if (!(builder instanceof PropertyBuilder))
        throw new XclException("No property builder " + builderName);
      ((PropertyBuilder) builder).assignProperty(this, pObject, name, value, pProperty);
      return;
    }
    setPropertyValue(pObject, name, value);
  }

  /**
   * Calls pObject's setter for pName with pValue, converting a String with the PropertyEditor
   * of the setter's type.
   */
  public static void setPropertyValue(Object pObject, String pName, Object pValue) throws XclException
  {
    // The setter is chosen using the raw value before conversion, so an overload matching the
    // value's runtime type is preferred.
    Method setter = findSetter(pObject.getClass(), pName, pValue);
    if (setter == null)
      throw new XclException("No property " + pName + " in " + pObject.getClass().getName());
    // Conversion targets the chosen setter's single parameter type; for example, the String "12"
    // becomes Integer 12 for setWidth(int).
    Class type = setter.getParameterTypes()[0];
    Object value = convert(pValue, type);
    try {
      setter.invoke(pObject, new Object[] { value });
    }
    catch (InvocationTargetException exc) {
      // The setter's own exception is unwrapped when it is an Exception; an Error stays wrapped in
      // the InvocationTargetException.
      Throwable cause = exc.getTargetException();
      throw new XclException("Setting " + pName + " of " + pObject.getClass().getName(),
                             (cause instanceof Exception) ? (Exception) cause : exc);
    }
    catch (IllegalAccessException exc) {
      throw new XclException("Setting " + pName + " of " + pObject.getClass().getName(), exc);
    }
  }

  static Method findSetter(Class pClass, String pName, Object pValue)
  {
    try {
      // The write method of a bean property is taken first, whatever its parameter type; overloads
      // are not compared at this stage.
      BeanInfo info = Introspector.getBeanInfo(pClass);
      PropertyDescriptor [] pds = info.getPropertyDescriptors();
      for (int i = 0; i < pds.length; i++) {
        if (pds[i].getName().equals(pName) && pds[i].getWriteMethod() != null)
          return pds[i].getWriteMethod();
      }
    }
    catch (IntrospectionException exc) {
    }
    // a setter the introspector does not pair with a getter
    String setterName = "set" + Character.toUpperCase(pName.charAt(0)) + pName.substring(1);
    Method [] methods = pClass.getMethods();
    Method any = null;
    for (int i = 0; i < methods.length; i++) {
      if (methods[i].getName().equals(setterName) && methods[i].getParameterTypes().length == 1) {
        // Among one-argument methods with the setter name, the first whose parameter type
        // (primitives boxed) accepts the value wins. Otherwise the last one seen is returned and
        // convert handles the value. A null value never matches, so it also gets the last one
        // seen.
        if (pValue != null && wrap(methods[i].getParameterTypes()[0]).isInstance(pValue))
          return methods[i];
        any = methods[i];
      }
    }
    return any;
  }

  /**
   * Maps a primitive type to its wrapper so isInstance can test boxed values; char, the one
   * primitive the tests below leave out, falls through to Character.
   */
  static Class wrap(Class pType)
  {
    if (!pType.isPrimitive())
      return pType;
    if (pType == Integer.TYPE) return Integer.class;
    if (pType == Boolean.TYPE) return Boolean.class;
    if (pType == Long.TYPE) return Long.class;
    if (pType == Double.TYPE) return Double.class;
    if (pType == Float.TYPE) return Float.class;
    if (pType == Short.TYPE) return Short.class;
    if (pType == Byte.TYPE) return Byte.class;
    return Character.class;
  }

  /** pValue as a pType, a String being converted by pType's PropertyEditor */
  public static Object convert(Object pValue, Class pType) throws XclException
  {
    // Null and values already of the boxed type pass through unchanged.
    if (pValue == null || wrap(pType).isInstance(pValue))
      return pValue;
    if (pValue instanceof String) {
      // Only Strings are converted: the editor parses the text in setAsText and getValue returns
      // the typed result, for example "true" becomes Boolean.TRUE for a boolean setter.
      PropertyEditor editor = PropertyEditorManager.findEditor(pType);
      if (editor == null)
        throw new XclException("Can't convert \"" + pValue + "\" to " + pType.getName());
      try {
        editor.setAsText((String) pValue);
      }
      catch (IllegalArgumentException exc) {
        throw new XclException("Can't convert \"" + pValue + "\" to " + pType.getName(), exc);
      }
      return editor.getValue();
    }
    // Any other mismatch, such as an Integer for a String setter, is rejected rather than
    // converted.
    throw new XclException("A " + pValue.getClass().getName() + " is no " + pType.getName());
  }
}
