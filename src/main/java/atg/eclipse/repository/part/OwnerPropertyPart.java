/*
 * Ties an OwnerProperty model object to a labelled figure in a graphical viewer and handles
 * in-place renaming of that label. createFigure builds the figure around an EditableLabel, and
 * refreshVisuals sets its text, cut to 20 characters, and its icon. A direct-edit request that
 * lands inside the figure, or a request that carries no location, opens a text cell editor whose
 * manager is built once and kept in the manager field. handleNameChange hides the label, and
 * commitNameChange (run on a NAME event) or revertNameChange show it again with the model's name.
 * Comment connections end at this part on a left-right anchor, and attribute calls pass straight
 * to the model.
 */
package atg.eclipse.repository.part;

import atg.eclipse.repository.RepositoryEditorImages;
import atg.eclipse.repository.attribute.IAttributeSource;
import atg.eclipse.repository.directedit.ExtendedDirectEditManager;
import atg.eclipse.repository.directedit.OwnerPropertyCellEditorLocator;
import atg.eclipse.repository.directedit.OwnerPropertyNameCellEditorValidator;
import atg.eclipse.repository.directedit.ValidationMessageHandler;
import atg.eclipse.repository.editors.ValidationEnabledGraphicalViewer;
import atg.eclipse.repository.figures.EditableLabel;
import atg.eclipse.repository.figures.OwnerPropertyFigure;
import atg.eclipse.repository.model.OwnerProperty;
import atg.eclipse.repository.part.connector.LeftRightAnchor;
import atg.eclipse.repository.policy.OwnerPropertyDirectEditPolicy;
import atg.eclipse.repository.policy.OwnerPropertyEditPolicy;
import atg.eclipse.repository.policy.OwnerPropertyNodeEditPolicy;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.requests.DirectEditRequest;
import org.eclipse.gef.tools.DirectEditManager;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.graphics.Image;

/**
 * This class serves as the interface between the OwnerProperty model and
 * the OwnerProperty Figure.
 *
 */
