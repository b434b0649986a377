/*
 * Maps classes and interfaces to the filters that rewrite their instances, and picks the most
 * specific registered filter for an object by walking its type hierarchy.
 */
package atg.service.filter.bean;

import atg.nucleus.GenericService;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Filters objects before they are output: the filter registered for the
 * object's class (or the nearest superclass or interface) makes the filtered
 * copy; an object of a class without a filter is returned as it is.
 */
public class BeanFilterRegistry extends GenericService {

  /** A key of the options of a filtering */
  public interface FilterOptionKey {
  }

  /** The options that every filter understands */
  public enum StandardFilterOptionKey implements FilterOptionKey {
    /** how deep nested beans are followed (Integer) */
    MaxNestingDepth,
    /** the id of the filter configuration to use (String) */
    FilterId
  }

  private final Map<Class<?>, RegisterableBeanFilterImpl> mFilters =
    new LinkedHashMap<Class<?>, RegisterableBeanFilterImpl>();

  /** Registers the filter of a class */
  public synchronized void registerFilter(Class<?> pClass, RegisterableBeanFilterImpl pFilter) throws BeanFilterException {
    if (pClass == null || pFilter == null)
      throw new BeanFilterException("A filter needs a class and a filter");
    // Registering a class again replaces its earlier filter.
    mFilters.put(pClass, pFilter);
  }

  /** @return the filter of the class, its nearest superclass or one of its interfaces, or null */
  public synchronized RegisterableBeanFilterImpl findFilter(Class<?> pClass) {
    for (Class<?> c = pClass; c != null; c = c.getSuperclass()) {
      RegisterableBeanFilterImpl filter = mFilters.get(c);
      if (filter != null)
        return filter;
      for (Class<?> i : c.getInterfaces()) {
        filter = findInterfaceFilter(i);
        if (filter != null)
          return filter;
      }
    }
    return null;
  }

  /** @return the filter of the interface or of one of the interfaces it extends, or null */
  private RegisterableBeanFilterImpl findInterfaceFilter(Class<?> pInterface) {
    RegisterableBeanFilterImpl filter = mFilters.get(pInterface);
    if (filter != null)
      return filter;
    // Superinterfaces are searched depth first, in declaration order.
    for (Class<?> i : pInterface.getInterfaces()) {
      filter = findInterfaceFilter(i);
      if (filter != null)
        return filter;
    }
    return null;
  }

  /**
   * @return the filtered object, or the object itself when no filter is registered for it
   */
  public Object applyFilter(Object pTarget, Map<FilterOptionKey, Object> pOptions) throws BeanFilterException {
    if (pTarget == null)
      return null;
    RegisterableBeanFilterImpl filter = findFilter(pTarget.getClass());
    if (filter == null)
      return pTarget;
    // Null options mean no filter id; a FilterId value that is not a String fails with
    // ClassCastException.
    String filterId = (pOptions == null) ? null : (String) pOptions.get(StandardFilterOptionKey.FilterId);
    if (isLoggingDebug())
      logDebug("Filtering " + pTarget.getClass().getName() + " with " + filter);
    // The filter also receives the full option map, so it can read MaxNestingDepth or its own
    // keys.
    return filter.doApplyFilter(pTarget, filterId, pOptions);
  }
}
