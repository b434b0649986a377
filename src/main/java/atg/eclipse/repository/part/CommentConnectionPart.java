package atg.eclipse.repository.part;

import atg.eclipse.repository.model.CommentConnection;
import atg.eclipse.repository.policy.CommentConnectionEditPolicy;

import org.eclipse.draw2d.BendpointConnectionRouter;
import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.XYAnchor;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy;

/**
 * The line of a CommentConnection. The comment is its source; the target is the node the comment
 * is attached to.
 */
public class CommentConnectionPart extends PropertyAwareConnectionPart
{
  public void activate()
  {
    super.activate();
  }

  public void deactivate()
  {
    super.deactivate();
  }

  /**
   * Installs the connection endpoint and component edit policies for this
   * part.
   */
  protected void createEditPolicies()
  {
    // Install connection endpoint policies to allow connections to be
    // re-routed (by changing the source and target endpoints)
    installEditPolicy("Connection Endpoint Policy",
        new ConnectionEndpointEditPolicy());
    installEditPolicy("ComponentEditPolicy", new CommentConnectionEditPolicy());
  }

  /**
   * Create the PolylineConnection figure and provides routing info
   * 
   * @see org.eclipse.gef.editparts.AbstractConnectionEditPart#createFigure()
   */
  protected IFigure createFigure()
  {
    PolylineConnection conn = new PolylineConnection();
    conn.setLineStyle(Graphics.LINE_SOLID);
    // The bendpoint router lets the line bend instead of always running straight from end to end.
    conn.setConnectionRouter(new BendpointConnectionRouter());
    return conn;
  }

  /**
   * Called when this part has been selected or unselected. Make the line bold
   * when it is selected.
   * 
   * @param value
   */
  public void setSelected(int value)
  {
    super.setSelected(value);

    if (value != EditPart.SELECTED_NONE)
      ((PolylineConnection) getFigure()).setLineWidth(2);
    else
      ((PolylineConnection) getFigure()).setLineWidth(1);
  }

  /**
   * Called from CommentPart's refreshVisuals() method to show or hide the
   * connection.
   * 
   * @param visible
   */
  public void setVisibility(boolean visible)
  {
    ((PolylineConnection) getFigure()).setVisible(visible);
    // Selection listeners are notified after each visibility change, whether the connection was
    // shown or hidden.
    fireSelectionChanged();
  }

  /**
   * Convenience method to get the Connection model element
   * 
   * @return CommentConnection model
   */
  public CommentConnection getCommentConnection()
  {
    return (CommentConnection) getModel();
  }

  /**
   * Overrides superclass implementation.
   * 
   * @return The target's own anchor, a ChopboxAnchor on the target figure, or
   *         a fixed anchor when there is no target
   */
  protected ConnectionAnchor getTargetConnectionAnchor()
  {
    if (getTarget() != null) {
      // Target supplies its own anchor.
      if (getTarget() instanceof ICommentNodePart) {
        ICommentNodePart part = (ICommentNodePart) getTarget();
        return part.getTargetConnectionAnchor(this);
      } else {
        // Any other target must be a GraphicalEditPart, or the cast throws; the line then ends on
        // the target figure's bounding box.
        IFigure f = ((GraphicalEditPart) getTarget()).getFigure();
        return new ChopboxAnchor(f);
      }
    }
    // With no target, the end is pinned at the fixed point (100, 100).
    return new XYAnchor(new Point(100, 100));
  }
}
