package atg.search.routing.dispatch;

import atg.repository.search.routing.beans.PhysicalPartition;
import atg.repository.search.routing.beans.SearchEngine;

import java.util.List;

/**
 * Chooses, for each physical partition of a search, the engine that answers it, and
 * a replacement when that engine fails.
 */
public interface SearchEngineArbiter {

  /** @return the key this arbiter knows the partition by */
  Object getPartitionKey(PhysicalPartition pPartition);

  /** @return the keys of the partitions that have an engine to search */
  List getPartitionKeyList();

  /** @return the engine to send the partition's request to, or null if none is left */
  SearchEngine getPartitionEngine(Object pPartitionKey);

  /** @return another engine for the partition after pFailedEngine failed, or null if none is left */
  SearchEngine getReplacementServerFor(Object pPartitionKey, SearchEngine pFailedEngine);
}
