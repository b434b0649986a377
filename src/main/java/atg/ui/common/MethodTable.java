package atg.ui.common;

import atg.ui.common.event.MethodSelectEvent;
import atg.ui.common.event.MethodSelectListener;
import atg.ui.common.model.ProjectModel;
import atg.ui.component.ComponentEditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.MethodDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.EventObject;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * JTable listing the methods of a component, each with a button
 * to invoke it.
 */

public class MethodTable  
  extends DevMultiEditorTable
  implements ActionListener, MouseListener
{
	
	
    public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/ui/common/MethodTable.java#2 $$Change: 768621 $";

  static final String METHOD_RESULT_TITLE =
                      DevApp.getResourceString ("componentEditorMethodInvocationResult");
  static final String METHOD_ERROR =
                      DevApp.getResourceString ("componentEditorMethodInvocationError");
  static final String METHOD_SUCCESS =
                      DevApp.getResourceString ("componentEditorMethodInvocationSuccess");

  static final String METHOD_SELECTED_ROW = "methodSelectedRow";

  ProjectModel mModel;

  ComponentEditor mComponentEditor = null;  // Optional reference to associated component editor

  /**
   * Creates a MethodTable.
   *
   * @param pModel the ProjectModel which contains the given
   * pathname and can return LiveState
   */
  public MethodTable (ProjectModel pModel) {
    this (pModel, null);
  }

  /**
   * Creates a MethodTable.
   *
   * @param pModel the ProjectModel which contains the given
   * pathname and can return LiveState
   * @param pCompEditor optional link to a ComponentEditor
   */
  public MethodTable (ProjectModel pModel, ComponentEditor pCompEditor) {
    mModel = pModel;
    mComponentEditor = pCompEditor;
    initialize ();
  }

  /**
   * Picks the editor from the model's column class, the same for every row.
   */
  @Override
 public TableCellEditor getDefaultEditor (int row, int column) {
    return getDefaultEditor (getColumnClass (column));
  }

  /**
   * Initialize this JTable
   */
  public void initialize () {

    // Separate editor and renderer instances: the renderer is repainted for every cell, while only
    // the editor's button is wired to actionPerformed.
    InvokeCellEditor invokeEditor = new InvokeCellEditor (true);
    invokeEditor.getInvokeButton().addActionListener (this);

    setDefaultEditor (Object.class, invokeEditor);
    setDefaultRenderer (Object.class, new InvokeCellEditor (false));
    setSelectionMode (ListSelectionModel.SINGLE_SELECTION);

  }

  /**
   * Return the MethodModel for this component
   */
  public MethodModel getMethodModel () {
    return (MethodModel) getModel ();
  }

  // MouseListener implemented methods

  @Override
 public void mouseClicked (MouseEvent e) {
    // Double clicks are detected but do nothing.
    if (e.getClickCount() == 2) {
    }
  }

  @Override
 public void mousePressed (MouseEvent e) {}
  @Override
 public void mouseReleased (MouseEvent e) {}
  @Override
 public void mouseEntered (MouseEvent e) {}
  @Override
 public void mouseExited (MouseEvent e) {}

  // ActionListener implemented methods

  @Override
 public void actionPerformed (ActionEvent e) {
    //
    // This is the logic for the "Invoke" button...
    // either use the button's client property for
    // the row, or use the selected row.
    //

    int row = getSelectedRow();  // default branch of logic
    // The row stored by the editor wins over the selected row, which is only the fallback.
    if (e.getSource() instanceof DevButton) {
      DevButton b = (DevButton) e.getSource();
      Object o = b.getClientProperty (METHOD_SELECTED_ROW);
      if (o != null) {
        row = ((Integer)o).intValue ();
      }
    }

    MethodModel model = ((MethodModel) getModel());

    try {
      // A null result shows the success message rather than a value.
      String result = model.invokeMethod (row);
      Object messages[];
      if (result != null) {
        messages = new Object[] {model.getMethodName (row) + "() =", result};
        DevOptionPane.showMessageDialog (UIUtilities.getWindowAncestor (this),
                                          messages, METHOD_RESULT_TITLE, JOptionPane.PLAIN_MESSAGE);
      }
      else {
        messages = new Object[] {MessageFormat.format (METHOD_SUCCESS, model.getMethodName (row) + "() ")};
        DevOptionPane.showMessageDialog (UIUtilities.getWindowAncestor (this),
                                          messages, METHOD_RESULT_TITLE, JOptionPane.PLAIN_MESSAGE);
      }
    }
    	catch (InvocationTargetException ite) {
      // Unwraps the invocation wrapper, so the dialog shows the method's own exception.
      showInvocationErrorDialog (ite.getTargetException ());
    } 
    catch (NoSuchMethodException nsme) {
      showInvocationErrorDialog (nsme);
    }
    catch (IllegalAccessException iae) {
      showInvocationErrorDialog (iae);
    }
    catch (atg.security.SecurityException se) {
      // Security failures get their own dialog instead of the generic error one.
      DevSecurityDialog.showSecurityDialog (this, se);
    }
  }

  /**
   * Show an error dialog for a Throwable t
   */
  public void showInvocationErrorDialog (Throwable t) {
    // Shows the exception class name and its message; the message may be null.
    Object c[] = new Object[] { t.getClass().getName(), t.getMessage () };
    DevOptionPane.showMessageDialog (UIUtilities.getWindowAncestor (this), c, METHOD_ERROR, JOptionPane.ERROR_MESSAGE);
  }

  /**
   * MethodSelectListeners indicate that their object is interested in method row selections.
   *
   * @param pListener a MethodSelectListener indicating that the listener
   * is interested in row selects in the table
   */
  public void addMethodSelectListener (MethodSelectListener pListener) {
    listenerList.add (MethodSelectListener.class, pListener);
  }

  /**
   * This method is overridden from our base class, DevMultiEditorTable.
   * Its purpose is to run through the list of MethodSelectListeners
   * and fire an event for EACH entry in the list.
   *
   * @param e the ListSelectionEvent representing the row change in the table
   */
  @Override
 public void valueChanged (ListSelectionEvent e) {
    super.valueChanged (e);

    // Ignore this for extra events.
    if (e.getFirstIndex () == -1 || e.getLastIndex () == -1)
      return;

    // Guaranteed to return a non-null array
    Object[] listeners = listenerList.getListenerList ();

    // Built lazily once and shared by every listener for this change.
    MethodSelectEvent selectEvent = null;

    // Process the listeners last to first, notifying
    // those that are interested in method row selections
    for (int i = listeners.length-2; i>=0; i-=2) {
      // The list holds (class, listener) pairs, so it is walked by twos from the end; the last
      // listener added is notified first.
      if (listeners[i] == MethodSelectListener.class) {
        // Create the event if necessary
        if (selectEvent == null) {
          int index = getSelectedRow();
          MethodDescriptor md = getMethodModel().getMethodDescriptor (index);

          // Without a valid selected row, no listener is notified at all.
          if (md == null)
            return;

          selectEvent = new MethodSelectEvent (this, index, md);
        }
        ((MethodSelectListener) listeners[i+1]).methodSelect (selectEvent);
      }
    }
  }

  /**
   * Inner table cell editor, so that a button can get embedded
   * into the table to offer invocation capability.
   */
  class InvokeCellEditor
    extends JPanel
    implements TableCellEditor, TableCellRenderer
  {
    JLabel mLabel;
    JButton mInvokeButton;

    public InvokeCellEditor (boolean pEnabled) {
      super ();

      setLayout (new BorderLayout ());

      mLabel = new DevLabel ();

      mLabel.setOpaque (true);
      mLabel.setBackground (Color.white);
      mLabel.setBorder (BorderFactory.createEmptyBorder (0, 10, 0, 0));

      add (mLabel, BorderLayout.CENTER);

      mInvokeButton = new DevButton ("methodTableInvokeButtonText");
      // Clicks as soon as the model reports pressed, rather than waiting for the release.
      mInvokeButton.getModel().addChangeListener (new ChangeListener() {
          public void stateChanged (ChangeEvent e) {
            if (mInvokeButton.getModel().isPressed ()) {
              mInvokeButton.doClick ();
            }
          }
        });
      mInvokeButton.setFocusPainted (false);
      // Removes the key bindings, so ENTER and SPACE do not invoke a method.
      mInvokeButton.resetKeyboardActions (); // remove ENTER and SPACEBAR keys

      add (mInvokeButton, BorderLayout.WEST);
    }

    /**
     * Prepare the editor, set the value, and return
     * the component to be registered as the editor.
     *
     */
    public Component getTableCellEditorComponent (JTable table, Object value, boolean isSelected, int row, int column) {

      setValue (value);

      mLabel.setForeground (table.getSelectionForeground ());
      mLabel.setBackground (table.getSelectionBackground ());
      // The button is enabled only when the model allows editing, which MethodModel ties to live
      // state.
      mInvokeButton.setEnabled (table.isCellEditable (row, column));

      // Stores the row on the button, so actionPerformed can tell which method to invoke.
      mInvokeButton.putClientProperty (METHOD_SELECTED_ROW, new Integer (row));

      return this;
    }

    /**
     * Prepare the renderer, set the value, and return
     * the component to be registered as the editor
     */
    public Component getTableCellRendererComponent (JTable table,
                                                    Object value,
                                                    boolean isSelected,
                                                    boolean hasFocus,
                                                    int row,
                                                    int column)
    {
      setValue (value);

      if (isSelected) {
        mLabel.setForeground (table.getSelectionForeground());
        mLabel.setBackground (table.getSelectionBackground());
      }
      else {
        mLabel.setForeground (table.getForeground());
        mLabel.setBackground (table.getBackground());
      }

      mInvokeButton.setEnabled (table.isCellEditable (row, column));

      return this;
    }

    /**
     * The editor holds no value, and stopping always succeeds, so editing ends at once; listeners
     * are never recorded.
     */
    public Object getCellEditorValue () { return null; }
    public boolean isCellEditable(EventObject anEvent) { return true; }
    public boolean shouldSelectCell (EventObject anEvent)  { return true; }
    public boolean stopCellEditing() { return true; }
    public void cancelCellEditing () {}
    public void addCellEditorListener(CellEditorListener l) {}
    public void removeCellEditorListener(CellEditorListener l) {}

    /**
     * Set the value in the label.
     *
     */
    public void setValue (Object obj) {
      // A null value shows as an empty label.
      if (obj != null)
        mLabel.setText (obj.toString());
      else
        mLabel.setText ("");
    }

    public JButton getInvokeButton () {
      return mInvokeButton;
    }
  }
}
