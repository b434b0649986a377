package atg.ui.common.propeditor;

import java.beans.PropertyEditor;
import java.util.Collection;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/** 
  * A DynamicBeanTableConfiguration provides the default configuration for a DynamicBeanTable:
  * the cell renderers and cell editors used for its names and values.
  */
public class DynamicBeanTableConfiguration implements PropertyTableConfiguration {

  //-------------------------------------
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/DynamicBeanTableConfiguration.java#2 $$Change: 768621 $";

  //------------------------------------- 
  // Instance Members
  //-------------------------------------
  protected boolean mEmptyIsNull = false;
  /**
   * A null tag set here is carried into configurations made by createDefaultTableConfiguration.
   */
  protected String mNullTag = null;
  protected Collection mDetailEditorManagers;

  JTable mTable;
  /**
   * The name and value renderers are separate instances, so each can be replaced on its own.
   */
  PropertyCellRenderer mValueCellRenderer = new PropertyCellRenderer();
  PropertyCellRenderer mNameCellRenderer = new PropertyCellRenderer();
  ObjectCellEditor mObjectCellEditor;
  TagCellEditor mTagCellEditor;

  // Constructors
  //-------------------------------------
  /**
   * Default constructor.
   */
  public DynamicBeanTableConfiguration() { this(false,null); }

  //-------------------------------------
  /**
   * Instantiate a DynamicBeanTableConfiguration with (pEmptyIsNull).
   * @param pEmptyIsNull A key that informs if an bean value being edited
   * should be set to null if the editor content is empty instead of 
   * being a zero length string.
   */
  public DynamicBeanTableConfiguration(boolean pEmptyIsNull) { this(pEmptyIsNull,null); }

  //-------------------------------------
  /**
   * Instantiate a DynamicBeanTableConfiguration with (pEmptyIsNull) and (pDetailEditorManagers).
   * @param pEmptyIsNull A key that informs if an bean value being edited
   * should be set to null if the editor content is empty instead of 
   * being a zero length string.
   * @param pDetailEditorManagers Collection of detail editor managers passed to the object cell editor.
   */
  public DynamicBeanTableConfiguration(boolean pEmptyIsNull,Collection pDetailEditorManagers) {
    mEmptyIsNull = pEmptyIsNull;
    mDetailEditorManagers = pDetailEditorManagers;

    // Initialize the cell editors.
    mObjectCellEditor = new ObjectCellEditor();
    // emptyIsNull is applied only at construction. There is no setter, so changing it requires a
    // new configuration.
    mObjectCellEditor.setEmptyIsNull(pEmptyIsNull);
    // Null managers are not passed on at construction. setDetailEditorManagers, by contrast,
    // passes null through.
    if (pDetailEditorManagers != null) {
      mObjectCellEditor.setDetailEditorManagers(pDetailEditorManagers);
    }

    mTagCellEditor = new TagCellEditor();

  }

  //-------------------------------------
  /**
   * Remember the table this configuration is used with.
   */
  public void configureTable(PropertyTable pTable) {
    mTable = pTable;

  }

  //-------------------------------------
  // Get custom editors for the rows and columns of table we're dealing with
  /**
   * @param pTable Instance of PropertyTable serving as the parent.
   * @param pRow A given row.
   * @param pColumn  A given column.
   */
  public TableCellEditor getValueCellEditor(PropertyTable pTable,int pRow,int pColumn) {
    PropertyTableModel ptm = pTable.getPropertyTableModel();
    PropertyEditor pe = ptm.getPropertyEditor(pRow,pColumn);       
    // A property editor that offers tags gets the tag editor. Every other case, including no
    // property editor, gets the object editor. The same two editor instances serve every row.
    if (pe!=null && pe.getTags()!=null) {
      // use tag editor
      return mTagCellEditor;
    }
    else {
      return mObjectCellEditor;
    }
  }

  /**
  * Set the cell renderer used to draw the cells under the name column.
  * @param pRenderer A renderer to use with property table names.
  */
  public void setNameCellRenderer(PropertyCellRenderer pRenderer) {
    mNameCellRenderer = pRenderer;
  }

  /**
  * Return the cell renderer used to draw the cells under the name column.
  * @return The cell renderer used to draw the names.
  */
  public TableCellRenderer getNameCellRenderer() {
    return mNameCellRenderer;
  }

  /**
  * Set the cell renderer use to draw the cells under the value column.
  * @param pRenderer A renderer to use with property value.
  */
  public void setValueCellRenderer(PropertyCellRenderer pRenderer) {
    mValueCellRenderer = pRenderer;
  }

  /**
  * @return The cell renderer used to draw the value cells.
  */
  public TableCellRenderer getValueCellRenderer(PropertyTable pTable,int pRow,int pColumn) {
    // The same renderer serves every value cell, whatever the table, row or column.
    return mValueCellRenderer;
  }

  /**
  * Set the DetailEditorManagers to use with this table
  * @param pDetailEditorManagers The collection of detail editor managers
  * passed to the object cell editor.
  */
  public void setDetailEditorManagers(Collection pDetailEditorManagers) {
    mDetailEditorManagers = pDetailEditorManagers;
    mObjectCellEditor.setDetailEditorManagers(pDetailEditorManagers);
  }
  
  //-------------------------------------
  // Create a new default instance of this.
  public PropertyTableConfiguration createDefaultTableConfiguration() {
    // The copy carries over emptyIsNull, the managers and the null tag. Renderers replaced through
    // the setters are not copied.
    DynamicBeanTableConfiguration tableConfig = new DynamicBeanTableConfiguration(mEmptyIsNull,mDetailEditorManagers);

    if ( mNullTag != null ) {
      tableConfig.useNullTag(mNullTag);
    }

    return tableConfig;
  }


  //-------------------------------------
  /**
   * Set the null tag to use.
   * @param pNullTag The null tag to use.
   */
  public void useNullTag(String pNullTag) {
    mNullTag = pNullTag;
    // The tag is applied to the existing tag editor right away, so it is shared by every row that
    // uses tags.
    mTagCellEditor.setNullString(pNullTag);
  }
}
