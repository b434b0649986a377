package atg.eclipse.repository.part;

import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.directedit.CommentCellEditorLocator;
import atg.eclipse.repository.directedit.CommentEditManager;
import atg.eclipse.repository.figures.CommentFigure;
import atg.eclipse.repository.model.Comment;
import atg.eclipse.repository.policy.CommentDirectEditPolicy;
import atg.eclipse.repository.policy.CommentEditPolicy;
import atg.eclipse.repository.policy.CommentNodeEditPolicy;

import java.beans.PropertyChangeEvent;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.requests.DirectEditRequest;
import org.eclipse.gef.tools.DirectEditManager;

/**
 * A CommentPart is the part that visually represents a Comment. Provides a
 * label for the Comment model.
 */
public class CommentPart extends RepElementPart implements NodeEditPart,
    IInitialDirectEditPart
{
  /**
   * The value editor manager is called whenever DirectEdit is invoked on this
   * part.
   */
  protected DirectEditManager manager;

  /**
   * Anchor shared by all connections of this part, created lazily.
   */
  private ConnectionAnchor anchor;

  public void activate()
  {
    super.activate();
  }

  public void deactivate()
  {
    super.deactivate();
  }

  /**
   * Return our value as a Comment.
   */
  public Comment getComment()
  {
    // Cast with no check; the model must be a Comment.
    return (Comment) getModel();
  }

  /**
   * Returns a list of connections for which this is the source.
   */
  protected List getModelSourceConnections()
  {
    // The comment is the source of its connections; target parts list the same connections as
    // their targets.
    return getComment().getCommentConnectionList();
  }

  /**
   * Installs the graphical node, component and direct edit policies for this
   * part.
   */
  protected void createEditPolicies()
  {
    installEditPolicy("GraphicalNodeEditPolicy", new CommentNodeEditPolicy());
    installEditPolicy("ComponentEditPolicy", new CommentEditPolicy());
    installEditPolicy("DirectEditPolicy", new CommentDirectEditPolicy());
  }

  /**
   * This is called when requests are targeted to this part. We'll add support
   * for directEdit requests, which will allow direct edit of the item label
   * using a cell editor.
   */
  @Override
  public void performRequest(Request request)
  {
    if (request.getType() == RequestConstants.REQ_DIRECT_EDIT) {
      // Request made on my part (valueLabel)
      if (request instanceof DirectEditRequest) {
        // The copy keeps the request's location unchanged.
        if (!directEditHitTest(((DirectEditRequest) request).getLocation()
            .getCopy())) return;
      }
      // Direct edit requests on a comment that cannot be edited are dropped here.
      if (!getComment().isEditable()) return;
      performDirectEdit();
    }
  }

  /**
   * Accepts every location.
   * 
   * @param requestLoc
   *          The request location
   * @return always true
   */
  private boolean directEditHitTest(Point requestLoc)
  {
    // Every location passes, so any direct edit request reaches the editable check.
    return true;
  }

  /**
   * Perform direct edit of the comment text.
   */
  public void performDirectEdit()
  {
    // The editable check is repeated because this public method can be called directly, without
    // going through performRequest.
    if (!getComment().isEditable()) return;
    // The manager is made once, on first edit, and reused after that.
    if (manager == null) {
      manager = new CommentEditManager(this, new CommentCellEditorLocator(
          (CommentFigure) getFigure()));
    }
    manager.show();
  }

  /**
   * Not required for comments; does nothing.
   * 
   * @param value
   */
  public void handleNameChange(String value)
  {
  }

  /**
   * Not required for comments; does nothing.
   */
  public void revertNameChange()
  {
  }

  /**
   * @return the model's string representation
   */
  public String toString()
  {
    // Throws if the part has no model.
    return getModel().toString();
  }

  /**
   * Comments have no name; does nothing.
   */
  protected void commitNameChange(PropertyChangeEvent evt)
  {
  }

  protected void handleBoundsChange(PropertyChangeEvent evt)
  {
    CommentFigure commentFigure = (CommentFigure) getFigure();
    // The event's new value must be a Rectangle and the parent a RepositoryPart, or the casts
    // throw.
    Rectangle constraint = (Rectangle) evt.getNewValue();
    RepositoryPart parent = (RepositoryPart) getParent(); 
    parent.setLayoutConstraint(this, commentFigure, constraint);
    refreshVisuals();
  }
  
  /**
   * This creates this part's figure. We use a CommentFigure.
   */
  protected IFigure createFigure()
  {
    return new CommentFigure();
  }
  
  /**
   * Refresh the visual aspect of this part. Sets the comment text, visibility
   * and bounds, shows or hides the source connections along with the comment,
   * and sets a tooltip when the comment cannot be edited.
   */
  protected void refreshVisuals()
  {
    CommentFigure commentFigure = (CommentFigure) getFigure();
    commentFigure.setText(getComment().getCommentText());
    boolean show = getComment().isVisible();
    commentFigure.setVisible(show);
    // The model's bounds become the layout constraint, so the comment's position and size always
    // follow the model.
    Rectangle r = getComment().getBounds();
    ((GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(), r);

    // Source connections are CommentConnectionParts; they follow the
    // comment's visibility.
    List connList = getSourceConnections();
    Iterator iter = connList.iterator();
    while (iter.hasNext()) {
      CommentConnectionPart commentConnectionPart = (CommentConnectionPart) iter
          .next();
      commentConnectionPart.getConnectionFigure().setVisible(show);
      // setVisibility also notifies selection listeners.
      commentConnectionPart.setVisibility(show);
    }

    Label lockedTip = commentFigure.getToolTipLabel();
    if (getComment().isEditable()) {
      // An editable comment has no tooltip; the text is cleared and the tooltip removed.
      lockedTip.setText("");
      commentFigure.setToolTip(null);
    } else {
      // A comment that cannot be edited shows why in its tooltip.
      lockedTip.setText(RepositoryEditorMessages.DirectEdit_Edit_Not_Allowed_XmlCombine);
      commentFigure.setToolTip(lockedTip);
    }
  }

  /**
   * Implementation of this GEF-defined API method.
   *
   *  @return The shared ConnectionAnchor */
  public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart
      connection)
  {
    return getConnectionAnchor();
  }

  /**
   * Implementation of this GEF-defined API method.
   *
   *  @return The shared ConnectionAnchor */
  public ConnectionAnchor getSourceConnectionAnchor(Request request)
  {
    return getConnectionAnchor();
  }

  /**
   * Implementation of this GEF-defined API method. This implementation shares
   * the ConnectionAnchor with getSourceConnectionAnchor methods.
   *
   *  @return The shared ConnectionAnchor */
  public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection)
  {
    return getConnectionAnchor();
  }

  /**
   * Implementation of this GEF-defined API method.
   *
   *  @return The shared ConnectionAnchor */
  public ConnectionAnchor getTargetConnectionAnchor(Request request)
  {
    return getConnectionAnchor();
  }

  /**
   * Our connections are anchored by a simple ChopboxAnchor
   *
   *  @return The shared ConnectionAnchor */
  protected ConnectionAnchor getConnectionAnchor()
  {
    // A single anchor is made on first use and shared by all four anchor lookups, source and
    // target, on the figure current at that time.
    if (anchor == null) anchor = new ChopboxAnchor(getFigure());
    return anchor;
  }

  /**
   * GEF API method.
   *  @param connection The connection to add */
  protected void addSourceConnection(ConnectionEditPart connection, int index)
  {
    // The visibility is set before the connection is added, so a connection added to a hidden
    // comment never shows before the next refresh.
    connection.getFigure().setVisible(getComment().isVisible());
    super.addSourceConnection(connection, index);
  }
}
