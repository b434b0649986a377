/*
 * Converts one value to a requested type and always returns either the value itself or a new
 * object. The descriptor form sends collection properties with a known element type to the
 * collection builder; every other case goes to the class form. The class form maps primitives to
 * wrappers and returns values that already have the type. Arrays, maps and collections are built
 * from elements(), which splits strings at commas, and each element is converted again through
 * convertValue. Scalars are parsed from the string form, and unknown types go to the java.beans
 * editor registry. The class keeps no state, so the shared CONVERTER can serve every caller.
 */
package atg.beans;

import atg.core.util.StringUtils;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.io.File;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * The standard conversions of property values: from strings to numbers,
 * booleans, characters, dates, files, classes, enums and locales; from
 * comma separated strings (with double-quote quoting), arrays and
 * collections to arrays and collections; and from "key=value,..." strings
 * to maps. Other types are parsed by their java.beans property editor.
 */
public class DynamicPropertyConverterImpl implements DynamicPropertyConverter
{
  //-------------------------------------
  /** The shared instance */
  public static final DynamicPropertyConverterImpl CONVERTER = new DynamicPropertyConverterImpl();

  //-------------------------------------
  public Object convertValue(DynamicPropertyDescriptor pDescriptor, Object pValue)
    throws IllegalArgumentException
  {
    // A descriptor with no type gives no target, so the value passes through unconverted.
    Class type = pDescriptor.getPropertyType();
    if (type == null)
      return pValue;
    // Only collections with a known element type take this path, and it builds a new collection
    // even when the value already is one. Array properties fall through because the class form
    // converts to the array's own component type.
    if (Collection.class.isAssignableFrom(type) && pDescriptor.getComponentPropertyType() != null)
      return toCollection(type, pDescriptor.getComponentPropertyType(), pValue);
    return convertValue(type, pValue);
  }

  //-------------------------------------
  public Object convertValue(Class pType, Object pValue)
    throws IllegalArgumentException
  {
    if (pValue == null || pType == null)
      return pValue;
    // Primitive targets become wrappers so the isInstance and == tests below work: int.class with
    // Integer 5 gives Integer.class, and the 5 is returned as it is.
    Class type = wrapperType(pType);
    // An existing instance is returned as the same object, so an array or collection of the right
    // class keeps its elements unconverted.
    if (type.isInstance(pValue))
      return pValue;

    if (type.isArray())
      return toArray(type.getComponentType(), pValue);
    if (Map.class.isAssignableFrom(type))
      return toMap(type, pValue);
    if (Collection.class.isAssignableFrom(type))
      return toCollection(type, null, pValue);
    // A String target joins an array or collection into one comma list, through the same quoting
    // helpers that elements() uses to split.
    if (type == String.class) {
      if (pValue.getClass().isArray() || pValue instanceof Collection)
        return StringUtils.joinStringsWithQuoting(toStringArray(pValue), ',');
      return pValue.toString();
    }
    // Number-to-number uses Java's primitive conversions, which can truncate: Long 300 converted
    // to Byte gives 44, because 300 - 256 = 44.
    if (pValue instanceof Number && Number.class.isAssignableFrom(type))
      return toNumber(type, (Number) pValue);

    // Every case below parses the string form. Most cases trim it, but the Character and editor
    // cases use it exactly as given.
    String str = pValue.toString();
    if (Number.class.isAssignableFrom(type))
      return parseNumber(type, str.trim());
    // Only "true" or "false" in any case is accepted; "yes" or "1" throws.
    if (type == Boolean.class) {
      String s = str.trim();
      if (s.equalsIgnoreCase("true"))
        return Boolean.TRUE;
      if (s.equalsIgnoreCase("false"))
        return Boolean.FALSE;
      throw new IllegalArgumentException("Not a boolean: " + str);
    }
    if (type == Character.class) {
      // The string is not trimmed, so " " gives a space character and "ab" fails.
      if (str.length() != 1)
        throw new IllegalArgumentException("Not a character: " + str);
      return Character.valueOf(str.charAt(0));
    }
    if (type == File.class)
      return new File(str.trim());
    if (type == Class.class) {
      try {
        // Uses the thread's context class loader and initializes the class.
        return Class.forName(str.trim(), true, Thread.currentThread().getContextClassLoader());
      }
      catch (ClassNotFoundException exc) {
        throw new IllegalArgumentException("No such class: " + str);
      }
    }
    if (type.isEnum()) {
      for (Object constant : type.getEnumConstants()) {
        // Names match ignoring case, so "red" finds the constant RED.
        if (((Enum) constant).name().equalsIgnoreCase(str.trim()))
          return constant;
      }
      throw new IllegalArgumentException("Not a " + type.getName() + ": " + str);
    }
    if (type == Locale.class)
      return toLocale(str.trim());
    if (Date.class.isAssignableFrom(type))
      return toDate(type, str.trim());

    // setAsText in a java.beans editor throws IllegalArgumentException on text it can't parse, and
    // that exception reaches the caller unchanged.
    PropertyEditor editor = PropertyEditorManager.findEditor(type);
    if (editor != null) {
      editor.setAsText(str);
      return editor.getValue();
    }
    // The message names the declared type, such as int rather than Integer.
    throw new IllegalArgumentException("Can't convert " + pValue.getClass().getName() +
                                       " to " + pType.getName());
  }

