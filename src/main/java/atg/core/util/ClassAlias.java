/*
 * Maps between classes and the short names written for them, in both directions: a static block
 * fills two maps through alias, encodeClassName turns a class into its alias or its full name, and
 * decodeClassName reverses that. Array types are handled by recursion on the "[]" suffix both
 * ways, so int[][] encodes as "int[][]" and decodes back to the same class.
 */
package atg.core.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Short names for common classes, used where class names are written into
 * documents: <code>string</code>, <code>int</code>, <code>integer</code>,
 * <code>boolean</code>, <code>date</code>... An array is its component's
 * name followed by <code>[]</code>; any other class is its full name.
 */
public class ClassAlias
{
  //-------------------------------------
  static final Map<String, Class> sAliasToClass = new HashMap<String, Class>();
  /**
   * Holds one alias per class, the first one registered, while sAliasToClass keeps every alias; so
   * a second alias for a class can be decoded but never changes how the class is written.
   */
  static final Map<Class, String> sClassToAlias = new HashMap<Class, String>();

  static void alias(String pAlias, Class pClass)
  {
    sAliasToClass.put(pAlias, pClass);
    if (!sClassToAlias.containsKey(pClass))
      sClassToAlias.put(pClass, pAlias);
  }

  static {
    alias("string", String.class);
    alias("int", int.class);
    alias("long", long.class);
    alias("short", short.class);
    alias("byte", byte.class);
    alias("char", char.class);
    alias("float", float.class);
    alias("double", double.class);
    alias("boolean", boolean.class);
    // Aliases are case-sensitive: "long" names the primitive and "Long" the wrapper, and Integer
    // and Character use "integer" and "character" because "int" and "char" already name
    // primitives.
    alias("integer", Integer.class);
    alias("Long", Long.class);
    alias("Short", Short.class);
    alias("Byte", Byte.class);
    alias("character", Character.class);
    alias("Float", Float.class);
    alias("Double", Double.class);
    alias("Boolean", Boolean.class);
    alias("date", java.util.Date.class);
    alias("timestamp", java.sql.Timestamp.class);
    alias("object", Object.class);
    alias("bigdecimal", java.math.BigDecimal.class);
    alias("biginteger", java.math.BigInteger.class);
  }

  //-------------------------------------
  /** Returns the alias or name of the class */
  public static String encodeClassName(Class pClass)
  {
    if (pClass == null)
      return null;
    if (pClass.isArray())
      return encodeClassName(pClass.getComponentType()) + "[]";
    String alias = sClassToAlias.get(pClass);
    return (alias != null) ? alias : pClass.getName();
  }

  //-------------------------------------
  /**
   * Returns the class of the alias or name.
   * @exception ClassNotFoundException if there is no such class
   */
  public static Class decodeClassName(String pName) throws ClassNotFoundException
  {
    if (pName == null)
      return null;
    String name = pName.trim();
    // Each trailing "[]" is stripped and the component decoded first; an empty array of that
    // component then gives the array class, so "string[]" yields String[].class.
    if (name.endsWith("[]"))
      return java.lang.reflect.Array.newInstance(
        decodeClassName(name.substring(0, name.length() - 2)), 0).getClass();
    Class c = sAliasToClass.get(name);
    if (c != null)
      return c;
    // Names that are not aliases are loaded without running static initializers, through the
    // thread's context loader when one is set and otherwise this class's loader; an unknown name
    // throws ClassNotFoundException.
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    return Class.forName(name, false, (loader != null) ? loader : ClassAlias.class.getClassLoader());
  }
}
