/*
 * Decides how expression parts are reordered within a derivation or dropped into it from another
 * holder. The flow layout policy reports each drop as a child plus the part it lands before. A
 * drop from the same derivation becomes an index-based move, and a drop from elsewhere becomes a
 * transfer from the old holder. Creation and dependant deletion are refused by returning null.
 */
package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.ExpressionMoveCommand;
import atg.eclipse.repository.command.ExpressionTransferCommand;
import atg.eclipse.repository.model.Derivation;
import atg.eclipse.repository.model.Expression;
import atg.eclipse.repository.model.IExpressionHolder;
import atg.eclipse.repository.model.PropertyAwareObject;
import atg.eclipse.repository.part.DerivationPart;
import atg.eclipse.repository.part.ExpressionPart;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.FlowLayoutEditPolicy;
import org.eclipse.gef.requests.CreateRequest;

/**
 * Layout EditPolicy for the Derivation Figure
 */
public class DerivationLayoutEditPolicy extends FlowLayoutEditPolicy {

    /**
     * The compartments lay their children out with a ToolbarLayout, which the flow layout policy of
     * GEF 3.2 takes for a FlowLayout; the direction is read from either.
     */
    protected boolean isHorizontal() {
        // The host must be a GraphicalEditPart; its content pane holds the child figures whose
        // layout sets how drop positions are read.
        org.eclipse.draw2d.LayoutManager layout =
            ((org.eclipse.gef.GraphicalEditPart) getHost()).getContentPane().getLayoutManager();
        if (layout instanceof org.eclipse.draw2d.ToolbarLayout)
            return ((org.eclipse.draw2d.ToolbarLayout) layout).isHorizontal();
        return super.isHorizontal();
    }

  protected Command createAddCommand(EditPart child, EditPart after) {
	// Only expression parts may be dropped here; a null command makes GEF treat the add as not
	// executable.
	if (!(child instanceof ExpressionPart))
	  return null;

	EditPart originalPart = child.getParent();
	DerivationPart newDerivationPart = (DerivationPart) getHost();
	Derivation newDerivation = newDerivationPart.getDerivation();
	// The old index is the child's position among its original parent's children, while the new
	// index counts the host's children.
	int oldIndex = originalPart.getChildren()
		.indexOf(child);
	int newIndex = newDerivationPart.getChildren().size();
	// When after is null, newIndex stays at the end.
	if (after != null)
	  newIndex = newDerivationPart.getChildren().indexOf(after);

	Command command = null;
	Expression toMove = (Expression) child.getModel();
	// The source holder is the original parent part's model, which must implement
	// IExpressionHolder.
	command = new ExpressionTransferCommand(toMove, (IExpressionHolder)originalPart.getModel(), newDerivation, oldIndex, newIndex);
	return command;
	}

	protected Command createMoveChildCommand(EditPart child, EditPart after) {
	  // With no part after the drop point no move is built, so dragging an expression to the end
	  // of its own derivation yields no command.
	  if (after == null)
	    return null;
	  
	PropertyAwareObject childModel = (PropertyAwareObject) child.getModel();
	Derivation parentDerivation =(Derivation) (getHost().getModel());
	// Both indices come from the host's current children. Moving the first of three expressions
	// before the third gives oldIndex 0 and newIndex 2.
	int oldIndex = getHost().getChildren().indexOf(child);
	int newIndex = getHost().getChildren().indexOf(after);
	Command command = null;
	// Only Expression models get a move; other children leave the command null.
	if (childModel instanceof Expression)
	  command = new ExpressionMoveCommand((Expression)childModel, parentDerivation, oldIndex, newIndex);

	return command;
  }

  /**
   * Returning null refuses creation requests inside the derivation.
   */
  protected Command getCreateCommand(CreateRequest request) {
	return null;
  }

  protected Command getDeleteDependantCommand(Request request) {
	return null;
  }
}
