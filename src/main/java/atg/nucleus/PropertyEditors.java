/*
 * Maps property types to PropertyEditor classes and turns values back into the text of a
 * properties file. A static registry holds editor classes for exactly matched types, and
 * getPropertyEditor returns a new instance of the registered class. Without a registration it
 * builds an editor from the shape of the type: array, Properties, simple type, Map or concrete
 * Collection, and as a last resort java.beans.PropertyEditorManager. formatValue is the shared
 * inverse behind every editor's getAsText, joining items with commas.
 */
package atg.nucleus;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import java.io.File;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The property editors that turn the text of a configured property value
 * into a value of the property's type and back, in the form properties
 * files use: numbers, booleans, Files, Classes and Locales from their
 * text; arrays and lists as comma-separated items; maps and Properties as
 * "key=value" items separated by commas. A type without an editor of its
 * own (a component type) gets none; Object gets an ObjectPropertyEditor,
 * which keeps the text.
 */
public class PropertyEditors
{
  /**
   * Holds classes rather than instances, so each lookup gets a new editor with its own value; the
   * concurrent map lets registrations happen while lookups run.
   */
  static final Map<Class<?>, Class<?>> sEditors = new ConcurrentHashMap<Class<?>, Class<?>>();

  static {
    // The standard editors are in place before the first lookup.
    registerEditors();
  }

  /** Registers the standard editors */
  public static void registerEditors()
  {
    registerEditor(boolean.class, BooleanPropertyEditor.class);
    registerEditor(Boolean.class, BooleanPropertyEditor.class);
    registerEditor(Class.class, ClassPropertyEditor.class);
    registerEditor(Object.class, ObjectPropertyEditor.class);
    registerEditor(List.class, ListPropertyEditor.class);
    registerEditor(Collection.class, ListPropertyEditor.class);
    registerEditor(Map.class, MapPropertyEditor.class);
    registerEditor(Properties.class, PropertiesPropertyEditor.class);
  }

  /** Makes pEditorClass the editor of pType */
  public static void registerEditor(Class pType, Class pEditorClass)
  {
    // A null editor class removes the registration, so the type falls back to the shape-based
    // rules in getPropertyEditor.
    if (pEditorClass == null) sEditors.remove(pType);
    else sEditors.put(pType, pEditorClass);
  }

  /** A new editor for pType, or null if values of the type are components */
  public static PropertyEditor getPropertyEditor(Class pType)
  {
    if (pType == null) return null;
    Class<?> editorClass = sEditors.get(pType);
    if (editorClass != null) {
      try {
        // An editor class needs a no-argument constructor; any failure to build it gives null, the
        // same answer as for a component type.
        return (PropertyEditor) editorClass.getDeclaredConstructor().newInstance();
      }
      catch (Exception e) {
        return null;
      }
    }
    if (pType.isArray()) {
      Class<?> element = pType.getComponentType();
      // Element types without an editor, and Object, give no array editor: String[] gets one,
      // Object[] does not.
      if (getPropertyEditor(element) == null || element == Object.class) return null;
      return new ArrayPropertyEditor(element);
    }
    if (Properties.class.isAssignableFrom(pType)) return new PropertiesPropertyEditor();
    if (Nucleus.isSimple(pType) || pType == File.class)
      return new SimplePropertyEditor(pType);
    // Checked before Map, so a ServiceMap gets no text editor at all.
    if (ServiceMap.class.isAssignableFrom(pType)) return null;
    if (Map.class.isAssignableFrom(pType))
      // the editor makes maps of the property's own type: a tree map for a sorted map interface
      return new MapPropertyEditor(pType.isAssignableFrom(LinkedHashMap.class) ? LinkedHashMap.class
        : pType.isAssignableFrom(TreeMap.class) ? TreeMap.class : pType);
    // Collection interfaces other than the registered List and Collection, Set for example, get no
    // editor.
    if (Collection.class.isAssignableFrom(pType) && !pType.isInterface()) return new ListPropertyEditor(pType);
    // Other concrete classes fall back to the java.beans editor search, which may also return
    // null.
    if (!pType.isInterface()) return java.beans.PropertyEditorManager.findEditor(pType);
    return null;
  }

