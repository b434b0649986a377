/*
 * Installs only a component-role edit policy and hands attribute, display type and icon calls to
 * the model. Any property change refreshes the tree node.
 */
package atg.eclipse.repository.part;

import atg.eclipse.repository.attribute.IAttributeSource;
import atg.eclipse.repository.model.DefaultAcl;
import atg.eclipse.repository.policy.DefaultAclEditPolicy;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.eclipse.swt.graphics.Image;

/**
 * This is a tree edit part corresponding to a 
 * {@link atg.eclipse.repository.model.DefaultAcl}.
 */
public class DefaultAclTreePart extends TreePart 
  implements IDefaultAclPart, IAttributeSource{

  public DefaultAclTreePart(DefaultAcl model) {
    super(model);
  }

  protected void createEditPolicies() {
    installEditPolicy("ComponentEditPolicy", new DefaultAclEditPolicy());
  }

  public DefaultAcl getDefaultAcl() {
    return (DefaultAcl) getModel();
  }

  public List getAttributeList() {
    return getDefaultAcl().getAttributeList();
  }

  /**
   * Replaces the model's whole attribute list.
   */
  public void setAttributeList(List attributes) {
    getDefaultAcl().setAttributeList(attributes);
  }

  public String[] getAttributeNames() {
    return getDefaultAcl().getAttributeNames();
  }

  /**
   * Refreshes on every event, whichever property changed.
   */
  public void propertyChange(PropertyChangeEvent evt) {
    refreshVisuals();
  }
  
  public String getDisplayType() {
    return this.getDefaultAcl().getDisplayType();
  }
  
  public Image getIcon() {
    return this.getDefaultAcl().getIcon();
  }

}
