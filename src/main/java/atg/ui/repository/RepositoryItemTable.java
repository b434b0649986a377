/*
 * Shows a single repository item's properties in a DynamicBeanTable configured by
 * RepositoryTableConfiguration, with a RepositoryItemTableModel for each object shown. Two
 * listener lists are kept. The mouse listener turns a double click on a cell into a detail-editor
 * event when that cell's value is a RepositoryItemNode. editingStopped tells the editing listeners
 * once the superclass has handled the ended edit.
 */
package atg.ui.repository;

import atg.ui.common.event.TableEditingListener;
import atg.ui.repository.event.RepositoryItemDetailEditorEvent;
import atg.ui.repository.event.RepositoryItemDetailEditorListener;
import atg.ui.repository.model.RepositoryItemNode;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.event.ChangeEvent;

import atg.ui.common.propeditor.DynamicBeanTable;
import atg.ui.common.propeditor.DynamicBeanTableModel;

/**
 * A table of the properties of one repository item. A double click on a
 * property that links to another item asks the
 * RepositoryItemDetailEditorListeners to open that item; each finished cell
 * edit is told to the TableEditingListeners.
 */
public class RepositoryItemTable extends DynamicBeanTable
  implements RepositoryItemDetailEditorComponent
{
  /**
   * Each listener is held once, in the order it was added, and is told in that order.
   */
  Vector mRepositoryItemDetailEditorListeners = new Vector();
  Vector mTableEditingListeners = new Vector();

  public RepositoryItemTable() {
    super(new RepositoryTableConfiguration());
    addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
          // Only a click count of exactly 2 fires; a triple click, with count 3, does not.
          if (e.getClickCount() == 2) {
            Point p = e.getPoint();
            int row = rowAtPoint(p);
            int column = columnAtPoint(p);
            // rowAtPoint and columnAtPoint give -1 for a point outside every cell, such as the
            // empty area below the last row.
            if (row >= 0 && column >= 0)
              fireRepositoryItemDetailEditorEvent(row, column);
          }
        }
      });
  }

  /** An item's model, which also keeps read-only the properties it may not write */
  public DynamicBeanTableModel createDynamicBeanTableModel(Object pObject) {
    return new RepositoryItemTableModel(pObject, null);
  }

  /** Sets the detail editors offered by the value cells */
  public void setDetailEditorManagers(Collection pDetailEditorManagers) {
    getTableConfiguration().setDetailEditorManagers(pDetailEditorManagers);
  }

  public void addRepositoryItemDetailEditorListener(RepositoryItemDetailEditorListener l) {
    // A listener already present is not added again, so it is told once per event.
    if (!mRepositoryItemDetailEditorListeners.contains(l))
      mRepositoryItemDetailEditorListeners.addElement(l);
  }

  public void removeRepositoryItemDetailEditorListener(RepositoryItemDetailEditorListener l) {
    mRepositoryItemDetailEditorListeners.removeElement(l);
  }

  /** Asks the listeners to open the item linked from the cell, if it holds one */
  public void fireRepositoryItemDetailEditorEvent(int pRow, int pColumn) {
    Object object = getValueAt(pRow, pColumn);
    // A cell holding anything but an item node, such as a string or a number, fires nothing.
    if (object instanceof RepositoryItemNode) {
      Enumeration e = mRepositoryItemDetailEditorListeners.elements();
      // Each listener gets its own event, whose source is this table.
      while (e.hasMoreElements())
        ((RepositoryItemDetailEditorListener)e.nextElement()).
          editRepositoryItemDetail(new RepositoryItemDetailEditorEvent(this, (RepositoryItemNode)object));
    }
  }

  public void addTableEditingListener(TableEditingListener l) {
    if (!mTableEditingListeners.contains(l))
      mTableEditingListeners.addElement(l);
  }

  public void removeTableEditingListener(TableEditingListener l) {
    mTableEditingListeners.removeElement(l);
  }

  /** Keeps the edited value, then tells the TableEditingListeners */
  public void editingStopped(ChangeEvent pEvent) {
    // The superclass call comes first, so the listeners run after the table's own handling of the
    // ended edit.
    super.editingStopped(pEvent);
    // One event, carrying only this table as its source, is shared by all the listeners; it does
    // not say which cell changed.
    EventObject event = new EventObject(this);
    Enumeration e = mTableEditingListeners.elements();
    while (e.hasMoreElements())
      ((TableEditingListener)e.nextElement()).tableEditing(event);
  }
}
