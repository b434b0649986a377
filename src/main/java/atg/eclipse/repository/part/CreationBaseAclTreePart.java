package atg.eclipse.repository.part;

import atg.eclipse.repository.attribute.IAttributeSource;
import atg.eclipse.repository.model.CreationBaseAcl;
import atg.eclipse.repository.policy.CreationBaseAclEditPolicy;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.eclipse.swt.graphics.Image;

/**
 * A CreationBaseAclTreePart represents the tree counterpart of a
 * CreationBaseAcl.
 */
public class CreationBaseAclTreePart extends TreePart implements ICreationBaseAclPart, IAttributeSource
{
  /**
   * Only a CreationBaseAcl can be passed in, so the cast in getCreationBaseAcl holds.
   */
  public CreationBaseAclTreePart(CreationBaseAcl model)
  {
    super(model);
  }

  /**
   * Installs the component edit policy for this part.
   */
  protected void createEditPolicies()
  {
    // The tree node gets the same component policy as the graphical part, but no direct edit or
    // node policy.
    installEditPolicy("ComponentEditPolicy", new CreationBaseAclEditPolicy());
  }

  public CreationBaseAcl getCreationBaseAcl()
  {
    return (CreationBaseAcl) getModel();
  }

  public List getAttributeList()
  {
    // The attribute accessors below pass straight through to the CreationBaseAcl model.
    return getCreationBaseAcl().getAttributeList();
  }

  public void setAttributeList(List attributes)
  {
    getCreationBaseAcl().setAttributeList(attributes);
  }

  public String[] getAttributeNames()
  {
    return getCreationBaseAcl().getAttributeNames();
  }

  /**
   * A property change event has been fired by the model. Update the part(s).
   * @param evt the fired event
   */
  public void propertyChange(PropertyChangeEvent evt)
  {
    // Every model property change refreshes the whole node; the event itself is not examined.
    refreshVisuals();
  }

  public String getDisplayType()
  {
    return getCreationBaseAcl().getDisplayType();
  }

  public Image getIcon()
  {
    return getCreationBaseAcl().getIcon();
  }
}
