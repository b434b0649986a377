/*
 * Works in two stages. configureState turns each properties entry into a ConfigurationProperty
 * held by a ConfigurationState, choosing the kind from the key's suffix and the bean property's
 * type. configureBean then turns those into live values and calls the setters and add-listener
 * methods. Component references are looked up only in the second stage, never during parsing.
 * representState writes a state back as Properties. An error in one property is logged and skipped
 * so the rest still apply.
 */
package atg.nucleus;

import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import atg.naming.NameResolver;
import atg.nucleus.logging.ApplicationLogging;

/**
 * Moves configured values between their text form (Properties as read
 * from properties files), a ConfigurationState, and a bean:
 * configureState parses text into ConfigurationProperty values,
 * representState writes them back as text, configureBean sets them on a
 * bean, resolving component references.
 * <p>
 * Text forms: "name=value" for a property; "name^=/Comp.prop" links to a
 * property of another component; "setListeners=/A,/B" names the
 * listeners of event set "set". Values of types with a property editor
 * are constants (of an interface too, unless the text is a path); values of
 * other types name components.
 */
public class BeanConfigurator
{
  public BeanConfigurator() { }

  //-------------------------------------
  /**
   * Parses the properties into pState. Relative component names are made
   * absolute from pAbsoluteProperties when it has the property, else
   * against the folder of pName.
   */
  public void configureState(String pName, ConfigurationState pState, Properties pProperties,
                             Properties pAbsoluteProperties, ApplicationLogging pLog)
  {
    if (pProperties == null) return;
    for (Enumeration<?> e = pProperties.propertyNames(); e.hasMoreElements(); ) {
      String key = (String) e.nextElement();
      // Keys starting with $ are skipped and never treated as bean properties.
      if (key.startsWith("$")) continue;
      String text = pProperties.getProperty(key);
      // When the absolute properties give text for this key, that text replaces the plain text as
      // the source of component names in setStateValue.
      String absText = (pAbsoluteProperties != null && pAbsoluteProperties.getProperty(key) != null)
        ? pAbsoluteProperties.getProperty(key) : null;
      try {
        setStateValue(pName, pState, key, text, absText);
      }
      catch (RuntimeException exc) {
        if (pLog != null && pLog.isLoggingError())
          pLog.logError("Bad value for property \"" + key + "\" of " + pName + ": " + text, exc);
      }
    }
  }

  void setStateValue(String pName, ConfigurationState pState, String pKey, String pText, String pAbsText)
  {
    // A trailing ^ marks a link. For example, "price^=/a/B.total" becomes a reference to property
    // total of component /a/B, split at the last dot of the absolute target. A target with no dot
    // makes substring throw, which configureState logs as a bad value.
    if (pKey.endsWith("^")) {
      String prop = pKey.substring(0, pKey.length() - 1).trim();
      String target = absolute(pName, pAbsText != null ? pAbsText : pText.trim());
      int dot = target.lastIndexOf('.');
      pState.setProperty(prop, new ConfigurationRefProperty(target.substring(0, dot), target.substring(dot + 1)));
      return;
    }
    // The Listeners suffix counts only when the bean has an event set of that name; otherwise the
    // key falls through and is treated as an ordinary property.
    if (pKey.endsWith("Listeners")) {
      EventSetDescriptor esd = pState.getEventSetDescriptor(pKey.substring(0, pKey.length() - "Listeners".length()));
      if (esd != null) {
        pState.setEventListeners(esd.getName(),
                                 new ConfigurationRefArray(esd.getListenerType(), absoluteNames(pName, pText, pAbsText)));
        return;
      }
    }
    PropertyDescriptor pd = pState.getPropertyDescriptor(pKey);
    // An unknown property throws so that configureState can log it together with the key and the
    // text.
    if (pd == null)
      throw new IllegalArgumentException("No property \"" + pKey + "\" in " + pState.getComponentClass().getName());
    pState.setProperty(pKey, parseValue(pName, pd.getPropertyType(), pText, pAbsText));
  }

