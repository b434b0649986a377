/*
 * Graphical edit part that draws a DescriptorAcl as a DescriptorAclFigure whose name can be edited
 * in place, with no layout policy. A direct-edit request is hit-tested against the figure before
 * the lazily built text editor, checked by a DescriptorAclNameCellEditorValidator, is shown.
 * During a rename, handleNameChange hides the name label, and commitNameChange or revertNameChange
 * restores it from the model. refreshVisuals shows a shortened name and the DescriptorAcl icon.
 */
package atg.eclipse.repository.part;

import atg.eclipse.repository.RepositoryEditorImages;
import atg.eclipse.repository.attribute.IAttributeSource;
import atg.eclipse.repository.directedit.DescriptorAclCellEditorLocator;
import atg.eclipse.repository.directedit.DescriptorAclNameCellEditorValidator;
import atg.eclipse.repository.directedit.ExtendedDirectEditManager;
import atg.eclipse.repository.directedit.ValidationMessageHandler;
import atg.eclipse.repository.editors.ValidationEnabledGraphicalViewer;
import atg.eclipse.repository.figures.DescriptorAclFigure;
import atg.eclipse.repository.figures.EditableLabel;
import atg.eclipse.repository.model.DescriptorAcl;
import atg.eclipse.repository.part.connector.LeftRightAnchor;
import atg.eclipse.repository.policy.DescriptorAclDirectEditPolicy;
import atg.eclipse.repository.policy.DescriptorAclEditPolicy;
import atg.eclipse.repository.policy.DescriptorAclNodeEditPolicy;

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
 * EditPart for Descriptor Acl object.
 */
public class DescriptorAclPart extends RepElementPart implements
        ICommentNodePart, IDescriptorAclPart, IAttributeSource,
        IInitialDirectEditPart {

    /**
     * Created once on the first performDirectEdit and kept for later edits.
     */
    protected DirectEditManager manager;

    @Override
    protected IFigure createFigure() {
        DescriptorAcl descriptor = getDescriptorAcl();
        String        label      = descriptor.getName();
        EditableLabel name       = new EditableLabel(label);
        return new DescriptorAclFigure(name);
    }

    @Override
    protected void createEditPolicies() {

        installEditPolicy("ComponentEditPolicy", new DescriptorAclEditPolicy());

        // handles direct edit requests
        installEditPolicy("DirectEditPolicy", new DescriptorAclDirectEditPolicy());
        // A null policy under the layout role leaves this part with no layout policy for that key.
        installEditPolicy("LayoutEditPolicy", null);

        installEditPolicy("GraphicalNodeEditPolicy",
                          new DescriptorAclNodeEditPolicy());
    }

    @Override
    public List getModelTargetConnections() {
        // Comment connections from the model are this node's incoming connections.
        return getDescriptorAcl().getCommentConnectionList();
    }

    @Override
    public void performRequest(Request request) {
        // Other request types fall through untouched; a plain Request of this type has no location
        // and opens the editor without a hit test.
        if (request.getType() == RequestConstants.REQ_DIRECT_EDIT) {
            // a located request only starts the edit when it hits this figure
            if (request instanceof DirectEditRequest) {
                DirectEditRequest derequest = (DirectEditRequest) request;
                // The copy keeps the request's location unchanged, since the hit test translates
                // the point in place.
                if (!directEditHitTest(derequest.getLocation().getCopy())) {
                    return;
                }
            }
            performDirectEdit();
        }
    }

    /**
     * Translates the absolute point into the figure's relative coordinates, mutating it, then
     * checks it against the figure.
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
            // Requires a ValidationEnabledGraphicalViewer, otherwise the cast throws; the
            // validator receives that viewer's validation handler.
            ValidationEnabledGraphicalViewer viewer = (ValidationEnabledGraphicalViewer) getViewer();
            ValidationMessageHandler v = viewer.getValidationHandler();
            Label l = ((DescriptorAclFigure) getFigure()).getNameLabel();

			DescriptorAclNameCellEditorValidator daValidator
					= new DescriptorAclNameCellEditorValidator(v);

			manager = new ExtendedDirectEditManager(this, 
					TextCellEditor.class, new DescriptorAclCellEditorLocator(l),
					l, daValidator);
        }
        manager.show();
    }

    @Override
    public void setSelected(int value) {
        super.setSelected(value);
        DescriptorAclFigure figure = (DescriptorAclFigure) getFigure();
        // Any selection state other than SELECTED_NONE, primary or not, shows the figure as
        // selected.
        if (value != EditPart.SELECTED_NONE) {
            figure.setSelected(true);
        } else {
            figure.setSelected(false);
        }
        figure.repaint();
    }

    /**
     * The edited text is ignored; the label is only hidden and revalidated.
     */
    public void handleNameChange(String textValue) {
        EditableLabel label = ((DescriptorAclFigure) getFigure()).getNameLabel();
        label.setVisible(false);
        label.revalidate();
    }

    @Override
    protected void commitNameChange(PropertyChangeEvent evt) {
        // The label is filled with the model's full name, then refreshVisuals sets the figure's
        // possibly shortened text and its icon.
        EditableLabel label = ((DescriptorAclFigure) getFigure()).getNameLabel();
        label.setText(getDescriptorAcl().getName());
        label.setVisible(true);
        refreshVisuals();
    }

    public void revertNameChange(String oldValue) {
        EditableLabel label = ((DescriptorAclFigure) getFigure()).getNameLabel();
        // Restores the label from the model's current name rather than from oldValue, which is
        // unused.
        label.setText(getDescriptorAcl().getName());
        label.setVisible(true);
        label.revalidate();
    }

    @Override
    protected void refreshVisuals() {
        DescriptorAcl descriptorAcl = getDescriptorAcl();
        DescriptorAclFigure figure = (DescriptorAclFigure) getFigure();
        String nameToDisplay = descriptorAcl.getName();
        // Names over 20 characters keep their first 20 plus " ...", so a 26-character name shows
        // as 24 characters, while a name of exactly 20 is left whole. getName must not return null
        // here.
        if (nameToDisplay.length() > 20) {
            nameToDisplay = nameToDisplay.substring(0, 20) + " ...";
        }
        figure.setText(nameToDisplay);
        figure.setIcon(RepositoryEditorImages.getImage("DescriptorAcl"));
    }

    public DescriptorAcl getDescriptorAcl() {
        return (DescriptorAcl) getModel();
    }

    @Override
    public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection) {
        // A new LeftRightAnchor is made on each call, whatever the connection.
        return new LeftRightAnchor(getFigure());
    }

    public List getAttributeList() {
        return getDescriptorAcl().getAttributeList();
    }

    public void setAttributeList(List attributes) {
        getDescriptorAcl().setAttributeList(attributes);
    }

    public String[] getAttributeNames() {
        return getDescriptorAcl().getAttributeNames();
    }

    public String getDisplayType() {
        return getDescriptorAcl().getDisplayType();
    }

    public Image getIcon() {
        return getDescriptorAcl().getIcon();
    }
}
