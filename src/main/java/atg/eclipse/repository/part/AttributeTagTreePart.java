/*
 * Shows an AttributeTag as a node in the tree view. Attribute list, names, display type and icon
 * queries pass straight to the model, so this node serves as an attribute source. Edits go through
 * the component edit policy, and each model property change redraws the node.
 */
package atg.eclipse.repository.part;

import atg.eclipse.repository.attribute.IAttributeSource;
import atg.eclipse.repository.model.AttributeTag;
import atg.eclipse.repository.policy.AttributeTagEditPolicy;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.eclipse.swt.graphics.Image;

public class AttributeTagTreePart extends TreePart implements IAttributeTagPart, IAttributeSource
{
  public AttributeTagTreePart(AttributeTag model)
  {
    super(model);
  }

  /**
   * Installs the component edit policy for this part.
   */
  protected void createEditPolicies()
  {
    installEditPolicy("ComponentEditPolicy", new AttributeTagEditPolicy());
  }

  public AttributeTag getAttributeTag()
  {
    // The constructor takes an AttributeTag, so this cast matches the model the part was built
    // with.
    return (AttributeTag) getModel();
  }

  /**
   * A property change event has been fired by the model. Update the part(s).
   * 
   * @param evt
   *          the fired event
   */
  public void propertyChange(PropertyChangeEvent evt)
  {
    // Every event redraws the node, whatever property it names; the event itself is not read.
    refreshVisuals();
  }

  public List getAttributeList()
  {
    return getAttributeTag().getAttributeList();
  }

  public void setAttributeList(List attributes)
  {
    // Writes through to the model; no refresh is done here.
    getAttributeTag().setAttributeList(attributes);

  }

  public String[] getAttributeNames()
  {
    return getAttributeTag().getAttributeNames();
  }

  public String getDisplayType()
  {
    return getAttributeTag().getDisplayType();
  }

  public Image getIcon()
  {
    return getAttributeTag().getIcon();
  }
}
