/*
 * Graphical edit part that draws a Derivation as a DerivationFigure with an editable name label,
 * and places the derivation's Expression children inside the figure's expressions area. A
 * direct-edit request goes through performRequest and is hit-tested against the figure. It then
 * opens a text cell editor held in the manager field. During a rename, handleNameChange hides the
 * label, and commitNameChange or revertNameChange shows it again with the model's current name.
 */
package atg.eclipse.repository.part;

import atg.eclipse.repository.RepositoryEditorImages;
import atg.eclipse.repository.attribute.IAttributeSource;
import atg.eclipse.repository.directedit.DerivationNameCellEditorValidator;
import atg.eclipse.repository.directedit.ExtendedDirectEditManager;
import atg.eclipse.repository.directedit.LabelCellEditorLocator;
import atg.eclipse.repository.directedit.ValidationMessageHandler;
import atg.eclipse.repository.editors.ValidationEnabledGraphicalViewer;
import atg.eclipse.repository.figures.DerivationFigure;
import atg.eclipse.repository.figures.EditableLabel;
import atg.eclipse.repository.model.Derivation;
import atg.eclipse.repository.part.connector.LeftRightAnchor;
import atg.eclipse.repository.policy.DerivationContainerEditPolicy;
import atg.eclipse.repository.policy.DerivationDirectEditPolicy;
import atg.eclipse.repository.policy.DerivationEditPolicy;
import atg.eclipse.repository.policy.DerivationLayoutEditPolicy;
import atg.eclipse.repository.policy.DerivationNodeEditPolicy;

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
 * EditPart for Derivation object.
 */
public class DerivationPart extends RepElementPart implements ICommentNodePart,
        IDerivationPart, IAttributeSource, IInitialDirectEditPart {

    /**
     * Built on the first performDirectEdit and reused afterwards, so its locator and validator
     * stay bound to the name label that existed at that time.
     */
    protected DirectEditManager manager;

    @Override
    protected IFigure createFigure() {
        Derivation derivation = getDerivation();
        String     label      = derivation.getName();
        EditableLabel derivationLabel = new EditableLabel(label);
        DerivationFigure figure = new DerivationFigure(derivationLabel);

        return figure;
    }

    @Override
    protected void createEditPolicies() {

        installEditPolicy("ComponentEditPolicy", new DerivationEditPolicy());

        // handles direct edit requests
        installEditPolicy("DirectEditPolicy", new DerivationDirectEditPolicy());

        installEditPolicy("ContainerEditPolicy", new DerivationContainerEditPolicy());

        installEditPolicy("LayoutEditPolicy", new DerivationLayoutEditPolicy());

        installEditPolicy("GraphicalNodeEditPolicy",
                          new DerivationNodeEditPolicy());
    }

    /**
     * Incoming connections are the model's comment connections; each one is anchored through
     * getTargetConnectionAnchor.
     */
    @Override
    public List getModelTargetConnections() {
        return getDerivation().getCommentConnectionList();
    }

    /**
     * Only REQ_DIRECT_EDIT is handled, and other request types are ignored. A plain Request of
     * that type has no location, so it opens the editor without a hit test.
     */
    @Override
    public void performRequest(Request request) {
        if (request.getType() == RequestConstants.REQ_DIRECT_EDIT) {
            // a located request only starts the edit when it hits this figure
            if (request instanceof DirectEditRequest) {
                DirectEditRequest derequest = (DirectEditRequest) request;
                // getCopy is needed because the hit test shifts the point in place, which would
                // otherwise alter the request's own location.
                if (!directEditHitTest(derequest.getLocation().getCopy())) {
                    return;
                }
            }
            performDirectEdit();
        }
    }

    /**
     * Returns true when the point lies inside the figure once translateToRelative has converted it
     * from absolute to this figure's coordinates; the argument itself is changed.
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
            // validation handler is handed to the name validator.
            ValidationEnabledGraphicalViewer viewer = (ValidationEnabledGraphicalViewer) getViewer();
            ValidationMessageHandler v = viewer.getValidationHandler();
            Label l = ((DerivationFigure) getFigure()).getNameLabel();

			DerivationNameCellEditorValidator derivationNameTypeCellEditorValidator
					= new DerivationNameCellEditorValidator(v);

			manager = new ExtendedDirectEditManager(this, 
					TextCellEditor.class, new LabelCellEditorLocator(l),
					l, derivationNameTypeCellEditorValidator);
        }
        manager.show();
    }

    /**
     * Primary and secondary selection both mark the figure selected; only SELECTED_NONE clears it,
     * and repaint shows the change at once.
     */
    @Override
    public void setSelected(int value) {
        super.setSelected(value);
        DerivationFigure figure = (DerivationFigure) getFigure();
        if (value != EditPart.SELECTED_NONE) {
            figure.setSelected(true);
        } else {
            figure.setSelected(false);
        }
        figure.repaint();
    }

    /**
     * textValue is not used; the label is only hidden and its layout revalidated.
     */
    public void handleNameChange(String textValue) {
        EditableLabel label = ((DerivationFigure) getFigure()).getNameLabel();
        label.setVisible(false);
        label.revalidate();
    }

    /**
     * The text comes from the model rather than from the event, so the label shows whatever name
     * the Derivation holds now.
     */
    @Override
    protected void commitNameChange(PropertyChangeEvent evt) {
        EditableLabel label = ((DerivationFigure) getFigure()).getNameLabel();
        label.setText(getDerivation().getName());
        label.setVisible(true);
        refreshVisuals();
    }

    public void revertNameChange(String oldValue) {
        EditableLabel label = ((DerivationFigure) getFigure()).getNameLabel();
        label.setText(getDerivation().getName());
        label.setVisible(true);
        label.revalidate();
    }

    /**
     * Only the icon is set here; the label text is set in createFigure and in the name-change
     * callbacks.
     */
    @Override
    protected void refreshVisuals() {
        DerivationFigure figure = (DerivationFigure) getFigure();
        figure.getNameLabel().setIcon(RepositoryEditorImages.getImage("Derivation"));
    }

    public Derivation getDerivation() {
        return (Derivation) getModel();
    }

    @Override
    public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection) {
        return new LeftRightAnchor(getFigure());
    }

    public List getAttributeList() {
        return getDerivation().getAttributeList();
    }

    public void setAttributeList(List attributes) {
        getDerivation().setAttributeList(attributes);
    }

    public String[] getAttributeNames() {
        return getDerivation().getAttributeNames();
    }

    /**
     * Each Expression in the model's list becomes a child edit part, and its figure goes into
     * getContentPane, the expressions sub-figure, apart from the name label.
     */
    @Override
    protected List getModelChildren() {
        return getDerivation().getExpressionList();
    }

    @Override
    public IFigure getContentPane() {
        DerivationFigure figure = (DerivationFigure) getFigure();
        return figure.getExpressionsFigure();
    }

    public String getDisplayType() {
        return getDerivation().getDisplayType();
    }

    public Image getIcon() {
        return getDerivation().getIcon();
    }


}