public class OwnerPropertyPart extends RepElementPart implements
        ICommentNodePart, IOwnerPropertyPart, IAttributeSource,
        IInitialDirectEditPart {

    /**
     * Direct Edit Manager for OwnerProperty of this item
     */
    protected DirectEditManager manager;

    /**
     * Returns the figure associated with this edit part
     */
    @Override
    protected IFigure createFigure() {

        // The model must already be set, since its name seeds the label; trimming the text and
        // setting the icon are left to refreshVisuals.
        OwnerProperty ownerProperty = getOwnerProperty();
        String label = ownerProperty.getName();

        EditableLabel ownerPropertyLabel = new EditableLabel(label);
        OwnerPropertyFigure figure = new OwnerPropertyFigure(ownerPropertyLabel);

        return figure;
    }

    /**
     * Creates the necessary edit policies for an owner property.
     */
    @Override
    protected void createEditPolicies() {
        installEditPolicy(EditPolicy.COMPONENT_ROLE,
                new OwnerPropertyEditPolicy());
        installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE,
                new OwnerPropertyDirectEditPolicy());
        // Passing null for the layout role means this part handles no layout requests under that
        // role.
        installEditPolicy(EditPolicy.LAYOUT_ROLE, null);
        installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE,
                new OwnerPropertyNodeEditPolicy());
    }

    /**
     * The OwnerProperty provides the list of connections
     */
    @Override
    public List getModelTargetConnections() {
        // Connections that end at this part are taken from the model's comment connection list.
        return getOwnerProperty().getCommentConnectionList();
    }

    /**
     * Perform direct edit
     */
    @Override
    public void performRequest(final Request request) {
        // Requests of any other type do nothing here.
        if (request.getType() == RequestConstants.REQ_DIRECT_EDIT) {
            if (request instanceof DirectEditRequest) {
                // A copy is taken because the hit test translates the point in place, which would
                // otherwise alter the request's own location.
                Point requestLoc = ((DirectEditRequest) request).getLocation()
                        .getCopy();
                if (!directEditHitTest(requestLoc)) {
                    return;
                }
            }

            // default case
            performDirectEdit();
        }
    }

    /**
     * Converts the point to the figure's coordinates, changing the given point, then checks that
     * the figure contains it; a double-click beside the label returns false and no editor opens.
     */
    private boolean directEditHitTest(final Point requestLoc) {
        IFigure figure = this.getFigure();
        figure.translateToRelative(requestLoc);
        if (figure.containsPoint(requestLoc)) {
            return true;
        }
        return false;
    }

    /**
     * Shows the direct edit manager for the name label, creating it on first use
     */
    @Override
    public void performDirectEdit() {
        // The manager is created on the first edit and reused afterwards; the viewer must be a
        // ValidationEnabledGraphicalViewer, because the validator reports through that viewer's
        // handler.
        if (manager == null) {
            ValidationEnabledGraphicalViewer viewer = (ValidationEnabledGraphicalViewer) getViewer();
            ValidationMessageHandler handler = viewer.getValidationHandler();
            Label l = ((OwnerPropertyFigure) this.getFigure()).getNameLabel();
            OwnerPropertyNameCellEditorValidator validator = new OwnerPropertyNameCellEditorValidator(
                    handler);
            // A text cell editor is positioned over the name label by the locator, and that same
            // label is the one being edited.
            manager = new ExtendedDirectEditManager(this, TextCellEditor.class,
                    new OwnerPropertyCellEditorLocator(l), l, validator);
        }
        manager.show();

    }

    /**
     * @see org.eclipse.gef.EditPart#setSelected(int)
     */
    @Override
    public void setSelected(final int value) {
        super.setSelected(value);
        OwnerPropertyFigure figure = (OwnerPropertyFigure) getFigure();
        // Any selection state other than none, whether primary or secondary, marks the figure
        // selected; repaint then redraws it with the new state.
        if (value != EditPart.SELECTED_NONE) {
            figure.setSelected(true);
        } else {
            figure.setSelected(false);
        }
        figure.repaint();
    }

    /**
     * Do actual name change
     */
    public void handleNameChange(final String textValue) {
        // The label stays hidden until commitNameChange or revertNameChange makes it visible
        // again; revalidate lets the layout react to the change.
        EditableLabel label = ((OwnerPropertyFigure) this.getFigure())
                .getNameLabel();
        label.setVisible(false);
        label.revalidate();
    }

    /**
     * Handle name change
     */
    @Override
    protected void commitNameChange(final PropertyChangeEvent evt) {
        EditableLabel label = ((OwnerPropertyFigure) this.getFigure())
                .getNameLabel();
        // The label first gets the full model name, then refreshVisuals sets the figure text,
        // trimmed to 20 characters, and the icon.
        label.setText(getOwnerProperty().getName());
        label.setVisible(true);
        refreshVisuals();
    }

    /**
     * Revert name change
     */
    public void revertNameChange(final String oldValue) {
        EditableLabel label = ((OwnerPropertyFigure) this.getFigure())
                .getNameLabel();
        // The text is read back from the model's current name, so the label shows whatever name
        // the model still holds.
        label.setText(getOwnerProperty().getName());
        label.setVisible(true);
        label.revalidate();
    }

    /**
     * @see org.eclipse.gef.editparts.AbstractEditPart#refreshVisuals()
     */
    @Override
    protected void refreshVisuals() {
        OwnerProperty ownerProperty = getOwnerProperty();
        OwnerPropertyFigure figure = (OwnerPropertyFigure) getFigure();
        String nameToDisplay = ownerProperty.getName();
        // A 25-character name shows its first 20 characters followed by " ..."; a name of exactly
        // 20 characters is shown whole.
        if (nameToDisplay.length() > 20) {
            nameToDisplay = nameToDisplay.substring(0, 20) + " ...";
        }
        figure.setText(nameToDisplay);
        figure.setIcon(RepositoryEditorImages.getImage("OwnerProperty"));
    }

    /**
     * Gets the OwnerProperty corresponding to this part
     *
     * @return the OwnerProperty for this part
     */
    @Override
    public OwnerProperty getOwnerProperty() {
        // The part must be given an OwnerProperty model, or this cast fails, and so does every
        // method that calls it.
        return (OwnerProperty) this.getModel();
    }

    /**
     * @see atg.eclipse.repository.part.RepElementPart#getTargetConnectionAnchor(org.eclipse.gef.ConnectionEditPart)
     */
    @Override
    public ConnectionAnchor getTargetConnectionAnchor(
            final ConnectionEditPart connection) {
        // Every incoming connection, whatever it is, gets a new LeftRightAnchor on this part's
        // figure.
        return new LeftRightAnchor(this.getFigure());
    }

    /**
     * The attribute list, attribute names, display type and icon all come straight from the model,
     * so the part keeps no copy of them.
     */
    @Override
    public List getAttributeList() {
        return getOwnerProperty().getAttributeList();
    }

    @Override
    public void setAttributeList(final List attributes) {
        getOwnerProperty().setAttributeList(attributes);

    }

    @Override
    public String[] getAttributeNames() {
        return getOwnerProperty().getAttributeNames();
    }

    @Override
    public String getDisplayType() {
        return getOwnerProperty().getDisplayType();
    }

    @Override
    public Image getIcon() {
        return getOwnerProperty().getIcon();
    }
}
