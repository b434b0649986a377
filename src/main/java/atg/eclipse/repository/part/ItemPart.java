package atg.eclipse.repository.part;

import atg.eclipse.repository.RepositoryEditorImages;
import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.attribute.IAttributeSource;
import atg.eclipse.repository.directedit.ExtendedDirectEditManager;
import atg.eclipse.repository.directedit.ItemCellEditorLocator;
import atg.eclipse.repository.directedit.ItemNameCellEditorValidator;
import atg.eclipse.repository.directedit.ValidationMessageHandler;
import atg.eclipse.repository.editors.ValidationEnabledGraphicalViewer;
import atg.eclipse.repository.figures.EditableLabel;
import atg.eclipse.repository.figures.ItemFigure;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.part.connector.LeftRightAnchor;
import atg.eclipse.repository.part.connector.OffsetAnchor;
import atg.eclipse.repository.policy.ItemContainerEditPolicy;
import atg.eclipse.repository.policy.ItemDirectEditPolicy;
import atg.eclipse.repository.policy.ItemEditPolicy;
import atg.eclipse.repository.policy.ItemLayoutEditPolicy;
import atg.eclipse.repository.policy.ItemNodeEditPolicy;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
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

/**
 * Edit part for an Item in the diagram. Its children come from the item's ACL, attribute tag,
 * property and table lists. Foreign key relationships start here and primary key relationships end
 * here.
 */
