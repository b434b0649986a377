package atg.ui.repository.event;

import atg.ui.repository.model.RepositoryItemState;

import java.util.EventObject;

/**
 * this class represents an Event fired by an object
 * when a repository object is deleted.  A flag is used
 * to indicate whether this is a singular selection of
 * multiple selection case.
 * <p>
 */
public class RepositoryObjectDeletionEvent 
  extends 
    EventObject
{
  //---------------------------------------
  /**
   * Class version string
   */
  
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/event/RepositoryObjectDeletionEvent.java#2 $$Change: 768647 $";
  
  //---------------------------------------
  /** Array of deleted repository items state */
  private RepositoryItemState[] mDeletedRepObj;  
  /** Indicates wether this is a singular or multiple selection */
  private boolean mMultipleSelection;
  
  //---------------------------------------
  /**  
   * Returns the states of the deleted repository items
   */
  public
  RepositoryItemState[] getDeletedRepositoryItemStates()
  { 
    return mDeletedRepObj; 
  }

  //-----------------------------------
  public boolean getMultipleSelection()
  { 
    // Reflects which constructor was used, not the array length: a one-element array passed as
    // multiple still reports true.
    return mMultipleSelection; 
  }
  
  //---------------------------------------
  /**  
   * Singular deletion case
   */
  public RepositoryObjectDeletionEvent (Object source, 
                                        RepositoryItemState pObj)
  {
    super(source);
    // The single item is wrapped in a one-element array so callers always read an array. That
    // element may be null.
    mDeletedRepObj = new RepositoryItemState[1];
    mDeletedRepObj[0] = pObj;
    mMultipleSelection = false;
  }

  //---------------------------------------
  /**
   * Multiple deletion case
   */
  public RepositoryObjectDeletionEvent (Object source, 
                                        RepositoryItemState[] pRemoved)
  {
    super(source);
    // Kept by reference, possibly null or empty. The flag is still true whatever the length.
    mDeletedRepObj = pRemoved;
    mMultipleSelection = true;
  }
}