  /** The ConfigurationProperty that the text gives for a property of type pType */
  ConfigurationProperty parseValue(String pName, Class<?> pType, String pText, String pAbsText)
  {
    // Types that PropertyEditors can edit are parsed into a constant at once; only null text
    // becomes the NULL constant, while empty text still goes to the editor.
    PropertyEditor editor = PropertyEditors.getPropertyEditor(pType);
    if (editor != null) {
      if (pText == null) return ConfigurationConstant.NULL;
      editor.setAsText(pText);
      return new ConfigurationConstant(editor.getValue());
    }
    // For every other type, blank text or the word null means no value.
    if (pText == null || pText.trim().length() == 0 || pText.trim().equals("null"))
      return ConfigurationConstant.NULL;
    // Arrays hold component references, one per listed name, each made absolute.
    if (pType.isArray())
      return new ConfigurationRefArray(pType.getComponentType(), absoluteNames(pName, pText, pAbsText));
    // Map and Dictionary properties take name=component pairs. An item with no '=', or with '=' as
    // its first character, is dropped; each value is made absolute against the component's folder.
    if (Map.class.isAssignableFrom(pType) || Dictionary.class.isAssignableFrom(pType)) {
      Hashtable<String, String> refs = new Hashtable<String, String>();
      for (String item : Nucleus.splitList(pAbsText != null ? pAbsText : pText)) {
        int eq = item.indexOf('=');
        if (eq > 0) refs.put(item.substring(0, eq).trim(), absolute(pName, item.substring(eq + 1).trim()));
      }
      return new ConfigurationRefMap(refs);
    }
    // a value read through the editor of its type (a Schedule, say), as Nucleus reads it; a path names a component
    PropertyEditor typeEditor = pText.trim().startsWith("/") ? null : java.beans.PropertyEditorManager.findEditor(pType);
    if (typeEditor != null) {
      typeEditor.setAsText(pText.trim());
      return new ConfigurationConstant(typeEditor.getValue());
    }
    // Whatever is left is one component reference, taken from the absolute text when there is one.
    return new ConfigurationRef(absolute(pName, pAbsText != null ? pAbsText.trim() : pText.trim()));
  }

  static String[] absoluteNames(String pName, String pText, String pAbsText)
  {
    // Every listed name is made absolute on its own against the same folder.
    List<String> names = Nucleus.splitList(pAbsText != null ? pAbsText : pText);
    String[] result = new String[names.size()];
    for (int i = 0; i < result.length; i++) result[i] = absolute(pName, names.get(i));
    return result;
  }

  /** pRef made absolute against the folder of component pName */
  static String absolute(String pName, String pRef)
  {
    // A name that is already absolute, or any name when the component's own name is unknown, is
    // returned as given.
    if (pRef.startsWith("/") || pName == null) return pRef;
    int slash = pName.lastIndexOf('/');
    // For component /a/b/Foo, the relative name Bar is joined as /a/b/Bar and passed to
    // Nucleus.getAbsoluteName; a null answer keeps the relative text.
    String folder = (slash <= 0) ? "/" : pName.substring(0, slash);
    String full = Nucleus.getAbsoluteName(folder + "/" + pRef, null);
    return (full != null) ? full : pRef;
  }

  //-------------------------------------
  /** Writes the values of pState into pProperties in their text form */
  public void representState(String pName, ConfigurationState pState, Properties pProperties)
  {
    for (Enumeration<?> e = pState.listSetPropertyNames(); e.hasMoreElements(); ) {
      String name = (String) e.nextElement();
      ConfigurationProperty value = pState.getProperty(name);
      // Links go back under the key with ^, matching the suffix setStateValue looks for; each
      // value's text is its toString.
      if (value instanceof ConfigurationRefProperty) pProperties.put(name + "^", value.toString());
      else pProperties.put(name, value.toString());
    }
    for (Enumeration<?> e = pState.listEventSetNames(); e.hasMoreElements(); ) {
      String name = (String) e.nextElement();
      ConfigurationProperty listeners = pState.getEventListeners(name);
      // Listeners go back under the event set name plus Listeners, and event sets without
      // listeners are left out.
      if (listeners != null) pProperties.put(name + "Listeners", listeners.toString());
    }
  }

  //-------------------------------------
  /** Sets the values of pState on pBean, resolving component names through pResolver */
  public void configureBean(String pName, Object pBean, ConfigurationState pState, NameResolver pResolver,
                            ApplicationLogging pLog)
  {
    for (Enumeration<?> e = pState.listSetPropertyNames(); e.hasMoreElements(); ) {
      String name = (String) e.nextElement();
      try {
        PropertyDescriptor pd = pState.getPropertyDescriptor(name);
        Method setter = (pd == null) ? null : pd.getWriteMethod();
        // A property without a setter is logged and skipped instead of stopping the remaining
        // properties.
        if (setter == null) {
          if (pLog != null && pLog.isLoggingError())
            pLog.logError("No writable property \"" + name + "\" in " + pBean.getClass().getName() + " for " + pName);
          continue;
        }
        // setAccessible(true) allows the call even when the setter's declaring class is not
        // public.
        setter.setAccessible(true);
        setter.invoke(pBean, getValue(pState.getProperty(name), pd.getPropertyType(), pResolver, pLog));
      }
      catch (Exception exc) {
        // A setter that throws arrives wrapped in InvocationTargetException, so its cause is
        // logged to show the setter's own error.
        Throwable cause = (exc instanceof java.lang.reflect.InvocationTargetException) ? exc.getCause() : exc;
        if (pLog != null && pLog.isLoggingError())
          pLog.logError("Unable to set property \"" + name + "\" of " + pName, cause);
      }
    }
    for (Enumeration<?> e = pState.listEventSetNames(); e.hasMoreElements(); ) {
      String name = (String) e.nextElement();
      ConfigurationProperty listeners = pState.getEventListeners(name);
      // Only reference arrays add listeners; any other stored value is ignored.
      if (!(listeners instanceof ConfigurationRefArray)) continue;
      Method add = pState.getEventSetDescriptor(name).getAddListenerMethod();
      for (String ref : ((ConfigurationRefArray) listeners).getRefNames()) {
        // Listeners are resolved and added one at a time. A name that does not resolve is logged
        // in resolve and skipped, and a failing add is logged without stopping the rest.
        Object listener = resolve(ref, pResolver, pLog);
        try {
          if (listener != null) add.invoke(pBean, listener);
        }
        catch (Exception exc) {
          if (pLog != null && pLog.isLoggingError())
            pLog.logError("Unable to add " + ref + " to the " + name + " listeners of " + pName, exc);
        }
      }
    }
  }

