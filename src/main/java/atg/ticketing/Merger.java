package atg.ticketing;

import atg.repository.RepositoryItem;

/**
 * This interface defines an object that implements a merge strategy.  An example would be merging problem resolution
 * data from the source ticket into the target ticket.<P>
 * 
 * @version $Id: //product/Ticketing/version/10.2/src/classes/atg/ticketing/Merger.java#2 $$Change: 768806 $ 
 */
public interface Merger
{
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/Ticketing/version/10.2/src/classes/atg/ticketing/Merger.java#2 $$Change: 768806 $";


  /**
   * Merge source into target.<P>
   * 
   * @param source The repository item to merge out of
   * @param target The repository item to merge into
   * 
   * @exception TicketingException Thrown when an error occurs doing the merge
   */
  public void mergeInto (RepositoryItem source, RepositoryItem target)
    throws TicketingException;

}
