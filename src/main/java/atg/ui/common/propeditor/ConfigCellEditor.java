/*
 * Edits a configuration property value in a table cell by switching a card layout between a plain
 * value editor, used for null and ConfigurationConstant values, and a LinkCellEditor, used for any
 * other value. getTableCellEditorComponent rebuilds the value editor for each cell and decides
 * whether a link button sits beside the editor. It then passes the value to setEditedValue, which
 * picks the active delegate and card. Both delegates report back through the CellEditorListener
 * methods, and fireEditingStopped rewraps the delegate's result before notifying listeners. Nested
 * detail-editor managers edit arrays and maps of component references, and wrap the default
 * managers so they see values without their constant wrapper.
 */
package atg.ui.common.propeditor;

import atg.beans.DynamicPropertyDescriptor;
import atg.beans.LocalePropertyEditorManager;
import atg.nucleus.ConfigurationConstant;
import atg.nucleus.ConfigurationProperty;
import atg.nucleus.ConfigurationRef;
import atg.nucleus.ConfigurationRefArray;
import atg.nucleus.ConfigurationRefMap;
import atg.nucleus.PropertyEditors;
import atg.nucleus.ServiceMap;
import atg.ui.common.EditorButton;
import atg.ui.common.LinkPicker;
import atg.ui.common.UIUtilities;
import atg.ui.common.model.ProjectModel;
import atg.ui.component.ComponentEditor;
import atg.ui.component.ComponentPicker;
import atg.ui.component.model.ComponentTreeObject;
import atg.ui.component.model.ComponentTypeFilter;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditor;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableModel;

/**
 * Cell editor for ConfigurationProperty values, gives editor choices between directly
 * inputting an object and specifying a link to another component. 
 */
public class ConfigCellEditor extends DetailCellEditor implements CellEditorListener {

  /**
   * Flips mCardPanel between the LINK card, holding mLinkCellEditor, and the VALUE card, holding
   * mValuePanel.
   */
  CardLayout mCardLayout;
  JPanel mCardPanel;
  /**
   * Holds the constant editor that getTableCellEditorComponent creates for the current cell; it is
   * emptied and refilled on each call.
   */
  JPanel mValuePanel;
  ProjectModel mModel; // hint for link picker
  ComponentEditor mComponentEditor; // passed on to the link and detail editors

  EditorButton mLinkButton; // starts dialog to enter link-to component name

  /**
   * When true, the link button opens LinkPicker, which can return any property link; when false,
   * it opens ComponentPicker and builds a ConfigurationRef from the chosen path.
   * getTableCellEditorComponent resets this from the column for every cell.
   */
  boolean mAllowLinkedProperties = true;
  /**
   * Set true only for columns that are not linkable; the link button's visibility rule for those
   * columns depends on it.
   */
  boolean mLiveValueEditor = false;

  /**
   * The editor currently showing the value, either mConstantCellEditor or mLinkCellEditor.
   * fireEditingStopped compares it by identity with both to decide how to read the result, and
   * start/stopCellEditing forward to it.
   */
  PropertyCellEditor mDelegateCellEditor;
  /**
   * Recreated for each cell, so it is null until the first getTableCellEditorComponent call.
   */
  PropertyCellEditor mConstantCellEditor;
  /**
   * Created once in the constructor and reused for every cell.
   */
  LinkCellEditor mLinkCellEditor;

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/" +
    "ConfigCellEditor.java#2 $$Change: 768621 $";

  /**
   * Card names used both when adding the cards and when showing them.
   */
  public static final String LINK = "link";
  public static final String VALUE = "value";


  public ConfigCellEditor() {
    this(null, null);
  }

  public ConfigCellEditor(ProjectModel pModel) {
    this(pModel, null);
  }