  //-------------------------------------
  public static Class wrapperType(Class pType)
  {
    // void.class is primitive but matches none of these tests, so it reaches the last return
    // unchanged.
    if (!pType.isPrimitive())
      return pType;
    if (pType == int.class) return Integer.class;
    if (pType == long.class) return Long.class;
    if (pType == boolean.class) return Boolean.class;
    if (pType == double.class) return Double.class;
    if (pType == float.class) return Float.class;
    if (pType == short.class) return Short.class;
    if (pType == byte.class) return Byte.class;
    if (pType == char.class) return Character.class;
    return pType;
  }

  //-------------------------------------
  static Object parseNumber(Class pType, String pStr)
  {
    // The type must be a Number subtype. Any type not listed here is parsed as a BigDecimal.
    try {
      // valueOf accepts decimal text only. Text out of range for the type, such as "300" for Byte,
      // also throws NumberFormatException.
      if (pType == Integer.class) return Integer.valueOf(pStr);
      if (pType == Long.class) return Long.valueOf(pStr);
      if (pType == Double.class) return Double.valueOf(pStr);
      if (pType == Float.class) return Float.valueOf(pStr);
      if (pType == Short.class) return Short.valueOf(pStr);
      if (pType == Byte.class) return Byte.valueOf(pStr);
      if (pType == BigInteger.class) return new BigInteger(pStr);
      return new BigDecimal(pStr);
    }
    catch (NumberFormatException exc) {
      // Wraps the parse error so callers handle one exception type, and keeps it as the cause.
      throw new IllegalArgumentException("Not a number: " + pStr, exc);
    }
  }

  //-------------------------------------
  static Object toNumber(Class pType, Number pValue)
  {
    if (pType == Integer.class) return Integer.valueOf(pValue.intValue());
    if (pType == Long.class) return Long.valueOf(pValue.longValue());
    if (pType == Double.class) return Double.valueOf(pValue.doubleValue());
    if (pType == Float.class) return Float.valueOf(pValue.floatValue());
    if (pType == Short.class) return Short.valueOf(pValue.shortValue());
    if (pType == Byte.class) return Byte.valueOf(pValue.byteValue());
    // BigInteger and BigDecimal are built from the value's string form: Double 1.5 gives
    // BigDecimal 1.5, but it fails for BigInteger because "1.5" is not an integer.
    return parseNumber(pType, pValue.toString());
  }

  //-------------------------------------
  static Locale toLocale(String pStr)
  {
    // Underscore and hyphen both separate the parts, so "en_US" and "en-US" both give language en
    // and country US.
    String[] parts = pStr.split("[_-]");
    if (parts.length == 1)
      return new Locale(parts[0]);
    if (parts.length == 2)
      return new Locale(parts[0], parts[1]);
    return new Locale(parts[0], parts[1], parts[2]);
  }

  //-------------------------------------
  static final String[] DATE_PATTERNS = {
    "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
    "MM/dd/yyyy HH:mm:ss", "MM/dd/yyyy HH:mm", "MM/dd/yyyy"
  };

