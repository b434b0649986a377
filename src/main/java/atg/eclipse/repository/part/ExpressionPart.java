/*
 * Graphical edit part that draws an Expression as an ExpressionFigure with an in-place editable
 * name, showing names longer than 20 characters in shortened form. A direct-edit request is
 * hit-tested against the figure. Then a text editor, built once and checked by an
 * ExpressionCellEditorValidator, is shown over the name label. During a rename the part also drops
 * its selection, and it gets primary selection back when the edit is committed or reverted.
 */
package atg.eclipse.repository.part;

import atg.eclipse.repository.RepositoryEditorImages;
import atg.eclipse.repository.attribute.IAttributeSource;
import atg.eclipse.repository.directedit.ExpressionCellEditorLocator;
import atg.eclipse.repository.directedit.ExpressionCellEditorValidator;
import atg.eclipse.repository.directedit.ExtendedDirectEditManager;
import atg.eclipse.repository.directedit.ValidationMessageHandler;
import atg.eclipse.repository.editors.ValidationEnabledGraphicalViewer;
import atg.eclipse.repository.figures.EditableLabel;
import atg.eclipse.repository.figures.ExpressionFigure;
import atg.eclipse.repository.model.Expression;
import atg.eclipse.repository.part.connector.LeftRightAnchor;
import atg.eclipse.repository.policy.ExpressionDirectEditPolicy;
import atg.eclipse.repository.policy.ExpressionEditPolicy;
import atg.eclipse.repository.policy.ExpressionNodeEditPolicy;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.requests.DirectEditRequest;
import org.eclipse.gef.tools.DirectEditManager;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.graphics.Image;

/**
 * EditPart for Expression object.
 */

public class ExpressionPart extends RepElementPart implements
        ICommentNodePart, IExpressionPart, IAttributeSource,
        IInitialDirectEditPart {

    /**
     * Lazily created by the first performDirectEdit and reused by each later one.
     */
    protected DirectEditManager manager;

    @Override
    protected IFigure createFigure() {
        Expression expression = getExpression();
        String     label      = expression.getName();
        EditableLabel expressionLabel = new EditableLabel(label);
        ExpressionFigure figure = new ExpressionFigure(expressionLabel);

        return figure;
    }

    @Override
    protected void createEditPolicies() {

        installEditPolicy("ComponentEditPolicy", new ExpressionEditPolicy());

        // handles direct edit requests
        installEditPolicy("DirectEditPolicy", new ExpressionDirectEditPolicy());
        // Installing null under the layout role means no layout policy serves this part.
        installEditPolicy("LayoutEditPolicy", null);

        installEditPolicy("GraphicalNodeEditPolicy",
                          new ExpressionNodeEditPolicy());
    }

    @Override
    public List getModelTargetConnections() {
        // The model's comment connections are the incoming connections, each anchored by
        // getTargetConnectionAnchor.
        return getExpression().getCommentConnectionList();
    }

    @Override
    public void performRequest(Request request) {
        // Request types other than REQ_DIRECT_EDIT are ignored; an unlocated Request of this type
        // skips the hit test.
        if (request.getType() == RequestConstants.REQ_DIRECT_EDIT) {
            // a located request only starts the edit when it hits this figure
            if (request instanceof DirectEditRequest) {
                DirectEditRequest derequest = (DirectEditRequest) request;
                // Copied first because the hit test translates the point in place.
                if (!directEditHitTest(derequest.getLocation().getCopy())) {
                    return;
                }
            }
            performDirectEdit();
        }
    }

    /**
     * Mutates the point from absolute into figure-relative coordinates and reports whether the
     * figure contains it.
     */
    private boolean directEditHitTest(Point requestLoc) {
        IFigure figure = getFigure();
        figure.translateToRelative(requestLoc);
        if (figure.containsPoint(requestLoc)) {
            return true;
        }
        return false;
    }

    @Override
    public void performDirectEdit() {
        if (manager == null) {
            // The viewer must be a ValidationEnabledGraphicalViewer or this cast throws; its
            // handler is given to the expression validator.
            ValidationEnabledGraphicalViewer viewer = (ValidationEnabledGraphicalViewer) getViewer();
            ValidationMessageHandler v = viewer.getValidationHandler();
            Label l = ((ExpressionFigure) getFigure()).getNameLabel();
            ExpressionCellEditorValidator epv = new ExpressionCellEditorValidator(v);
			manager = new ExtendedDirectEditManager(this,
					TextCellEditor.class, new ExpressionCellEditorLocator(l),
					l, epv);

        }
        manager.show();
    }

    @Override
    public void setSelected(int value) {
        super.setSelected(value);
        ExpressionFigure figure = (ExpressionFigure) getFigure();
        // Primary and secondary selection both set the figure selected; SELECTED_NONE alone clears
        // it.
        if (value != EditPart.SELECTED_NONE) {
            figure.setSelected(true);
        } else {
            figure.setSelected(false);
        }
        figure.repaint();
    }

    /**
     * Ignores textValue; hides the label and clears selection, which through setSelected also
     * unmarks the figure.
     */
    public void handleNameChange(String textValue) {
        EditableLabel label = ((ExpressionFigure) getFigure()).getNameLabel();
        label.setVisible(false);
        setSelected(EditPart.SELECTED_NONE);
        label.revalidate();
    }

    @Override
    protected void commitNameChange(PropertyChangeEvent evt) {
        // Takes the name from the model, shows the label and restores primary selection.
        // refreshVisuals then sets the figure's possibly shortened text and its icon.
        EditableLabel label = ((ExpressionFigure) getFigure()).getNameLabel();
        label.setText(getExpression().getName());
        label.setVisible(true);
        setSelected(EditPart.SELECTED_PRIMARY);
        label.revalidate();
        refreshVisuals();
    }

    /**
     * Shows the label again and restores primary selection without resetting its text; oldValue is
     * unused.
     */
    public void revertNameChange(String oldValue) {
        EditableLabel label = ((ExpressionFigure) getFigure()).getNameLabel();
        label.setVisible(true);
        setSelected(EditPart.SELECTED_PRIMARY);
        label.revalidate();
    }

    @Override
    protected void refreshVisuals() {
        Expression expression = getExpression();
        ExpressionFigure figure = (ExpressionFigure) getFigure();
        String nameToDisplay = expression.getName();
        // A name over 20 characters keeps its first 20 plus " ...", so a 30-character name
        // displays as 24 characters. The name must be non-null for length().
        if (nameToDisplay.length() > 20) {
            nameToDisplay = nameToDisplay.substring(0, 20) + " ...";
        }
        figure.setText(nameToDisplay);
        figure.setIcon(RepositoryEditorImages.getImage("Expression"));
    }

    public Expression getExpression() {
        return (Expression) getModel();
    }

    @Override
    public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection) {
        // Each call makes a new LeftRightAnchor, whatever the connection.
        return new LeftRightAnchor(getFigure());
    }

    public List getAttributeList() {
        return getExpression().getAttributeList();
    }

    public void setAttributeList(List attributes) {
        getExpression().setAttributeList(attributes);
    }

    public String[] getAttributeNames() {
        return getExpression().getAttributeNames();
    }

    public String getDisplayType() {
        return getExpression().getDisplayType();
    }

    public Image getIcon() {
        return getExpression().getIcon();
    }


}
