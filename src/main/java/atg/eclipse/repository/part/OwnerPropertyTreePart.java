/*
 * Shows an OwnerProperty as an item in a tree viewer. The part wraps the model passed to its
 * constructor, installs only a component edit policy, and passes attribute, display type and icon
 * calls straight to the model. Any property change event, whatever its name, just refreshes the
 * item's visuals.
 */
package atg.eclipse.repository.part;

import atg.eclipse.repository.attribute.IAttributeSource;
import atg.eclipse.repository.model.OwnerProperty;
import atg.eclipse.repository.policy.OwnerPropertyEditPolicy;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.eclipse.gef.EditPolicy;
import org.eclipse.swt.graphics.Image;

/**
 * The implementation of the EditPart for OwnerProperty items.
 */
public class OwnerPropertyTreePart extends TreePart implements
        IOwnerPropertyPart, IAttributeSource {

    /**
     * Constructor passes thru to super
     */
    public OwnerPropertyTreePart(final OwnerProperty model) {
        // The model passed here is the one that getOwnerProperty casts back.
        super(model);
    }

    /**
     * Creates the necessary edit policies for an owner property.
     */
    @Override
    protected void createEditPolicies() {
        installEditPolicy(EditPolicy.COMPONENT_ROLE,
                new OwnerPropertyEditPolicy());
    }

    /**
     * Returns the corresponding model owner property
     */
    @Override
    public OwnerProperty getOwnerProperty() {
        // The constructor only accepts an OwnerProperty, so this cast holds for the model the part
        // was built with.
        return (OwnerProperty) getModel();
    }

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

    /**
     * No event name is inspected; children and connections are not refreshed by this method.
     */
    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        refreshVisuals();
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
