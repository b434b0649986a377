/*
 * Keeps one process-wide registry that maps names to objects, and every Homes subclass shares it.
 * register files a set under its own name, registerHome files each home under a full name, and the
 * static getHomes looks up either kind. A name keeps whichever object claimed it first.
 */
package atg.datamodel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A set of homes of a generated data model, registered under a name such as
 * "RoutingHomes/repository" so that code can find the set, and each home under
 * the set's name plus its own.
 */
public abstract class Homes {

  /**
   * Static, so all sets of all models share one namespace; ConcurrentHashMap rejects null names
   * and null values with a NullPointerException.
   */
  static final Map<String, Object> sRegistry = new ConcurrentHashMap<String, Object>();

  /**
   * Registers one home under its full name.
   * @throws DataModelException if another home has the name
   */
  protected void registerHome(String pName, Object pHome) throws DataModelException {
    // putIfAbsent makes the check and the insert one atomic step, and registering the same object
    // again under its own name is a no-op rather than an error.
    Object old = sRegistry.putIfAbsent(pName, pHome);
    if (old != null && old != pHome)
      throw new DataModelException("A home is already registered as " + pName);
  }

  /**
   * Registers this set of homes under the name.
   * @throws DataModelException if another set has the name
   */
  protected void register(String pName) throws DataModelException {
    registerHome(pName, this);
  }

  /**
   * @return the set of homes or the home registered under the name, or null
   */
  public static Object getHomes(String pName) {
    return sRegistry.get(pName);
  }
}
