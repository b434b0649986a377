package atg.eclipse.repository.part;

import atg.eclipse.repository.RepositoryEditorImages;
import atg.eclipse.repository.attribute.IAttributeSource;
import atg.eclipse.repository.directedit.CreationBaseAclCellEditorLocator;
import atg.eclipse.repository.directedit.CreationBaseAclNameCellEditorValidator;
import atg.eclipse.repository.directedit.ExtendedDirectEditManager;
import atg.eclipse.repository.directedit.ValidationMessageHandler;
import atg.eclipse.repository.editors.ValidationEnabledGraphicalViewer;
import atg.eclipse.repository.figures.CreationBaseAclFigure;
import atg.eclipse.repository.figures.EditableLabel;
import atg.eclipse.repository.model.CreationBaseAcl;
import atg.eclipse.repository.part.connector.LeftRightAnchor;
import atg.eclipse.repository.policy.CreationBaseAclDirectEditPolicy;
import atg.eclipse.repository.policy.CreationBaseAclEditPolicy;
import atg.eclipse.repository.policy.CreationBaseAclNodeEditPolicy;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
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
 * A CreationBaseAclPart provides the presentation logic for CreationBaseAcl instances.
 */
public class CreationBaseAclPart extends RepElementPart implements ICommentNodePart, ICreationBaseAclPart, IAttributeSource, IInitialDirectEditPart
{
  /**
   * The cell editor manager is called when DirectEdit is invoked on this part.
   */
  protected DirectEditManager manager;

  /**
   * We put the label in an EditableLabel, which is used during DirectEdit.
   */
  protected IFigure createFigure()
  {
    // The label starts with the full model name; refreshVisuals may later show a shortened form.
    CreationBaseAcl creationBaseAcl = getCreationBaseAcl();
    String label = creationBaseAcl.getName();
    EditableLabel creationBaseAclLabel = new EditableLabel(label);
    return new CreationBaseAclFigure(creationBaseAclLabel);
  }

  /**
   * Installs the component, direct edit and graphical node policies for this
   * part and clears the layout policy.
   */
  protected void createEditPolicies()
  {
    // Policies are keyed by role string, so installing under a key already in use replaces the
    // earlier policy.
    installEditPolicy("ComponentEditPolicy", new CreationBaseAclEditPolicy());
    installEditPolicy("DirectEditPolicy", new CreationBaseAclDirectEditPolicy());
    // Installing null under this key leaves this part with no layout policy.
    installEditPolicy("LayoutEditPolicy", null);
    installEditPolicy("GraphicalNodeEditPolicy", new CreationBaseAclNodeEditPolicy());
  }
  
  /**
   * Return a list of model-level connection objects.
   */
  public List getModelTargetConnections()
  {
    // Comment connections end on this part, so the model's comment connection list gives the
    // target side.
    return getCreationBaseAcl().getCommentConnectionList();
  }

  /**
   * This is called when requests are targeted to this part. We'll add support
   * for directEdit requests, which allows direct edit of the item label using a
   * cell editor.
   */
  public void performRequest(Request request)
  {
    // Direct edit requests that are not DirectEditRequests carry no location and always start
    // editing.
    if (request.getType() == RequestConstants.REQ_DIRECT_EDIT) {
      // Only edit when the request location lies on this part's figure
      if (request instanceof DirectEditRequest) {
        // The copy matters because directEditHitTest translates the point in place.
        if (! directEditHitTest(((DirectEditRequest)request).getLocation().getCopy()))
          return;
      }
      performDirectEdit();
    }
  }

  private boolean directEditHitTest(Point requestLoc)
  {
    IFigure figure = getFigure();

    // Translate the request location into the figure's coordinates
    figure.translateToRelative(requestLoc);
    // The point is now relative to the figure, so it is tested against the figure's own bounds.
    if (figure.containsPoint(requestLoc))
      return true;
    return false;
  }

