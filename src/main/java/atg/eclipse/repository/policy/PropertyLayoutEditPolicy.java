package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.AttributeTagMoveCommand;
import atg.eclipse.repository.command.DerivationTransferCommand;
import atg.eclipse.repository.command.OptionMoveCommand;
import atg.eclipse.repository.figures.RuleFeedbackFigure;
import atg.eclipse.repository.model.AttributeTag;
import atg.eclipse.repository.model.Derivation;
import atg.eclipse.repository.model.IDerivationHolder;
import atg.eclipse.repository.model.Option;
import atg.eclipse.repository.model.Property;
import atg.eclipse.repository.model.PropertyAwareObject;
import atg.eclipse.repository.part.DerivationPart;
import atg.eclipse.repository.part.PropertyPart;
import atg.eclipse.repository.rules.RuleChecker;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.FlowLayoutEditPolicy;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.DropRequest;

/**
 * 
 * Vertical flow layout edit policy for property parts. Moves attribute tags
 * and options, transfers derivations between holders and shows rule feedback
 * when a dropped object is not allowed.
 * 
 *  
 */
public class PropertyLayoutEditPolicy extends FlowLayoutEditPolicy {

    /**
     * The compartments lay their children out with a ToolbarLayout, which the flow layout policy of
     * GEF 3.2 takes for a FlowLayout; the direction is read from either.
     */
    protected boolean isHorizontal() {
        org.eclipse.draw2d.LayoutManager layout =
            ((org.eclipse.gef.GraphicalEditPart) getHost()).getContentPane().getLayoutManager();
        if (layout instanceof org.eclipse.draw2d.ToolbarLayout)
            return ((org.eclipse.draw2d.ToolbarLayout) layout).isHorizontal();
        return super.isHorizontal();
    }

	protected static String CLASS_VERSION = 
    "$Id: //product/Eclipse/version/10.2/plugins/atg.repository.editor/src/atg/eclipse/repository/policy/PropertyLayoutEditPolicy.java#1 $"
    + "$Change: 735822 $";

	private RuleFeedbackFigure feedbackFigure;

	/**
	 * Children are stacked top to bottom, so insertion feedback and drop indices are worked out
	 * along the vertical axis.
	 */
	protected boolean isLayoutHorizontal() {
		return false;
	}

	protected Command getCreateCommand(CreateRequest request) {
		return null;
	}

	protected Command getDeleteDependantCommand(Request move) {
		return null;
	}

	/**
	 * Only a derivation can be dropped in from another part; any other child gets null, which GEF
	 * treats as a non-executable drop. oldIndex is the position in the source part's children and
	 * newIndex the position of the reference part in this host's children, or their count when there is
	 * none.
	 */
	protected Command createAddCommand(EditPart child, EditPart after) {

		if (!(child instanceof DerivationPart)) {
			return null;
		} else {
			EditPart originalPart = child.getParent();
			PropertyPart newPropertyPart = (PropertyPart) this.getHost();

			Property newProperty = newPropertyPart.getProperty();

			int oldIndex = originalPart.getChildren().indexOf(child);
			int newIndex = newPropertyPart.getChildren().size();
			if (after != null) {
				newIndex = newPropertyPart.getChildren().indexOf(after);
			}
			Command command = null;

			Derivation toMove = (Derivation) child.getModel();
			command = new DerivationTransferCommand(toMove,
					(IDerivationHolder) originalPart.getModel(), newProperty,
					oldIndex, newIndex);

			return command;
		}
	}

	/**
	 * Reorders within this property only. With no reference part, or for a child that is neither
	 * an attribute tag nor an option, no command is returned. Both indices are read from the
	 * host's child list before the move.
	 */
	protected Command createMoveChildCommand(EditPart child, EditPart after) {
		if (after != null) {
			PropertyAwareObject childModel = (PropertyAwareObject) child
					.getModel();
			Property parentProperty = (Property) getHost().getModel();
			int oldIndex = getHost().getChildren().indexOf(child);
			int newIndex = getHost().getChildren().indexOf(after);
			Command command = null;

			if (childModel instanceof AttributeTag) {
				command = new AttributeTagMoveCommand((AttributeTag) childModel,
						parentProperty, oldIndex, newIndex);
			} else if (childModel instanceof Option) {
				command = new OptionMoveCommand((Option) childModel,
						parentProperty, oldIndex, newIndex);
			}

			return command;
		} else {
			return null;
		}
	}

	protected void showLayoutTargetFeedback(Request request) {
		super.showLayoutTargetFeedback(request);
		// Only creation requests are checked against the rules; moves show just the insertion line
		// from super.
		if (!(request instanceof CreateRequest))
			return;
		Object DropObject = ((CreateRequest) request).getNewObject();
		RuleChecker checker = new RuleChecker(((PropertyPart) this.getHost())
				.getProperty(), (PropertyAwareObject) DropObject);
		boolean passed = checker.checkRules();
		// The rule text appears only when the check fails. It is drawn 25 pixels right of the
		// pointer in a 120 by 100 box.
		if (!passed) {
			RuleFeedbackFigure myfig = getRuleFeedbackFigure();
			org.eclipse.draw2d.geometry.Point p = getLocationFromRequest(request);
			Rectangle feedbackBounds = new Rectangle();
			feedbackBounds.x = p.x + 25;
			feedbackBounds.y = p.y;
			feedbackBounds.height = RuleFeedbackFigure.DEFAULT_HEIGHT;
			feedbackBounds.width = RuleFeedbackFigure.DEFAULT_WIDTH;

			myfig.setBounds(feedbackBounds);
			myfig.setText(checker.getLastRuleText());
		}

	}

	private org.eclipse.draw2d.geometry.Point getLocationFromRequest(
			Request request) {
		// The cast requires a DropRequest; CreateRequest is one.
		org.eclipse.draw2d.geometry.Point location = ((DropRequest) request)
				.getLocation();
		return location;
	}

	protected RuleFeedbackFigure getRuleFeedbackFigure() {
		// Created and added to the feedback layer once, then reused on each mouse move until the
		// feedback is erased.
		if (feedbackFigure == null) {
			feedbackFigure = new RuleFeedbackFigure();
			addFeedback(feedbackFigure);
		}
		return feedbackFigure;
	}

	protected void eraseLayoutTargetFeedback(Request request) {
		super.eraseLayoutTargetFeedback(request);

		if (feedbackFigure != null) {
			removeFeedback(feedbackFigure);
			// Clearing the field means the next feedback adds a fresh figure and this one is never
			// removed twice.
			feedbackFigure = null;
		}
	}

}
