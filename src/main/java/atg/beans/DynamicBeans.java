/*
 * Central entry point for reading and writing bean properties by name. Each call picks a handler
 * from the bean's runtime class. The first choice is a DynamicPropertyMapper found in the registry
 * by walking the superclass chain and then the interfaces, and that result is cached per class.
 * Otherwise the class is described by the java.beans Introspector (also cached per class) and its
 * getter or setter is called reflectively. Bean infos come first from a registered
 * DynamicBeanTyper, then from the mapper, then from the class. Dotted paths are split and resolved
 * one name at a time through the single-property calls, and string forms are built by toText and
 * parsed by property editors or the converter.
 */
package atg.beans;

import atg.core.util.StringUtils;

import java.beans.IntrospectionException;
import java.beans.PropertyEditor;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads and writes the properties of any bean by name. A bean whose class
 * (or a superclass or interface of it) has a registered DynamicPropertyMapper
 * is handled by that mapper; java.util.Map entries are properties by key;
 * repository items are read and written through their own
 * getPropertyValue/setPropertyValue (ItemPropertyMapper); any other bean is
 * a Java bean whose getters and setters are found by
 * java.beans introspection. Property paths of the form
 * <code>a.b.c</code> are walked by the get/setSubPropertyValue methods.
 */
public class DynamicBeans
{
  //-------------------------------------
  static final Map<Class, DynamicPropertyMapper> sMappers =
    new ConcurrentHashMap<Class, DynamicPropertyMapper>();
  /**
   * Typers are looked up through findRegistered on every call with no cache, so a newly registered
   * one takes effect at once.
   */
  static final Map<Class, DynamicBeanTyper> sTypers =
    new ConcurrentHashMap<Class, DynamicBeanTyper>();
  /** The mappers found for classes (NO_MAPPER if none) */
  static final Map<Class, Object> sResolvedMappers = new ConcurrentHashMap<Class, Object>();
  /**
   * The marker is needed because ConcurrentHashMap refuses null values; without it, the absence of
   * a mapper couldn't be cached and every plain bean would walk its hierarchy again on each call.
   */
  static final Object NO_MAPPER = new Object();
  /**
   * Introspected infos per class, shared by getPropertyValue, setPropertyValue, getBeanInfo and
   * getBeanInfoFromType.
   */
  static final Map<Class, ClassDynamicBeanInfo> sClassInfos =
    new ConcurrentHashMap<Class, ClassDynamicBeanInfo>();

  /** The interface of repository items, mapped by ItemPropertyMapper when it is present */
  static final String ITEM_INTERFACE = "atg.repository.RepositoryItem";

  static {
    // Registered under the Map interface, so every Map implementation reaches it through the
    // interface walk; HashMap, for example, finds it after its superclasses HashMap, AbstractMap
    // and Object match nothing.
    sMappers.put(Map.class, new MapPropertyMapper());
    try {
      // Passing false to Class.forName only checks that the repository interface can be loaded,
      // without running its static initialization; when it is absent, no item mapper is
      // registered.
      sMappers.put(Class.forName(ITEM_INTERFACE, false, DynamicBeans.class.getClassLoader()),
                   new ItemPropertyMapper());
    }
    catch (ClassNotFoundException exc) {
      // no repository in this program
    }
  }

  //-------------------------------------
  /**
   * Registers the mapper for the beans that are instances of the class.
   */
  public static void registerPropertyMapper(Class pClass, DynamicPropertyMapper pMapper)
  {
    sMappers.put(pClass, pMapper);
    // Cached answers, including the no-mapper marker, could hide the new mapper from classes
    // already looked up, so the whole cache is dropped.
    sResolvedMappers.clear();
  }

  //-------------------------------------
  /**
   * Registers the typer for the type descriptions that are instances of the
   * class.
   */
  public static void registerBeanTyper(Class pClass, DynamicBeanTyper pTyper)
  {
    sTypers.put(pClass, pTyper);
  }

  //-------------------------------------
  /**
   * Returns the mapper registered for the class, its nearest superclass or
   * one of its interfaces, or null.
   */
  public static DynamicPropertyMapper getPropertyMapper(Class pClass)
  {
    // The first lookup for a class walks its hierarchy; later lookups hit the cache.
    Object mapper = sResolvedMappers.get(pClass);
    if (mapper == null) {
      mapper = findRegistered(sMappers, pClass);
      sResolvedMappers.put(pClass, (mapper == null) ? NO_MAPPER : mapper);
    }
    return (mapper == NO_MAPPER) ? null : (DynamicPropertyMapper) mapper;
  }

