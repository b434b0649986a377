package atg.ui.common.propeditor;

import atg.adapter.secure.WrappedRepositoryPropertyDescriptor;
import atg.beans.DynamicPropertyDescriptor;
import atg.beans.PropertyDisplay;
import atg.repository.RepositoryItem;
import atg.repository.dp.DerivedPropertyDescriptor;
import atg.ui.common.DevApp;
import atg.ui.common.UIUtilities;

import java.awt.Color;
import java.awt.Component;
import java.beans.PropertyEditor;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * One label instance paints every cell, so each call must reset the state it sets (colors, border,
 * icon, editor), or values from the previously painted cell carry over.
 */
public class PropertyCellRenderer extends JLabel
    implements TableCellRenderer {
  public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/PropertyCellRenderer.java#2 $$Change: 768621 $";
  //-------------------------------------
  static final Color readOnlyColor = 
      DevApp.getResourceColor ("readOnlyCellForeground");
  static final Color focusBorder = 
      DevApp.getResourceColor ("focusBorder");
  static final Color focusForeground =
      DevApp.getResourceColor ("focusForeground");

  // number of pixels of indentation of property names
  // from the left side of the table
  static final Border normalBorder = new EmptyBorder (1,2,1,2);
  /**
   * The wider 9-pixel left inset, against 2 in normalBorder, sets property names in from their
   * category heading rows.
   */
  static final Border indentBorder = new EmptyBorder (1,9,1,2);

  // Icons to be used for items, derived properties,
  // and overridden properties
  private static ImageIcon sItemIcon =
      UIUtilities.loadImageIcon (
          DevApp.getResourceString ("itemIcon"));
  private static ImageIcon sDerivedIcon =
      UIUtilities.loadImageIcon (
          DevApp.getResourceString ("derivedIcon"));
  private static ImageIcon sOverrideIcon =
      UIUtilities.loadImageIcon (
          DevApp.getResourceString ("overrideIcon"));
  private static ImageIcon sDerivedItemIcon =
      UIUtilities.loadImageIcon (
          DevApp.getResourceString ("derivedItemIcon"));
  private static ImageIcon sOverrideItemIcon =
      UIUtilities.loadImageIcon (
          DevApp.getResourceString ("overrideItemIcon"));

  private static final String PROPERTY_NOT_FOUND =
    DevApp.getResourceString ("dynamicBeanPropertyNotRetrieved");
  //-------------------------------------

  //-------------------------------------
  PropertyEditor mPropEditor;
  //-------------------------------------
  /**
   * Create a new PropertyCellRenderer instance
   */
  public PropertyCellRenderer ()
  {
    // This is the default; getTableCellRendererComponent replaces it per cell only for categorized
    // models.
    setBorder (normalBorder);
  }

  //-------------------------------------
  public void setPropertyEditor (PropertyEditor pe)
  {
    mPropEditor = pe;
  }
  //-------------------------------------
  /**
   * Sets the value of this component.  This attempts to use
   * the property editor to convert the value to a String.  If
   * it doesn't work, it just uses toString().
   * If pValue is null, it just uses an empty String.
   *
   * @param pValue the value this cell needs to display
   */
  protected void setValue (Object pValue)
  {
    setText (convertToString (pValue));
  }

  /**
   * <p>Convert the given value object to a String.
   * Use the given property editor if it can.
   * if not, check if it is an array.
   * If so, use UIUtilities.convertArrayToString to display its contents.
   */
  public String convertToString (Object pValue) {
    // Null is shown as an empty string without consulting the property editor.
    if (pValue == null) {
      return "";
    }

    // allow the property editor to render itself to a display string, if need-be.
    if (mPropEditor instanceof PropertyDisplay) {
      // The value is pushed into the property editor before the display text is read, so the text
      // always matches this cell's value.
      mPropEditor.setValue (pValue);
      return ((PropertyDisplay) mPropEditor).getAsDisplayText ();
    }

    // Let the PropertyEditor do the conversion if it can.    
    String s = PropertyUtils.convertToString (pValue, mPropEditor, pValue.getClass ());
    // A null result means the editor could not convert the value, so arrays and then toString are
    // tried.
    if (s == null) {
      // Nope -- then how about an array.
      if (pValue.getClass ().isArray ()) {
        s = UIUtilities.convertArrayToString (pValue);
      }
      else {
        // Fall back to toString.
        try {
          s = pValue.toString ();
        }
        catch (Exception exc) {
          // toString may throw for values that cannot be retrieved; a resource message is shown
          // instead, so painting the table does not fail.
          s = PROPERTY_NOT_FOUND;
        }
      }
    }

    return s;
  }


  /**
   * Returns no icon for the name column. Otherwise item-valued properties get an item icon and
   * derived properties a derived icon, with the override variant when the bean overrides the
   * derived value.
   */
  Icon chooseIcon (PropertyTableModel model,
                   int row,
                   int col)
  {
    if (model.isNameColumn (col)) {
      return null;
    }

    DynamicPropertyDescriptor descriptor = 
        model.getDynamicPropertyDescriptor (row, col);
    Class type = model.getPropertyType (row, col);
    boolean isItemProperty = (type != null) &&
        RepositoryItem.class.isAssignableFrom (type);

    boolean isDerivedProperty = false;
    boolean isOverridden = false;
    // Unwrap first so that the DerivedPropertyDescriptor test sees the underlying repository
    // descriptor.
    if (descriptor instanceof WrappedRepositoryPropertyDescriptor) {
      descriptor = ((WrappedRepositoryPropertyDescriptor)descriptor).
          getRepositoryPropertyDescriptor ();
    }

    // Override status is checked against the model's bean, so derived markers appear only for
    // DynamicBeanTableModel.
    if ((descriptor instanceof DerivedPropertyDescriptor) &&
        (model instanceof DynamicBeanTableModel)) {
      isDerivedProperty = true;

      Object bean = ((DynamicBeanTableModel)model).getBean ();
      isOverridden = ((DerivedPropertyDescriptor)descriptor).
          isOverridden (bean);
    }

    if (isItemProperty) {
      if (isDerivedProperty) {
        if (isOverridden) {
          return sOverrideItemIcon;
        }
        else {
          return sDerivedItemIcon;
        }
      }
      else {
        return sItemIcon;
      }
    }
    else {
      if (isDerivedProperty) {
        if (isOverridden) {
          return sOverrideIcon;
        }
        else {
          return sDerivedIcon;
        }
      }
      else {
        return null;
      }
    }
  }

  /**
   * Sets the colors, border, icon and text of the Component used
   * to draw the cell, based on the table model, selection state
   * and whether the property is read-only.
   */
  public Component getTableCellRendererComponent (JTable  table, 
                                                  Object  value,
                                                  boolean isSelected, 
                                                  boolean hasFocus,
                                                  int     row,
                                                  int     column)
  {
    // Converted to the model index so that reordered columns still query the model correctly;
    // column 0 below is the model's first column.
    column = table.convertColumnIndexToModel (column);
    setOpaque (true);
    setFont (table.getFont());
    setPropertyEditor (null);

    TableModel tModel = table.getModel();

    if (tModel instanceof CategorizedDynamicBeanTableModel) {

      CategorizedDynamicBeanTableModel cdbtModel = 
          (CategorizedDynamicBeanTableModel)tModel;

      // If the current row is a category heading, 
      // render it in the grid color
      if (cdbtModel.isCategory (row)) {
        // Category heading rows return early and clear the icon and border left by the previous
        // cell.
        setForeground (table.getForeground());
        setBackground (table.getGridColor());

        setValue (value);
        setBorder (normalBorder);
        setIcon (null);
        return this;
      }

      // If the model has category rows, indent the
      // property name from the left edge
      if (column == 0 && cdbtModel.hasCategories ()) {
        setBorder (indentBorder);
      }
      else {
        setBorder (normalBorder);
      }
    }

    // Check and see if this property is ReadOnly, if the model supports
    // ReadOnly rows and columns, and make the text a different color.
    boolean readOnly = false;
    boolean requiredPropName = false;

    if (tModel instanceof PropertyTableModel) {
      PropertyTableModel ptm = ((PropertyTableModel)tModel);

      if (!ptm.isNameColumn (column)) {
        setPropertyEditor (
            ((PropertyTableModel)tModel).getPropertyEditor (row, column));
      }

      readOnly = ptm.isReadOnly (row, column);

      if (ptm.isNameColumn (column)) {
        requiredPropName = ptm.isRequired(row, column);
      }
      setIcon (chooseIcon (ptm, row, column));
    }

    // Colors: selection first, then ReadOnly, then default.
    if (isSelected) {
      if (readOnly) {
        setForeground (table.getSelectionForeground().darker());
      }
      else {
        setForeground (table.getSelectionForeground());
      }

      setBackground (table.getSelectionBackground()); 
    }
    else {
      if (readOnly) {
        setForeground (readOnlyColor);
      }
      else {
        setForeground (table.getForeground());
      }

      setBackground (table.getBackground()); 
    }

    // Text is set last, after the property editor for this cell has been installed above.
    setValue (value);

    return this;
  }
  //-------------------------------------
}
