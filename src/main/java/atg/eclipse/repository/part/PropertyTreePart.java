/*
 * Builds the outline-tree node for a Property model. Its children are the property's five ACL
 * lists, then its attribute tags, options and derivations, joined in that fixed order. Attribute
 * list, attribute names, display type and icon requests are passed straight to the Property. The
 * collapsed flag is not checked here, so the tree always lists every child.
 */
package atg.eclipse.repository.part;

import atg.eclipse.repository.attribute.IAttributeSource;
import atg.eclipse.repository.model.Property;
import atg.eclipse.repository.policy.PropertyEditPolicy;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Image;

/**
 * Tree part for a Property. Its children are the property's ACLs,
 * attribute tags, options and derivations.
 */
public class PropertyTreePart extends TreePart implements IPropertyPart,IAttributeSource {
    
    /**
     * getProperty later casts the model back to Property, so a model of any other type fails there
     * with a ClassCastException.
     */
    public PropertyTreePart(Property model) {
        super(model);
    }
    
    protected void createEditPolicies() {
        // Only the component role gets a policy, so requests handled by other roles find nothing
        // on this node.
        installEditPolicy("ComponentEditPolicy", new PropertyEditPolicy());
    }

    
	@Override
	public Property getProperty() {
		return (Property)getModel();
	}

	/**
	 * A new list is built on each call, so the Property's own lists are never modified. The order
	 * of the addAll calls sets the order of the tree: descriptor, default, creation base, owner
	 * template and group template ACLs come first, then tags, options and derivations.
	 */
	protected List getModelChildren() {
		List list = new ArrayList();
	    Property property = getProperty();

		List descriptorAclList = getProperty().getDescriptorAclList();
		List defaultAclList = getProperty().getDefaultAclList();
		List creationBaseAclList = getProperty().getCreationBaseAclList();
		List creationOwnerAclTemplateList = getProperty().getCreationOwnerAclTemplateList();
		List creationGroupAclTemplateList = getProperty().getCreationGroupAclTemplateList();
		List attributeTagList = property.getAttributeTagList();
		List optionList = property.getOptionList();	
		List derivationList = property.getDerivationList();	
		
		list.addAll(descriptorAclList);
		list.addAll(defaultAclList);
		list.addAll(creationBaseAclList);
		list.addAll(creationOwnerAclTemplateList);
		list.addAll(creationGroupAclTemplateList);
		list.addAll(attributeTagList);
		list.addAll(optionList);
		list.addAll(derivationList);
		return list;
	}
		
	@Override
	public List getAttributeList() {
		return getProperty().getAttributeList();
	}
	
	@Override
	public void setAttributeList(List attributes) {
		getProperty().setAttributeList(attributes);
	}
	
	/**
	 * Returns the attribute names.
	 */
	@Override
	public String[] getAttributeNames() {
		return getProperty().getAttributeNames();
	}				

	@Override
	public String getDisplayType() {
		return getProperty().getDisplayType();
	}

	@Override
	public Image getIcon() {
		return getProperty().getIcon();
	}

}
