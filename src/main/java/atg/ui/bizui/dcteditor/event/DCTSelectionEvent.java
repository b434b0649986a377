package atg.ui.bizui.dcteditor.event;

import java.util.EventObject;

/**
 * This is the event that is broadcast to anyone interested in what is happening to
 * <code>DCTModel</code> selection.
 * @see                  DCTModelListener
 * @see                  DCTSelectionModel
 * @see                  DCTSelectionListener
 * @see                  DCTSelectionFilter
 * 
 */
public class DCTSelectionEvent extends EventObject
{
  /** @exclude */
  static final long serialVersionUID = 5965460701469098479L;

  /** Internal field for tracking versions **/
  public static String CLASS_VERSION = 
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/event/DCTSelectionEvent.java#2 $$Change: 768647 $";

  /**
    * The context of the selection
    */
  protected String mContext;
  /**
   * Create a selection event.
   */
  public DCTSelectionEvent(Object source, String pContext)
  {
    // The context is stored as given and may be null. It is the only data carried besides the
    // source.
    super(source);
    mContext = pContext;
  }

  /**
   * Return the context that gives the selected object meaning
   */
  public String getContext() { return mContext; }
}
