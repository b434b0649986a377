/*
 * Lists the event's properties instead of content item properties, taking bean info from the
 * ActionEventExpressionContext. It filters them with an EventPropertyFilter bound to that same
 * context.
 */
package atg.web.expreditor.scenario;

import atg.beans.DynamicBeanInfo;
import atg.ui.common.model.PropertyFilter;
import atg.web.expreditor.targeting.JspContextContentPropertyChoiceExpression;

import java.beans.IntrospectionException;

/**
 * This choice expression returns property infos of event properties.
 *
 *
 */

public class EventPropertyChoiceExpression extends JspContextContentPropertyChoiceExpression {

  //-----------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/WebUI/version/10.2/src/classes/atg/web/expreditor/scenario/EventPropertyChoiceExpression.java#2 $$Change: 768810 $";


  //-----------------------------------
  // Member Variables
  //-----------------------------------
  private PropertyFilter mEventPropertyFilter = null;

  //-------------------------------------
  ///
  ///  Public Methods
  ///
  //-------------------------------------

  public DynamicBeanInfo getChoiceBeanInfo()
      throws IntrospectionException, atg.security.SecurityException {
    // The context must be an ActionEventExpressionContext, and any IntrospectionException or
    // SecurityException from getEventBeanInfo propagates to the caller.
    return ((ActionEventExpressionContext)getContext()).getEventBeanInfo();
  }

  public PropertyFilter getPropertyFilter() {
    // The filter is created on first use and then cached, so it stays bound to the context that
    // getContext returned at that first call.
    if ( mEventPropertyFilter == null )
      mEventPropertyFilter = new EventPropertyFilter((ActionEventExpressionContext)getContext());

    return mEventPropertyFilter;
  }

}
