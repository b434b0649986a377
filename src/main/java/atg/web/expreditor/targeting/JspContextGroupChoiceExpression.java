package atg.web.expreditor.targeting;

import atg.beans.DynamicBeanInfo;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.ExpressionContext;
import atg.ui.expreditor.ExpressionValidationException;
import atg.ui.expreditor.ValidateableExpression;
import atg.ui.expreditor.targeting.GroupChoiceExpression;
import atg.web.expreditor.Utils;

import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 *
 * JspContextGroupChoiceExpression is a targeting expression that returns a set
 * of groups defined for the target type of the expression it is attached to. 
 * It is a GroupChoiceExpression that does some additional filtering.   
 *
 */
public class JspContextGroupChoiceExpression
  extends GroupChoiceExpression
  implements PropertyChangeListener, ValidateableExpression {

//-------------------------------------
// static variables 

  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/web/expreditor/targeting/JspContextGroupChoiceExpression.java#2 $$Change: 768647 $";

  static final String USER_RESOURCE_NAME = "atg.web.expreditor.UserMessages";

//-------------------------------------
// constructors
  
  /*-------------------------------------------------------------------------*/
  public JspContextGroupChoiceExpression() {
  } // JspContextGroupChoiceExpression

//-------------------------------------
// methods

  //-------------------------------------
  /**
   * Attach a change listener to the context when the context is set, so that
   * the group choices are refreshed whenever the context fires a change event.
   **/
  /*-------------------------------------------------------------------------*/
  public void setContext (ExpressionContext pCtx) {

    super.setContext (pCtx);

    // The cast requires a JspTargetingExpressionContext; any other context throws
    // ClassCastException here, after super.setContext has already stored it.
    JspTargetingExpressionContext ctx = (JspTargetingExpressionContext)pCtx;
    
    // This expression listens for changes on the context it was given; nothing here removes the
    // listener when the context is replaced.
    ctx.addPropertyChangeListener (this);

  } // setContext
  

  //-------------------------------------
  /** 
   * Retrieve a beaninfo object by querying the context for its type bean info
   * @return the merged profile bean info for the "user" type key, otherwise the
   * content item bean info
   * @throws IntrospectionException if a problem occurs.
   **/
  /*-------------------------------------------------------------------------*/
  public DynamicBeanInfo getChoiceBeanInfo () 
    throws IntrospectionException {

    String typeKey = (String)getConstruct().getAttribute ("typeKey");
    
    if ("user".equals(typeKey)) {
      // Only the "user" type key requires a ContentTargeterExpressionContext; every other key,
      // including a null one, reads the content item bean info.
      return ((ContentTargeterExpressionContext)getContext()).getMergedProfileBeanInfo();      
    }
    else {
      return ((JspTargetingExpressionContext)getContext()).getContentItemBeanInfo();
    }

  } // getChoiceBeanInfo

  //-------------------------------------
  /**
   * Filter out the group that the context names as the group property to filter.
   * @param pGroup name of the group
   * @return true to omit the group while building the choices.
   **/
  /*-------------------------------------------------------------------------*/
  protected boolean isGroupExcluded (String pGroup) {

    // With any other context type, no group is excluded.
    if (!(getContext() instanceof JspTargetingExpressionContext))
      return false;    

    JspTargetingExpressionContext ctx = (JspTargetingExpressionContext)getContext();

     
    // pGroup must be non-null. A null filter name from the context never matches, so no group is
    // excluded.
    return pGroup.equals (ctx.getGroupPropertyToFilter());
    
  } // isGroupExcluded

 
  //-------------------------------------
  /** 
   * When the expression context fires a change event, refresh this
   * choice list.
   * @param pEvt an <code>PropertyChangeEvent</code> value
   **/
  /*-------------------------------------------------------------------------*/
  public void propertyChange (PropertyChangeEvent pEvt) {

    // Any property change refreshes the groups, whatever the property name.
    refreshGroups();

  } // propertyChange
  

  //-------------------------------------
  /**
   * This choice cannot be left blank or errored. This implements the ValidateableExpression 
   * interface to help enforce that constraint.
   * @exception ExpressionValidationException if the expression is not valid
   **/
  /*-------------------------------------------------------------------------*/
  public void validate () throws ExpressionValidationException {

    Expression choice = getCurrentChoice ();

    // Tokens are matched by identity. The placeholder and the invalid token both report a missing
    // group, and the error token reports a failure to retrieve groups.
    if (choice.getConstruct() == INVALID_TOKEN ||
        choice.getConstruct() == CHOOSE_GROUP_TOKEN) {

      throw new ExpressionValidationException (Utils.getUserResource ("JspContextGroupChoiceExpression.error.missingGroup"));
    }
    else if (choice.getConstruct() == ERROR_TOKEN) {
      throw new ExpressionValidationException (Utils.getUserResource ("VALIDATION_ERROR__ERROR_RETRIEVING_GROUPS"));
      
      
    }

  } // validate
  

} // JspContextGroupChoiceExpression
