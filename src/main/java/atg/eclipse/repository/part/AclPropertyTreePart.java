/*
 * Shows an AclProperty in the outline tree, with the same component edit policy as the diagram
 * part and no direct editing. Attribute, icon and display-type calls are forwarded to the model.
 */
package atg.eclipse.repository.part;

import atg.eclipse.repository.attribute.IAttributeSource;
import atg.eclipse.repository.model.AclProperty;
import atg.eclipse.repository.policy.AclPropertyEditPolicy;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.eclipse.gef.EditPolicy;
import org.eclipse.swt.graphics.Image;

public class AclPropertyTreePart extends TreePart implements IAclPropertyPart, IAttributeSource {
  
  public AclPropertyTreePart(AclProperty model) {
    super(model);
  }

  protected void createEditPolicies() {
    installEditPolicy(EditPolicy.COMPONENT_ROLE, new AclPropertyEditPolicy());
  }

  public AclProperty getAclProperty() {
    return (AclProperty) getModel();
  }
  
  public List getAttributeList() {
  	return getAclProperty().getAttributeList();
  }
  
  public void setAttributeList(List attributes) {
  	getAclProperty().setAttributeList(attributes);
  }
  
  public String[] getAttributeNames() {
  	return getAclProperty().getAttributeNames();
  }

  /**
   * Every event, whatever its property name, only triggers refreshVisuals; children and
   * connections are not refreshed here.
   */
  public void propertyChange(PropertyChangeEvent evt) {
	refreshVisuals();
  }
  
  public String getDisplayType() {
  	return getAclProperty().getDisplayType();
  }
  
  public Image getIcon() {
  	return getAclProperty().getIcon();
  }

}
