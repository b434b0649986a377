/*
 * Shows an external repository as a diagram node with an editable name label, and lets connections
 * attach to it. Handler methods for bounds, name and child changes update the figure and push
 * layout constraints to the parent RepositoryPart. Renaming runs through a direct-edit manager
 * that is built lazily. handleNameChange hides the label, and commitNameChange or revertNameChange
 * restore it from the model name. Connection anchors are OffsetAnchors cached per connection part,
 * with one shared anchor per side for request feedback. The part has no child parts.
 */
package atg.eclipse.repository.part;

import atg.eclipse.repository.RepositoryEditorImages;
import atg.eclipse.repository.attribute.IAttributeSource;
import atg.eclipse.repository.directedit.ExtendedDirectEditManager;
import atg.eclipse.repository.directedit.ExternalRepositoryCellEditorLocator;
import atg.eclipse.repository.directedit.ExternalRepositoryNameCellEditorValidator;
import atg.eclipse.repository.directedit.ValidationMessageHandler;
import atg.eclipse.repository.editors.ValidationEnabledGraphicalViewer;
import atg.eclipse.repository.figures.EditableLabel;
import atg.eclipse.repository.figures.ExternalRepositoryFigure;
import atg.eclipse.repository.model.ExternalRepository;
import atg.eclipse.repository.part.connector.LeftRightAnchor;
import atg.eclipse.repository.part.connector.OffsetAnchor;
import atg.eclipse.repository.policy.ExternalRepositoryDirectEditPolicy;
import atg.eclipse.repository.policy.ExternalRepositoryEditPolicy;
import atg.eclipse.repository.policy.ExternalRepositoryNodeEditPolicy;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.requests.DirectEditRequest;
import org.eclipse.gef.tools.DirectEditManager;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.graphics.Image;