  /** The text of a value as a properties file holds it */
  public static String formatValue(Object pValue)
  {
    // null becomes empty text, which SimplePropertyEditor reads back as null for non-primitive
    // types.
    if (pValue == null) return "";
    if (pValue instanceof Class) return ((Class<?>) pValue).getName();
    if (pValue.getClass().isArray()) {
      StringBuilder sb = new StringBuilder();
      // Example: an int array {1, 2} formats as "1,2"; each element goes through formatValue in
      // turn.
      for (int i = 0; i < Array.getLength(pValue); i++) {
        if (i > 0) sb.append(',');
        sb.append(formatValue(Array.get(pValue, i)));
      }
      return sb.toString();
    }
    if (pValue instanceof Collection) {
      StringBuilder sb = new StringBuilder();
      for (Object o : (Collection<?>) pValue) {
        if (sb.length() > 0) sb.append(',');
        sb.append(formatValue(o));
      }
      return sb.toString();
    }
    if (pValue instanceof Map) {
      StringBuilder sb = new StringBuilder();
      for (Map.Entry<?, ?> e : ((Map<?, ?>) pValue).entrySet()) {
        if (sb.length() > 0) sb.append(',');
        // Example: a map {a=1, b=2} formats as "a=1,b=2", in the map's iteration order.
        sb.append(formatValue(e.getKey())).append('=').append(formatValue(e.getValue()));
      }
      return sb.toString();
    }
    if (pValue instanceof Dictionary) {
      // Only Dictionaries that are not Maps get here, because Maps are handled above.
      StringBuilder sb = new StringBuilder();
      for (Enumeration<?> e = ((Dictionary<?, ?>) pValue).keys(); e.hasMoreElements(); ) {
        Object key = e.nextElement();
        if (sb.length() > 0) sb.append(',');
        sb.append(formatValue(key)).append('=').append(formatValue(((Dictionary<?, ?>) pValue).get(key)));
      }
      return sb.toString();
    }
    if (pValue instanceof Locale) return pValue.toString();
    return pValue.toString();
  }

  //-------------------------------------
  // editors

  /** Keeps the text as the value; used for properties of type Object */
  public static class ObjectPropertyEditor extends PropertyEditorSupport
  {
    public void setAsText(String pText) { setValue(pText); }
    public String getAsText() { return formatValue(getValue()); }
  }

  /** "true" or "false", ignoring case; any other text is false */
  public static class BooleanPropertyEditor extends PropertyEditorSupport
  {
    public void setAsText(String pText) throws IllegalArgumentException
    {
      // After trimming, only "true" in any case gives true; null, "yes" and "1" all give false.
      setValue(Boolean.valueOf(pText == null ? "false" : pText.trim()));
    }
    public String getAsText() { return String.valueOf(getValue()); }
    public String[] getTags() { return new String[] { "true", "false" }; }
  }

  /** A class by its name, loaded through Nucleus's class loader */
  public static class ClassPropertyEditor extends PropertyEditorSupport
  {
    public void setAsText(String pText) throws IllegalArgumentException
    {
      if (pText == null || pText.trim().length() == 0) {
        setValue(null);
        return;
      }
      try {
        // Passing true runs the class's static initializers as it loads.
        setValue(Class.forName(pText.trim(), true, Nucleus.getClassLoader()));
      }
      catch (ClassNotFoundException e) {
        // An unknown class name becomes an IllegalArgumentException, the exception setAsText
        // declares.
        throw new IllegalArgumentException("No class " + pText.trim(), e);
      }
    }
    public String getAsText()
    {
      Object v = getValue();
      return (v instanceof Class) ? ((Class<?>) v).getName() : "";
    }
  }

  /** Numbers, characters, Strings, Files, Locales, enums */
  public static class SimplePropertyEditor extends PropertyEditorSupport
  {
    Class<?> mType;
    public SimplePropertyEditor(Class<?> pType) { mType = pType; }
    public void setAsText(String pText) throws IllegalArgumentException
    {
      // Strings are kept exactly as given, including surrounding whitespace and null.
      if (mType == String.class) {
        setValue(pText);
        return;
      }
      String text = (pText == null) ? "" : pText.trim();
      // Empty text means null for object types; a primitive cannot hold null, so its empty text
      // still goes on to conversion.
      if (text.length() == 0 && !mType.isPrimitive()) {
        setValue(null);
        return;
      }
      if (mType == File.class) {
        setValue(new File(text));
        return;
      }
      try {
        setValue(Nucleus.convertSimple(text, mType));
      }
      catch (NumberFormatException e) {
        // Only NumberFormatException is wrapped; other exceptions from convertSimple pass through
        // unchanged.
        throw new IllegalArgumentException("\"" + text + "\" is no " + mType.getName(), e);
      }
    }
    public String getAsText() { return formatValue(getValue()); }
  }