  //-------------------------------------
  static Object findRegistered(Map pRegistry, Class pClass)
  {
    // Superclasses are tried before any interface, so a mapper registered for a superclass wins
    // over one registered for an interface the class implements directly.
    for (Class c = pClass; c != null; c = c.getSuperclass()) {
      Object found = pRegistry.get(c);
      if (found != null)
        return found;
    }
    // then the interfaces, nearest first
    List<Class> queue = new ArrayList<Class>();
    Set<Class> seen = new LinkedHashSet<Class>();
    // The queue starts with the interfaces of every class in the chain, the class's own first;
    // superinterfaces are added behind them, so the search goes breadth first by distance.
    for (Class c = pClass; c != null; c = c.getSuperclass()) {
      for (Class i : c.getInterfaces())
        queue.add(i);
    }
    while (!queue.isEmpty()) {
      Class i = queue.remove(0);
      // The seen set skips an interface reached by several paths, such as Map, which both HashMap
      // and AbstractMap declare.
      if (!seen.add(i))
        continue;
      Object found = pRegistry.get(i);
      if (found != null)
        return found;
      for (Class sup : i.getInterfaces())
        queue.add(sup);
    }
    return null;
  }

  //-------------------------------------
  /**
   * Returns the value of the named property of the bean.
   * @exception PropertyNotFoundException if the bean has no readable
   * property of that name, or reading it failed
   */
  public static Object getPropertyValue(Object pBean, String pPropertyName)
    throws PropertyNotFoundException
  {
    // A null bean is reported as a missing property, not as a NullPointerException.
    if (pBean == null)
      throw new PropertyNotFoundException("Can't get property " + pPropertyName + " of null");
    DynamicPropertyMapper mapper = getPropertyMapper(pBean.getClass());
    // A mapper takes over completely, including how it reports a missing property.
    if (mapper != null)
      return mapper.getPropertyValue(pBean, pPropertyName);

    DynamicPropertyDescriptor pd = getClassPropertyDescriptor(pBean, pPropertyName);
    Method read = pd.getReadMethod();
    if (read == null)
      throw new PropertyNotFoundException("Property " + pPropertyName + " of " +
                                          pBean.getClass().getName() + " is not readable");
    try {
      // Needed so that a public getter declared in a non-public class can still be invoked.
      accessible(read);
      return read.invoke(pBean);
    }
    catch (IllegalAccessException exc) {
      throw new PropertyNotFoundException(pPropertyName, exc);
    }
    catch (InvocationTargetException exc) {
      // The getter's own exception is unwrapped so that the PropertyNotFoundException carries the
      // real cause.
      throw new PropertyNotFoundException(pPropertyName, exc.getTargetException());
    }
  }

  //-------------------------------------
  /**
   * Sets the value of the named property of the bean. A value that is not
   * of the property's type is converted to it when it can be (a String to
   * a number, for instance).
   * @exception PropertyNotFoundException if the bean has no writable
   * property of that name, or writing it failed
   */
  public static void setPropertyValue(Object pBean, String pPropertyName, Object pValue)
    throws PropertyNotFoundException
  {
    if (pBean == null)
      throw new PropertyNotFoundException("Can't set property " + pPropertyName + " of null");
    DynamicPropertyMapper mapper = getPropertyMapper(pBean.getClass());
    if (mapper != null) {
      mapper.setPropertyValue(pBean, pPropertyName, pValue);
      return;
    }

    DynamicPropertyDescriptor pd = getClassPropertyDescriptor(pBean, pPropertyName);
    Method write = pd.getWriteMethod();
    if (write == null)
      throw new PropertyNotFoundException("Property " + pPropertyName + " of " +
                                          pBean.getClass().getName() + " is not writable");
    Object value = pValue;
    Class type = write.getParameterTypes()[0];
    // A null value skips conversion and goes straight to invoke; a value is converted only when it
    // isn't already an instance of the type wrapperType gives for the setter's parameter.
    if (value != null && !DynamicPropertyConverterImpl.wrapperType(type).isInstance(value)) {
      try {
        value = DynamicPropertyConverterImpl.CONVERTER.convertValue(type, value);
      }
      catch (IllegalArgumentException exc) {
        throw new PropertyNotFoundException("Can't set property " + pPropertyName + " of " +
                                            pBean.getClass().getName() + " to " + pValue, exc);
      }
    }
    try {
      accessible(write);
      write.invoke(pBean, value);
    }
    catch (IllegalAccessException exc) {
      throw new PropertyNotFoundException(pPropertyName, exc);
    }
    catch (IllegalArgumentException exc) {
      // Also covers an argument that invoke rejects, such as null for a primitive parameter.
      throw new PropertyNotFoundException(pPropertyName, exc);
    }
    catch (InvocationTargetException exc) {
      throw new PropertyNotFoundException(pPropertyName, exc.getTargetException());
    }
  }