  /** Parses the properties and sets them on pBean */
  public void configureBean(String pName, Object pBean, Properties pProperties, Properties pAbsoluteProperties,
                            NameResolver pResolver, ApplicationLogging pLog)
  {
    try {
      // Each call builds a fresh state from the bean's runtime class, so nothing from an earlier
      // configuration carries over.
      SimpleConfigurationState state = new SimpleConfigurationState(pBean.getClass());
      state.setName(pName);
      configureState(pName, state, pProperties, pAbsoluteProperties, pLog);
      configureBean(pName, pBean, state, pResolver, pLog);
    }
    catch (java.beans.IntrospectionException exc) {
      if (pLog != null && pLog.isLoggingError())
        pLog.logError("Unable to introspect " + pBean.getClass().getName() + " for " + pName, exc);
    }
  }

  /** The value that pProperty stands for, as a value of pType */
  public Object getValue(ConfigurationProperty pProperty, Class<?> pType, NameResolver pResolver,
                         ApplicationLogging pLog) throws Exception
  {
    // Constants are returned as stored, and a null property gives null.
    if (pProperty == null || pProperty instanceof ConfigurationConstant)
      return (pProperty == null) ? null : ((ConfigurationConstant) pProperty).getConstantValue();
    if (pProperty instanceof ConfigurationRef)
      return resolve(((ConfigurationRef) pProperty).getRefName(), pResolver, pLog);
    if (pProperty instanceof ConfigurationRefArray) {
      String[] names = ((ConfigurationRefArray) pProperty).getRefNames();
      // The element type comes from the target property when it is an array, otherwise from the
      // type recorded at parse time. A name that does not resolve leaves its slot null.
      Class<?> element = pType.isArray() ? pType.getComponentType() : ((ConfigurationRefArray) pProperty).getType();
      Object array = Array.newInstance(element, names.length);
      for (int i = 0; i < names.length; i++) Array.set(array, i, resolve(names[i], pResolver, pLog));
      return array;
    }
    if (pProperty instanceof ConfigurationRefMap) {
      @SuppressWarnings("unchecked")
      Map<Object, Object> map = (Map<Object, Object>) Nucleus.newInstance(pType,
        ServiceMap.class.isAssignableFrom(pType) ? ServiceMap.class : Hashtable.class);
      Dictionary<?, ?> refs = ((ConfigurationRefMap) pProperty).getRefMap();
      for (Enumeration<?> e = refs.keys(); e.hasMoreElements(); ) {
        Object key = e.nextElement();
        Object value = resolve(String.valueOf(refs.get(key)), pResolver, pLog);
        // Entries whose component does not resolve are left out of the map rather than stored as
        // null.
        if (value != null) map.put(key, value);
      }
      return map;
    }
    if (pProperty instanceof ConfigurationRefProperty) {
      ConfigurationRefProperty link = (ConfigurationRefProperty) pProperty;
      // The link is rebuilt as "component.property" and read through
      // Nucleus.FileConfiguration.linkedValue with the same resolver.
      return Nucleus.FileConfiguration.linkedValue(link.getRefName() + "." + link.getPropertyName(), pResolver);
    }
    // Any other kind of ConfigurationProperty gives null, which the setter then receives.
    return null;
  }

  static Object resolve(String pName, NameResolver pResolver, ApplicationLogging pLog)
  {
    // A null resolver gives null for every name, and each null is logged when error logging is on.
    Object o = (pResolver == null) ? null : pResolver.resolveName(pName);
    if (o == null && pLog != null && pLog.isLoggingError())
      pLog.logError("Unable to resolve component " + pName);
    return o;
  }
}