  /** Arrays of values that have editors, as comma-separated items */
  public static class ArrayPropertyEditor extends PropertyEditorSupport
  {
    Class<?> mElementType;
    public ArrayPropertyEditor(Class<?> pElementType) { mElementType = pElementType; }
    public void setAsText(String pText) throws IllegalArgumentException
    {
      List<String> items = Nucleus.splitList(pText);
      // Example: for int with "1,2,3", three items fill a new int[3], and Array.set unwraps each
      // Integer.
      Object array = Array.newInstance(mElementType, items.size());
      PropertyEditor editor = getPropertyEditor(mElementType);
      for (int i = 0; i < items.size(); i++) {
        // One element editor serves every item, so each value is taken out before the next
        // setAsText replaces it.
        editor.setAsText(items.get(i));
        Array.set(array, i, editor.getValue());
      }
      setValue(array);
    }
    public String getAsText() { return formatValue(getValue()); }
  }

  /** Lists of Strings, as comma-separated items (in a collection of the given class, else an ArrayList) */
  public static class ListPropertyEditor extends PropertyEditorSupport
  {
    Class<?> mType = ArrayList.class;
    public ListPropertyEditor() { }
    public ListPropertyEditor(Class<?> pType) { mType = pType; }
    public void setAsText(String pText)
    {
      Collection<String> collection = (Collection<String>) newValue(mType, ArrayList.class);
      // The items are added as text without conversion, whatever the collection's declared element
      // type.
      collection.addAll(Nucleus.splitList(pText));
      setValue(collection);
    }
    public String getAsText() { return formatValue(getValue()); }
  }

  /** Maps of Strings, as "key=value" items separated by commas (in a map of the given class, else a LinkedHashMap) */
  public static class MapPropertyEditor extends PropertyEditorSupport
  {
    Class<?> mType = LinkedHashMap.class;
    public MapPropertyEditor() { }
    public MapPropertyEditor(Class<?> pType) { mType = pType; }
    public void setAsText(String pText)
    {
      Map<String, String> map = (Map<String, String>) newValue(mType, LinkedHashMap.class);
      for (String item : Nucleus.splitList(pText)) {
        int eq = item.indexOf('=');
        // Items with no "=", or with it first, are dropped; only the first "=" splits, so "a=b=c"
        // maps "a" to "b=c", and a repeated key keeps its last value.
        if (eq > 0) map.put(item.substring(0, eq).trim(), item.substring(eq + 1).trim());
      }
      setValue(map);
    }
    public String getAsText() { return formatValue(getValue()); }
  }

  /** A new, empty value of pType, or of pDefault if pType is an interface or abstract */
  static Object newValue(Class<?> pType, Class<?> pDefault) throws IllegalArgumentException
  {
    try {
      return Nucleus.newInstance(pType, pDefault);
    }
    catch (Exception e) {
      // Any failure to construct the value becomes an IllegalArgumentException, the exception
      // setAsText callers expect from an editor.
      throw new IllegalArgumentException("Cannot make a " + pType.getName(), e);
    }
  }

  /** Properties, as "key=value" items separated by commas */
  public static class PropertiesPropertyEditor extends PropertyEditorSupport
  {
    public void setAsText(String pText)
    {
      Properties props = new Properties();
      for (String item : Nucleus.splitList(pText)) {
        int eq = item.indexOf('=');
        // Follows the same item rules as MapPropertyEditor, but always builds a plain Properties.
        if (eq > 0) props.setProperty(item.substring(0, eq).trim(), item.substring(eq + 1).trim());
      }
      setValue(props);
    }
    public String getAsText() { return formatValue(getValue()); }
  }
}