  //-------------------------------------
  /** Lets an accessor of a non-public class be called */
  static void accessible(Method pMethod)
  {
    // If setAccessible is refused, the exception is swallowed and the later invoke throws
    // IllegalAccessException, which the callers turn into PropertyNotFoundException.
    if (!pMethod.isAccessible()) {
      try {
        pMethod.setAccessible(true);
      }
      catch (RuntimeException exc) {
        // not allowed: the call says why if it fails
      }
    }
  }

  //-------------------------------------
  static DynamicPropertyDescriptor getClassPropertyDescriptor(Object pBean, String pPropertyName)
    throws PropertyNotFoundException
  {
    DynamicPropertyDescriptor pd;
    try {
      pd = getClassBeanInfo(pBean.getClass()).getPropertyDescriptor(pPropertyName);
    }
    catch (IntrospectionException exc) {
      throw new PropertyNotFoundException(pPropertyName, exc);
    }
    // A null descriptor means introspection found no property of that name.
    if (pd == null)
      throw new PropertyNotFoundException("No property " + pPropertyName + " in " +
                                          pBean.getClass().getName());
    return pd;
  }

  //-------------------------------------
  static ClassDynamicBeanInfo getClassBeanInfo(Class pClass)
    throws IntrospectionException
  {
    // Infos are reused per class; an IntrospectionException is never cached, so a class that fails
    // is introspected again on every call.
    ClassDynamicBeanInfo info = sClassInfos.get(pClass);
    if (info == null) {
      info = new ClassDynamicBeanInfo(pClass);
      sClassInfos.put(pClass, info);
    }
    return info;
  }

  //-------------------------------------
  /**
   * Returns the value at the dotted property path (<code>a.b.c</code>). If
   * a value along the path is null, the result is null.
   */
  public static Object getSubPropertyValue(Object pBean, String pPropertyPath)
    throws PropertyNotFoundException
  {
    if (pPropertyPath == null)
      throw new PropertyNotFoundException("null property path");
    Object value = pBean;
    int start = 0;
    while (true) {
      // For "a.b.c": start 0 gives dot 1 and name "a", start 2 gives dot 3 and name "b", start 4
      // gives dot -1 and name "c", which ends the loop.
      int dot = pPropertyPath.indexOf('.', start);
      String name = (dot < 0) ? pPropertyPath.substring(start) : pPropertyPath.substring(start, dot);
      value = getPropertyValue(value, name);
      // A null partway along stops the walk and returns null instead of failing on the next name;
      // the last value is returned even when it is null.
      if (dot < 0 || value == null)
        return value;
      start = dot + 1;
    }
  }

  //-------------------------------------
  /**
   * Sets the value at the dotted property path: the path up to the last
   * name is read, and the last property of the bean found is set.
   * @exception PropertyNotFoundException if a bean along the path is null
   * or lacks the property
   */
  public static void setSubPropertyValue(Object pBean, String pPropertyPath, Object pValue)
    throws PropertyNotFoundException
  {
    if (pPropertyPath == null)
      throw new PropertyNotFoundException("null property path");
    // For "a.b.c", lastIndexOf gives 3, so "a.b" is read as the target bean and "c" is set on it;
    // with no dot, dot is -1, substring(0) is the whole path, and it is set on pBean itself.
    int dot = pPropertyPath.lastIndexOf('.');
    Object bean = pBean;
    if (dot >= 0) {
      bean = getSubPropertyValue(pBean, pPropertyPath.substring(0, dot));
      // Unlike getSubPropertyValue, a null partway along is an error here, since there is no bean
      // to set the value on.
      if (bean == null)
        throw new PropertyNotFoundException("Can't set " + pPropertyPath + ": " +
                                            pPropertyPath.substring(0, dot) + " is null");
    }
    setPropertyValue(bean, pPropertyPath.substring(dot + 1), pValue);
  }

  //-------------------------------------
  /**
   * Returns the value of the named property as a string: null for null,
   * array and collection elements joined with commas (quoted where they
   * hold a comma), otherwise the value's string form.
   */
  public static String getPropertyValueAsString(Object pBean, String pPropertyName)
    throws PropertyNotFoundException
  {
    return toText(getPropertyValue(pBean, pPropertyName));
  }

  //-------------------------------------
  /**
   * Returns the value at the dotted property path as a string, like
   * getPropertyValueAsString.
   */
  public static String getSubPropertyValueAsString(Object pBean, String pPropertyPath)
    throws PropertyNotFoundException
  {
    return toText(getSubPropertyValue(pBean, pPropertyPath));
  }

