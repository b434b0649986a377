package atg.eclipse.repository.part;

import atg.eclipse.repository.attribute.IAttributeSource;
import atg.eclipse.repository.model.Option;
import atg.eclipse.repository.policy.OptionEditPolicy;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.eclipse.gef.EditPolicy;
import org.eclipse.swt.graphics.Image;

/**
 * TreePart for an option element.
 */
public class OptionTreePart extends TreePart implements IOptionPart, IAttributeSource
{
	/**
	 * The constructor
	 * @param model
	 */
	public OptionTreePart(Option model)
	{
		// The model is held by TreePart, and getOption casts it back to Option.
		super(model);
	}
	
  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.gef.editpart.AbstractGraphicalEditPart#createEditPolicies()
   */
  protected void createEditPolicies() {
    // Only the component policy is installed; the tree part offers no direct edit.
    installEditPolicy(EditPolicy.COMPONENT_ROLE, new OptionEditPolicy());
  }


  /**
   * Retrieve the underlying option model
   * @return the model object
   */
  public Option getOption() {
    // A model that is not an Option throws ClassCastException here and in the delegating methods.
    return (Option)getModel();
  }
	
	/**
	 * Get the list of attributes
	 * @return a list of attributes
	 */
	public List getAttributeList()
	{
		return getOption().getAttributeList();
	}
	
	/**
	 * Set the list of attributes.
	 */
	public void setAttributeList(List attributes)
	{
		getOption().setAttributeList(attributes);
	}

	/**
	 * Returns the names of the attributes allowed
	 */
	public String[] getAttributeNames()
	{
		return getOption().getAttributeNames();
	}
	
	/**
	 * Refreshes this edit part when the model changes its state.
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
		// Every model property change, whatever its name, triggers a full refresh; the event
		// itself is not read.
		refreshVisuals();
	}	
	
	public String getDisplayType()
	{
		return getOption().getDisplayType();
	}
	
	public Image getIcon()
	{
		return getOption().getIcon();
	}
}
