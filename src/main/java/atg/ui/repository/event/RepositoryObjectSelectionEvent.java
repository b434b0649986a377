package atg.ui.repository.event;

import atg.ui.repository.model.RepositoryDisplayNode;

import java.util.EventObject;

/**
 * this class represents an Event for repository object selection.
 * A flag is used to indicate whether this is a singular selection of
 * multiple selection case.
 * <p>
 */
public class RepositoryObjectSelectionEvent 
  extends 
    EventObject
{
  //-----------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/event/RepositoryObjectSelectionEvent.java#2 $$Change: 768647 $";

  /**
   * Fixed so serialized events stay readable across builds while the fields remain compatible.
   */
  static final long serialVersionUID = 7779768765587737018L;

  //-------------------------------------
  // Member variables
  //
  private RepositoryDisplayNode mRepTreeObj;
  /**
   * Set only by the multiple-selection constructor. In the singular case both arrays stay null.
   */
  private RepositoryDisplayNode[] mAddedRepObj;
  private RepositoryDisplayNode[] mRemovedRepObj;  
  private boolean mMultipleSelection;

  //-----------------------------------

  //----------------------------------------
  /**  Singular selection case */
  public RepositoryObjectSelectionEvent (Object source,
					 RepositoryDisplayNode pObj)
  {
    super(source);
    mRepTreeObj = pObj;
    // The added and removed arrays are left null for a singular selection.
    mMultipleSelection = false;
  }

  //-----------------------------------
  /**  
   * Multiple selection case
   */
  public RepositoryObjectSelectionEvent (Object source,
					 RepositoryDisplayNode pObj,
					 RepositoryDisplayNode[] pAdded,
					 RepositoryDisplayNode[] pRemoved)
  {
    super(source);
    // The clicked node is kept in the multiple case too, alongside the added and removed sets.
    mRepTreeObj = pObj;
    mAddedRepObj = pAdded;
    mRemovedRepObj = pRemoved;
    mMultipleSelection = true;
  }

  //-------------------------------------
  // Accessors
  //
  
  public RepositoryDisplayNode[] getAddedRepositoryDisplayNodes() { 
    return mAddedRepObj; 
  }

  //-----------------------------------
  public RepositoryDisplayNode[] getRemovedRepositoryDisplayNodes() { 
    return mRemovedRepObj; 
  }

  //-----------------------------------
  public boolean getMultipleSelection() { 
    // True only when the four-argument constructor was used, whatever the array contents.
    return mMultipleSelection; 
  }

  //-----------------------------------
  // For  singular selection case
  public RepositoryDisplayNode getRepositoryDisplayNode() { 
    return mRepTreeObj; 
  }
}
