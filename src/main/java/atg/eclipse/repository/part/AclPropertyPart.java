/*
 * Draws an AclProperty as a figure with an editable name label, takes comment connections as
 * targets, and supports renaming in place. A direct-edit request opens a text cell editor only
 * when its location falls inside the figure; the editor manager is built once and then reused.
 * During a rename the label is hidden, and on commit or revert it is shown again with the model's
 * name. Attribute, icon and display-type calls are forwarded to the model.
 */
package atg.eclipse.repository.part;

import atg.eclipse.repository.RepositoryEditorImages;
import atg.eclipse.repository.attribute.IAttributeSource;
import atg.eclipse.repository.directedit.AclPropertyCellEditorLocator;
import atg.eclipse.repository.directedit.AclPropertyNameCellEditorValidator;
import atg.eclipse.repository.directedit.ExtendedDirectEditManager;
import atg.eclipse.repository.directedit.ValidationMessageHandler;
import atg.eclipse.repository.editors.ValidationEnabledGraphicalViewer;
import atg.eclipse.repository.figures.AclPropertyFigure;
import atg.eclipse.repository.figures.EditableLabel;
import atg.eclipse.repository.model.AclProperty;
import atg.eclipse.repository.part.connector.LeftRightAnchor;
import atg.eclipse.repository.policy.AclPropertyDirectEditPolicy;
import atg.eclipse.repository.policy.AclPropertyEditPolicy;
import atg.eclipse.repository.policy.AclPropertyNodeEditPolicy;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.requests.DirectEditRequest;
import org.eclipse.gef.tools.DirectEditManager;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.graphics.Image;

public class AclPropertyPart extends RepElementPart implements ICommentNodePart, IAclPropertyPart, IAttributeSource, IInitialDirectEditPart {

  protected DirectEditManager manager;
	
  /**
   * The label starts with the model's full name; refreshVisuals later shortens long names.
   */
  protected IFigure createFigure() {
    AclProperty aclProperty = getAclProperty();
    String label = aclProperty.getName();
    EditableLabel aclPropertyLabel = new EditableLabel(label);       
    return new AclPropertyFigure(aclPropertyLabel);
  }

  protected void createEditPolicies() {
    installEditPolicy(EditPolicy.COMPONENT_ROLE, new AclPropertyEditPolicy());
    installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE, new AclPropertyDirectEditPolicy());
	// Installing null for LAYOUT_ROLE leaves this part with no layout policy.
	installEditPolicy(EditPolicy.LAYOUT_ROLE, null);
    installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, new AclPropertyNodeEditPolicy());
  }
	
  /**
   * Incoming connections are the comment connections held by the model.
   */
  public List getModelTargetConnections() {
	return getAclProperty().getCommentConnectionList(); 
  }
 
  public void performRequest(Request request){
    // Only direct-edit requests are handled; any other request type is ignored here.
    if(request.getType() == RequestConstants.REQ_DIRECT_EDIT) {
	  // A request that is not a DirectEditRequest opens the editor directly; one with a location
	  // opens it only if the point lies inside the figure.
	  if ((request instanceof DirectEditRequest) && 
	  	  !directEditHitTest(((DirectEditRequest)request).getLocation().getCopy())) {
	    return;
      }
      performDirectEdit();	
    }
  }
 
  private boolean directEditHitTest(Point requestLoc) {
	IFigure figure = getFigure();
	// translateToRelative changes the point in place, which is why the caller passes a copy of the
	// request's location.
	figure.translateToRelative(requestLoc);
	if(figure.containsPoint(requestLoc)) {
	  return true;
	}
	return false;
  } 
  
  public void performDirectEdit() {
	// The manager is created on first use with a validator that reports name errors through the
	// viewer's handler; the cast requires the viewer to be a ValidationEnabledGraphicalViewer.
	if(manager == null) {
	  ValidationEnabledGraphicalViewer viewer = (ValidationEnabledGraphicalViewer)getViewer();
	  ValidationMessageHandler handler = viewer.getValidationHandler();
	  Label l = ((AclPropertyFigure)getFigure()).getNameLabel();
	  AclPropertyNameCellEditorValidator validator = new AclPropertyNameCellEditorValidator(handler);
	  manager = new ExtendedDirectEditManager(this, TextCellEditor.class,
	  new AclPropertyCellEditorLocator(l), l, validator);
	}
	manager.show();
  }
 
  public void setSelected(int value){
	super.setSelected(value);
	AclPropertyFigure figure = (AclPropertyFigure)getFigure();
    // Any state other than SELECTED_NONE, primary or secondary, highlights the figure.
    if(value != SELECTED_NONE) {
	  figure.setSelected(true);
    }else {
	  figure.setSelected(false);
    }
	figure.repaint();
  }
  
  /**
   * The text value is not used; the label is only hidden and revalidated.
   */
  public void handleNameChange(String textValue) {
	EditableLabel label = ((AclPropertyFigure)getFigure()).getNameLabel();
	label.setVisible(false);
	label.revalidate();
  }
  
  /**
   * The label is shown again with the model's stored name, then refreshVisuals sets the figure
   * text, possibly truncated.
   */
  protected void commitNameChange(PropertyChangeEvent evt) {
	EditableLabel label = ((AclPropertyFigure)getFigure()).getNameLabel();
	label.setText(getAclProperty().getName());
	label.setVisible(true);			
	refreshVisuals();
  }
  
  /**
   * The label returns to the model's unchanged name; oldValue is not used.
   */
  public void revertNameChange(String oldValue) {
	EditableLabel label = ((AclPropertyFigure)getFigure()).getNameLabel();
    label.setText(getAclProperty().getName());
    label.setVisible(true);
    label.revalidate();
  }
	
  protected void refreshVisuals() {
    AclProperty aclProperty = getAclProperty();
    AclPropertyFigure figure = (AclPropertyFigure)getFigure();
    String nameToDisplay = aclProperty.getName();
    // Names over 20 characters keep their first 20 plus " ...", so a 25-character name is shown as
    // 24 characters.
    if(nameToDisplay.length()>20) {
	  nameToDisplay = nameToDisplay.substring(0,20)+" ...";
    }
    figure.setText(nameToDisplay);
    figure.setIcon(RepositoryEditorImages.getImage("AclProperty"));
  }
  
  public AclProperty getAclProperty() {
    return (AclProperty) getModel();
  }
  
  public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection) {
    // A new LeftRightAnchor on this figure is made for every connection asked about.
    return new LeftRightAnchor(getFigure());
  }

  /**
   * These methods forward to the model so the part can act as an IAttributeSource.
   */
  public List getAttributeList() {
    return getAclProperty().getAttributeList();
  }

  public void setAttributeList(List attributes) {
    getAclProperty().setAttributeList(attributes);
  }

  public String[] getAttributeNames() {
    return getAclProperty().getAttributeNames();
  }

  public String getDisplayType() {
    return getAclProperty().getDisplayType();
  }

  public Image getIcon() {
    return getAclProperty().getIcon();
  }
  
}