  public ConfigCellEditor(ProjectModel pModel, ComponentEditor pComponentEditor) {

    mModel = pModel;
    mComponentEditor = pComponentEditor;

    // add ref array and ref map editor managers, plus delegates that strip
    // ConfigurationConstant wrappers from values
    ArrayList detailEditorManagers = new ArrayList();
    detailEditorManagers.add(new RefArrayDetailEditorManager());
    detailEditorManagers.add(new RefMapDetailEditorManager());
    // Each default manager is wrapped so its detail editor receives the value inside a
    // ConfigurationConstant unwrapped, and its result comes back rewrapped.
    for (Iterator i = PropertyDetailEditorManager.defaultManagers().iterator();
         i.hasNext(); )
      detailEditorManagers.add(new ConstantDetailEditorManager(
          (PropertyDetailEditorManager) i.next()));
    setDetailEditorManagers(detailEditorManagers);

    mLinkCellEditor = new LinkCellEditor(mModel, mComponentEditor);
    // Registering as listener routes the link editor's stop and cancel events through this
    // editor's fireEditingStopped, which reads the link value.
    mLinkCellEditor.addCellEditorListener(this);

    // Must run after mLinkCellEditor exists, since it is added as the LINK card.
    buildComponents();
  }

  /**
   * Lays out the two cards and creates the link button; the button is not placed here, because
   * getTableCellEditorComponent puts it beside the editor only when it is visible.
   */
  private void buildComponents() {
    mCardLayout = new CardLayout();
    mCardPanel = new JPanel();
    mCardPanel.setLayout(mCardLayout);
    mValuePanel = new JPanel(new BorderLayout());
    mCardPanel.add(mLinkCellEditor, LINK);
    mCardPanel.add(mValuePanel, VALUE);

    add(mCardPanel, BorderLayout.CENTER);

    mLinkButton = new EditorButton(EditorButton.LINK);
    mLinkButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        linkButtonPressed();
        // Editing stops even when the picker returns nothing. In that case the current value is
        // kept, and fireEditingStopped reads it back from the active delegate.
        fireEditingStopped();
      }
    });
  }

  // chooses between the link picker and the component picker
  public void setAllowLinkedProperties(boolean pAllowLinkedProperties) {
    mAllowLinkedProperties = pAllowLinkedProperties;
  }
  public boolean getAllowLinkedProperties() { return mAllowLinkedProperties; }

  public void setModel(ProjectModel pModel) { mModel = pModel; }

  public void setLiveValueEditor(boolean pLiveValueEditor) { mLiveValueEditor = pLiveValueEditor; }
  public boolean isLiveValueEditor() { return mLiveValueEditor; }

  public void linkButtonPressed() {
    UIUtilities.startBusyOperation(this);
    ConfigurationProperty cp = null;

    try {
      if (mAllowLinkedProperties) {
        // The current cell property is passed as the picker's starting selection.
        cp = LinkPicker.getProperty(UIUtilities.getFrameAncestor(this), null,
          mModel, getType(), getCellConfigProperty());
      } else {
        ComponentTypeFilter filter = new ComponentTypeFilter(getType());
        String oldCompName = null;
        // Only an existing ConfigurationRef preselects a component; any other value starts the
        // picker with nothing chosen.
        if (getCellConfigProperty() instanceof ConfigurationRef)
          oldCompName = ((ConfigurationRef) getCellConfigProperty()).getRefName();
        ComponentTreeObject comp = ComponentPicker.getComponent(UIUtilities.getFrameAncestor(this),
          null, mModel, filter, oldCompName);
        if (comp != null)
          cp = new ConfigurationRef(comp.getPathname());
      }
    } finally {
      // The finally block ends the busy state even if a picker throws.
      UIUtilities.endBusyOperation(this);
    }
    if (cp != null) setValue(cp);
  }

  /**
   * Stores the value in the superclass and then routes it to the matching delegate, so the visible
   * card always follows the latest value.
   */
  public void setValue(Object value) {
    super.setValue(value);
    setEditedValue(value);
  }
  
  /**
   * A null or ConfigurationConstant value goes to the constant editor with the wrapper removed;
   * any other value, such as a ConfigurationRef, goes to the link editor as is. If the chosen
   * delegate is null, as the constant editor is before the first getTableCellEditorComponent call,
   * no card changes.
   */
  protected void setEditedValue(Object value) {
    if ((value == null) || (value instanceof ConfigurationConstant)) {
      Object constValue = null;
      if (value != null) constValue = ((ConfigurationConstant) value).getConstantValue();
      mDelegateCellEditor = mConstantCellEditor;
      if (mDelegateCellEditor != null) {
        // The delegate gets this editor's table, row and column, so it edits the same cell.
        mDelegateCellEditor.getTableCellEditorComponent(this.getPropertyTable(), constValue,
          true, this.getRow(), this.getColumn());
        mCardLayout.show(mCardPanel, VALUE);
      }
    } else {
      mDelegateCellEditor = mLinkCellEditor;
      if (mDelegateCellEditor != null) {
        mDelegateCellEditor.getTableCellEditorComponent(this.getPropertyTable(), value,
          true, this.getRow(), this.getColumn());
        mCardLayout.show(mCardPanel, LINK);
      }
    }
  }

  /**
   * A null cell value returns null; a value that is not a ConfigurationProperty fails the cast.
   */
  protected ConfigurationProperty getCellConfigProperty() {
    return (ConfigurationProperty) getCellEditorValue();
  }
  
  public Component getTableCellEditorComponent(JTable table, Object value,
      boolean isSelected, int row, int column) {

    // Both delegates are cleared first so that no editor from the previous cell is reused.
    mConstantCellEditor = null;
    mDelegateCellEditor = null;
    super.getTableCellEditorComponent(table, value, isSelected, row, column);

    // The property editor the superclass found for this cell decides the constant editor: a tag
    // list gives a TagCellEditor, otherwise an ObjectCellEditor is used.
    PropertyEditor pe = getPropertyEditor();
    if ((pe != null) && (pe.getTags() != null)) {
      // A blank tag stands for no value, so a cell without one keeps none unless a tag is chosen.
      TagCellEditor tce = new TagCellEditor();
      tce.setNullString("");
      mConstantCellEditor = tce;
    } else {
      ObjectCellEditor oce = new ObjectCellEditor();
      // An empty manager list stops the inner object editor from offering detail editors of its
      // own.
      oce.setDetailEditorManagers(Collections.EMPTY_LIST);
      mConstantCellEditor = oce;
    }
    // Listening to the constant editor sends its stop events into this editor's
    // fireEditingStopped.
    mConstantCellEditor.addCellEditorListener(this);
    mValuePanel.removeAll();
    mValuePanel.add(mConstantCellEditor, BorderLayout.CENTER);

    // Runs only after mConstantCellEditor is set, so a constant value reaches the new editor
    // rather than being skipped.
    setEditedValue(value);

    // determine whether this column allows linked properties
    TableModel model = table.getModel();
    // Linkable columns always show the button and use LinkPicker.
    if ((model instanceof LinkablePropertyTableModel) &&
        (((LinkablePropertyTableModel) model).isLinkableColumn(column))) {
      mLinkButton.setVisible(true);
      setAllowLinkedProperties(true);
      setLiveValueEditor(false);
    } else {
      setAllowLinkedProperties(false);
      setLiveValueEditor(true);
      // This is always true here, since it was just set. The button then shows only when the
      // property editor is null or an ObjectPropertyEditor and the type is not an array; for
      // example, a String[] property gets no button.
      if (isLiveValueEditor())
        mLinkButton.setVisible(((pe == null) ||
          (pe instanceof PropertyEditors.ObjectPropertyEditor)) &&
          !(getType().isArray()));
    }

    // When the button shows, a new panel holding this editor with the button on its right is
    // returned to the table instead of this.
    if (mLinkButton.isVisible()) {
      JPanel linkPanel = new JPanel(new BorderLayout());
      linkPanel.add(this, BorderLayout.CENTER);
      linkPanel.add(mLinkButton, BorderLayout.EAST);
      return linkPanel;
    }

    return this;
  }

  protected void fireEditingStopped() {
    // Writes the delegate's result back into this editor before listeners read getCellEditorValue.
    if (mDelegateCellEditor == mConstantCellEditor) {
      // if we were just showing a constant value, put an updated ConfigurationConstant
      // wrapper into the editor for fireEditingStopped(), unless an empty value would
      // replace a null constant or no value
      Object oldValue = getCellEditorValue();
      Object newValue = mConstantCellEditor.getCellEditorValue();
      // Example: the old value is ConfigurationConstant(null) or none and the editor yields null, ""
      // or a zero-length array; nothing is set, so the property stays null instead of becoming empty.
      if ( ! ((oldValue == null || (oldValue instanceof ConfigurationConstant) &&
              (((ConfigurationConstant) oldValue).getConstantValue() == null)) &&
              ((newValue == null) || (newValue.equals("")) ||
               (newValue.getClass().isArray() &&
                (Array.getLength(newValue) == 0)))))
        setValue(new ConfigurationConstant(newValue));
    } else if (mDelegateCellEditor == mLinkCellEditor) {
      // if we were showing a linked value, fields may have been changed in the Link editor,
      // so always read the value and put it into the editor for fireEditingStopped()
      setValue(mLinkCellEditor.getCellEditorValue());
    }
    // Listeners are notified only after the value has been updated.
    super.fireEditingStopped();
  }

  /**
   * With no delegate chosen, editing may start freely.
   */
  public boolean startCellEditing(EventObject pEvent) {
    if (mDelegateCellEditor != null)
      return mDelegateCellEditor.startCellEditing(pEvent);
    return true;
  }

  /**
   * Stopping is allowed only if the active delegate agrees, so its own validation can keep the
   * cell in edit mode.
   */
  public boolean stopCellEditing() {
    if (mDelegateCellEditor != null)
      return mDelegateCellEditor.stopCellEditing();
    return true;
  }

  /**
   * Delegate stop events reach here and go through fireEditingStopped, which reads the delegate's
   * value.
   */
  public void editingStopped(ChangeEvent e) {
    fireEditingStopped();
  }

  /**
   * A cancel is passed on without reading any delegate, so the stored value stays unchanged.
   */
  public void editingCanceled(ChangeEvent e) {
    fireEditingCanceled();
  }

  //-------------------------------------
  // Property detail manager for constants
  //-------------------------------------
  public class ConstantDetailEditorManager extends PropertyDetailEditorManager {
    /**
     * The manager whose editors are wrapped; it decides whether any editor exists.
     */
    PropertyDetailEditorManager mManager;

    public ConstantDetailEditorManager(PropertyDetailEditorManager pManager) {
      mManager = pManager;
    }

    public PropertyDetailEditor createEditor(DynamicPropertyDescriptor pDescriptor,
        PropertyEditor pPropertyEditor) {

      // If the wrapped manager has no editor for this property, createEditor returns null as well.
      final PropertyDetailEditor pde = mManager.createEditor(pDescriptor, pPropertyEditor);
      if (pde != null)
        return new PropertyDetailEditor() {
          public void editDetails(Component pDialogParent, Object pValue,
              PropertyTableConfiguration pTableConfig, Handler pOnClose) {
            // A non-constant value, such as a reference, starts the inner editor with null rather
            // than with that value.
            if (pValue instanceof ConfigurationConstant)
              pde.editDetails(pDialogParent, ((ConfigurationConstant) pValue).getConstantValue(),
                              pTableConfig, pOnClose);
            else
              pde.editDetails(pDialogParent, null, pTableConfig, pOnClose);
          }
          // Every result is wrapped, so a null result becomes ConfigurationConstant(null).
          public Object getEditResult() {
            return new ConfigurationConstant(pde.getEditResult());
          }
        };

      return null;
    }
  }

  //-------------------------------------
  // Property detail manager for Ref arrays
  //-------------------------------------
  public class RefArrayDetailEditorManager extends PropertyDetailEditorManager {

    public RefArrayDetailEditorManager() {}

    /**
     * Accepts only arrays whose element type is neither primitive nor an array, and whose element
     * editor is missing or an ObjectPropertyEditor. For example, int[] and String[][] return null
     * at the primitive and nested-array checks.
     */
    public PropertyDetailEditor createEditor(final DynamicPropertyDescriptor pDescriptor,
        PropertyEditor pPropertyEditor) {
      final Class type = pDescriptor.getPropertyType();
      if (! type.isArray()) return null;

      final Class componentType = type.getComponentType();
      if (componentType.isPrimitive()) return null;
      if (componentType.isArray()) return null;

      PropertyEditor editor = LocalePropertyEditorManager.getUIPropertyEditor(componentType);
      if ((editor != null) && !(editor instanceof PropertyEditors.ObjectPropertyEditor))
        return null;

      return new PropertyDetailEditor() {
        // Filled by editDetails and read by getEditResult, so editDetails must run first.
        ArrayList contents;

        public void editDetails(Component pDialogParent, Object pObject,
            PropertyTableConfiguration pTableConfig, Handler pOnClose) {
          try {
            // Any value other than a ConfigurationRefArray, including a constant, starts the
            // dialog with an empty list.
            if (pObject instanceof ConfigurationRefArray)
              contents = new ArrayList(
                  Arrays.asList(((ConfigurationRefArray) pObject).getAsConfigurationRefs()));
            else
              contents = new ArrayList();

            PropertyEditor pe = new PropertyTable.InteractiveCollectionEditor(pDescriptor,
                new ConfigTableConfiguration(ConfigCellEditor.this.mModel,
                    ConfigCellEditor.this.mComponentEditor));
            pe.setValue(contents);
            PropertyEditorDialog dialog = new PropertyEditorDialog(pDialogParent, pe,
                pDescriptor.getDisplayName(), pOnClose);
            UIUtilities.positionDialog(dialog);
            dialog.show();
          } catch (Throwable t) { t.printStackTrace(); }
        }
        public Object getEditResult() {
          // Entries that are not ConfigurationRef are dropped. For example, [ref A, "x", ref B]
          // yields a two-element ConfigurationRefArray of the property's element type.
          for (Iterator i = contents.iterator(); i.hasNext(); )
            if (! (i.next() instanceof ConfigurationRef)) i.remove();

          if (contents.size() > 0) {
            ConfigurationRef [] refs = new ConfigurationRef[contents.size()];
            contents.toArray(refs);
            return ConfigurationRefArray.createFromConfigurationRefs(type.getComponentType(),
              refs);
          }
          // An empty result becomes ConfigurationConstant.NULL rather than an empty array.
          return ConfigurationConstant.NULL;
        }
      };
    }
  }

  //-------------------------------------
  // Property detail manager for Ref maps
  //-------------------------------------
  public class RefMapDetailEditorManager extends PropertyDetailEditorManager {

    public RefMapDetailEditorManager() {}

    public PropertyDetailEditor createEditor(final DynamicPropertyDescriptor pDescriptor,
        PropertyEditor pPropertyEditor) {
      // Only a property typed exactly as ServiceMap qualifies; subclasses do not pass this
      // identity check.
      if (pDescriptor.getPropertyType() != ServiceMap.class) return null;

      return new PropertyDetailEditor() {
        // Rebuilt by each editDetails call and read by getEditResult afterwards.
        HashMap contents;
        public void editDetails(Component pDialogParent, Object pObject,
            PropertyTableConfiguration pTableConfig, Handler pOnClose) {
          try {
            contents = new HashMap();
            if (pObject instanceof ConfigurationRefMap) {
              Dictionary dict = ((ConfigurationRefMap) pObject).getRefMap();
              for (Enumeration keys = dict.keys(); keys.hasMoreElements(); ) {
                Object key = keys.nextElement();
                // Each stored reference name is wrapped as a ConfigurationRef, so the map editor
                // shows links rather than strings.
                contents.put(key, new ConfigurationRef((String) dict.get(key)));
              }
            }

            // A separate descriptor presents the value as a Map with Object values under the
            // original name and display name.
            DynamicPropertyDescriptor mapDesc = new DynamicPropertyDescriptor(pDescriptor.getName());
            mapDesc.setDisplayName(pDescriptor.getDisplayName());
            mapDesc.setPropertyType(Map.class);
            mapDesc.setComponentPropertyType(Object.class);
            PropertyEditor pe = new PropertyTable.InteractiveMapEditor(mapDesc,
                new ConfigTableConfiguration(ConfigCellEditor.this.mModel,
                    ConfigCellEditor.this.mComponentEditor));
            pe.setValue(contents);
            PropertyEditorDialog dialog = new PropertyEditorDialog(pDialogParent, pe,
              mapDesc.getDisplayName(), pOnClose);
            UIUtilities.positionDialog(dialog);
            dialog.show();
          } catch (Throwable t) { t.printStackTrace(); }
        }
        public Object getEditResult() {
          Dictionary dict = new Hashtable();
          // Keeps only entries whose value is a ConfigurationRef, and stores each by its name. For
          // example, {a: ref /x, b: "y"} becomes {a: "/x"}; an empty result becomes
          // ConfigurationConstant.NULL.
          for (Iterator i = contents.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry entry = (Map.Entry) i.next();
            if (entry.getValue() instanceof ConfigurationRef)
              dict.put(entry.getKey(), ((ConfigurationRef) entry.getValue()).getRefName());
          }
          if (dict.size() > 0)
            return new ConfigurationRefMap(dict);
          return ConfigurationConstant.NULL;
        }
      };
    }
  }
}