  //-------------------------------------
  static Object toDate(Class pType, String pStr)
  {
    // date stays null until a form parses, which also ends the pattern loop.
    Date date = null;
    try {
      // An all-digit string is read as milliseconds since the epoch, so "0" is the epoch itself.
      date = new Date(Long.parseLong(pStr));
    }
    catch (NumberFormatException exc) {
      // DateFormat.parse needs only a leading match, so the longer patterns come first. Otherwise
      // "yyyy-MM-dd" would accept a string that has a time and drop the time.
      for (int i = 0; i < DATE_PATTERNS.length && date == null; i++) {
        // A new format is made for each attempt, so no SimpleDateFormat is shared between threads
        // using CONVERTER.
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERNS[i]);
        // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
        // over.
        format.setLenient(false);
        try {
          date = format.parse(pStr);
        }
        catch (ParseException pe) {
          // try the next form
        }
      }
      if (date == null) {
        try {
          // As a last resort, uses the JVM's default-locale date-time style.
          date = DateFormat.getDateTimeInstance().parse(pStr);
        }
        catch (ParseException pe) {
          throw new IllegalArgumentException("Not a date: " + pStr);
        }
      }
    }
    // The java.sql subtypes are rebuilt from the millisecond value; any other Date subtype gets a
    // plain Date.
    if (pType == java.sql.Timestamp.class)
      return new java.sql.Timestamp(date.getTime());
    if (pType == java.sql.Date.class)
      return new java.sql.Date(date.getTime());
    if (pType == java.sql.Time.class)
      return new java.sql.Time(date.getTime());
    return date;
  }

  //-------------------------------------
  /** Returns the elements of an array, a collection or a comma list */
  static List elements(Object pValue)
  {
    List list = new ArrayList();
    // Always returns a new list; null gives an empty one.
    if (pValue == null)
      return list;
    if (pValue.getClass().isArray()) {
      int len = Array.getLength(pValue);
      for (int i = 0; i < len; i++)
        list.add(Array.get(pValue, i));
    }
    else if (pValue instanceof Collection) {
      // Keeps the collection's iteration order, and keeps any null elements.
      list.addAll((Collection) pValue);
    }
    else {
      String str = pValue.toString();
      // A blank string gives no elements rather than one empty element. Otherwise it is split at
      // commas outside quotes and each piece is trimmed, so "a, b" gives "a" and "b".
      if (str.trim().length() > 0) {
        String[] parts = StringUtils.splitStringAtCharacterWithQuoting(str, ',');
        for (int i = 0; i < parts.length; i++)
          list.add(parts[i].trim());
      }
    }
    return list;
  }

  //-------------------------------------
  static String[] toStringArray(Object pValue)
  {
    List list = elements(pValue);
    String[] strs = new String[list.size()];
    for (int i = 0; i < strs.length; i++)
      strs[i] = (list.get(i) == null) ? null : list.get(i).toString();
    return strs;
  }

  //-------------------------------------
  Object toArray(Class pComponentType, Object pValue)
  {
    List list = elements(pValue);
    // Works for primitive component types too: convertValue returns a wrapper, and Array.set
    // unwraps it. A null element in a primitive array makes Array.set throw
    // IllegalArgumentException.
    Object array = Array.newInstance(pComponentType, list.size());
    for (int i = 0; i < list.size(); i++)
      Array.set(array, i, convertValue(pComponentType, list.get(i)));
    return array;
  }

  //-------------------------------------
  Object toCollection(Class pType, Class pComponentType, Object pValue)
  {
    Collection result;
    // A concrete type is built with its no-argument constructor. A Set interface or abstract Set
    // gets a LinkedHashSet, which keeps input order and drops duplicates; other abstract types get
    // an ArrayList.
    if (!pType.isInterface() && !java.lang.reflect.Modifier.isAbstract(pType.getModifiers())) {
      try {
        result = (Collection) pType.getDeclaredConstructor().newInstance();
      }
      catch (Exception exc) {
        // Any reflection failure becomes IllegalArgumentException without a cause.
        throw new IllegalArgumentException("Can't create a " + pType.getName());
      }
    }
    else if (Set.class.isAssignableFrom(pType))
      result = new LinkedHashSet();
    else
      result = new ArrayList();
    for (Iterator i = elements(pValue).iterator(); i.hasNext(); ) {
      Object element = i.next();
      // With no element type, elements are stored as they come, so a comma string gives trimmed
      // strings.
      result.add((pComponentType == null) ? element : convertValue(pComponentType, element));
    }
    return result;
  }

  //-------------------------------------
  Object toMap(Class pType, Object pValue)
  {
    Map result;
    // Any Properties subtype gets a plain Properties object; other interfaces and abstract maps
    // get a HashMap, which keeps no order.
    if (Properties.class.isAssignableFrom(pType))
      result = new Properties();
    else if (!pType.isInterface() && !java.lang.reflect.Modifier.isAbstract(pType.getModifiers())) {
      try {
        result = (Map) pType.getDeclaredConstructor().newInstance();
      }
      catch (Exception exc) {
        throw new IllegalArgumentException("Can't create a " + pType.getName());
      }
    }
    else
      result = new HashMap();
    if (pValue instanceof Map) {
      // A source map's keys and values are copied unconverted.
      result.putAll((Map) pValue);
      return result;
    }
    for (Iterator i = elements(pValue).iterator(); i.hasNext(); ) {
      // Splits at the first '=' only: "a=b=c" gives key "a" and value "b=c". Both sides are
      // trimmed strings, and a repeated key keeps its last value.
      String entry = String.valueOf(i.next());
      int eq = entry.indexOf('=');
      if (eq < 0)
        throw new IllegalArgumentException("Not a key=value entry: " + entry);
      result.put(entry.substring(0, eq).trim(), entry.substring(eq + 1).trim());
    }
    return result;
  }
}