public class ExternalRepositoryPart extends RepElementPart 
							   implements NodeEditPart, 
							   		  IExternalRepositoryPart, IAttributeSource {


	/**
	 * Built on the first performDirectEdit call and reused afterwards, so its locator, label and
	 * validator stay bound to the figure that existed then.
	 */
	protected DirectEditManager manager;

	
	public void activate() {
		super.activate();
	}

	public void deactivate() {
		super.deactivate();
	}
	
	public ExternalRepository getExternalRepository() {
		return (ExternalRepository)getModel();
	}
			
	/**
	 * There are no model children, so refreshChildren never creates child edit parts for this
	 * node.
	 */
	protected List getModelChildren() {
		return new ArrayList();
	}
	
	/**
	 * Outgoing connections are exactly the repository's primary-key relationships: an external
	 * repository is only ever the source of its links, which end at properties.
	 */
	public List getModelSourceConnections() { 
		return getExternalRepository().getPrimaryKeyRelationships();
	}
	
	
	/*
	*	We override createEditPolicies in order to establish policies 
	* to handle all aspects of editing an external repository part.  These include:
	*     1) GraphicalNodeEditPolicy - for establishing connections to
	*							   this part
	*     2) DirectEditPolicy    - for supporting direct editing of
	*							   the name...
	*	  3) ComponentEditPolicy - for supporting deletion of elements from
	*							   the graphical view
	*/
	protected void createEditPolicies() {   
      	installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, new ExternalRepositoryNodeEditPolicy());     
    	installEditPolicy(EditPolicy.COMPONENT_ROLE, new ExternalRepositoryEditPolicy());
		installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE, new ExternalRepositoryDirectEditPolicy());	
	}

	/**
	 * Only direct-edit requests are handled here; any other type returns without action. A
	 * DirectEditRequest opens the editor only when its location falls on the name label. A
	 * direct-edit request of any other class opens it unconditionally.
	 */
	public void performRequest(Request request) {		
		if(request.getType() == RequestConstants.REQ_DIRECT_EDIT) {
			if(request instanceof DirectEditRequest) {
				// A copy is passed because the hit test translates the point in place, which would
				// otherwise change the request's own location.
				if(!directEditHitTest(((DirectEditRequest)request).getLocation().getCopy())) {
					return;
				}
			}
			performDirectEdit();
		}
	}
	private boolean directEditHitTest(Point requestLoc) {
		ExternalRepositoryFigure figure = (ExternalRepositoryFigure)getFigure();
		EditableLabel nameLabel = figure.getNameLabel();
		// Converts the absolute location into the label's coordinate system, mutating the point,
		// so that containsPoint compares like with like. A click elsewhere on the repository
		// figure returns false.
		nameLabel.translateToRelative(requestLoc);
		if(nameLabel.containsPoint(requestLoc)) {
			return true;
		}
		return false;
	}
	public void performDirectEdit() {
		if (manager == null) {
			// Both casts assume the viewer is a ValidationEnabledGraphicalViewer and the figure an
			// ExternalRepositoryFigure. The validator is given that viewer's
			// ValidationMessageHandler.
			ValidationEnabledGraphicalViewer viewer = (ValidationEnabledGraphicalViewer)getViewer();
			ValidationMessageHandler handler = viewer.getValidationHandler();
			ExternalRepositoryFigure figure = (ExternalRepositoryFigure)getFigure();
			EditableLabel nameLabel = figure.getNameLabel();
			manager = new ExtendedDirectEditManager(
						this,
						TextCellEditor.class,
						new ExternalRepositoryCellEditorLocator(nameLabel), 
						nameLabel,
						new ExternalRepositoryNameCellEditorValidator(
									handler));
		}
		manager.show();
	}
	
	public void handleNameChange(String value) {
		ExternalRepositoryFigure externalRepositoryFigure = (ExternalRepositoryFigure)getFigure();
		EditableLabel label = externalRepositoryFigure.getNameLabel();
		// The label stays hidden until commitNameChange or revertNameChange makes it visible
		// again.
		label.setVisible(false);
		refreshVisuals();
	}		
	
	public void revertNameChange(String oldValue) {
		EditableLabel label = ((ExternalRepositoryFigure)getFigure()).getNameLabel();
		// The text is read back from the model, not from the argument. The revalidate call makes
		// the layout pick up the restored text's size.
		label.setText(getExternalRepository().getName());
		label.setVisible(true);
		label.revalidate();
	}
	
	protected void handleRefreshPlusChildren(PropertyChangeEvent evt) {
		// Children are refreshed before visuals; because getModelChildren is empty, this leaves
		// the part childless.
		refreshChildren();
		refreshVisuals();
	}

	protected void commitNameChange(PropertyChangeEvent evt) {
		ExternalRepositoryFigure externalRepositoryFigure = (ExternalRepositoryFigure)getFigure();
		EditableLabel label = externalRepositoryFigure.getNameLabel();
		label.setText(getExternalRepository().getName());
		label.setVisible(true);
		
		refreshVisuals();
		
	}
	
	protected void handleBoundsChange(PropertyChangeEvent evt) {				
		ExternalRepositoryFigure externalRepositoryFigure = (ExternalRepositoryFigure)getFigure();		
		// The event's new value must be a Rectangle and the parent a RepositoryPart, or the casts
		// fail. The rectangle is used unchanged, size included.
		Rectangle constraint = (Rectangle)evt.getNewValue();
		RepositoryPart parent = (RepositoryPart)getParent();
		parent.setLayoutConstraint(this, externalRepositoryFigure, constraint);				
	}
	
	protected IFigure createFigure() {
		ExternalRepository externalRepository = getExternalRepository();

		// The label takes the model name only at creation; later renames reach it through
		// commitNameChange and revertNameChange.
		EditableLabel label = new EditableLabel(externalRepository.getName());
		ExternalRepositoryFigure externalRepositoryFigure = new ExternalRepositoryFigure(label);
		
		return externalRepositoryFigure;
	}	
	
	protected void refreshVisuals() {
		ExternalRepositoryFigure externalRepository = (ExternalRepositoryFigure) getFigure();
		externalRepository.getNameLabel().setIcon(RepositoryEditorImages.getImage("ExternalRepository"));
		// a repository read from the definition file has its place in the model only
		Rectangle bounds = getExternalRepository().getBounds();
		// Skipped when the model has no bounds or the parent is not a RepositoryPart. Only the
		// position is kept: bounds (40, 60, 200, 90) become the constraint (40, 60, -1, -1), and
		// draw2d's XYLayout reads -1 as the preferred size.
		if (bounds != null && getParent() instanceof RepositoryPart)
			((RepositoryPart)getParent()).setLayoutConstraint(this, externalRepository, new Rectangle(bounds.x, bounds.y, -1, -1));
	}	
	
	public IFigure getContentPane() {
		ExternalRepositoryFigure figure = (ExternalRepositoryFigure) getFigure();
		return figure.getPropertiesFigure();
	}
	
	/**
	 * A single source anchor for request-based feedback, created on first use.
	 */
	private ConnectionAnchor sourceAnchor;
	/**
	 * Maps each source ConnectionEditPart to its own OffsetAnchor. An entry is added on the first
	 * lookup and kept for the life of this part.
	 */
	Hashtable sourceAnchorTbl = new Hashtable();
	public ConnectionAnchor getSourceConnectionAnchor (
									ConnectionEditPart pConnPart) {
		// Repeated calls for the same connection return the same anchor, while two different
		// connections get separate OffsetAnchors on the same figure.
		Object anchor = sourceAnchorTbl.get(pConnPart) ;
		if (anchor == null) {
			anchor = new OffsetAnchor(getFigure()) ;
			sourceAnchorTbl.put (pConnPart, anchor) ;
		}
		return (ConnectionAnchor)anchor ;

	}
	public ConnectionAnchor getSourceConnectionAnchor(Request request) {
		// Return figure based connection anchor
		return getSourceAnchor(request);
	}
	private ConnectionAnchor getSourceAnchor(Object obj) {
		if (sourceAnchor == null) {
			sourceAnchor = new OffsetAnchor(getFigure());
		}
		return sourceAnchor;
	}
	/**
	 * Per-connection cache of target anchors, filled the same way as sourceAnchorTbl.
	 */
	Hashtable targetAnchorTbl = new Hashtable();
	public ConnectionAnchor getTargetConnectionAnchor(
									ConnectionEditPart pConnPart) {
		// A CommentConnectionPart gets a new LeftRightAnchor on every call, never cached. All
		// other connections go through the per-connection OffsetAnchor cache.
		if(pConnPart instanceof CommentConnectionPart) {
			return new LeftRightAnchor(getFigure());
		} else {

		Object anchor = targetAnchorTbl.get (pConnPart) ;
		if (anchor == null) {
			anchor = new OffsetAnchor (getFigure());
			targetAnchorTbl.put (pConnPart, anchor) ;
		}
		return (ConnectionAnchor)anchor ;

		}
	}

	public ConnectionAnchor getTargetConnectionAnchor (Request request) {
	// Return figure based connection anchor
		return getTargetAnchor (request);
	}

	private ConnectionAnchor targetAnchor;
	public ConnectionAnchor getTargetAnchor (Object obj) {
		if (targetAnchor == null){
			targetAnchor = new OffsetAnchor (getFigure());
		}
		return targetAnchor;
	}
	
	public void setSelected (int value) {
		super.setSelected (value) ;
		ExternalRepositoryFigure externalRepositoryFigure =
		  (ExternalRepositoryFigure)getFigure();
		if (value != EditPart.SELECTED_NONE) {
			// Any selection state other than none marks the figure as selected, and the repaint
			// then redraws it in its new state.
			externalRepositoryFigure.setSelected(true) ;
		}
		else {
			externalRepositoryFigure.setSelected(false) ;
		}
		externalRepositoryFigure.repaint() ;
			
	}
	public String toString() {
		return getModel().toString();
	}	
	public List getAttributeList() {
		// These IAttributeSource calls pass straight to the ExternalRepository model.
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
