/*
 * Base for graphical edit parts whose model is a PropertyAwareObject; while active, the part
 * listens to its model and turns each named property event into an update of its children,
 * connections or visuals. Child add and remove events, and INPUT and OUTPUT connection events,
 * carry the affected object as the new or old value and are applied one at a time at the model's
 * index. Other names go to protected handlers, several of them empty hooks that subclasses
 * override. A NAME event also forces an immediate repaint, and every event ends by refreshing any
 * inheritance connections on the nearest enclosing item part.
 */
package atg.eclipse.repository.part;

import atg.eclipse.repository.model.InheritanceConnection;
import atg.eclipse.repository.model.PropertyAwareObject;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.requests.DirectEditRequest;
import org.eclipse.jface.viewers.TextCellEditor;

/**
 * This provides helper methods to Property Sheet Part.
 *
 */
public abstract class PropertyAwarePart extends AbstractGraphicalEditPart
        implements PropertyChangeListener {

    @Override
    public void activate() {
        super.activate();
        PropertyAwareObject propertyAwareObject = (PropertyAwareObject) getModel();
        // A null model is allowed; the part is then active but listens to nothing.
        if (propertyAwareObject != null) {
            propertyAwareObject.addPropertyChangeListener(this);
        }
    }

    @Override
    public void deactivate() {
        super.deactivate();
        PropertyAwareObject propertyAwareObject = (PropertyAwareObject) getModel();
        if (propertyAwareObject != null) {
            propertyAwareObject.removePropertyChangeListener(this);
        }
    }

    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        String property = evt.getPropertyName();
        // The three child events are checked by separate ifs, while the other names share one
        // else-if chain, so each event name reaches at most one handler.
        if ("ADDNEWCHILD".equals(property)) {
            handleAddNewChildChange(evt);
        }
        if ("ADDEXISTINGCHILD".equals(property)) {
            handleAddExistingChildChange(evt);
        }
        if ("REMOVECHILD".equals(property)) {
            handleRemoveChildChange(evt);
        }

        if ("REORDER".equals(property)) {
            handleReorderChange(evt);
        } else if ("OUTPUT".equals(property)) {
            handleOutputChange(evt);
        } else if ("INPUT".equals(property)) {
            handleInputChange(evt);
        } else if ("NAME".equals(property)) {
            commitNameChange(evt);
        } else if ("BOUNDS".equals(property)) {
            handleBoundsChange(evt);
        } else if ("LAYOUT".equals(property)) {
            handleLayoutChange(evt);
        } else if ("SHOWCOMMENTS".equals(property)) {
            handleShowCommentsChange(evt);
        } else if ("REFRESH".equals(property)) {
            handleRefresh(evt);
        } else if ("REFRESHPLUSCHILDREN".equals(property)) {
            handleRefreshPlusChildren(evt);
        }

        // performUpdate paints pending changes now rather than waiting for the next queued update,
        // so the new name shows at once across the whole view.
        if ("NAME".equals(property)) {
            // Force an immediate repaint of the whole view
            GraphicalEditPart graphicalEditPart = ((GraphicalEditPart) this
                    .getViewer().getContents());
            IFigure partFigure = graphicalEditPart.getFigure();
            partFigure.getUpdateManager().performUpdate();
        }

        // Runs for every event, even names that matched no handler.
        refreshInheritanceConnector();
    }

    private void refreshInheritanceConnector() {

        // Connections are gathered from both ends of the item, so an inheritance link is refreshed
        // whether the item is its source or its target.
        ItemPart itemPart = getParentItem(this);
        if (itemPart == null) {
            return;
        }

        List connections = new ArrayList();
        connections.addAll(itemPart.getModelSourceConnections());
        connections.addAll(itemPart.getModelTargetConnections());
        Iterator it = connections.iterator();
        while (it.hasNext()) {
            Object conn = it.next();
            if (conn instanceof InheritanceConnection) {
                ((InheritanceConnection) conn).refresh();
            }
        }

    }
    
    /**
     * Walks up the parent chain and returns the first ItemPart it meets, the given part included,
     * stopping with null at a RepositoryPart; for a property inside a table inside an item, it
     * returns that item's part.
     */
    private ItemPart getParentItem(final EditPart part) {
        ItemPart itemPart;
        if (part instanceof RepositoryPart) {
            return null;
        }
        if (!(part instanceof ItemPart)) {
            itemPart = getParentItem(part.getParent());
        } else {
            itemPart = (ItemPart) part;
        }
        return itemPart;
    }
    
    private void handleInputChange(final PropertyChangeEvent evt) {
        Object newValue = evt.getNewValue();
        Object oldValue = evt.getOldValue();

        // The XOR requires exactly one value to be set: a new value alone means a connection was
        // added, an old value alone means one was removed, and both or neither throws.
        if (!((oldValue != null) ^ (newValue != null))) {
            throw new IllegalStateException(
                    "Exactly one of old or new values must be non-null for INPUT event");
        }

        if (newValue == null) {
            // Remove EditPart from Connector List
            List children = getTargetConnections();
            org.eclipse.gef.ConnectionEditPart partToRemove = null;
            for (Iterator iter = children.iterator(); iter.hasNext();) {
                org.eclipse.gef.ConnectionEditPart part = (org.eclipse.gef.ConnectionEditPart) iter
                        .next();
                // The match is by identity on the model object, and only the first match is
                // removed; if no part shows that connection, nothing changes.
                if (part.getModel() == oldValue) {
                    partToRemove = part;
                    break;
                }
            }

            if (partToRemove != null) {
                // Will eventually callback to deactivate (onto)
                removeTargetConnection(partToRemove);
            }

        } else {
            // Add EditPart to Connector List
            ConnectionEditPart editPart = createOrFindConnection(newValue);
            // The new part is inserted at the connection's position in the model list, so the
            // model must already hold the connection when the event fires; for example, index 2
            // places it third.
            int modelIndex = getModelTargetConnections().indexOf(newValue);
            addTargetConnection(editPart, modelIndex);
        }

        // Revalidating the content pane makes the layout take account of the added or removed
        // connection.
        getContentPane().revalidate();
    }

    private void handleOutputChange(final PropertyChangeEvent evt) {
        Object newValue = evt.getNewValue();
        Object oldValue = evt.getOldValue();

        // The same exactly-one rule applies here, but on the source side.
        if (!((oldValue != null) ^ (newValue != null))) {
            throw new IllegalStateException(
                    "Exactly one of old or new values must be non-null for INPUT event");
        }

        if (newValue == null) {
            // Remove EditPart from Connector List
            List children = getSourceConnections();
            org.eclipse.gef.ConnectionEditPart partToRemove = null;
            for (Iterator iter = children.iterator(); iter.hasNext();) {
                org.eclipse.gef.ConnectionEditPart part = (org.eclipse.gef.ConnectionEditPart) iter
                        .next();
                if (part.getModel() == oldValue) {
                    partToRemove = part;
                    break;
                }
            }
            if (partToRemove != null) {
                // Will eventually callback to deactivate (onto)
                removeSourceConnection(partToRemove);
            }
        } else {
            // Add EditPart to Connector List
            ConnectionEditPart editPart = createOrFindConnection(newValue);
            // The position comes from the model's source connection list, so that list must
            // already contain the new connection.
            int modelIndex = getModelSourceConnections().indexOf(newValue);
            addSourceConnection(editPart, modelIndex);
        }

        getContentPane().revalidate();
    }

    protected void handleAddNewChildChange(final PropertyChangeEvent evt) {
        Object newValue = evt.getNewValue();
        Object oldValue = evt.getOldValue();

        if (!((oldValue != null) ^ (newValue != null))) {
            throw new IllegalStateException(
                    "Exactly one of old or new values must be non-null for CHILD event");
        }

        // Only an added child is handled; its new part goes at the child's index in
        // getModelChildren, so the model list must already contain it.
        if (newValue != null) {
            EditPart editPart = createChild(newValue);
            int modelIndex = getModelChildren().indexOf(newValue);
            addChild(editPart, modelIndex);

            // A new part that supports initial editing opens its in-place editor at once; for
            // OwnerPropertyPart this calls performDirectEdit directly, skipping the hit test done
            // for user requests.
            if (editPart instanceof IInitialDirectEditPart) {
                IInitialDirectEditPart directEditPart = (IInitialDirectEditPart) editPart;
                DirectEditRequest dRequest = new DirectEditRequest();
                dRequest.setCellEditor(new TextCellEditor());
                directEditPart.performDirectEdit();
            }
        }
    }

    /**
     * Adds the part at its model index like a new child, but never starts a direct edit.
     */
    protected void handleAddExistingChildChange(final PropertyChangeEvent evt) {
        Object newValue = evt.getNewValue();
        Object oldValue = evt.getOldValue();

        if (!((oldValue != null) ^ (newValue != null))) {
            throw new IllegalStateException(
                    "Exactly one of old or new values must be non-null for CHILD event");
        }

        if (newValue != null) {
            EditPart editPart = createChild(newValue);
            int modelIndex = getModelChildren().indexOf(newValue);
            addChild(editPart, modelIndex);
        }
    }

    protected void handleRemoveChildChange(final PropertyChangeEvent evt) {
        Object newValue = evt.getNewValue();
        Object oldValue = evt.getOldValue();

        if (!((oldValue != null) ^ (newValue != null))) {
            throw new IllegalStateException(
                    "Exactly one of old or new values must be non-null for CHILD event");
        }

        // The part to drop is found by identity against the old value; removing it deactivates it,
        // which for subclasses of this class also unregisters its model listener.
        List children = getChildren();
        EditPart partToRemove = null;
        for (Iterator iter = children.iterator(); iter.hasNext();) {
            EditPart part = (EditPart) iter.next();
            if (part.getModel() == oldValue) {
                partToRemove = part;
                break;
            }
        }

        if (partToRemove != null) {
            removeChild(partToRemove); // will call deactivate()
        }

    }

    /**
     * Reordering is handled by a full refreshChildren, which matches the child parts to the
     * model's current order, followed by refreshVisuals.
     */
    protected void handleReorderChange(final PropertyChangeEvent evt) {
        refreshChildren();
        refreshVisuals();
    }

    protected void handleRefresh(final PropertyChangeEvent evt) {
        refreshChildren();
        refreshVisuals();
    }

    /**
     * Empty here; subclasses override this and the hooks below to react to these events.
     */
    protected void handleRefreshPlusChildren(final PropertyChangeEvent evt) {
        // hook for subclasses
    }

    protected void handleLayoutChange(final PropertyChangeEvent evt) {
    }

    protected void handleShowCommentsChange(final PropertyChangeEvent evt) {
    }

    protected void handleBoundsChange(final PropertyChangeEvent evt) {
    }

    /**
     * Called for NAME events; OwnerPropertyPart overrides it to update its label.
     */
    protected void commitNameChange(final PropertyChangeEvent evt) {
    }

}
