/*
 * Builds the diagram figure with an in-place editable name label and routes direct edits through a
 * hit test to one lazily built edit manager. While the editor is open, handleNameChange hides the
 * label, and commitNameChange or revertNameChange shows it again with the model's name. Attribute,
 * display type and icon calls pass to the model.
 */
package atg.eclipse.repository.part;

import atg.eclipse.repository.RepositoryEditorImages;
import atg.eclipse.repository.attribute.IAttributeSource;
import atg.eclipse.repository.directedit.DefaultAclCellEditorLocator;
import atg.eclipse.repository.directedit.DefaultAclNameCellEditorValidator;
import atg.eclipse.repository.directedit.ExtendedDirectEditManager;
import atg.eclipse.repository.directedit.ValidationMessageHandler;
import atg.eclipse.repository.editors.ValidationEnabledGraphicalViewer;
import atg.eclipse.repository.figures.DefaultAclFigure;
import atg.eclipse.repository.figures.EditableLabel;
import atg.eclipse.repository.model.DefaultAcl;
import atg.eclipse.repository.part.connector.LeftRightAnchor;
import atg.eclipse.repository.policy.DefaultAclDirectEditPolicy;
import atg.eclipse.repository.policy.DefaultAclEditPolicy;
import atg.eclipse.repository.policy.DefaultAclNodeEditPolicy;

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

/**
 * This is an edit part for parts of type {@link atg.eclipse.repository.model.DefaultAcl}.
 */
public class DefaultAclPart extends RepElementPart
  implements ICommentNodePart, IDefaultAclPart, IAttributeSource, IInitialDirectEditPart {
  /**
   * Built on the first performDirectEdit call and reused afterwards.
   */
  protected DirectEditManager manager;

  protected IFigure createFigure() {
    DefaultAcl defaultAcl = this.getDefaultAcl();

    String label = defaultAcl.getName();
    EditableLabel defaultAclLabel = new EditableLabel(label);

    DefaultAclFigure figure = new DefaultAclFigure(defaultAclLabel);

    return figure;
  }

  protected void createEditPolicies() {
    installEditPolicy("ComponentEditPolicy", new DefaultAclEditPolicy());
    installEditPolicy("DirectEditPolicy", new DefaultAclDirectEditPolicy());
    // Registers null under the layout role, so no layout policy serves this node.
    installEditPolicy("LayoutEditPolicy", null);
    installEditPolicy("GraphicalNodeEditPolicy", new DefaultAclNodeEditPolicy());
  }

  /**
   * Only comment connections end here, and each is anchored by getTargetConnectionAnchor.
   */
  public List getModelTargetConnections() {
    return this.getDefaultAcl().getCommentConnectionList();
  }

  public void performRequest(Request request) {
    // Other request types are ignored. A DirectEditRequest opens the editor only if its location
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
    	Label l = ((DefaultAclFigure)getFigure()).getNameLabel();
    	DefaultAclNameCellEditorValidator validator = new DefaultAclNameCellEditorValidator(handler);
        manager = new ExtendedDirectEditManager(this,
        		TextCellEditor.class,
        		new DefaultAclCellEditorLocator(l), l, validator);
    }
    manager.show();
  }

  public void setSelected(int value) {
    super.setSelected(value);
    DefaultAclFigure figure = ((DefaultAclFigure)getFigure());
    // SELECTED and SELECTED_PRIMARY both turn the highlight on; only SELECTED_NONE clears it.
    if (value != EditPart.SELECTED_NONE){
      figure.setSelected(true);
    } else{
      figure.setSelected(false);
    }
    figure.repaint();
  }

  /**
   * Hides the label so the old name does not show under the editor; textValue is unused.
   */
  public void handleNameChange(String textValue) {
    EditableLabel label = ((DefaultAclFigure)getFigure()).getNameLabel();
    label.setVisible(false);
    label.revalidate();
  }

  protected void commitNameChange(PropertyChangeEvent evt) {
	  EditableLabel label = ((DefaultAclFigure)getFigure()).getNameLabel();
	  // The name is read from the model rather than from evt, so the model must already hold it;
	  // refreshVisuals then shortens it.
	  label.setText(this.getDefaultAcl().getName());
	  label.setVisible(true);
	  this.refreshVisuals();
  }

  /**
   * Restores the model's current name and ignores oldValue.
   */
  public void revertNameChange(String oldValue) {
	   EditableLabel label = ((DefaultAclFigure)getFigure()).getNameLabel();
	   label.setText(this.getDefaultAcl().getName());
	   label.setVisible(true);
	   label.revalidate();
	  }

  protected void refreshVisuals() {
    DefaultAcl defaultAcl = this.getDefaultAcl();

    DefaultAclFigure figure = (DefaultAclFigure) this.getFigure();
    String nameToDisplay = defaultAcl.getName();
    // A 25-character name shows as its first 20 characters plus " ...", 24 characters in all; a
    // name of exactly 20 characters stays whole.
    if(nameToDisplay.length() > 20){
      nameToDisplay = nameToDisplay.substring(0, 20) + " ...";
    }
    figure.setText(nameToDisplay);
    
    figure.setIcon(RepositoryEditorImages.getImage("DefaultAcl"));
  }

  public DefaultAcl getDefaultAcl() {
    return (DefaultAcl) this.getModel();
  }

  /**
   * Builds a new LeftRightAnchor on each call, whatever the connection.
   */
  public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection) {
	  IFigure figure = getFigure();
	  return new LeftRightAnchor(figure);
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
  
  public String getDisplayType() {
    return this.getDefaultAcl().getDisplayType();
  }
  
  public Image getIcon() {
    return this.getDefaultAcl().getIcon();
  }

}
