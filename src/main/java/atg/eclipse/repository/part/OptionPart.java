package atg.eclipse.repository.part;

import atg.eclipse.repository.RepositoryEditorImages;
import atg.eclipse.repository.attribute.IAttributeSource;
import atg.eclipse.repository.directedit.ExtendedDirectEditManager;
import atg.eclipse.repository.directedit.OptionCellEditorLocator;
import atg.eclipse.repository.directedit.OptionNameCellEditorValidator;
import atg.eclipse.repository.directedit.ValidationMessageHandler;
import atg.eclipse.repository.editors.ValidationEnabledGraphicalViewer;
import atg.eclipse.repository.figures.EditableLabel;
import atg.eclipse.repository.figures.OptionFigure;
import atg.eclipse.repository.model.Option;
import atg.eclipse.repository.part.connector.LeftRightAnchor;
import atg.eclipse.repository.policy.OptionDirectEditPolicy;
import atg.eclipse.repository.policy.OptionEditPolicy;
import atg.eclipse.repository.policy.OptionNodeEditPolicy;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.requests.DirectEditRequest;
import org.eclipse.gef.tools.DirectEditManager;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.graphics.Image;

/**
 * An ElementPart representing an Option.
 * This part is the controller part in the MVC architecture. Its model is an Option
 * instance and its view is an OptionFigure instance.
 */
public class OptionPart extends RepElementPart implements ICommentNodePart,
		IOptionPart, IAttributeSource, IInitialDirectEditPart
{	
	/**
	 * Created on the first direct edit and reused after that.
	 */
	protected DirectEditManager manager; 

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#createFigure()
	 */
	protected IFigure createFigure()
	{		
		Option option = getOption();
		
		// top level figure has a name with an icon
		String label = option.getName();

		EditableLabel optionLabel = new EditableLabel(label);
	
		OptionFigure figure = new OptionFigure(optionLabel);
	
		return figure;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.gef.editpart.AbstractGraphicalEditPart#createEditPolicies()
	 */
	protected void createEditPolicies()
	{
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new OptionEditPolicy());		
		installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE, new OptionDirectEditPolicy());
		
		// Installing null leaves this part with no layout policy.
		installEditPolicy(EditPolicy.LAYOUT_ROLE, null);
		
		installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, new OptionNodeEditPolicy());
	}

	/**
	 * Returns the comment connections targeting this option.
	 */
	public List getModelTargetConnections()
	{
		// Comment connections are the only target connections this part reports.
		return getOption().getCommentConnectionList();
	}
	
	public void performRequest(Request request)
	{
		// Request types other than direct edit are ignored.
		if (request.getType() == RequestConstants.REQ_DIRECT_EDIT)
		{
			// A location-carrying request must fall on the figure. A direct-edit request that is
			// not a DirectEditRequest opens the editor without a hit test.
			if (request instanceof DirectEditRequest)
			{
				// ensure that user can only make a direct edit request via double clicking the name
				if (!directEditHitTest(((DirectEditRequest)request).getLocation().getCopy()))
					return;
			}
			
			performDirectEdit();
		}
		
	}
	
	// Translates the specified point into this part's figure coordinates and checks
	// whether it lies inside the figure.
	private boolean directEditHitTest(Point requestLoc)
	{
		IFigure figure = getFigure();
		// translateToRelative changes the point in place, which is why the caller passes a copy
		// and not the request's own location.
		figure.translateToRelative(requestLoc);
		if (figure.containsPoint(requestLoc))
			return true;
		else
			return false;
	}
	
  /**
   * Bring up the direct edit cell editor on the label, providing the on the fly
   * error checking.
   */
	public void performDirectEdit()
	{
		// The viewer must be a ValidationEnabledGraphicalViewer, or the cast fails. The validator
		// reports through that viewer's validation handler while the user types.
		if (manager == null)
		{
			ValidationEnabledGraphicalViewer viewer = (ValidationEnabledGraphicalViewer)getViewer();
			ValidationMessageHandler handler = viewer.getValidationHandler();
			Label l = ((OptionFigure)getFigure()).getNameLabel();
			OptionNameCellEditorValidator validator = new OptionNameCellEditorValidator(handler);
			manager = new ExtendedDirectEditManager(this,
					TextCellEditor.class, new OptionCellEditorLocator(l), l, validator);
		}
		manager.show();
	}
	
	/**
	 * Show or clear the selection state of the figure
	 */
	public void setSelected(int value)
	{
		super.setSelected(value);
		OptionFigure figure = (OptionFigure)getFigure();
		// Any selection state other than SELECTED_NONE marks the figure as selected.
		if (value != EditPart.SELECTED_NONE)
			figure.setSelected(true);
		else
			figure.setSelected(false);

		// Repaint so the change shows at once.
		figure.repaint();
	}

	/**
	 * Hides the underlying name label while the name is being changed.
	 * @see atg.eclipse.repository.part.IInitialDirectEditPart#handleNameChange(String)
	 */
	public void handleNameChange(String textValue)
	{
		// The name label is currently being displayed as a cell editor -
		// to continue on the required change, we visible=false
		// the underlying original label. We should get a dismissing
		// of the cell editor
		EditableLabel label = ((OptionFigure)getFigure()).getNameLabel();
		label.setVisible(false);
		label.revalidate();
	}
	
	/**
	 * Perform a name change commit. Resets the name label to the model option
	 * name and shows it again.
	 * @param evt the property change event
	 */
	protected void commitNameChange(PropertyChangeEvent evt)
	{
		EditableLabel label = ((OptionFigure)getFigure()).getNameLabel();
		// The text is taken from the model, not from the editor, so the label shows whatever name
		// was actually stored.
		label.setText(getOption().getName());
		label.setVisible(true);
		// refreshVisuals also sets the text and resets the icon.
		refreshVisuals();
	
	}
	
	/**
	 * Revert the name change by resetting the cell label text to the model option name.
	 * @param oldValue old name
	 */
	public void revertNameChange(String oldValue)
	{
		EditableLabel label = ((OptionFigure)getFigure()).getNameLabel();
		label.setText(getOption().getName()); // better than reverting - problem is with using the validator in the editor
		label.setVisible(true);
		label.revalidate();
	}

	/**
	 * Refresh the figure's name and icon.
	 */
	protected void refreshVisuals()
	{
		Option option = getOption();
		
		OptionFigure figure = (OptionFigure)getFigure();
		
		figure.setText(option.getName());
		// The icon is the same for every option and is reset on each refresh.
		figure.setIcon(RepositoryEditorImages.getImage("Option"));
	}
	
  /**
   * Retrieve the underlying option model
   * @return the model object
   */
  public Option getOption()
  {
    return (Option)getModel();
  }

	/*
   * (non-Javadoc)
   * 
   * @see org.eclipse.gef.NodeEditPart#getTargetConnectionAnchor(org.eclipse.gef.ConnectionEditPart)
   */
	public ConnectionAnchor getTargetConnectionAnchor(
			ConnectionEditPart connection)
	{
		// A new anchor is made on every call; nothing is cached.
		return new LeftRightAnchor(getFigure());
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
	
	public String getDisplayType()
	{
		return getOption().getDisplayType();
	}

	public Image getIcon()
	{
		return getOption().getIcon();
	}
}
