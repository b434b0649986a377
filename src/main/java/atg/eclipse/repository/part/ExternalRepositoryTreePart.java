/*
 * Represents an external repository as a leaf in the tree view. It has no child parts and installs
 * only ExternalRepositoryEditPolicy as its component policy, the same policy the diagram part
 * uses. Its IAttributeSource calls pass through to the ExternalRepository model it was built with,
 * so the tree and the diagram read and write one attribute list.
 */
package atg.eclipse.repository.part;

import atg.eclipse.repository.attribute.IAttributeSource;
import atg.eclipse.repository.model.ExternalRepository;
import atg.eclipse.repository.policy.ExternalRepositoryEditPolicy;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.EditPolicy;
import org.eclipse.swt.graphics.Image;

public class ExternalRepositoryTreePart extends TreePart 
									implements IExternalRepositoryPart, IAttributeSource {

	public ExternalRepositoryTreePart(ExternalRepository model) {
		super(model);
	}
	
	protected void createEditPolicies() {   
    	installEditPolicy(EditPolicy.COMPONENT_ROLE, new ExternalRepositoryEditPolicy());
	}

	public ExternalRepository getExternalRepository() {
		return (ExternalRepository)getModel();
	}

	protected List getModelChildren() {
		return new ArrayList();
	}		

	public List getAttributeList() {
		return getExternalRepository().getAttributeList();
	}
	
	public void setAttributeList(List attributes) {
		getExternalRepository().setAttributeList(attributes);
	}
	
	public String[] getAttributeNames() {
		return getExternalRepository().getAttributeNames();
	}
	
	public String getDisplayType() {
		return getExternalRepository().getDisplayType();
	}
	public Image getIcon() {
		return getExternalRepository().getIcon();
	}
}
