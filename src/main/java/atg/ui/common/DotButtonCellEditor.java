/*
 * Acts as both the editor component and the TableCellEditor. The panel holds a value component
 * made by the subclass and a "..." button, and getTableCellEditorComponent loads the cell value
 * through setValue and returns the panel itself. Stopping or cancelling only notifies the
 * listeners, usually the JTable, which then reads getCellEditorValue, a method subclasses must
 * supply. actionPerformed stops editing, so a subclass registers this object on its value
 * component to let Enter end the edit.
 */
package atg.ui.common;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

/**
 * A table cell editor that shows the value in a component of the
 * subclass's making, with a "..." button beside it that the subclass
 * handles (typically by opening a chooser). An action event from the value
 * component (Enter in a text field) ends the editing.
 */
public abstract class DotButtonCellEditor extends JPanel implements TableCellEditor, ActionListener
{
  JComponent mValueComponent;
  JButton mDotButton;
  Vector mListeners = new Vector();

  public DotButtonCellEditor()
  {
    super(new BorderLayout());
    // Called from the superclass constructor chain before subclass fields are initialised, so
    // createValueComponent must not rely on them.
    mValueComponent = createValueComponent();
    add(mValueComponent, BorderLayout.CENTER);
    mDotButton = new JButton("...");
    // Narrow side margins keep the button small inside a table row.
    mDotButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
    mDotButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          dotButtonPressed();
        }
      });
    add(mDotButton, BorderLayout.EAST);
  }

  /** Makes the component that shows and edits the value */
  public abstract JComponent createValueComponent();

  /** The "..." button was pressed */
  public abstract void dotButtonPressed();

  /** Shows pValue in the value component */
  public abstract void setValue(Object pValue);

  public Component getTableCellEditorComponent(JTable pTable, Object pValue, boolean pSelected,
                                               int pRow, int pColumn)
  {
    // The table, selection, row and column are ignored; only the value is shown.
    setValue(pValue);
    return this;
  }

  public void actionPerformed(ActionEvent e)
  {
    stopCellEditing();
  }

  public boolean isCellEditable(EventObject pEvent)
  {
    // Any event starts editing, including a single click.
    return true;
  }

  public boolean shouldSelectCell(EventObject pEvent)
  {
    return true;
  }

  public boolean stopCellEditing()
  {
    ChangeEvent e = new ChangeEvent(this);
    // Iterates over a copy so a listener can remove itself during notification without disturbing
    // the loop.
    Vector listeners = (Vector) mListeners.clone();
    for (int i = 0; i < listeners.size(); i++)
      ((CellEditorListener) listeners.elementAt(i)).editingStopped(e);
    // Always reports success; no value is validated here.
    return true;
  }

  public void cancelCellEditing()
  {
    ChangeEvent e = new ChangeEvent(this);
    Vector listeners = (Vector) mListeners.clone();
    for (int i = 0; i < listeners.size(); i++)
      ((CellEditorListener) listeners.elementAt(i)).editingCanceled(e);
  }

  public void addCellEditorListener(CellEditorListener pListener)
  {
    mListeners.addElement(pListener);
  }

  public void removeCellEditorListener(CellEditorListener pListener)
  {
    mListeners.removeElement(pListener);
  }
}
