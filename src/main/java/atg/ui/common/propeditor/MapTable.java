package atg.ui.common.propeditor;

import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

//-----------------------------------------------------------------------------
/**
 * A MapTable is used to present a Map as a Table
 *
 *
 **/
//-----------------------------------------------------------------------------

public class MapTable extends PropertyTable
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/MapTable.java#2 $$Change: 768621 $";

  //-------------------------------------
  //
  // Constructors
  //
  //-------------------------------------
  //---------------------------------------------------------------------
  /**
   * Create a MapTable with a default table configuration.
   **/
  public MapTable()
  {
    super(new DynamicBeanTableConfiguration());
  }
  
  //---------------------------------------------------------------------
  /**
   * Create a MapTable.
   **/
  public MapTable(PropertyTableConfiguration pTableConfig)
  {
    super(pTableConfig);
  }

  //-------------------------------------
  //
  // Methods
  //
  //-------------------------------------

  //---------------------------------------------------------------------
  /**
   * Get model, as a MapTableModel
   **/
  public MapTableModel getMapTableModel()
  {
    return (MapTableModel) getModel();
  }

  //-------------------------------------
  /**
   * Create and return the initial data model for this table.
   *
   * @return The TableModel that will be set initially as the model for this
   * table.
   */
  protected TableModel createDefaultDataModel() {
    // The default model holds String values with an empty property name. It passes no bean info,
    // so one is looked up from the type, and uses a new empty HashMap.
    return new MapTableModel(String.class, null, "", new HashMap<>());
  }

  //-------------------------------------
  /**
   * Get the new contents
   */
  public Map getContents ()
  {
    return getMapTableModel().getContents();
  }

  //-------------------------------------
  /**
   * Add a new key to the map 
   */
  public void addKey(String pKey)
  {
    int index = getMapTableModel().addKey(pKey);

    // -1 means the key already existed; nothing is selected then. Column 1 is the value column.
    if (index >= 0)
      editAndSelectCell (index, 1);
  }

  //-------------------------------------
  /** 
   * Remove an element from the map 
   */
  public void removeElement (final int pIndex)
  {
    getMapTableModel().removeElement(pIndex);
    // Tell the table that all of its data may have changed.
    tableChanged(null);
      
    // This runs after the table has processed the removal. The same index now holds the next key.
    // Removing index 2 of 3 rows leaves 2 rows, so the selection is cleared.
    SwingUtilities.invokeLater(new Runnable()
      {
	public void run()
	{
	  int length = getMapTableModel().getRowCount();

	  if (pIndex >= length)
	    clearSelection();
	  else
	    editAndSelectCell (pIndex, 1);
	}
      });
  }

}
