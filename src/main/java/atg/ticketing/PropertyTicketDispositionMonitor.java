package atg.ticketing;

import atg.nucleus.logging.ApplicationLoggingImpl;
import atg.repository.RepositoryItem;

/**
 * PropertyTicketDispositionMonitor examines the properties in a ticket to
 * determine whether the ticket can be discarded immediately.  Tickets may not
 * be discarded immediately if any of the configured properties are non-null.
 * Ownership may always be changed.
 *
 * @version $Id: //product/Ticketing/version/10.2/src/classes/atg/ticketing/PropertyTicketDispositionMonitor.java#2 $$Change: 768806 $ 
 */
public class PropertyTicketDispositionMonitor
  extends ApplicationLoggingImpl
  implements TicketDispositionMonitor
{
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/Ticketing/version/10.2/src/classes/atg/ticketing/PropertyTicketDispositionMonitor.java#2 $$Change: 768806 $";

  // property: nullProperties
  String[] mNullProperties;

  /**
   * Set the names of the properties which must be null for the ticket to be discarded immediately.
   */
  public void setNullProperties (String[] pNullProperties) {
    // The array is stored as given, not copied. Later changes to the caller's array affect
    // shouldDiscardImmediately.
    mNullProperties = pNullProperties;
  } // setNullProperties


  /**
   * Get the names of the properties which must be null for the ticket to be discarded immediately.
   */
  public String[] getNullProperties () {
    return mNullProperties;
  } // getNullProperties

  
  /**
   * Determine whether the given ticket may be discarded.  This always returns <code>true</code>.
   * To veto ticket deletion, this method should be overridden.
   *
   * @param pTicket The ticket in question
   *
   * @return The default implementation always returns <code>true</code>.
   */
  public boolean shouldDiscard (RepositoryItem pTicket) {
    // Always true: this class never vetoes discarding. It only decides whether discarding may
    // happen at once, through shouldDiscardImmediately.
    return true;
  } // shouldDiscard


  /**
   * Determine whether the given ticket may be discarded immediately.  If no properties are
   * configured, or all configured properties of the ticket are null, this method returns
   * <code>true</code>.  Otherwise it returns <code>false</code>.
   *
   * @param pTicket The ticket in question
   *
   * @return Whether the ticket may be discarded.
   */
  public boolean shouldDiscardImmediately (RepositoryItem pTicket) {
    String[] props = getNullProperties();
    // With no configured properties, every ticket may be discarded at once. An empty array gives
    // the same result by skipping the loop.
    if (props == null) return true;
    for (int i=0; i<props.length; i++) {
      // The first non-null configured property blocks immediate discard. For example, with
      // nullProperties {"owner","notes"}, a ticket whose notes are set returns false even when
      // owner is null.
      if (pTicket.getPropertyValue(props[i]) != null)
        return false;
    } // for
    return true;
  } // shouldDiscardImmediately


  /**
   * Determine whether the owner of the ticket may be changed in the ticket.  This always returns
   * <code>true</code>.  To veto ownership changes in a ticket, this method should be overridden.
   *
   * @param pTicket The ticket for which the owner may be changed; it is not modified
   * @param pNewOwnerId The id of the prospective new owner of <code>pTicket</code>
   *
   * @return Whether to allow <code>pTicket</code>'s ownership to be changed to <code>pNewOwnerId</code>
   */
  public boolean isOwnerChangeable (RepositoryItem pTicket, String pNewOwnerId) {
    // Ownership changes are never vetoed here, whatever pNewOwnerId is, including null.
    return true;
  } // isOwnerChangeable

} // PropertyTicketDispositionMonitor