public class ItemPart extends RepElementPart
  implements NodeEditPart, ICommentNodePart, IItemPart, IAttributeSource,
  IInitialDirectEditPart {
  // instance members

  protected DirectEditManager manager;

  private ConnectionAnchor sourceAnchor;

  private ConnectionAnchor targetAnchor;

  public void activate() {
    super.activate();
  }

  public void deactivate() {
    super.deactivate();
  }

  public Item getItem() {
    return (Item) getModel();
  }

  /*
   * Methods overridden from superclass
   */

  /**
   * Returns no children while the item is collapsed.
   */
  protected List getModelChildren() {
    // A collapsed item has no child parts, so the next refreshChildren empties the properties
    // figure.
    if (this.getItem().isCollapsed()) {
      return new ArrayList();
    }

    List descriptorAclList = this.getItem().getDescriptorAclList();
    List ownerPropertyList = this.getItem().getOwnerPropertyList();
    List aclPropertyList = this.getItem().getAclPropertyList();
    List defaultAclList = this.getItem().getDefaultAclList();
    List creationBaseAclList = this.getItem().getCreationBaseAclList();
    List creationOwnerAclTemplateList = this.getItem()
      .getCreationOwnerAclTemplateList();
    List creationGroupAclTemplateList = this.getItem()
      .getCreationGroupAclTemplateList();
    List attributeTagList = this.getItem().getAttributeTagList();
    List propertyList = this.getItem().getPropertyList();
    List tableList = this.getItem().getTableList();

    // The order of addAll fixes the order of the child parts: ACL lists first, then attribute
    // tags, properties and tables. ItemTreePart uses the same order. Empty lists add nothing, but
    // a null list makes addAll throw NullPointerException.
    List list = new ArrayList();
    list.addAll(descriptorAclList);
    list.addAll(ownerPropertyList);
    list.addAll(aclPropertyList);
    list.addAll(defaultAclList);
    list.addAll(creationBaseAclList);
    list.addAll(creationOwnerAclTemplateList);
    list.addAll(creationGroupAclTemplateList);
    list.addAll(attributeTagList);
    list.addAll(propertyList);
    list.addAll(tableList);

    return list;
  }

  protected List getModelSourceConnections() {
    return this.getItem().getForeignKeyRelationships();
  }

  public List getModelTargetConnections() {
    return this.getItem().getPrimaryKeyRelationships();
  }

  protected void createEditPolicies() {
    installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, new ItemNodeEditPolicy());
    // handles constraint changes that effect the model
    // and creation of new models
    installEditPolicy(EditPolicy.LAYOUT_ROLE, new ItemLayoutEditPolicy());
    // handles adding and moving
    installEditPolicy(EditPolicy.CONTAINER_ROLE, new ItemContainerEditPolicy());
    installEditPolicy(EditPolicy.COMPONENT_ROLE, new ItemEditPolicy());
    // Allows editing of the model by direct manipulation in the graphical viewer.
    installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE, new ItemDirectEditPolicy());
  }

  /**
   * A direct edit request only starts a direct edit if it is located on
   * the name label.
   * @param pRequest
   */
  public void performRequest(final Request pRequest) {
    if (pRequest.getType() == RequestConstants.REQ_DIRECT_EDIT) {
      // do a hittest to see if the request is on the name label
      if (pRequest instanceof DirectEditRequest) {
        // The copy matters because the hit test converts the point in place. Without it, the
        // request's own location would be changed.
        boolean hit = directEditHitTest(((DirectEditRequest) pRequest)
          .getLocation().getCopy());
        if (!hit) {
          return;
        }
      }
      // A direct edit request that is not a DirectEditRequest carries no location, so it opens the
      // editor without a hit test. Other request types are ignored.
      this.performDirectEdit();
    }
  }

  /**
   * Helper function for checking to see if a direct edit request is on the name label.
   * @param pRequestLoc
   * @return true if the location lies on the name label
   */
  private boolean directEditHitTest(final Point pRequestLoc) {
    ItemFigure figure = (ItemFigure) getFigure();
    EditableLabel nameLabel = figure.getNameLabel();
    // The request location is absolute. It has to be made relative to the label before
    // containsPoint can compare it.
    nameLabel.translateToRelative(pRequestLoc);
    if (nameLabel.containsPoint(pRequestLoc)) {
      return true;
    }
    return false;
  }

  /**
   * Shows a text cell editor on the name label. The manager is created once,
   * with a validator that reports to the viewer's validation handler.
   */
  public void performDirectEdit() {
    // The manager is created on the first edit and reused afterwards. The viewer must be a
    // ValidationEnabledGraphicalViewer, or the cast throws ClassCastException.
    if (this.manager == null) {
      ValidationEnabledGraphicalViewer viewer = (ValidationEnabledGraphicalViewer) getViewer();
      ValidationMessageHandler handler = viewer.getValidationHandler();
      ItemFigure figure = (ItemFigure) getFigure();
      EditableLabel nameLabel = figure.getNameLabel();
      this.manager = new ExtendedDirectEditManager(this, TextCellEditor.class,
        new ItemCellEditorLocator(nameLabel), nameLabel,
        new ItemNameCellEditorValidator(handler));
    }
    this.manager.show();
  }

  /**
   * Hides the name label while the new name is applied.
   * @param pNewName new name for the item
   */
  public void handleNameChange(final String pNewName) {
    ItemFigure itemFigure = (ItemFigure) getFigure();
    EditableLabel label = itemFigure.getNameLabel();
    // The label stays hidden until commitNameChange or revertNameChange makes it visible again.
    label.setVisible(false);
    this.refreshVisuals();
  }

  /**
   * Revert a name change        
   */
  public void revertNameChange() {
    ItemFigure itemFigure = (ItemFigure) getFigure();
    EditableLabel label = itemFigure.getNameLabel();
    Item item = getItem();
    label.setText(item.getName());
    label.setVisible(true);
    this.refreshVisuals();
  }

  protected void handleRefreshPlusChildren(final PropertyChangeEvent pEvt) {
    // Children are refreshed first so the loop below sees the current set of parts. Table parts
    // are then refreshed explicitly so they follow the item change.
    this.refreshChildren();
    this.refreshVisuals();

    List children = getChildren();

    Iterator it = children.iterator();
    while (it.hasNext()) {
      Object element = it.next();
      if (element instanceof TablePart) {
        TablePart part = (TablePart) element;
        part.refresh();
      }
    }
  }

  protected void commitNameChange(final PropertyChangeEvent pEvt) {
    ItemFigure itemFigure = (ItemFigure) getFigure();
    EditableLabel label = itemFigure.getNameLabel();
    // Shows the label again with the model's current name, ending the hidden state set by
    // handleNameChange.
    label.setText(getItem().getName());
    label.setVisible(true);
    this.refreshVisuals();
  }

  /**
   * Applies the new item bounds as layout constraint in the parent.
   */
  protected void handleBoundsChange(final PropertyChangeEvent pEvt) {
    ItemFigure itemFigure = (ItemFigure) getFigure();
    // The event's new value must be a Rectangle, and the parent must be a RepositoryPart.
    Rectangle constraint = (Rectangle) pEvt.getNewValue();
    ((RepositoryPart) getParent()).setLayoutConstraint(this, itemFigure,
      constraint);
  }

  /**
   * A figure view will have to be
   * constructed representing the model
   * object passed.
   *
   * @see #setModel(Object)
   */
  protected IFigure createFigure() {
    Item item = getItem();
    EditableLabel label = new EditableLabel(item.getName());
    ItemFigure itemFigure = new ItemFigure(label);

    Label commentsLabel = itemFigure.getCommentsToggleLabel();
    commentsLabel.addMouseListener(new MouseListener() {
      public void mousePressed(final MouseEvent me) {
        // These clicks only flip the flag on the model. The icons and tool tips change when
        // refreshVisuals next runs.
        getItem().setVisibleComments(!getItem().isVisibleComments());
      }

      public void mouseReleased(final MouseEvent me) {
        //ignore
      }

      public void mouseDoubleClicked(final MouseEvent me) {
        //ignore
      }
    });

    Label collapserLabel = itemFigure.getCollapserLabel();
    collapserLabel.addMouseListener(new MouseListener() {
      public void mousePressed(final MouseEvent me) {
        getItem().setCollapsed(!getItem().isCollapsed());
      }

      public void mouseReleased(final MouseEvent me) {
        //ignore
      }

      public void mouseDoubleClicked(final MouseEvent me) {
        //ignore
      }
    });

    return itemFigure;
  }

  /**
   * Updates the icons and tool tips of the comments toggle and the collapser
   */
  protected void refreshVisuals() {
    ItemFigure itemFigure = (ItemFigure) getFigure();
    itemFigure.getNameLabel().setIcon(
      RepositoryEditorImages.getImage("Item_Descriptor"));
    // handle comments toggle
    Label commentsToolTip = itemFigure.getCommentsToggleToolTipLabel();

    if (getItem().isVisibleComments()) {
      itemFigure.getCommentsToggleLabel().setIcon(
        RepositoryEditorImages.getImage("Item_HideComments"));
      // With comments visible the tool tip names the item. With comments hidden it gives the
      // count, e.g. 3 gives "<show> 3 <hidden comments>".
      commentsToolTip.setText(RepositoryEditorMessages.Action_HideCommentsFor_ToolTipText
        + " " + getItem().getName());
    }
    else {
      itemFigure.getCommentsToggleLabel().setIcon(
        RepositoryEditorImages.getImage("Item_ShowComments"));
      commentsToolTip.setText(RepositoryEditorMessages.Action_Show_ToolTipText
        + " "
        + getItem().getCommentTreeCount()
        + " "
        + RepositoryEditorMessages.Action_HiddenComments_ToolTipText);
    }

    itemFigure.getCommentsToggleLabel().setToolTip(commentsToolTip);

    // handle collapser
    Label collapserToolTip = itemFigure.getCollapserToolTipLabel();

    if (getItem().isCollapsed()) {
      itemFigure.getCollapserLabel().setIcon(
        RepositoryEditorImages.getImage("Item_Collapsed"));
      collapserToolTip.setText(RepositoryEditorMessages.Action_ExpandItem_ToolTipText);
    }
    else {
      itemFigure.getCollapserLabel().setIcon(
        RepositoryEditorImages.getImage("Item_Expanded"));
      collapserToolTip.setText(RepositoryEditorMessages.Action_CollapseItem_ToolTipText);
    }

    itemFigure.getCollapserLabel().setToolTip(collapserToolTip);

    // reset the layout constraint to the figure's current location
    Point location = itemFigure.getLocation();
    RepositoryPart rp = (RepositoryPart) getParent();
    // A width and height of -1 make the layout use the figure's preferred size. Only the location
    // is kept, so the item resizes to fit its content after a collapse or a change of children.
    Rectangle constraint = new Rectangle(location.x, location.y, -1, -1);
    rp.setLayoutConstraint(this, itemFigure, constraint);
  }

  /**
   * Returns the figure that contains all the properties of this item
   * instead of the item figure itself.
   */
  public IFigure getContentPane() {
    // Child figures are added to the properties figure, not directly to the item figure.
    ItemFigure figure = (ItemFigure) getFigure();
    return figure.getPropertiesFigure();
  }

  /**
   * Source anchors, one per connection part
   */
  Hashtable sourceAnchorTbl = new Hashtable();

  /**
   * Each connection part gets its own anchor, cached by part, so an offset set for one connection
   * does not move the others.
   */
  public ConnectionAnchor getSourceConnectionAnchor(
    final ConnectionEditPart pConnPart) {
    Object anchor = this.sourceAnchorTbl.get(pConnPart);
    if (anchor == null) {
      anchor = new OffsetAnchor(getFigure());
      this.sourceAnchorTbl.put(pConnPart, anchor);
    }
    return (ConnectionAnchor) anchor;
  }

  public ConnectionAnchor getSourceConnectionAnchor(final Request pRequest) {
    return this.getSourceAnchor(pRequest);
  }

  /**
   * Returns the shared source anchor used for requests
   * @param anchor
   * @return the source anchor
   */
  private ConnectionAnchor getSourceAnchor(final Object anchor) {
    // The argument is not consulted. Every request shares the same lazily created anchor.
    if (this.sourceAnchor == null) {
      this.sourceAnchor = new OffsetAnchor(getFigure());
    }
    return this.sourceAnchor;
  }

  /**
   * Target anchors, one per connection part
   */
  Hashtable targetAnchorTbl = new Hashtable();

  public ConnectionAnchor getTargetConnectionAnchor(
    final ConnectionEditPart pConnPart) {
    if (pConnPart instanceof CommentConnectionPart) {
      // Comment connections get a new left/right anchor on each call, and it is not cached in the
      // table.
      return new LeftRightAnchor(getFigure());
    }

    Object anchor = this.targetAnchorTbl.get(pConnPart);
    if (anchor == null) {
      anchor = new OffsetAnchor(getFigure());
      this.targetAnchorTbl.put(pConnPart, anchor);
    }
    return (ConnectionAnchor) anchor;
  }

  public ConnectionAnchor getTargetConnectionAnchor(final Request pRequest) {
    return this.getTargetAnchor(pRequest);
  }

  /**
   * Returns the shared target anchor used for requests
   * @param pConnPart
   * @return the target anchor
   */
  public ConnectionAnchor getTargetAnchor(final Object pConnPart) {
    if (this.targetAnchor == null) {
      this.targetAnchor = new OffsetAnchor(getFigure());
    }
    return this.targetAnchor;
  }

  /**
   * @param i
   */
  public void setSelected(int i) {
    // Primary and secondary selection both mark the figure as selected. The repaint makes the
    // change show at once.
    super.setSelected(i);

    ItemFigure itemFigure = (ItemFigure) getFigure();

    if (i != EditPart.SELECTED_NONE) {
      itemFigure.setSelected(true);
    }
    else {
      itemFigure.setSelected(false);
    }
    itemFigure.repaint();
  }

  public String toString() {
    return getModel().toString();
  }

  public List getAttributeList() {
    return this.getItem().getAttributeList();
  }

  public void setAttributeList(final List pAttributeList) {
    this.getItem().setAttributeList(pAttributeList);
  }

  public String[] getAttributeNames() {
    return this.getItem().getAttributeNames();
  }

  public String getDisplayType() {
    return this.getItem().getDisplayType();
  }

  public Image getIcon() {
    return this.getItem().getIcon();
  }
}
