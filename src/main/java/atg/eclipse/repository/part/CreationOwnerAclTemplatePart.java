/*
 * Drives the diagram node for a creation owner ACL template and builds a figure whose name label
 * can be edited in place. A direct-edit request goes through performRequest and a hit test, then
 * reaches performDirectEdit, which builds one edit manager on first use and keeps it. During an
 * edit, handleNameChange hides the label, and commitNameChange or revertNameChange shows it again
 * with the name held by the model. Attribute, display type and icon calls are handed to the model.
 */
package atg.eclipse.repository.part;

import atg.eclipse.repository.RepositoryEditorImages;
import atg.eclipse.repository.attribute.IAttributeSource;
import atg.eclipse.repository.directedit.CreationOwnerAclTemplateCellEditorLocator;
import atg.eclipse.repository.directedit.CreationOwnerAclTemplateNameCellEditorValidator;
import atg.eclipse.repository.directedit.ExtendedDirectEditManager;
import atg.eclipse.repository.directedit.ValidationMessageHandler;
import atg.eclipse.repository.editors.ValidationEnabledGraphicalViewer;
import atg.eclipse.repository.figures.CreationOwnerAclTemplateFigure;
import atg.eclipse.repository.figures.EditableLabel;
import atg.eclipse.repository.model.CreationOwnerAclTemplate;
import atg.eclipse.repository.part.connector.LeftRightAnchor;
import atg.eclipse.repository.policy.CreationOwnerAclTemplateDirectEditPolicy;
import atg.eclipse.repository.policy.CreationOwnerAclTemplateEditPolicy;
import atg.eclipse.repository.policy.CreationOwnerAclTemplateNodeEditPolicy;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.requests.DirectEditRequest;
import org.eclipse.gef.tools.DirectEditManager;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.graphics.Image;

public class CreationOwnerAclTemplatePart extends RepElementPart
  implements ICommentNodePart, ICreationOwnerAclTemplatePart, IAttributeSource, IInitialDirectEditPart {
  /**
   * Null until the first performDirectEdit call; the manager is then reused for every later edit.
   */
  protected DirectEditManager manager;

  protected IFigure createFigure() {
    CreationOwnerAclTemplate creationOwnerAclTemplate = this.getCreationOwnerAclTemplate();

    String label = creationOwnerAclTemplate.getName();
    EditableLabel creationOwnerAclTemplateLabel = new EditableLabel(label);

    CreationOwnerAclTemplateFigure figure = new CreationOwnerAclTemplateFigure(creationOwnerAclTemplateLabel);

    return figure;
  }

  protected void createEditPolicies() {
    installEditPolicy("ComponentEditPolicy", new CreationOwnerAclTemplateEditPolicy());
    installEditPolicy("DirectEditPolicy", new CreationOwnerAclTemplateDirectEditPolicy());
    // Registers null under the layout role, so no layout policy serves this node.
    installEditPolicy("LayoutEditPolicy", null);
    installEditPolicy("GraphicalNodeEditPolicy", new CreationOwnerAclTemplateNodeEditPolicy());
  }

  /**
   * Only comment connections end at this node, and each is anchored by getTargetConnectionAnchor.
   */
  public List getModelTargetConnections() {
    return this.getCreationOwnerAclTemplate().getCommentConnectionList();
  }

  public void performRequest(Request request) {
    // Other request types are ignored. A DirectEditRequest opens the editor only if its location
    // hits the figure; any other direct-edit request opens it without a check.
    if (request.getType() == "direct edit") {
      if (request instanceof DirectEditRequest) {
    		// Passes a copy because the hit test converts the point in place.
    		if (!directEditHitTest(((DirectEditRequest)request).getLocation().getCopy())) {
    			return;
    		}
      	}
      	performDirectEdit();
    }
  }

  private boolean directEditHitTest(Point requestLoc) {
    IFigure figure = getFigure();
    // Converts the absolute point into this figure's coordinates before the bounds test in
    // containsPoint.
    figure.translateToRelative(requestLoc);
    if (figure.containsPoint(requestLoc)) return true;
    return false;
  }


  public void performDirectEdit() {
    if (manager == null) {
    	// The viewer must be a ValidationEnabledGraphicalViewer or this cast throws; the validator
    	// reports through its handler.
    	ValidationEnabledGraphicalViewer viewer = (ValidationEnabledGraphicalViewer) getViewer();
    	ValidationMessageHandler handler = viewer.getValidationHandler();
    	Label l = ((CreationOwnerAclTemplateFigure)getFigure()).getNameLabel();
    	CreationOwnerAclTemplateNameCellEditorValidator validator = new CreationOwnerAclTemplateNameCellEditorValidator(handler);
        manager = new ExtendedDirectEditManager(this,
        		TextCellEditor.class,
        		new CreationOwnerAclTemplateCellEditorLocator(l), l, validator);
    }
    manager.show();
  }

  public void setSelected(int value) {
    super.setSelected(value);
    CreationOwnerAclTemplateFigure figure = ((CreationOwnerAclTemplateFigure)getFigure());
    // SELECTED and SELECTED_PRIMARY both highlight the figure; only SELECTED_NONE clears it.
    if (value != EditPart.SELECTED_NONE){
      figure.setSelected(true);
    } else{
      figure.setSelected(false);
    }
    figure.repaint();
  }

  /**
   * Hides the label so the old name does not show beneath the open editor; textValue is unused.
   */
  public void handleNameChange(String textValue) {
    EditableLabel label = ((CreationOwnerAclTemplateFigure)getFigure()).getNameLabel();
    label.setVisible(false);
    label.revalidate();
  }

  protected void commitNameChange(PropertyChangeEvent evt) {
	  EditableLabel label = ((CreationOwnerAclTemplateFigure)getFigure()).getNameLabel();
	  // The name comes from the model rather than from evt, so the model must already be updated;
	  // refreshVisuals then applies the shortening.
	  label.setText(this.getCreationOwnerAclTemplate().getName());
	  label.setVisible(true);
	  this.refreshVisuals();
  }

  /**
   * Restores the model's current name and ignores oldValue.
   */
  public void revertNameChange(String oldValue) {
	   EditableLabel label = ((CreationOwnerAclTemplateFigure)getFigure()).getNameLabel();
	   label.setText(this.getCreationOwnerAclTemplate().getName());
	   label.setVisible(true);
	   label.revalidate();
	  }

  protected void refreshVisuals() {
    CreationOwnerAclTemplate creationOwnerAclTemplate = this.getCreationOwnerAclTemplate();

    CreationOwnerAclTemplateFigure figure = (CreationOwnerAclTemplateFigure) this.getFigure();
    String nameToDisplay = creationOwnerAclTemplate.getName();
    // A 30-character name shows as its first 20 characters plus " ...", 24 characters in all;
    // names of 20 characters or fewer stay whole.
    if(nameToDisplay.length() > 20){
      nameToDisplay = nameToDisplay.substring(0, 20) + " ...";
    }
    figure.setText(nameToDisplay);
    
    figure.setIcon(RepositoryEditorImages.getImage("CreationOwnerAclTemplate"));
  }

  public CreationOwnerAclTemplate getCreationOwnerAclTemplate() {
    return (CreationOwnerAclTemplate) this.getModel();
  }

  /**
   * Builds a new LeftRightAnchor on each call, whatever the connection.
   */
  public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection) {
	  IFigure figure = getFigure();
	  return new LeftRightAnchor(figure);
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

  public String getDisplayType() {
    return this.getCreationOwnerAclTemplate().getDisplayType();
  }
  
  public Image getIcon() {
    return this.getCreationOwnerAclTemplate().getIcon();
  }

}
