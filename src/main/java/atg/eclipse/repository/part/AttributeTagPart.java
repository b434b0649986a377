package atg.eclipse.repository.part;

import atg.eclipse.repository.RepositoryEditorImages;
import atg.eclipse.repository.attribute.IAttributeSource;
import atg.eclipse.repository.directedit.AttributeTagCellEditorLocator;
import atg.eclipse.repository.directedit.AttributeTagNameTypeCellEditorValidator;
import atg.eclipse.repository.directedit.ExtendedDirectEditManager;
import atg.eclipse.repository.directedit.ValidationMessageHandler;
import atg.eclipse.repository.editors.ValidationEnabledGraphicalViewer;
import atg.eclipse.repository.figures.AttributeTagFigure;
import atg.eclipse.repository.figures.EditableLabel;
import atg.eclipse.repository.model.AttributeTag;
import atg.eclipse.repository.part.connector.LeftRightAnchor;
import atg.eclipse.repository.policy.AttributeTagDirectEditPolicy;
import atg.eclipse.repository.policy.AttributeTagEditPolicy;
import atg.eclipse.repository.policy.AttributeTagNodeEditPolicy;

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
 * An AttributeTagPart provides the presentation logic for AttributeTag
 * instances.
 */
public class AttributeTagPart extends RepElementPart implements
    ICommentNodePart, IAttributeTagPart, IAttributeSource,
    IInitialDirectEditPart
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
    // The label starts with the model's name when the figure is built; later name changes reach it
    // through commitNameChange and refreshVisuals.
    AttributeTag attributeTag = getAttributeTag();
    String label = attributeTag.getName();
    EditableLabel attributeTagLabel = new EditableLabel(label);
    return new AttributeTagFigure(attributeTagLabel);
  }

  /**
   * Installs the component, direct edit and graphical node policies for this
   * part and clears the layout policy.
   */
  protected void createEditPolicies()
  {
    // Policies are keyed by role string, so installing under a key already in use replaces the
    // earlier policy.
    installEditPolicy("ComponentEditPolicy", new AttributeTagEditPolicy());
    installEditPolicy("DirectEditPolicy", new AttributeTagDirectEditPolicy());
    // Installing null under this key leaves this part with no layout policy.
    installEditPolicy("LayoutEditPolicy", null);
    installEditPolicy("GraphicalNodeEditPolicy", new AttributeTagNodeEditPolicy());
  }

  /**
   * Return a list of model-level connection objects.
   */
  public List getModelTargetConnections()
  {
    // Comment connections end on this part, so the model's comment connection list gives the
    // target side.
    return getAttributeTag().getCommentConnectionList();
  }

  /**
   * This is called when requests are targeted to this part. We'll add support
   * for directEdit requests, which allows direct edit of the item label using a
   * cell editor.
   */
  public void performRequest(Request request)
  {
    // Direct edit requests that are not DirectEditRequests carry no location, so they skip the hit
    // test and always start editing.
    if (request.getType() == RequestConstants.REQ_DIRECT_EDIT) {
      // Only edit when the request location lies on this part's figure
      if (request instanceof DirectEditRequest) {
        // The copy matters because directEditHitTest translates the point in place; without it the
        // request's own location would be changed.
        if (!directEditHitTest(((DirectEditRequest) request).getLocation()
            .getCopy()))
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
    if (figure.containsPoint(requestLoc)) return true;
    return false;
  }

  /**
   * Perform direct edit of the name label.
   */
  public void performDirectEdit()
  {
    // The manager is built once on first use and reused. The viewer must be a
    // ValidationEnabledGraphicalViewer, otherwise the cast throws.
    if (manager == null) {
      ValidationEnabledGraphicalViewer viewer = (ValidationEnabledGraphicalViewer) getViewer();
      ValidationMessageHandler handler = viewer.getValidationHandler();
      // The editor is placed over the name label, and the validator reports problems through the
      // viewer's handler.
      Label l = ((AttributeTagFigure) getFigure()).getNameLabel();
      AttributeTagNameTypeCellEditorValidator validator = new AttributeTagNameTypeCellEditorValidator(
          handler);
      manager = new ExtendedDirectEditManager(this, TextCellEditor.class,
          new AttributeTagCellEditorLocator(l), l, validator);
    }
    manager.show();
  }

  /**
   * Attribute Tags' selected state is shown by the figure itself, so the
   * figure is updated in addition to the stock implementation.
   */
  public void setSelected(int value)
  {
    super.setSelected(value);

    AttributeTagFigure figure = (AttributeTagFigure) getFigure();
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
   * @param textValue
   *          the edited name
   */
  public void handleNameChange(String textValue)
  {
    EditableLabel label = ((AttributeTagFigure) getFigure()).getNameLabel();
    label.setVisible(false);
    // Hiding the label changes the layout, so the label is revalidated.
    label.revalidate();
  }

  /**
   * A nameChange event has been fired by the model. Update the part(s).
   * 
   * @param evt
   *          the fired event
   */
  protected void commitNameChange(PropertyChangeEvent evt)
  {
    EditableLabel label = ((AttributeTagFigure) getFigure()).getNameLabel();
    // The new name is read from the model; the event's values are not used.
    label.setText(((AttributeTag)getModel()).getName());
    label.setVisible(true);
    // refreshVisuals runs after the label is restored, so the figure text and icon come from the
    // model.
    refreshVisuals();
  }

  /**
   * Restores the name label from the model after a failed edit.
   * 
   * @param oldValue
   *          Old value in the cellEditor
   */
  public void revertNameChange(String oldValue)
  {
    EditableLabel label = ((AttributeTagFigure) getFigure()).getNameLabel();
    // The label is rebuilt from the model's current name; oldValue is not used.
    label.setText(getAttributeTag().getName());
    label.setVisible(true);
    refreshVisuals();
  }

  /**
   * Update the figure with the AttributeTag name & icon
   */
  protected void refreshVisuals()
  {
    AttributeTag attributeTag = getAttributeTag();
    AttributeTagFigure figure = (AttributeTagFigure) getFigure();
    figure.setText(attributeTag.getName());
    // Every attribute tag shows the same icon.
    figure.setIcon(RepositoryEditorImages.getImage("AttributeTag"));
  }

  public AttributeTag getAttributeTag()
  {
    return (AttributeTag) getModel();
  }

  public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection)
  {
    // A new LeftRightAnchor is made on each call; no anchor is shared between connections.
    return new LeftRightAnchor(getFigure());
  }

  public List getAttributeList()
  {
    return getAttributeTag().getAttributeList();
  }

  public void setAttributeList(List attributes)
  {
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
