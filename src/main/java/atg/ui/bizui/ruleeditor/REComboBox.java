/*
 * Combo box over an array of Item objects, each carrying a code and a value such as an Attribute
 * or SystemObject. It installs a borderless text-field editor and a small array-backed model, and
 * its selection and editable setters return early when nothing would change. The select methods
 * search the items by code, attribute name, system object name, component name or value, and fall
 * back to a default index or default object. Defaults that are not in the list go through
 * reallySetSelectedItem, which turns editing on briefly because a non-editable JComboBox ignores a
 * selection that is not one of its items.
 */
package atg.ui.bizui.ruleeditor;

import atg.ui.common.DevTextField;
import atg.ui.common.FontUtilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class REComboBox extends JComboBox {

  //----------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/ruleeditor/REComboBox.java#2 $$Change: 768647 $";
  //----------------------------------------
  
  //----------------------------------------
  static class REComboBoxEditor implements ComboBoxEditor {
    /**
     * The editor's only state; every editor method delegates to this field.
     */
    JTextField mTextField = new DevTextField();
    
    public REComboBoxEditor() {
      mTextField.setBorder(null);
    }
    
    public void addActionListener(ActionListener pListener) {
      mTextField.addActionListener(pListener);
    }
    public void removeActionListener(ActionListener pListener) {
      mTextField.removeActionListener(pListener);
    }
    public Component getEditorComponent() {
      return mTextField;
    }
    public void selectAll() {
      mTextField.selectAll();
    }
    public Object getItem() {
      // Returns the typed text, a String rather than an Item, so edited selections arrive as
      // Strings.
      return mTextField.getText();
    }
    public void setItem(Object pValue) {
      // A null item shows as empty text.
      String val = (pValue == null) ? "" : pValue.toString();
      // setText is skipped when the text already matches, so no document events fire and the caret
      // stays put.
      if (!val.equals(mTextField.getText()))
        mTextField.setText(val);
    }
  } // class REComboBoxEditor
  
  //----------------------------------------
  static class Model implements ComboBoxModel {
    /**
     * Kept as the array given, so later changes to it by the caller show through this model.
     */
    Item[] mItems;
    /**
     * May hold an object that is not in mItems, such as a default string.
     */
    Object mSelectedItem;
    
    public Model(Item[] pItems) {
      mItems = pItems;
    }

    //----------------------------------------
    // ListModel
    
    Vector mListDataListeners = new Vector();
    public synchronized void addListDataListener(ListDataListener pListener) {
      // A listener already registered is not added a second time.
      if (!mListDataListeners.contains(pListener))
        mListDataListeners.addElement(pListener);
    }
    public synchronized void removeListDataListener(ListDataListener pListener) {
      mListDataListeners.removeElement(pListener);
    }
    public synchronized ListDataListener[] getListDataListeners() {
      // Copying under the lock gives setSelectedItem a snapshot, so listeners can add or remove
      // themselves while being notified.
      ListDataListener[] ret = new ListDataListener[mListDataListeners.size()];
      mListDataListeners.copyInto(ret);
      return ret;
    }

    
    public Object getElementAt(int pIndex) {
      // A null array or an index out of range gives null rather than an exception.
      if (mItems != null && pIndex >= 0 && pIndex < mItems.length)
        return mItems[pIndex];
      return null;
    }
    public int getSize() {
      return (mItems == null) ? 0 : mItems.length;
    }
    
    //----------------------------------------
    // ComboBoxModel
    
    public Object getSelectedItem() {
      return mSelectedItem;
    }
    public void setSelectedItem(Object pSelectedItem) {
      // A String equal to the current selection's toString counts as no change; with an Item whose
      // toString is "Foo" selected, the editor text "Foo" keeps that Item.
      if (pSelectedItem instanceof String &&
          mSelectedItem != null &&
          mSelectedItem.toString().equals(pSelectedItem))
        return; // Selection didn't really change

      mSelectedItem = pSelectedItem;
      ListDataListener[] listeners = getListDataListeners();
      if (listeners.length > 0) {
        // Indices of -1 mark a selection change rather than a change to the elements.
        ListDataEvent e = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, -1, -1);
        for (int i = 0; i < listeners.length; i++)
          listeners[i].contentsChanged(e);
      }
    }

  } // class Model
  
  //----------------------------------------
  
  Item[] mItems;
  
   /**
    * Uses the JComboBox default model, so mItems stays null until setItems.
    */
   public REComboBox() {
    init();
  }
  
  /**
   * mItems is also kept here so setItems can compare against it.
   */
  public REComboBox(Item[] pItems) {
    super(new Model(pItems));
    mItems = pItems;
    init();
  }
  
   protected void init() {
     setFont(FontUtilities.getDefaultFont());
     // The editor is installed even while not editable so that reallySetSelectedItem can switch
     // editing on.
     setEditor(new REComboBoxEditor());
     setEditable(false);
   }
  
  /**
   * Minimum, maximum and preferred are all set alike, so a layout that honors any of them gets the
   * same size.
   */
  public void setFixedSize(int pWidth, int pHeight) {
    Dimension d = new Dimension(pWidth, pHeight);
    setMinimumSize(d);
    setMaximumSize(d);
    setPreferredSize(d);
  }
  
  public void setItems(Item[] pItems) {
    // Nothing happens when Utils.isEqual reports the new array equal to the current one.
    if (!Utils.isEqual(mItems, pItems)) {
      mItems = pItems;
      if (pItems == null)
        throw new NullPointerException();

      // Clear the selection with editing enabled before swapping in the
      // new model, then restore the previous editable state.
      boolean editable = isEditable();
      setEditable(true);
      setSelectedItem(null);
      setModel(new Model(pItems));
      setEditable(editable);
      
    }
  }
  
  /**
   * Lets an object outside the list, such as a default string, become the selection, then restores
   * the previous editable state.
   */
  public void reallySetSelectedItem(Object pValue) {
    boolean editable = isEditable();
    setEditable(true);
    setSelectedItem(pValue);
    setEditable(editable);
  }
  
  /**
   * True only when the editor component is a JComponent that currently has focus.
   */
  public boolean isEditorFocused() {
    return (getEditor() != null &&
        getEditor().getEditorComponent() instanceof JComponent &&
        ((JComponent)getEditor().getEditorComponent()).hasFocus());
  }
  
  @Override
  public void setEditable(boolean pEditable) {
    if (pEditable == isEditable())
      return;
    super.setEditable(pEditable);
  }
  
  @Override
  public void setSelectedItem(Object pNewSelection) {
    Object currentSelection  = getSelectedItem();
    // A same reference or an equals match returns early, so reselecting the current Item fires no
    // events.
    if (currentSelection == pNewSelection ||
        (currentSelection != null &&
         pNewSelection != null &&
         currentSelection.equals(pNewSelection)))
      return;
    super.setSelectedItem(pNewSelection);
  }
  
  @Override
  public void setSelectedIndex(int pIndex) {
    if (pIndex == getSelectedIndex())
      return;
    super.setSelectedIndex(pIndex);
  }
  
  /**
   * Null when the selection is a plain String from the editor or a default, not an Item.
   */
  public Item getSelectedItemObject() {
    Object obj = getSelectedItem();
    if (obj instanceof Item)
      return (Item)obj;
    return null;
  }
  
  public Object getSelectedValue() {
    Item item = getSelectedItemObject();
    if (item != null)
      return item.getValue();
    return null;
  }
  
  /**
   * Returns -1 when no Item is selected.
   */
  public int getSelectedCode() {
    Item item = getSelectedItemObject();
    if (item != null)
      return item.getCode();
    return -1;
  }
  
  public Attribute getSelectedAttribute() {
    Object val = getSelectedValue();
    if (val instanceof Attribute)
      return (Attribute)val;
    return null;
  }

  public SystemObject getSelectedSystemObject() {
    Object val = getSelectedValue();
    if (val instanceof SystemObject)
      return (SystemObject)val;
    return null;
  }

  /**
   * Linear search where the first item with the code wins; if none matches, the default index is
   * used, and -1 clears the selection.
   */
  public void selectCode(int pCode, int pDefaultIndex) {
    for (int i = 0; i < getItemCount(); i++) {
      Object itemObj = getItemAt(i);
      if (itemObj instanceof Item) {
        Item item = (Item)itemObj;
        if (item.getCode() == pCode) {
          setSelectedItem(itemObj);
          return;
        }
      }      
    }
    setSelectedIndex(pDefaultIndex);
  }

  public void selectCode(int pCode, Object pDefaultString) {
    for (int i = 0; i < getItemCount(); i++) {
      Object itemObj = getItemAt(i);
      if (itemObj instanceof Item) {
        Item item = (Item)itemObj;
        if (item.getCode() == pCode) {
          setSelectedItem(itemObj);
          return;
        }
      }      
    }
    // The default may be outside the list, so it is set with editing turned on.
    reallySetSelectedItem(pDefaultString);
  }

  public void selectAttributeName(String pAttributeName, Object pDefaultString) {
    // A null name skips the search and goes straight to the default.
    if (pAttributeName != null) {
      for (int i = 0; i < getItemCount(); i++) {
        Object itemObj = getItemAt(i);
        if (itemObj instanceof Item) {
          Item item = (Item)itemObj;
          Object valueObj = item.getValue();
          if (valueObj instanceof Attribute) {
            Attribute attr = (Attribute)valueObj;
            if (attr.getName().equals(pAttributeName)) {
              setSelectedItem(itemObj);
              return;
            }
          }
        }
      }
    }
    reallySetSelectedItem(pDefaultString);
  }

  public void selectSystemObjectName(String pSystemObjectName, Object pDefaultString) {
    for (int i = 0; i < getItemCount(); i++) {
      Object itemObj = getItemAt(i);
      if (itemObj instanceof Item) {
        Item item = (Item)itemObj;
        Object valueObj = item.getValue();
        if (valueObj instanceof SystemObject) {
          SystemObject sysobj = (SystemObject)valueObj;
          if (sysobj.getName().equals(pSystemObjectName)) {
            setSelectedItem(itemObj);
            return;
          }
        }
      }
    }
    reallySetSelectedItem(pDefaultString);
  }

  public void selectSystemObjectComponentName(String pSystemObjectName, Object pDefaultString) {
    for (int i = 0; i < getItemCount(); i++) {
      Object itemObj = getItemAt(i);
      if (itemObj instanceof Item) {
        Item item = (Item)itemObj;
        Object valueObj = item.getValue();
        if (valueObj instanceof SystemObject) {
          SystemObject sysobj = (SystemObject)valueObj;
          // Matches on the system object's component name, while selectSystemObjectName matches
          // its name.
          if (sysobj.getComponentName().equals(pSystemObjectName)) {
            setSelectedItem(itemObj);
            return;
          }
        }
      }
    }
    reallySetSelectedItem(pDefaultString);
  }

  public void selectValue(Object pValue, Object pDefaultString) {
    for (int i = 0; i < getItemCount(); i++) {
      Object itemObj = getItemAt(i);
      if (itemObj instanceof Item) {
        Item item = (Item)itemObj;
        Object valueObj = item.getValue();
        if (valueObj != null) {
          // Matches an equal value, or a String against a non-String value's toString; an Integer
          // 5 matches "5". Items with null values are skipped, so a null pValue always falls to
          // the default.
          if (valueObj.equals(pValue) ||
              (pValue instanceof String &&
               !(valueObj instanceof String) &&
               pValue.equals(valueObj.toString()))) {
            setSelectedItem(itemObj);
            return;
          }
        }
      }
    }
    reallySetSelectedItem(pDefaultString);
  }

}
