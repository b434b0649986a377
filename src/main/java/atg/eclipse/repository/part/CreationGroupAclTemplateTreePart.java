/*
 * Shows a creation group ACL template as a node in the outline tree, with only a component-role
 * edit policy installed. Attribute, display type and icon calls pass to the model, and any
 * property change refreshes the node.
 */
package atg.eclipse.repository.part;

import atg.eclipse.repository.attribute.IAttributeSource;
import atg.eclipse.repository.model.CreationGroupAclTemplate;
import atg.eclipse.repository.policy.CreationGroupAclTemplateEditPolicy;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.eclipse.swt.graphics.Image;

public class CreationGroupAclTemplateTreePart extends TreePart 
  implements ICreationGroupAclTemplatePart, IAttributeSource{

  public CreationGroupAclTemplateTreePart(CreationGroupAclTemplate model) {
    super(model);
  }

  protected void createEditPolicies() {
    installEditPolicy("ComponentEditPolicy", new CreationGroupAclTemplateEditPolicy());
  }

  public CreationGroupAclTemplate getCreationGroupAclTemplate() {
    return (CreationGroupAclTemplate) getModel();
  }

  public List getAttributeList() {
    return getCreationGroupAclTemplate().getAttributeList();
  }

  /**
   * Replaces the model's whole attribute list.
   */
  public void setAttributeList(List attributes) {
    getCreationGroupAclTemplate().setAttributeList(attributes);
  }
  
  public String[] getAttributeNames() {
    return getCreationGroupAclTemplate().getAttributeNames();
  }

  /**
   * Refreshes on every event, whichever property changed.
   */
  public void propertyChange(PropertyChangeEvent evt) {
    refreshVisuals();
  }
  
  public String getDisplayType() {
    return this.getCreationGroupAclTemplate().getDisplayType();
  }
  
  public Image getIcon() {
    return this.getCreationGroupAclTemplate().getIcon();
  }

}
