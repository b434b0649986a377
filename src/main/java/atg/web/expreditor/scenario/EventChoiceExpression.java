/*
 * Keeps the event type in the ActionEventExpressionContext in step with the selected choice. It
 * recomputes the type after initialization and after every choice change by running an
 * EventInfoVisitor over the current choice.
 */
package atg.web.expreditor.scenario;

import atg.ui.expreditor.ChoiceExpression;
import atg.ui.process.expression.EventInfoVisitor;
import atg.ui.process.model.EventScope;

/**
 * This choice expression updates the event type in the ActionEventExpressionContext once a choice has been made
 *
 *
 * 
 */

public class EventChoiceExpression extends ChoiceExpression {

  //-----------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/WebUI/version/10.2/src/classes/atg/web/expreditor/scenario/EventChoiceExpression.java#2 $$Change: 768810 $";


  //-------------------------------------
  ///
  ///  Public Methods
  ///
  //-------------------------------------

  @Override
  public void initialize() {
    // The superclass runs first so that the current choice is settled before it is read.
    super.initialize();
    updateEventType();
  }
	
  @Override
  public void setChoiceIndex(int pIndex) {
    // The new index is applied before updateEventType reads getCurrentChoice.
    super.setChoiceIndex(pIndex);
    updateEventType();
  }

  //-------------------------------------
  ///
  ///  Private Methods
  ///
  //-------------------------------------

  private void updateEventType() {
    // With no choice, the context's event type keeps its previous value and is not cleared.
    if (getCurrentChoice() == null)
      return;
	
    // The context must be an ActionEventExpressionContext, otherwise this cast throws
    // ClassCastException.
    ActionEventExpressionContext eventContext = (ActionEventExpressionContext)getContext();
    // A new visitor and EventScope are built on every update, so no scope is reused from an
    // earlier choice.
    EventInfoVisitor eventInfoVisitor = new EventInfoVisitor( new EventScope() );
    getCurrentChoice().accept( eventInfoVisitor, null );
    eventContext.setEventType( eventInfoVisitor.getEventScope().getEventType() );
  }
	

}
