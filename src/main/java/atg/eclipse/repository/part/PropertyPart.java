package atg.eclipse.repository.part;

import atg.eclipse.repository.RepositoryEditorImages;
import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.attribute.IAttributeSource;
import atg.eclipse.repository.directedit.ExtendedDirectEditManager;
import atg.eclipse.repository.directedit.PropertyCellEditorLocator;
import atg.eclipse.repository.directedit.PropertyNameCellEditorValidator;
import atg.eclipse.repository.directedit.ValidationMessageHandler;
import atg.eclipse.repository.editors.ValidationEnabledGraphicalViewer;
import atg.eclipse.repository.figures.EditableLabel;
import atg.eclipse.repository.figures.PropertyFigure;
import atg.eclipse.repository.model.Property;
import atg.eclipse.repository.part.connector.LeftRightAnchor;
import atg.eclipse.repository.policy.PropertyContainerEditPolicy;
import atg.eclipse.repository.policy.PropertyDirectEditPolicy;
import atg.eclipse.repository.policy.PropertyEditPolicy;
import atg.eclipse.repository.policy.PropertyLayoutEditPolicy;
import atg.eclipse.repository.policy.PropertyNodeEditPolicy;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.requests.DirectEditRequest;
import org.eclipse.gef.tools.DirectEditManager;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.graphics.Image;

/**
 * The VisualPart generally represents a portion of the screen on which
 * the underlying model is shown. VisualParts have a Figure that is shown in
 * a viewer and EditPolicies that can edit or generate commands to edit the
 * state of the model.
 * 
 *  PropertyPart controls a Property.
 * Its children are the property's ACLs, attribute tags, options and
 * derivations.
 */
public class PropertyPart extends RepElementPart implements ICommentNodePart,IPropertyPart,IAttributeSource, IInitialDirectEditPart {
    
    protected DirectEditManager manager;
    
    /**
     * The collapser label's click only flips the model's collapsed flag. The child list and icons
     * follow from that flag in getModelChildren and refreshVisuals.
     */
    protected IFigure createFigure() {
    	
        Property prop = getProperty();
        String label = prop.getName();
        
        EditableLabel propLabel = new EditableLabel(label);
        PropertyFigure figure = new PropertyFigure(propLabel);
		Label cLabel = figure.getCollapserLabel();
		cLabel.addMouseListener(new MouseListener() {
		    
		    public void mousePressed(MouseEvent me) {
		        // toggle value of collapsed
		       getProperty().setCollapsed(!getProperty().isCollapsed());
		    }
            public void mouseReleased(MouseEvent me) {}
            public void mouseDoubleClicked(MouseEvent me) {}
		    
		});
				
        return figure;
    }
    
    protected void createEditPolicies() {
        // These strings match the values of GEF's EditPolicy role constants, so each policy fills
        // the standard role of that name.
        installEditPolicy("ComponentEditPolicy", new PropertyEditPolicy());
        installEditPolicy("DirectEditPolicy", new PropertyDirectEditPolicy());
        installEditPolicy("ContainerEditPolicy", new PropertyContainerEditPolicy());		
        installEditPolicy("LayoutEditPolicy", new PropertyLayoutEditPolicy());
        installEditPolicy("GraphicalNodeEditPolicy", new PropertyNodeEditPolicy());
    }

	/**
	 * Comment connections and external repository connections end at this part.
	 */
	@Override
	public List getModelTargetConnections() {
		// Builds a fresh list so callers never change the model's own lists. Comment connections
		// come before external repository connections.
		List list = new ArrayList();		
		List comments = getProperty().getCommentConnectionList();
		List extRep = getProperty().getExternalRepositoryConnectionList();
		list.addAll(comments);
		list.addAll(extRep);
		return list;
	}
	
