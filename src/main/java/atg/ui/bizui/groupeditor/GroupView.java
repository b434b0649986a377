/*
 * Narrows DynamicContentView to group models. getGroup casts the inherited content model to
 * GroupModel, and setGroup stores one. Model-change events pass to the base view, while
 * property-change events are ignored.
 */
package atg.ui.bizui.groupeditor;

import atg.ui.bizui.dcteditor.DynamicContentView;
import atg.ui.bizui.dcteditor.event.DCTModelEvent;

/**
 * Dynamic content view that exposes its content model as a GroupModel.
 */
public class GroupView extends DynamicContentView
{
  //---------------------------------------
  /**
   * Class Version
   */
	public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/groupeditor/GroupView.java#2 $$Change: 768647 $";

  //---------------------------------------
  /**
   * Default constructor.
   */
  public GroupView () {}

  /*--------------------------------------*/

  public GroupModel getGroup () {
    // Throws ClassCastException if a content model that is not a GroupModel was set through the
    // inherited setter.
    return ((GroupModel)super.getContentModel ());
  }

  /*--------------------------------------*/

  public void setGroup (GroupModel pGroup) {
    super.setContentModel (pGroup);
  }

  /*--------------------------------------*/

  public void modelChanged (DCTModelEvent e) {
    super.modelChanged (e);
  }

  /*--------------------------------------*/

  public void propertyChanged (DCTModelEvent e) {}
}
