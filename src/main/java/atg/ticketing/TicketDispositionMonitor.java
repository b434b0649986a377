/*
 * Declares yes-or-no checks on a ticket item: two about discarding it and one about changing its
 * owner to the given id.
 */
package atg.ticketing;

import atg.repository.RepositoryItem;

/** Decides what may happen to a ticket: whether it is discarded, and whether its owner may change. */
public interface TicketDispositionMonitor
{
  public boolean shouldDiscard(RepositoryItem pTicket);

  public boolean shouldDiscardImmediately(RepositoryItem pTicket);

  public boolean isOwnerChangeable(RepositoryItem pTicket, String pNewOwnerId);
}
