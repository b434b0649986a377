/*
 * Handles connection requests that end on a table: only a comment connection can be completed
 * here, and every other new or reconnected connection gets a null command. Completion takes the
 * command the source side started and gives it this table as the comment's target. A feedback
 * figure is held in one field; it is created and added to the feedback layer on first request and
 * removed and cleared when target feedback is erased.
 */
package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.CommentConnectionCreateCommand;
import atg.eclipse.repository.figures.RuleFeedbackFigure;
import atg.eclipse.repository.model.CommentConnection;
import atg.eclipse.repository.part.TablePart;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.DropRequest;
import org.eclipse.gef.requests.ReconnectRequest;

public class TableNodeEditPolicy extends GraphicalNodeEditPolicy {

    /**
     * Null whenever no feedback is showing; set by the lazy getter and cleared on erase.
     */
    private RuleFeedbackFigure feedbackFigure;

    /**
     *  Erases Feedback
     *  
     *  @param request the request whose feedback is erased
     */
    public void eraseTargetFeedback(Request request) {
        super.eraseTargetFeedback(request);
        // The null check lets erase run when no figure was ever created, and clearing the field
        // lets the next request create a new figure.
        if (feedbackFigure != null) {
            removeFeedback(feedbackFigure);
            feedbackFigure = null;
        }
    }
    
    /**
     * Returns the cursor location
     * @return location
     */
    private Point getLocationFromRequest(Request request) {
        // The request must implement DropRequest or the cast throws.
        return ((DropRequest)request).getLocation();
    }
    
    /**
     * @see org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy#getConnectionCompleteCommand(org.eclipse.gef.requests.CreateConnectionRequest)
     */
    protected Command getConnectionCompleteCommand(CreateConnectionRequest request) {

        // The start command is assumed to be a CommentConnectionCreateCommand because it was built
        // when the comment connection began; the same instance is returned, so it holds both ends
        // when it executes.
        if (request.getNewObject() instanceof CommentConnection) {
             CommentConnectionCreateCommand cmd =
                 (CommentConnectionCreateCommand)request.getStartCommand();
             // The target part is cast to TablePart, so this policy must be installed only on
             // table parts.
             TablePart part = (TablePart)request.getTargetEditPart();
             cmd.setCommentTarget(part.getTable());
             return cmd;
           } 
        // Any other kind of connection cannot end on a table.
        return null;
    }

    /**
     * @see org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy#getConnectionCreateCommand(org.eclipse.gef.requests.CreateConnectionRequest)
     */
    protected Command getConnectionCreateCommand(CreateConnectionRequest request) {
        return null;
    }

    /**
     * @see org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy#getReconnectSourceCommand(org.eclipse.gef.requests.ReconnectRequest)
     */
    protected Command getReconnectSourceCommand(ReconnectRequest request) {
        return null;
    }

    /**
     * @see org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy#getReconnectTargetCommand(org.eclipse.gef.requests.ReconnectRequest)
     */
    protected Command getReconnectTargetCommand(ReconnectRequest request) {
        return null;
    }

    /**
     * Returns the feedback figure, creating and adding it on first use.
     */
    protected RuleFeedbackFigure getRuleFeedbackFigure() {
        // The figure is added to the feedback layer only once, when the field is set, so repeated
        // calls never add duplicates.
        if (feedbackFigure == null) {
            feedbackFigure = new RuleFeedbackFigure();
            addFeedback(feedbackFigure);
        }
        return feedbackFigure;
    }
    
    /**
     * @see org.eclipse.gef.EditPolicy#showTargetFeedback(org.eclipse.gef.Request)
     */
    public void showTargetFeedback(Request request) {
        super.showTargetFeedback(request);

        // The inherited feedback is shown first; the checks that follow return early for
        // non-connection requests, for connection-end requests and for comment connections.
        if (!(request instanceof CreateConnectionRequest))
            return;
        if (REQ_CONNECTION_END.equals(request.getType())) {
            return;
        }

        CreateConnectionRequest fb = (CreateConnectionRequest) request;
        if (fb.getNewObject() instanceof CommentConnection) {
          return;
        }
        
     }
}
