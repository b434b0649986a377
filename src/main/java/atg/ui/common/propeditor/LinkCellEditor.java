package atg.ui.common.propeditor;

import atg.nucleus.ConfigurationProperty;
import atg.ui.common.UIUtilities;
import atg.ui.common.model.ProjectModel;
import atg.ui.component.ComponentEditor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

//-----------------------------------------------------------------------------
/**
 * LinkCellEditor is a cell editor that is used to edit either a non-null
 * ConfigurationProperty or a String
 *
 * A ConfigurationProperty is shown like a link label.
 * Any other value is shown as plain text.
 *
 **/
//-----------------------------------------------------------------------------

public class LinkCellEditor extends PropertyCellEditor
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/LinkCellEditor.java#2 $$Change: 768621 $";

  //-------------------------------------
  //
  // Member variables
  //
  //-------------------------------------

  /**
   * Used to display the property name, value and icon.
   */
  private JLabel mLinkLabel;

  /**
   * The model of the component whose containment is used to open a component
   * or configuration
   */
  private ProjectModel mModel;

  private ComponentEditor mComponentEditor;

  //-------------------------------------
  //
  // Constructors
  //
  //-------------------------------------
  //---------------------------------------------------------------------
  /**
   * Create a LinkCellEditor.
   **/
  public LinkCellEditor(ProjectModel pModel, ComponentEditor pComponentEditor)
  {
    mModel = pModel;
    mComponentEditor = pComponentEditor;

    //-----------------------------------------
    // Set up the single component that does the work.
    //-----------------------------------------

    mLinkLabel = new JLabel();

    //-----------------------------------------
    // Configure the component.
    //-----------------------------------------

    mLinkLabel.setFont(getFont());
    // The label is opaque so the white background is actually painted; a JLabel is not opaque by
    // default.
    mLinkLabel.setBackground(Color.white);
    mLinkLabel.setOpaque(true);

    //-----------------------------------------
    // Add the label
    //-----------------------------------------

    add (mLinkLabel, "Center");
  }


  //-------------------------------------
  //
  // Methods
  //
  //-------------------------------------
  //---------------------------------------------------------------------
  /* (non-Javadoc)
   * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
   */
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
  {
    // The label is updated after super has prepared the editor, so it picks up the table's current
    // font and the new value.
    Component c = super.getTableCellEditorComponent(table,value,isSelected,row,column);
    mLinkLabel.setFont(table.getFont());
    setEditedValue(value);

    return c;
  }

  //---------------------------------------------------------------------
  /**
   * Set the value.
   **/
  protected void setEditedValue(Object pValue)
  {
    // The one label is reused for every edited cell. A ConfigurationProperty is shown as a link,
    // resolved through the project model.
    if (pValue instanceof ConfigurationProperty)
    {
      UIUtilities.setLinkLabel(mModel,
                               mLinkLabel,
                               (ConfigurationProperty)pValue);
    }
    else
    {
      // A null value shows as empty text. The icon is cleared so a link icon from an earlier cell
      // does not remain.
      mLinkLabel.setText(pValue == null ? "" : pValue.toString());
      mLinkLabel.setIcon(null);
    }
  }


}
