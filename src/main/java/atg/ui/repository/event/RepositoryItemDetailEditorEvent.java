/*
 * Event object that carries one RepositoryItemNode to listeners that show a detail editor for it;
 * both the node and the source are set only at construction.
 */
package atg.ui.repository.event;

import atg.ui.repository.model.RepositoryItemNode;

import java.util.EventObject;

/**
 * this class represents an Event for showing RepositoryItemDetailEditor.
 */

public class RepositoryItemDetailEditorEvent extends EventObject
{
  //-----------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/event/RepositoryItemDetailEditorEvent.java#2 $$Change: 768647 $";

  //-------------------------------------
  // Member variables
  //

  private RepositoryItemNode mItemNode;

  //-----------------------------------

  /**
   * Constructor.
   */
  public RepositoryItemDetailEditorEvent(Object pSource, RepositoryItemNode pItemNode)
  {
    // EventObject rejects a null source with IllegalArgumentException, so this event cannot be
    // built without one.
    super(pSource);
    // Kept as given with no null check, so getRepositoryItemDetail may return null.
    mItemNode = pItemNode;
  }
  
  //-------------------------------------
  // Accessors
  //
  
  public RepositoryItemNode getRepositoryItemDetail() { 
    return mItemNode; 
  }

}