	/**
	 * Starts a direct edit when a direct edit request hits the name label.
	 */
	public void performRequest(Request request) {
		// A direct-edit request that is not a DirectEditRequest skips the hit test and always
		// opens the editor.
		if (request.getType() == RequestConstants.REQ_DIRECT_EDIT) {
			if (request instanceof DirectEditRequest) {
				/*
				 * Tests whether the request resulted from clicking on the 
				 * "name" label.
				 */
				Point requestLoc = ((DirectEditRequest)request).getLocation().getCopy(); 
				// The location is copied because the hit test converts the point in place.
				if (!directEditHitTest(requestLoc))
					return;
			}
			performDirectEdit();
		}
	}

	/*
	 * Determines whether the above request derived from clicking
	 * on the figure's "Name" label.
	 * 
	 * @param requestLoc  Location of direct edit request (mouse).
	 * @return True if the request location is on "Name" label, false otherwise.
	 */
	private boolean directEditHitTest(Point requestLoc) {
		Label nameLabel = (Label)(((PropertyFigure)getFigure()).getNameLabel());
		// Converts the viewer's absolute coordinates into the label's coordinates before comparing
		// them with its bounds.
		nameLabel.translateToRelative(requestLoc);
		return nameLabel.containsPoint(requestLoc);
	}

	/**
	 * Opens the direct edit manager on the name label, creating it on first use.
	 */
	@Override
	public void performDirectEdit()	{
		
		// The manager is created on first use and reused after that. The casts require the viewer
		// to be a ValidationEnabledGraphicalViewer and the figure to be a PropertyFigure.
		if (manager == null) {
			
			ValidationEnabledGraphicalViewer viewer = (ValidationEnabledGraphicalViewer)getViewer();
            ValidationMessageHandler handler = viewer.getValidationHandler();
			Label l = ((PropertyFigure)getFigure()).getNameLabel();
			
			PropertyNameCellEditorValidator propertyNameTypeCellEditorValidator = new PropertyNameCellEditorValidator(handler);
						
			manager = new ExtendedDirectEditManager(
				this,
				TextCellEditor.class,
				new PropertyCellEditorLocator(l),
                l,
                propertyNameTypeCellEditorValidator);
		}
		manager.show();
	}

	@Override
	public void setSelected(int value) {
		super.setSelected(value);
		PropertyFigure figure = (PropertyFigure)getFigure();
		if (value != EditPart.SELECTED_NONE) {
            /*
             * * NOTE *
             * 
             * It might "make sense" to call figure.setSelected() here using the
             * given value, but if the value is SELECTED_PRIMARY, then when
             * multiple targets are selected, "non-primary" figures appear
             * unselected and unhighlighted. Every other part in GEF appears
             * selected and highlighted.
             */
            figure.setSelected(true);
		}
		else {
			figure.setSelected(false);
		}		
		// Repaints at once so the highlight change shows without waiting for another update.
		figure.repaint();
	}
	

    /**
     * Hides the name label while a new name is being edited.
     */
    public void handleNameChange(String textValue) {
        
        // transition the appearance of my name-label
        EditableLabel label = ((PropertyFigure)getFigure()).getNameLabel();
        // Only the label's visibility changes here. The model name is left as it is.
        label.setVisible(false);
        label.revalidate();
    }
    
    /**
     * Shows the name label again with the property's current name.
     */
    @Override
    protected void commitNameChange(PropertyChangeEvent evt) {
        EditableLabel label = ((PropertyFigure)getFigure()).getNameLabel();
        // The text always comes from the model, so the label shows the name the model holds after
        // the edit.
        label.setText(getProperty().getName());
        label.setVisible(true);
        refreshVisuals();
    }
    
    /**
     * Shows the name label again with the property's current name,
     * dropping the edited value.
     */
    public void revertNameChange(String oldValue) {
        EditableLabel label = ((PropertyFigure)getFigure()).getNameLabel();
        // Like commitNameChange, this reads the model's name, so the label returns to the name
        // that was never changed.
        label.setText(getProperty().getName());
        label.setVisible(true);
        refreshVisuals();
    }