  //-------------------------------------
  static String toText(Object pValue)
  {
    if (pValue == null)
      return null;
    // Strings are returned unchanged, so they are never split or quoted.
    if (pValue instanceof String)
      return (String) pValue;
    if (pValue.getClass().isArray() || pValue instanceof Collection) {
      List<String> strs = new ArrayList<String>();
      if (pValue.getClass().isArray()) {
        // Array.get boxes primitive elements, so int[] and Object[] are handled alike; a null
        // element becomes "null" through String.valueOf.
        for (int i = 0; i < Array.getLength(pValue); i++)
          strs.add(String.valueOf(Array.get(pValue, i)));
      }
      else {
        for (Iterator i = ((Collection) pValue).iterator(); i.hasNext(); )
          strs.add(String.valueOf(i.next()));
      }
      // Elements are joined by StringUtils.joinStringsWithQuoting with a comma as the separator.
      return StringUtils.joinStringsWithQuoting(strs.toArray(new String[strs.size()]), ',');
    }
    return pValue.toString();
  }

  //-------------------------------------
  /**
   * Sets the named property from its string form, converted to the
   * property's type (through the property's editor class if it has one).
   * @exception PropertyNotFoundException if the property is missing or the
   * string can't be converted to its type
   */
  public static void setPropertyValueFromString(Object pBean, String pPropertyName, String pValue)
    throws PropertyNotFoundException
  {
    DynamicPropertyDescriptor pd = null;
    try {
      // The descriptor comes from getBeanInfo, so a bean handled by a typer or mapper uses that
      // info's descriptor; when it is null, or has no type, the raw string is passed on.
      pd = getPropertyDescriptor(pBean, pPropertyName);
    }
    catch (IntrospectionException exc) {
      throw new PropertyNotFoundException(pPropertyName, exc);
    }
    Object value = pValue;
    if (pd != null && pd.getPropertyType() != null && pValue != null) {
      try {
        // A property editor class wins over the converter; an editor reports a bad string by
        // throwing IllegalArgumentException from setAsText, as the PropertyEditor contract
        // specifies.
        if (pd.getPropertyEditorClass() != null) {
          PropertyEditor editor = pd.createPropertyEditor();
          editor.setAsText(pValue);
          value = editor.getValue();
        }
        else {
          value = DynamicPropertyConverterImpl.CONVERTER.convertValue(pd, pValue);
        }
      }
      catch (IllegalArgumentException exc) {
        throw new PropertyNotFoundException("Can't set property " + pPropertyName +
                                            " from \"" + pValue + "\"", exc);
      }
    }
    // setPropertyValue can still convert the result if its class doesn't fit the setter's
    // parameter type.
    setPropertyValue(pBean, pPropertyName, value);
  }

  //-------------------------------------
  /**
   * Returns the info describing the bean: built by the typer registered for
   * the bean's class if there is one, else by its mapper, else by
   * introspection of its class.
   */
  public static DynamicBeanInfo getBeanInfo(Object pBean)
    throws IntrospectionException
  {
    if (pBean == null)
      throw new IntrospectionException("null bean");
    // Typers are consulted before mappers, so a typer registered for a class replaces that class's
    // mapper for bean infos, though not for reading and writing values.
    DynamicBeanTyper typer = (DynamicBeanTyper) findRegistered(sTypers, pBean.getClass());
    if (typer != null)
      return typer.getBeanInfoFromType(pBean);
    DynamicPropertyMapper mapper = getPropertyMapper(pBean.getClass());
    if (mapper != null) {
      DynamicBeanInfo info = mapper.getBeanInfo(pBean);
      // A mapper that returns null falls through to introspection of the bean's own class.
      if (info != null)
        return info;
    }
    return getClassBeanInfo(pBean.getClass());
  }

  //-------------------------------------
  /**
   * Returns the info for the beans of the described type: a Class is
   * introspected; any other description goes to the typer registered for
   * its class.
   * @exception IntrospectionException if no typer handles the description
   */
  public static DynamicBeanInfo getBeanInfoFromType(Object pDescription)
    throws IntrospectionException
  {
    if (pDescription == null)
      throw new IntrospectionException("null type description");
    DynamicBeanTyper typer = (DynamicBeanTyper) findRegistered(sTypers, pDescription.getClass());
    if (typer != null)
      return typer.getBeanInfoFromType(pDescription);
    // Because typers are checked first, a typer registered for Class itself would be used ahead of
    // introspection.
    if (pDescription instanceof Class)
      return getClassBeanInfo((Class) pDescription);
    // An info passed in as the description is returned unchanged.
    if (pDescription instanceof DynamicBeanInfo)
      return (DynamicBeanInfo) pDescription;
    throw new IntrospectionException("No bean typer for " + pDescription.getClass().getName());
  }

  //-------------------------------------
  /**
   * Returns the descriptor of the named property of the bean, or null if it
   * has none.
   */
  public static DynamicPropertyDescriptor getPropertyDescriptor(Object pBean, String pPropertyName)
    throws IntrospectionException
  {
    // A bean that can't be described, null included, raises IntrospectionException from
    // getBeanInfo; null comes back only when the info has no property of that name.
    return getBeanInfo(pBean).getPropertyDescriptor(pPropertyName);
  }
}
