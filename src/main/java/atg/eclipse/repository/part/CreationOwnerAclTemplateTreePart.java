/*
 * Shows a creation owner ACL template as a node in the outline tree, with only a component-role
 * edit policy installed. Attribute, display type and icon calls go to the model, and any property
 * change refreshes the node.
 */
package atg.eclipse.repository.part;

import atg.eclipse.repository.attribute.IAttributeSource;
import atg.eclipse.repository.model.CreationOwnerAclTemplate;
import atg.eclipse.repository.policy.CreationOwnerAclTemplateEditPolicy;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.eclipse.swt.graphics.Image;

public class CreationOwnerAclTemplateTreePart extends TreePart 
  implements ICreationOwnerAclTemplatePart, IAttributeSource{

  public CreationOwnerAclTemplateTreePart(CreationOwnerAclTemplate model) {
    super(model);
  }

  protected void createEditPolicies() {
    installEditPolicy("ComponentEditPolicy", new CreationOwnerAclTemplateEditPolicy());
  }

  public CreationOwnerAclTemplate getCreationOwnerAclTemplate() {
    return (CreationOwnerAclTemplate) getModel();
  }

  public List getAttributeList() {
    return getCreationOwnerAclTemplate().getAttributeList();
  }

  /**
   * Replaces the model's whole attribute list.
   */
  public void setAttributeList(List attributes) {
    getCreationOwnerAclTemplate().setAttributeList(attributes);
  }
  
  public String[] getAttributeNames() {
    return getCreationOwnerAclTemplate().getAttributeNames();
  }

  /**
   * Refreshes on every event, whichever property changed.
   */
  public void propertyChange(PropertyChangeEvent evt) {
    refreshVisuals();
  }
  
  public String getDisplayType() {
    return this.getCreationOwnerAclTemplate().getDisplayType();
  }
  
  public Image getIcon() {
    return this.getCreationOwnerAclTemplate().getIcon();
  }

}