	/**
	 * Updates the name label, its icon and the collapser icon and tooltip.
	 */
	@Override
	protected void refreshVisuals() {
		PropertyFigure figure = (PropertyFigure)getFigure();
		figure.getNameLabel().setText(getProperty().getName());
		// A derivation icon takes precedence over the primary key icon. The id-property check only
		// runs when the parent is a TablePart.
		if(getProperty().getDerivationList().size() > 0)
			figure.getNameLabel().setIcon(RepositoryEditorImages.getImage("Derivation"));
		else{
		    if(getParent() instanceof TablePart) {
		        TablePart tablePart = (TablePart)getParent();
		        if(tablePart.getTable().isIdProperty(getProperty())) {
		            figure.getNameLabel().setIcon(RepositoryEditorImages.getImage("Primary_Key"));
		        } else {
		            figure.getNameLabel().setIcon(RepositoryEditorImages.getImage("Property"));
		        }
		    }
		    else {
				figure.getNameLabel().setIcon(RepositoryEditorImages.getImage("Property"));
		    }
		}
		
		Label collapserToolTip = figure.getCollapserToolTipLabel();
		// The tooltip names the action a click would perform: expand when collapsed, collapse when
		// expanded.
		if(getProperty().isCollapsed()){
			figure.getCollapserLabel().setIcon(RepositoryEditorImages.getImage("Item_Collapsed"));
			collapserToolTip.setText(RepositoryEditorMessages.Action_ExpandProperty_ToolTipText);			
		}
		else{
			figure.getCollapserLabel().setIcon(RepositoryEditorImages.getImage("Item_Expanded"));
			collapserToolTip.setText(RepositoryEditorMessages.Action_CollapseProperty_ToolTipText);			
		}
		figure.getCollapserLabel().setToolTip(collapserToolTip);		
	}

	
	@Override
	public Property getProperty() {
		return (Property)getModel();
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.NodeEditPart#getTargetConnectionAnchor(org.eclipse.gef.ConnectionEditPart)
	 */
	@Override
	public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection) {
		// A new anchor is made for every connection on each call.
		return new LeftRightAnchor(getFigure());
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

	/**
	 * This is where we designate the contents of our Property part.
	 * They are: the ACL lists, attribute tags, options and derivations.
	 */
	@Override
	protected List getModelChildren() {
	    
        // Return an empty list when collapsed
		if(getProperty().isCollapsed())
			return new ArrayList();
		
		List descriptorAclList = getProperty().getDescriptorAclList();
		List defaultAclList = getProperty().getDefaultAclList();
		List creationBaseAclList = getProperty().getCreationBaseAclList();
		List creationOwnerAclTemplateList = getProperty().getCreationOwnerAclTemplateList();
		List creationGroupAclTemplateList = getProperty().getCreationGroupAclTemplateList();
		List attributeTagList = getProperty().getAttributeTagList();
		List optionList = getProperty().getOptionList();
		List derivationList = getProperty().getDerivationList();
		// The order of these lists sets the order of the child parts: ACL lists, then attribute
		// tags, options and derivations.
		List list = new ArrayList();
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

	/*(non-Javadoc)
	 * @see org.eclipse.gef.GraphicalEditPart#getContentPane()
	 * The contentPane is the figure that is used to contain parts
	 * within this PropertyPart.
	 * In this case it is the attribute tags figure of the Property Figure.
	 */
	@Override
	public IFigure getContentPane() {
		PropertyFigure figure = (PropertyFigure)getFigure();
		// Every child figure, including ACLs, options and derivations, goes into the attribute
		// tags figure.
		return figure.getAttributeTagsFigure();		
	}

	@Override
	public String getDisplayType() {
		return getProperty().getDisplayType();
	}

	@Override
	public Image getIcon() {
		return getProperty().getIcon();
	}

	@Override
	protected void handleAddNewChildChange(PropertyChangeEvent evt) {
		super.handleAddNewChildChange(evt);
		// Refreshes after adding or removing a child so the derivation icon tracks the derivation
		// list.
		refreshVisuals();
	}

	@Override
	protected void handleAddExistingChildChange(PropertyChangeEvent evt) {
		super.handleAddExistingChildChange(evt);
		refreshVisuals();
	}

	@Override
	protected void handleRemoveChildChange(PropertyChangeEvent evt) {
		super.handleRemoveChildChange(evt);
		refreshVisuals();
	}

}
