package atg.ui.common;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.EventObject;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

///////////////////////////////////////////////////////////////////////////////
/**
 * A cell editor that presents a cell editing component containing a text field
 * and a button.  The text field can be edited using the keyboard, or
 * configured to invoke a Property Editor when the button is pressed.
 */
public abstract class
ButtonedTextCellEditor 
  implements TableCellEditor, Serializable
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/ButtonedTextCellEditor.java#2 $$Change: 768621 $";

  static final long serialVersionUID = -1928501290513220919L;

  protected JPanel               mPanel;
  protected JTextField           mTextField;
  protected JButton              mButton;
  /**
   * The listener list stores pairs of listener class and listener, which is why the fire loops
   * step by two.
   */
  protected EventListenerList    listenerList = new EventListenerList();
  protected transient ChangeEvent          mChangeEvent;             // Used when cell changes with keystoke
  protected transient EmptyBorder smEmptyBorder = new EmptyBorder(0,0,0,0);
  
  public
  ButtonedTextCellEditor()
  {
    this(null);
  }
  
  /**
   * Construct field with specified button to to show the Property Editor.
   * If pButton is null, a default dot button is used.
   */
  public
  ButtonedTextCellEditor(JButton pButton)
  {
    mPanel = new JPanel();
    mPanel.setLayout(new BorderLayout());
    mPanel.setBorder(BorderFactory.createEmptyBorder());
    mPanel.setBorder( smEmptyBorder );
    mTextField = new DevTextField();
    mTextField.setBorder(BorderFactory.createEmptyBorder());
    mTextField.addActionListener(new ActionListener() {
        public void actionPerformed ( ActionEvent pActionEvent )
        {
          // Pressing Enter in the text field commits the edit.
          fireEditingStopped();
        }
    });
    // In BorderLayout the text field takes the remaining width and the button keeps its preferred
    // width on the right.
    mPanel.add("Center", mTextField);
    
    if (pButton == null)
      mButton = new EditorButton(EditorButton.DOT);
    else
      mButton = pButton;
    mButton.addActionListener(new ActionListener() {
        public void actionPerformed ( ActionEvent pActionEvent )
        {
          // The button does not stop editing; ending the edit is left to dotButtonPressed in a
          // subclass.
          callDotPressed(); // Call action on editor value
        }
    });
    mPanel.add("East", mButton);
  }

  /**
   * Set the current text string to given object's text string value.  If
   * the object is null, the current text string is set to an empty string.
   * @param pObject - The object.
   */
  public void
  setValue(Object pObject)
  {
    // The text comes from toString, so the value returned later is a String whatever type was
    // given.
    mTextField.setText(pObject == null ? "" : pObject.toString()); //$NON-NLS-1$
  }
  
  /**
   * Return selected text as a String.
   * @return The object.
   */
  public Object 
  getValue() 
  {
    return getCellEditorValue();
  }

  /** Method to allow calling of the "dotButtonPressed" method from the button listener */
  void
  callDotPressed() 
  {
    dotButtonPressed();
  }

  /**
   * The dot button was pressed.  Derived classes can do custom processing here.
   * Called when dot button pressed.
   */
  public void
  dotButtonPressed()
  {}

  public void addCellEditorListener(CellEditorListener l) {
      listenerList.add(CellEditorListener.class, l);
  }

  public void removeCellEditorListener(CellEditorListener l) {
      listenerList.remove(CellEditorListener.class, l);
  }

  /*
   * Notify all listeners that have registered interest for
   * notification on this event type.  The event instance 
   * is created lazily. This editor is passed as event source.
   * @see EventListenerList
   */
  protected void
  fireEditingStopped()
  {
    Object[] listeners = listenerList.getListenerList();
    // Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i = listeners.length - 2; i >= 0; i -=2) {
      if (listeners[i] == CellEditorListener.class) {
  // One ChangeEvent with this editor as source is created on first use and reused for all later
  // notifications.
  if (mChangeEvent == null)
    mChangeEvent = new ChangeEvent(this);
        ((CellEditorListener)listeners[i+1]).editingStopped(mChangeEvent);
      }         
    }
  }

  /** Tell listeners editing was canceled.
      @see #fireEditingStopped
   */
  protected void
  fireEditingCanceled()
  {
    // Guaranteed to return a non-null array
    Object[] listeners = listenerList.getListenerList();
    // Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i = listeners.length - 2; i >= 0; i -=2) {
      if (listeners[i] == CellEditorListener.class) {
  if (mChangeEvent == null)
    mChangeEvent = new ChangeEvent(this);
        ((CellEditorListener)listeners[i+1]).editingCanceled(mChangeEvent);
      }         
    }
  }

  /** @return the modified value of this cell. In this
      implementation, returns a String. */
  public Object
  getCellEditorValue()
  {
    // The value is always the text field's String, never an object of the cell's original type.
    return mTextField.getText();
  }
  
  /**
   * Ask the editor if it can start editing using anEvent.
   * If pEventObject is a MouseEvent, return true only if it has at least
   * one click
   * @param pEventObject the event object
   * @return true if the editor can start editing, false otherwise
   */
  public boolean 
  isCellEditable(EventObject pEventObject)
  {
    boolean editable = true;
    if (pEventObject instanceof MouseEvent) {
      // Mouse events with no clicks, such as moves or drags, do not start editing; a single click
      // does.
      int clickCount = ((MouseEvent)pEventObject).getClickCount();
      if (clickCount < 1)
        editable = false;
    }
    return editable;
  }
  
  public boolean 
  shouldSelectCell(EventObject pEventObject) 
  {
    // A null event means editing was started from code, so focus goes to the panel. False is
    // returned because null is not an AWTEvent.
    if (pEventObject == null) {
      mPanel.requestFocus();
    }
    return pEventObject instanceof AWTEvent;
  }
  
  /** Notify listeners editing is done and successful. Return true. */
  public boolean 
  stopCellEditing()
  {
    // No validation is done, so stopping always succeeds.
    fireEditingStopped();
    return true;
  }
  
  /** Notify listeners editing is canceled. */
  public void 
  cancelCellEditing()
  {
    fireEditingCanceled();
  }
  
  /** Return the editing component, i.e. the panel holding the text field and the button */
  public Component 
  getTableCellEditorComponent(JTable pTable, Object pValue,
           boolean pIsSelected,
           int pRow, int pColumn) 
  {
    // The same panel is returned for every cell, so only one cell can be edited at a time.
    setValue(pValue);
    // The button is shown again on every edit, even if it was hidden earlier.
    mButton.setVisible(true);
    return mPanel;
  }
} // ButtonedTextCellEditor
