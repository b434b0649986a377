/*
 * Looks up the routing system service in the global Nucleus on each call and passes the logical
 * partition to it for its summary.
 */
package atg.search.routing;

import atg.nucleus.Nucleus;
import atg.repository.search.routing.beans.LogicalPartition;
import atg.repository.search.routing.beans.pv.LogicalPartition_PV;

/**
 * This class groups custom generated methods used to manipulate a LogicalPartition.
 */
public class LogicalPartitionMethods {

  /** The routing system service that summarizes logical partitions. */
  static final String ROUTING_SYSTEM_SERVICE_PATH = "/atg/search/routing/RoutingSystemService";

  /**
   * The indexing summary of the logical partition: the routing system service's summary of it,
   * with the current summaries of its physical partitions.
   */
  public LogicalPartitionSummary getIndexingSummary(LogicalPartition_PV obj) {
    Nucleus nucleus = Nucleus.getGlobalNucleus();
    // Yields null when there is no global Nucleus or nothing resolves at the path. A component of
    // another type there throws ClassCastException.
    RoutingSystemService service = (nucleus == null) ? null : (RoutingSystemService) nucleus.resolveName(ROUTING_SYSTEM_SERVICE_PATH);
    if (service == null)
      return null;
    // The argument must be a LogicalPartition at run time, or the cast throws.
    return service.getLogicalPartitionSummary((LogicalPartition) obj);
  }
}
