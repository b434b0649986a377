package atg.ui.bizui.dcteditor.event;

import java.util.EventObject;

/**
 * This is the abstract event that is broadcast to anyone interested in what is happening to
 * an <code>DCTModel</code> .  This can be insertions, deletions, etc.  Use the <code>Type</code>
 * to distinguish which event has occured.
 * @see                  DCTModel
 * @see                  DCTRuleEvent
 * @see                  DCTRuleSetEvent
 * @see                  DCTClauseEvent
 * 
 */
public class DCTModelEvent extends EventObject
{
  /** @exclude */
  static final long serialVersionUID = 3482917777752289921L;

  /** Internal field for tracking versions **/
  public static String CLASS_VERSION = 
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/event/DCTModelEvent.java#2 $$Change: 768647 $";

/**
   * Insert
   */
  public static final int INSERT = 1;

  /**
   * Delete
   */
  public static final int DELETE = 2;

  /**
   * Replace
   */
  public static final int REPLACE = 3;

  /**
   * Move
   */
  public static final int MOVE = 4;

  /**
   * Update
   */
  public static final int UPDATE = 5;

  /**
   * Stored unchecked, so values outside INSERT..UPDATE (1 to 5) are kept as given.
   */
  protected int mType;

  public DCTModelEvent(Object pSource, int pType)
  {
    super(pSource);
    mType = pType;
  }

  /**
   * Get the type of the event, which may be INSERT, DELETE, REPLACE, MOVE or UPDATE.
   * @see #INSERT
   * @see #DELETE
   * @see #REPLACE
   * @see #MOVE
   * @see #UPDATE
   */
  public int getType() { return mType; }

  /**
   * For a given type of event, return its name
   */
  public String typeName() {
      // Maps each known type to its lowercase name, e.g. 4 gives "move".
      switch (mType) {
        case INSERT: return  "insert";
        case DELETE: return  "delete";
        case REPLACE: return  "replace";
        case MOVE: return  "move";
        case UPDATE: return  "update";
      }

      // Any other type yields the empty string. Subclass toString results then begin with a space,
      // e.g. " rule".
      return  "";
  }
}
