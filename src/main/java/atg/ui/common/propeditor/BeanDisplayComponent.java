package atg.ui.common.propeditor;

import atg.beans.PropertyNotFoundException;

/**
 * An object display component is an editor that affects the state of
 * a single bean. The update and refresh methods are replaced with
 * variants that just update a single bean.
 */
public interface BeanDisplayComponent
  extends DisplayComponent
{
  //-------------------------------------
  /**
   * Version Number
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/BeanDisplayComponent.java#2 $$Change: 768621 $";

  /**
   * Update this bean's state
   */
  public void update()
    throws PropertyNotFoundException;
  
  /**
   * Refresh this bean' state
   */
  public void refresh()
    throws PropertyNotFoundException;
  
}   // BeanDisplayComponent