  /**
   * Perform direct edit of the name label.
   */
  public void performDirectEdit()
  {
    // The manager is built once and reused. The viewer must be a ValidationEnabledGraphicalViewer,
    // or the cast throws.
    if (manager == null) {
      ValidationEnabledGraphicalViewer viewer = (ValidationEnabledGraphicalViewer) getViewer();
      ValidationMessageHandler handler = viewer.getValidationHandler();
      Label l = ((CreationBaseAclFigure)getFigure()).getNameLabel();
      CreationBaseAclNameCellEditorValidator validator = new CreationBaseAclNameCellEditorValidator(handler);
      manager = new ExtendedDirectEditManager(this, TextCellEditor.class,
          new CreationBaseAclCellEditorLocator(l), l, validator);
    }
    manager.show();
  }

  /**
   * The selected state of a creation base ACL is shown by the figure itself,
   * so the figure is updated in addition to the stock implementation.
   */
  public void setSelected(int value)
  {
    super.setSelected(value);

    CreationBaseAclFigure figure = (CreationBaseAclFigure)getFigure();
    // Any selection state other than none, primary or not, shows as selected.
    if (value != EditPart.SELECTED_NONE)
      figure.setSelected(true);
    else
      figure.setSelected(false);
    // The figure is repainted so the change in selection shows at once.
    figure.repaint();
  }

  /**
   * Hides the name label while the name is being edited.
   *
   * @param textValue the edited name
   */
  public void handleNameChange(String textValue)
  {
    EditableLabel label = ((CreationBaseAclFigure)getFigure()).getNameLabel();
    label.setVisible(false);
    // Hiding the label changes the layout, so the label is revalidated.
    label.revalidate();
  }

  /**
   * A name change event has been fired by the model.
   * Update the part(s).
   * 
   * @param evt the fired event
   */
  protected void commitNameChange(PropertyChangeEvent evt)
  {
    EditableLabel label = ((CreationBaseAclFigure)getFigure()).getNameLabel();
    // The new name is read from the model, not from the event.
    label.setText(getCreationBaseAcl().getName());
    label.setVisible(true);
    // refreshVisuals runs last, so the figure text and icon are reapplied from the model.
    refreshVisuals();
  }

  /**
   * Restores the name label from the model after a failed edit.
   * @param oldValue Old value in the cellEditor
   */
  public void revertNameChange(String oldValue)
  {
    EditableLabel label = ((CreationBaseAclFigure)getFigure()).getNameLabel();
    // The label is rebuilt from the model's current name; oldValue is not used.
    label.setText(getCreationBaseAcl().getName());
    label.setVisible(true);
    // Only revalidates the label; unlike commitNameChange, refreshVisuals is not called.
    label.revalidate();
  }

  /**
   * Update the figure with the creationBaseAcl name & icon; long names are
   * shortened.
   */
  protected void refreshVisuals()
  {
    CreationBaseAcl creationBaseAcl = getCreationBaseAcl();
    CreationBaseAclFigure figure = (CreationBaseAclFigure)getFigure();
    String nameToDisplay = creationBaseAcl.getName();
    // Names longer than 20 characters keep their first 20 and get " ..." added. A 25 character
    // name shows as 24 characters: 20 plus the 4 of " ...". A null name throws here.
    if (nameToDisplay.length() > 20)
    nameToDisplay =
        nameToDisplay.substring(0, 20) + " ...";
    figure.setText(nameToDisplay);
    // Every creation base ACL shows the same icon.
    figure.setIcon(RepositoryEditorImages.getImage("CreationBaseAcl"));
  }
  
  public CreationBaseAcl getCreationBaseAcl()
  {
    return (CreationBaseAcl) getModel();
  }

  public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection)
  {
    // A new LeftRightAnchor is made on each call; no anchor is shared between connections.
    return new LeftRightAnchor(getFigure());
  }

  public List getAttributeList()
  {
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
  
  public String getDisplayType()
  {
    return getCreationBaseAcl().getDisplayType();
  }

  public Image getIcon()
  {
    return getCreationBaseAcl().getIcon();
  }
}
