/*
 * Adds per-cell lookups of a property's descriptor, name, editor and type to TableModel.
 * PropertyCellEditor and PropertyTable read these by row and model column to convert values,
 * render cells and report the selected property.
 */
package atg.ui.common.propeditor;

import atg.beans.DynamicPropertyDescriptor;

import java.beans.PropertyEditor;

import javax.swing.table.TableModel;

/**
 * A table model whose cells are properties: each cell knows the descriptor,
 * type and editor of the property it shows, so that the renderers and editors
 * of a PropertyTable can show and edit it.
 */
public interface PropertyTableModel extends TableModel
{
  public DynamicPropertyDescriptor getDynamicPropertyDescriptor(int pRow, int pColumn);

  public String getPropertyName(int pRow, int pColumn);

  public PropertyEditor getPropertyEditor(int pRow, int pColumn);

  /**
   * When this gives null, PropertyCellEditor treats the type as Object.
   */
  public Class getPropertyType(int pRow, int pColumn);

  /** Whether the column shows property names rather than values. */
  public boolean isNameColumn(int pColumn);

  public boolean isReadOnly(int pRow, int pColumn);

  public boolean isRequired(int pRow, int pColumn);
}
