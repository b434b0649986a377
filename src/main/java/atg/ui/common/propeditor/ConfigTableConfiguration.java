/*
 * Supplies a property table with the cell renderers and the cell editor used for configuration
 * values. Each is created once in the constructor, and the same instance is returned for every row
 * and column. configureTable stores the table and attaches the mouse listener that follows
 * component links, so it has to run before links in the table can be followed.
 */
package atg.ui.common.propeditor;

import atg.ui.common.model.ProjectModel;
import atg.ui.component.ComponentEditor;

import java.util.Collection;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class ConfigTableConfiguration implements PropertyTableConfiguration {
  //-------------------------------------
  /**
   * CLASS_VERSION identifies the version of this class.
   **/
  public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/ConfigTableConfiguration.java#2 $$Change: 768621 $";

  //-------------------------------------
  JTable mTable;
  ConfigCellRenderer mValueCellRenderer;
  PropertyCellRenderer mNameCellRenderer;
  ConfigCellEditor mConfigCellEditor;
  TagCellEditor mTagCellEditor;
  ProjectModel mModel;
  ComponentEditor mComponentEditor;
  /**
   * Passed to the config cell editor at construction; the editor does not see later changes to
   * this field.
   */
  boolean mAllowLinkedProperties;


  /**
   * Linked properties are allowed by default.
   */
  public ConfigTableConfiguration(ProjectModel pModel, ComponentEditor pComponentEditor) {
    this(pModel, pComponentEditor, true);
  }

  public ConfigTableConfiguration(ProjectModel pModel, 
                                  ComponentEditor pComponentEditor,
                                  boolean pAllowLinkedProperties) {
    mModel = pModel;
    mComponentEditor = pComponentEditor;
    mAllowLinkedProperties = pAllowLinkedProperties;
    mValueCellRenderer = new ConfigCellRenderer(mModel);
    mNameCellRenderer = new PropertyCellRenderer();
    mConfigCellEditor = new ConfigCellEditor(mModel, mComponentEditor);
    mConfigCellEditor.setAllowLinkedProperties(pAllowLinkedProperties);
  }

  public void configureTable(PropertyTable pTable) {
    mTable = pTable;
    // Each call adds another listener, so configuring the same table twice attaches two.
    mTable.addMouseListener(new ComponentLinkListener(mTable, mModel, mComponentEditor));
  }

  public TableCellEditor getValueCellEditor(PropertyTable pTable, int pRow, int pColumn) {
    return mConfigCellEditor;
  }

  public TableCellRenderer getNameCellRenderer() {
    return mNameCellRenderer;
  }

  public TableCellRenderer 
    getValueCellRenderer(PropertyTable pTable, int pRow, int pColumn) {
 
    return mValueCellRenderer;
  }

  /**
   * The fallback configuration is a DynamicBeanTableConfiguration, not another instance of this
   * class.
   */
  public PropertyTableConfiguration createDefaultTableConfiguration() {
    return new DynamicBeanTableConfiguration();
  }

  /**
   * Forwarded to the single shared config cell editor, so it affects every value cell.
   */
  public void setDetailEditorManagers(Collection pDetailEditorManagers) {
    mConfigCellEditor.setDetailEditorManagers(pDetailEditorManagers);
  }
}
