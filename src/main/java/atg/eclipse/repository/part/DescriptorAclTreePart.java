/*
 * Tree-view part for a DescriptorAcl that installs only the component edit policy and hands
 * attribute, display-type and icon queries straight to the model. As a result, setAttributeList
 * changes the DescriptorAcl directly.
 */
package atg.eclipse.repository.part;

import atg.eclipse.repository.attribute.IAttributeSource;
import atg.eclipse.repository.model.DescriptorAcl;
import atg.eclipse.repository.policy.DescriptorAclEditPolicy;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.eclipse.swt.graphics.Image;

public class DescriptorAclTreePart extends TreePart implements
        IDescriptorAclPart, IAttributeSource {

    /**
     * TreePart for DescriptorAcl object
     *
     * @param model
     */
    public DescriptorAclTreePart(DescriptorAcl model) {
        super(model);
    }

    @Override
    protected void createEditPolicies() {
        installEditPolicy("ComponentEditPolicy", new DescriptorAclEditPolicy());
    }

    public DescriptorAcl getDescriptorAcl() {
        return (DescriptorAcl) getModel();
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

    /**
     * Every event, whatever property it names, just triggers refreshVisuals; nothing else, such as
     * the children, is refreshed by this method.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
         refreshVisuals();
    }

    public String getDisplayType() {
        return getDescriptorAcl().getDisplayType();
    }

    public Image getIcon() {
        return getDescriptorAcl().getIcon();
    }


}
