/*
 * Drives the diagram node for a creation group ACL template and builds a figure whose name label
 * can be edited in place. A direct-edit request goes through performRequest and a hit test, then
 * reaches performDirectEdit, which builds one edit manager on first use and reuses it. While the
 * editor is open, handleNameChange hides the label, and commitNameChange or revertNameChange shows
 * it again with the model's name. Attribute, display type and icon calls pass straight to the
 * model.
 */
package atg.eclipse.repository.part;

import atg.eclipse.repository.RepositoryEditorImages;
import atg.eclipse.repository.attribute.IAttributeSource;
import atg.eclipse.repository.directedit.CreationGroupAclTemplateCellEditorLocator;
import atg.eclipse.repository.directedit.CreationGroupAclTemplateNameCellEditorValidator;
import atg.eclipse.repository.directedit.ExtendedDirectEditManager;
import atg.eclipse.repository.directedit.ValidationMessageHandler;
import atg.eclipse.repository.editors.ValidationEnabledGraphicalViewer;
import atg.eclipse.repository.figures.CreationGroupAclTemplateFigure;
import atg.eclipse.repository.figures.EditableLabel;
import atg.eclipse.repository.model.CreationGroupAclTemplate;
import atg.eclipse.repository.part.connector.LeftRightAnchor;
import atg.eclipse.repository.policy.CreationGroupAclTemplateDirectEditPolicy;
import atg.eclipse.repository.policy.CreationGroupAclTemplateEditPolicy;
import atg.eclipse.repository.policy.CreationGroupAclTemplateNodeEditPolicy;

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

public class CreationGroupAclTemplatePart extends RepElementPart
  implements ICommentNodePart, ICreationGroupAclTemplatePart, IAttributeSource, IInitialDirectEditPart {
  /**
   * Built on the first performDirectEdit call and reused for later edits.
   */
  protected DirectEditManager manager;

  protected IFigure createFigure() {
    CreationGroupAclTemplate creationGroupAclTemplate = this.getCreationGroupAclTemplate();

    String label = creationGroupAclTemplate.getName();
    EditableLabel creationGroupAclTemplateLabel = new EditableLabel(label);

    CreationGroupAclTemplateFigure figure = new CreationGroupAclTemplateFigure(creationGroupAclTemplateLabel);

    return figure;
  }

  protected void createEditPolicies() {
    installEditPolicy("ComponentEditPolicy", new CreationGroupAclTemplateEditPolicy());
    installEditPolicy("DirectEditPolicy", new CreationGroupAclTemplateDirectEditPolicy());
    // Registers null under the layout role, so no layout policy serves this node.
    installEditPolicy("LayoutEditPolicy", null);
    installEditPolicy("GraphicalNodeEditPolicy", new CreationGroupAclTemplateNodeEditPolicy());
  }

  /**
   * Only comment connections end at this node, and each is anchored by getTargetConnectionAnchor.
   */
  public List getModelTargetConnections() {
    return this.getCreationGroupAclTemplate().getCommentConnectionList();
  }

  public void performRequest(Request request) {
    // Other request types are ignored. A DirectEditRequest opens the editor only when its location
    // lies inside the figure; any other direct-edit request opens it directly.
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
    // Turns the absolute point into this figure's coordinates so that containsPoint compares like
    // with like.
    figure.translateToRelative(requestLoc);
    if (figure.containsPoint(requestLoc)) return true;
    return false;
  }


  public void performDirectEdit() {
    if (manager == null) {
    	// The viewer must be a ValidationEnabledGraphicalViewer or this cast throws; its handler
    	// receives the validator's messages.
    	ValidationEnabledGraphicalViewer viewer = (ValidationEnabledGraphicalViewer) getViewer();
    	ValidationMessageHandler handler = viewer.getValidationHandler();
    	Label l = ((CreationGroupAclTemplateFigure)getFigure()).getNameLabel();
    	CreationGroupAclTemplateNameCellEditorValidator validator = new CreationGroupAclTemplateNameCellEditorValidator(handler);
        manager = new ExtendedDirectEditManager(this,
        		TextCellEditor.class,
        		new CreationGroupAclTemplateCellEditorLocator(l), l, validator);
    }
    manager.show();
  }

  public void setSelected(int value) {
    super.setSelected(value);
    CreationGroupAclTemplateFigure figure = ((CreationGroupAclTemplateFigure)getFigure());
    // SELECTED and SELECTED_PRIMARY both turn the highlight on; only SELECTED_NONE clears it.
    if (value != EditPart.SELECTED_NONE){
      figure.setSelected(true);
    } else{
      figure.setSelected(false);
    }
    figure.repaint();
  }

  /**
   * Hides the label so the old name does not show under the open editor; textValue is unused.
   */
  public void handleNameChange(String textValue) {
    EditableLabel label = ((CreationGroupAclTemplateFigure)getFigure()).getNameLabel();
    label.setVisible(false);
    label.revalidate();
  }

  protected void commitNameChange(PropertyChangeEvent evt) {
	  EditableLabel label = ((CreationGroupAclTemplateFigure)getFigure()).getNameLabel();
	  // Reads the name from the model rather than from evt, so the model must already hold the new
	  // name; refreshVisuals then applies the shortening.
	  label.setText(this.getCreationGroupAclTemplate().getName());
	  label.setVisible(true);
	  this.refreshVisuals();
  }

  /**
   * Restores the model's current name and ignores oldValue.
   */
  public void revertNameChange(String oldValue) {
	   EditableLabel label = ((CreationGroupAclTemplateFigure)getFigure()).getNameLabel();
	   label.setText(this.getCreationGroupAclTemplate().getName());
	   label.setVisible(true);
	   label.revalidate();
	  }

  protected void refreshVisuals() {
    CreationGroupAclTemplate creationGroupAclTemplate = this.getCreationGroupAclTemplate();

    CreationGroupAclTemplateFigure figure = (CreationGroupAclTemplateFigure) this.getFigure();
    String nameToDisplay = creationGroupAclTemplate.getName();
    // A 25-character name shows as its first 20 characters plus " ...", 24 characters in all; a
    // name of exactly 20 characters stays whole.
    if(nameToDisplay.length() > 20){
      nameToDisplay = nameToDisplay.substring(0, 20) + " ...";
    }
    figure.setText(nameToDisplay);
    
    figure.setIcon(RepositoryEditorImages.getImage("CreationOwnerAclTemplate"));
  }

  public CreationGroupAclTemplate getCreationGroupAclTemplate() {
    return (CreationGroupAclTemplate) this.getModel();
  }

  /**
   * Builds a new LeftRightAnchor on each call, whatever the connection.
   */
  public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection) {
	  IFigure figure = getFigure();
	  return new LeftRightAnchor(figure);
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

  public String getDisplayType() {
    return this.getCreationGroupAclTemplate().getDisplayType();
  }
  
  public Image getIcon() {
    return this.getCreationGroupAclTemplate().getIcon();
  }

}
