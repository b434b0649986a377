/*
 * Static helpers that integration actions use to move message data into repository items. upgrade
 * turns strings into typed values. match builds an equality query from named properties of a data
 * object and runs it against one item type. populate copies same-named properties from the data
 * onto an item. Data objects are read through DynamicBeans, and errors are logged through
 * logError.
 */
package atg.eai.framework;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.nucleus.logging.ApplicationLogging;
import atg.nucleus.logging.ClassLoggingFactory;
import atg.repository.MutableRepositoryItem;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryView;
import atg.repository.Query;

import java.beans.IntrospectionException;
import java.util.List;

/**
 * Helpers of the integration actions: string conversion, matching message
 * data with repository items, and copying message data into an item.
 */
public class EAIUtils {

  /**
   * A single logger shared by all the static helpers.
   */
  static ApplicationLogging sLogger = ClassLoggingFactory.getFactory().getLoggerForClass(EAIUtils.class);

  /** Logs an error of an integration action */
  public static void logError(Exception pException) {
    if (sLogger.isLoggingError())
      sLogger.logError(pException);
  }

  /**
   * Converts a string to the given type: primitive types and their wrappers,
   * and any type with a constructor taking a String.
   * @return the converted value, or the string if it cannot be converted
   */
  public static Object upgrade(String pValue, Class pType) {
    // Null input, or a target type the string already is, returns the string unchanged, so String
    // targets pass straight through.
    if (pValue == null || pType == null || pType.isInstance(pValue))
      return pValue;
    // Parsing uses the trimmed text, so "  42 " with Integer gives 42.
    String v = pValue.trim();
    try {
      if (pType == Integer.class || pType == int.class) return Integer.valueOf(v);
      if (pType == Long.class || pType == long.class) return Long.valueOf(v);
      if (pType == Double.class || pType == double.class) return Double.valueOf(v);
      if (pType == Float.class || pType == float.class) return Float.valueOf(v);
      if (pType == Short.class || pType == short.class) return Short.valueOf(v);
      if (pType == Byte.class || pType == byte.class) return Byte.valueOf(v);
      // Boolean.valueOf never fails: any text other than true, in any case, gives false, so "yes"
      // becomes false.
      if (pType == Boolean.class || pType == boolean.class) return Boolean.valueOf(v);
      // A char needs exactly one character after trimming. Other lengths fall through to the
      // String constructor lookup, which Character lacks, and end in the catch.
      if ((pType == Character.class || pType == char.class) && v.length() == 1) return Character.valueOf(v.charAt(0));
      return pType.getConstructor(String.class).newInstance(v);
    }
    catch (Exception e) {
      // On any failure the original untrimmed string comes back, so callers must check the type of
      // the result: "abc" for Integer returns "abc".
      return pValue;
    }
  }

  /**
   * Finds the items of a type whose match properties equal those of the data.
   * @return the matching items; none when no match properties are given
   */
  public static RepositoryItem[] match(Repository pRepository, String pItemType, List pMatchProperties, Object pData)
    throws RepositoryException, PropertyNotFoundException {
    // Returns null rather than querying every item of the type.
    if (pMatchProperties == null || pMatchProperties.isEmpty())
      return null;
    RepositoryView view = pRepository.getView(pItemType);
    QueryBuilder qb = view.getQueryBuilder();
    Query[] terms = new Query[pMatchProperties.size()];
    for (int i = 0; i < terms.length; i++) {
      String name = pMatchProperties.get(i).toString();
      QueryExpression property = qb.createPropertyQueryExpression(name);
      // Each term compares the item property with the data's value of the same name. A name the
      // data lacks throws PropertyNotFoundException.
      QueryExpression value = qb.createConstantQueryExpression(DynamicBeans.getPropertyValue(pData, name));
      terms[i] = qb.createComparisonQuery(property, value, QueryBuilder.EQUALS);
    }
    // One term is used alone, and several are joined with AND, so an item matches only when every
    // property is equal. For example, match properties id and email give id = data.id AND email =
    // data.email.
    Query query = (terms.length == 1) ? terms[0] : qb.createAndQuery(terms);
    return view.executeQuery(query);
  }

  /**
   * Copies into the item each property of its item descriptor that the data
   * also has.
   */
  public static void populate(Object pData, MutableRepositoryItem pItem) throws RepositoryException {
    RepositoryItemDescriptor desc = pItem.getItemDescriptor();
    String[] names = desc.getPropertyNames();
    for (int i = 0; i < names.length; i++) {
      Object value;
      try {
        // Descriptor properties that the data does not have are skipped instead of failing the
        // whole copy.
        if (!DynamicBeans.getBeanInfo(pData).hasProperty(names[i]))
          continue;
        value = DynamicBeans.getPropertyValue(pData, names[i]);
      }
      catch (IntrospectionException e) {
        continue;
      }
      catch (PropertyNotFoundException e) {
        continue;
      }
      // Null values are not copied, so the item keeps its existing value. Properties that are not
      // writable are skipped.
      if (value != null && desc.getPropertyDescriptor(names[i]).isWritable())
        pItem.setPropertyValue(names[i], value);
    }
  }
}
