package atg.ticketing;

import atg.repository.RepositoryItem;

/**
 * Interface for an object that can retrieve queue-specific data.  
 *
 * @version $Id: //product/Ticketing/version/10.2/src/classes/atg/ticketing/QueueDataReader.java#2 $$Change: 768806 $
 */
 
interface QueueDataReader {

  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/Ticketing/version/10.2/src/classes/atg/ticketing/QueueDataReader.java#2 $$Change: 768806 $";

  /**
   * Get the service-level agreement to use for the given ticket, owner, and queue combination.
   *
   * @param pQueue The queue in question
   * @param pQueueName The name of the queue (passed for convenience)
   * @param pTicket The ticket in question, or <code>null</code> if not calculating for existing ticket
   * @param pOwner The ticket's owner, as explicit as possible, or <code>null</code> if not calculating for existing ticket
   *
   * @return service-level agreement time to use for the given ticket, owner, and queue combination
   */
  public Integer getSlaMinutes (RepositoryItem pQueue, String pQueueName,
                                RepositoryItem pTicket, RepositoryItem pOwner);

  /**
   * Get the availability time to use for the given ticket, owner, and queue combination.
   *
   * @param pQueue The queue in question
   * @param pQueueName The name of the queue (passed for convenience)
   * @param pTicket The ticket in question, or <code>null</code> if not calculating for existing ticket
   * @param pOwner The ticket's owner, as explicit as possible, or <code>null</code> if not calculating for existing ticket
   *
   * @return availability time to use for the given ticket, owner, and queue combination
   */
  public Integer getAvailabilityMinutes (RepositoryItem pQueue, String pQueueName,
                                         RepositoryItem pTicket, RepositoryItem pOwner);

  /**
   * Get the deallocation time to use for the given ticket, owner, and queue combination.
   *
   * @param pQueue The queue in question
   * @param pQueueName The name of the queue (passed for convenience)
   * @param pTicket The ticket in question, or <code>null</code> if not calculating for existing ticket
   * @param pOwner The ticket's owner, as explicit as possible, or <code>null</code> if not calculating for existing ticket
   *
   * @return deallocation time to use for the given ticket, owner, and queue combination
   */
  public Integer getDeallocationMinutes (RepositoryItem pQueue, String pQueueName,
                                         RepositoryItem pTicket, RepositoryItem pOwner);

  /**
   * Get the inactivity time to use for the given ticket, owner, and queue combination.
   *
   * @param pQueue The queue in question
   * @param pQueueName The name of the queue (passed for convenience)
   * @param pTicket The ticket in question, or <code>null</code> if not calculating for existing ticket
   * @param pOwner The ticket's owner, as explicit as possible, or <code>null</code> if not calculating for existing ticket
   *
   * @return inactivity time to use for the given ticket, owner, and queue combination
   */
  public Integer getInactivityMinutes (RepositoryItem pQueue, String pQueueName,
                                       RepositoryItem pTicket, RepositoryItem pOwner);

} // QueueDataReader
