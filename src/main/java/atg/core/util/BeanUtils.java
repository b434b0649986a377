/*
 * Static bean helpers built on java.beans introspection and class loader lookups. They look up a
 * BeanInfo, check for a .ser resource of a class, list the properties whose accessors carry an
 * annotation, and compare two objects allowing nulls. No state is shared between calls.
 */
package atg.core.util;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

/**
 * Java bean helpers.
 */
public class BeanUtils
{
  //-------------------------------------
  /** Returns the BeanInfo of the class */
  public static BeanInfo getBeanInfo(Class pClass) throws IntrospectionException
  {
    return Introspector.getBeanInfo(pClass);
  }

  //-------------------------------------
  /**
   * Returns true if the class loader has a serialized instance
   * (<code>name/with/slashes.ser</code>) of the bean class.
   */
  public static boolean beanHasSerFile(ClassLoader pLoader, String pClassName)
  {
    if (pClassName == null)
      return false;
    // Example: "a.b.C" is looked up as the resource "a/b/C.ser".
    String resource = pClassName.replace('.', '/') + ".ser";
    // A null loader means this class's own loader.
    ClassLoader loader = (pLoader != null) ? pLoader : BeanUtils.class.getClassLoader();
    return loader.getResource(resource) != null;
  }

  //-------------------------------------
  /**
   * Returns the names of the properties whose getter or setter carries the
   * annotation.
   */
  public static Set<String> getPropertiesWithAnnotation(Class pClass,
                                                        Class<? extends Annotation> pAnnotation)
    throws IntrospectionException
  {
    Set<String> names = new HashSet<String>();
    // A null class gives an empty set rather than an exception.
    if (pClass == null)
      return names;
    // The descriptors include inherited properties, such as "class" from getClass.
    PropertyDescriptor[] pds = Introspector.getBeanInfo(pClass).getPropertyDescriptors();
    for (int i = 0; i < pds.length; i++) {
      Method read = pds[i].getReadMethod();
      Method write = pds[i].getWriteMethod();
      // Either accessor is enough; an annotation on the field alone is not seen.
      if ((read != null && read.isAnnotationPresent(pAnnotation)) ||
          (write != null && write.isAnnotationPresent(pAnnotation)))
        names.add(pds[i].getName());
    }
    return names;
  }

  //-------------------------------------
  /** Returns true if both are null or they are equal */
  public static boolean nullSafeEquals(Object pObject1, Object pObject2)
  {
    // equals is called on pObject1 only, so an asymmetric equals can give different results with
    // the arguments swapped.
    return (pObject1 == null) ? pObject2 == null : pObject1.equals(pObject2);
  }
}
