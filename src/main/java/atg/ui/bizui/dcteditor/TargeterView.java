package atg.ui.bizui.dcteditor;

import atg.ui.bizui.dcteditor.event.DCTModelEvent;

/**
 * This is the standard view of the <code>DynamicContentTargeterModel</code>
 * model.
 */
public class TargeterView extends DynamicContentView
{
  //------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/TargeterView.java#2 $$Change: 768647 $";

  //------------------------------------
  /**
   * Returns the targeter this is a view of.
   */
  public DynamicContentTargeterModel getTargeter()
  {
    // setTargeter accepts any DynamicContentModel, but this cast needs a
    // DynamicContentTargeterModel. Another model type makes this getter throw ClassCastException.
    return (DynamicContentTargeterModel)
      super.getContentModel();
  }

  //------------------------------------
  /**
   * Sets the targeter this is a view of.
   */
  public void setTargeter(DynamicContentModel pTargeter)
  {
    super.setContentModel(pTargeter);
  }

  //------------------------------------
  /**
   * Handles a model change event.
   * 
   * @param pModelEvent
   *          event to handle
   */
  public void modelChanged(DCTModelEvent pModelEvent)
  {
    // Only delegates, so model events are handled exactly as in DynamicContentView.
    super.modelChanged(pModelEvent);
  }

  //------------------------------------
  /**
   * For now, this method does nothing.
   */
  public void propertyChanged(DCTModelEvent pModelEvent)
  {
  }
}
