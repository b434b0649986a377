package atg.ticketing.pipeline;

import atg.repository.RepositoryItem;
import atg.ticketing.TicketingException;

/**
 *
 * This class specifies a generic exception to be raised when there is an
 * error in a ticketing pipeline processor.
 *
 */
public class PipelinePropertyTicketingException extends TicketingException {


  /** Version info */
  public static String CLASS_VERSION = "$Id: //product/Ticketing/version/10.2/src/classes/atg/ticketing/pipeline/PipelinePropertyTicketingException.java#2 $$Change: 768806 $";


  /**
   * Changing this value makes instances serialized earlier fail to deserialize.
   */
  private static final long serialVersionUID = 3428687422013620821L;
  
  //--------------------------------------------------------------------------------

  /** Name of the property in the repository item that is related to this error. */
  String mPropertyName;
  
  /** Repository item that is related to this error. */
  RepositoryItem mItem;


  //--------------------------------------------------------------------------------
  /**
   *
   * Construct an instance of this Exception.
   *
   * @param pItem a repository item.
   * @param pPropertyName the name of the property related to this error.
   * @param pMessage an error message.
   *
   */
  public PipelinePropertyTicketingException (RepositoryItem pItem, 
                                             String pPropertyName, 
                                             String pMessage) {
    // No cause is attached, so getCause returns null for exceptions built this way.
    super(pMessage);
    
    // Neither the item nor the property name is checked. Either may be null, and callers of the
    // getters must allow for that.
    mItem = pItem;
    mPropertyName = pPropertyName;
  }

  /**
   *
   * Construct an instance of this Exception.
   *
   * @param pItem a repository item.
   * @param pPropertyName the name of the property related to this error.
   * @param pMessage an error message.
   * @param pCause the original exception.
   *
   */
  public PipelinePropertyTicketingException (RepositoryItem pItem, 
                                             String pPropertyName, 
                                             String pMessage, 
                                             Throwable pCause) {
    // The cause is passed to the base class, so it appears in the stack trace.
    super(pMessage, pCause);
    
    mItem = pItem;
    // Like the other constructor, this stores the item and the property name unchecked.
    mPropertyName = pPropertyName;
  }

  /**
   *
   * Returns the repository item related to this error.
   *
   * @return RepositoryItem a repository item.
   *
   */
  public RepositoryItem getItem () {
    // Returned exactly as given to the constructor, possibly null.
    return mItem;
  }
  
  /**
   *
   * Returns the name of the property related to this error.
   *
   * @return String the name of a property.
   *
   */
  public String getPropertyName () {
    // Returned exactly as given to the constructor, possibly null.
    return mPropertyName;
  }
}
