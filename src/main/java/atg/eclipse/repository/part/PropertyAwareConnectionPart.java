/*
 * Base for connection edit parts whose model is a PropertyAwareObject. activate registers the part
 * as a listener on the model and deactivate removes it, so only active parts receive events.
 * propertyChange maps event names to a refresh of children, target connections, source connections
 * or visuals, and then revalidates the viewer's root figure for every event. updateAnchorOffset
 * lets subclasses attach an OffsetAnchor to an item's figure when the item is collapsed, or to a
 * chosen property row inside one of the item's tables.
 */
package atg.eclipse.repository.part;

import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.PropertyAwareObject;
import atg.eclipse.repository.part.connector.OffsetAnchor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;

/**
 * This provides helper methods to Property Sheet Connection Part.
 *
 */
public abstract class PropertyAwareConnectionPart extends
        AbstractConnectionEditPart implements PropertyChangeListener {

    @Override
    public void activate() {
        super.activate();
        // The model must be a PropertyAwareObject; unlike PropertyAwarePart, there is no null
        // check before registering.
        PropertyAwareObject propertyAwareObject = (PropertyAwareObject) getModel();
        propertyAwareObject.addPropertyChangeListener(this);
    }

    @Override
    public void deactivate() {
        super.deactivate();
        PropertyAwareObject propertyAwareObject = (PropertyAwareObject) getModel();
        propertyAwareObject.removePropertyChangeListener(this);
    }

    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        String property = evt.getPropertyName();
        // All three child events lead to the same full refreshChildren, because the added or
        // removed value is not used.
        if ("ADDNEWCHILD".equals(property)
                || "ADDEXISTINGCHILD".equals(property)
                || "REMOVECHILD".equals(property)) {
            refreshChildren();
        } else if ("INPUT".equals(property)) {
            // Interconnections
            refreshTargetConnections();
        } else if ("OUTPUT".equals(property)) {
            refreshSourceConnections();
        } else if ("REFRESH".equals(property)) {
            refreshVisuals();
        }

        // Runs after every event, including names not matched above, so the viewer's whole diagram
        // is laid out again.
        GraphicalEditPart contents = ((GraphicalEditPart) this.getViewer()
                .getContents());
        IFigure partFigure = contents.getFigure();
        partFigure.revalidate();
    }

    /**
     * This code allows you to point to a Property on the input or output side of
     * a TablePart.
     *
     * @param itemPart
     * @param anchor
     */
    protected void updateAnchorOffset(final ItemPart itemPart,
            final ConnectionAnchor anchor, int foundTableIndex,
            int foundPropIndex) {
        // Abort
        if (itemPart == null) {
            // With no item part, the anchor keeps whatever offset figure it already had.
            return;
        }
        if (itemPart.getChildren().size() == 0) {
            // An item with no children has no table to point into.
            return;
        }

        // Snap to Closed Item
        Item item = itemPart.getItem();
        // A collapsed item hides its rows, so the anchor attaches to the whole item figure.
        if (item.isCollapsed()) {
            ((OffsetAnchor) anchor).setOffsetFigure(itemPart.getFigure());
            return;
        }

        TablePart tablePart = null;
        // foundTableIndex counts tables only, and each non-table child shifts it by one: with
        // children [label, table, table] and an index of 0, it becomes 1 at the label, and the
        // table at position 1 is picked. The parameter is a copy, so the caller's value is
        // unchanged.
        for (int i = 0; i < itemPart.getChildren().size(); i++) {
            Object child = itemPart.getChildren().get(i);
            if (!(child instanceof TablePart)) {
                foundTableIndex = foundTableIndex + 1;
            } else {
                if (foundTableIndex == i) {
                    tablePart = (TablePart) itemPart.getChildren().get(
                            foundTableIndex);
                }
            }
        }
        // With no matching table, or an empty one, the anchor is left unchanged.
        if (tablePart == null || tablePart.getChildren().size() == 0) {
            return;
        }

        PropertyPart propPart = null;
        // The same counting picks the property row: non-PropertyPart children shift
        // foundPropIndex, and the PropertyPart whose position equals it is chosen.
        for (int i = 0; i < tablePart.getChildren().size(); i++) {
            Object child = tablePart.getChildren().get(i);
            if (!(child instanceof PropertyPart)) {
                foundPropIndex = foundPropIndex + 1;
            } else {
                if (foundPropIndex == i) {
                    propPart = (PropertyPart) tablePart.getChildren().get(
                            foundPropIndex);
                }
            }
        }
        // If no property row matches, the anchor is left unchanged.
        if (propPart == null) {
            return;
        }
        ((OffsetAnchor) anchor).setOffsetFigure(propPart.getFigure());
    }

}
