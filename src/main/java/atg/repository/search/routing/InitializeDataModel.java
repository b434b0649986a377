/*
 * Hands routing data model setup to RoutingHomes.initialize; the method is static synchronized, so
 * concurrent callers run that setup one at a time.
 */
package atg.repository.search.routing;

import atg.datamodel.DataModelException;
import atg.repository.search.routing.beans.RoutingHomes;

/**
 * Sets up the routing data model: its homes and value types.
 */
public class InitializeDataModel {

  /**
   * Registers the routing homes and initializes the enumerated value types; a
   * repeated call leaves the registered homes as they are.
   */
  public static synchronized void initialize() throws DataModelException {
    RoutingHomes.initialize();
  }
}
