/*
 * Tree-view part wrapping a Derivation model that installs only the component edit policy and
 * hands attribute, display-type and icon queries straight to the model. Its children are the
 * derivation's expressions, so each Expression appears as a nested tree node.
 */
package atg.eclipse.repository.part;

import atg.eclipse.repository.attribute.IAttributeSource;
import atg.eclipse.repository.model.Derivation;
import atg.eclipse.repository.policy.DerivationEditPolicy;

import java.util.List;

import org.eclipse.swt.graphics.Image;

public class DerivationTreePart extends TreePart implements IDerivationPart,
        IAttributeSource {

    /**
     * TreePart for Derivation object
     *
     * @param model
     */
    public DerivationTreePart(Derivation model) {
        super(model);
    }

    @Override
    protected void createEditPolicies() {
        installEditPolicy("ComponentEditPolicy", new DerivationEditPolicy());
    }

    public Derivation getDerivation() {
        return (Derivation) getModel();
    }

    /**
     * Child tree parts follow the order of the model's expression list.
     */
    @Override
    protected List getModelChildren() {
        return getDerivation().getExpressionList();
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

    public String getDisplayType() {
        return getDerivation().getDisplayType();
    }

    public Image getIcon() {
        return getDerivation().getIcon();
    }

}
