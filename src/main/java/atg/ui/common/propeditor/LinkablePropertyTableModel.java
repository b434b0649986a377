package atg.ui.common.propeditor;

//-----------------------------------------------------------------------------
/**
 * A LinkablePropertyTableModel extends the functionality of a PropertyTableModel
 * by defining linkable columns, that is, columns that contain rows that are
 * linkable to other beans or components
 *
 *
 **/
//-----------------------------------------------------------------------------

public interface LinkablePropertyTableModel extends PropertyTableModel
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/LinkablePropertyTableModel.java#2 $$Change: 768621 $";

  //-------------------------------------
  //
  // Methods
  //
  //-------------------------------------

  //---------------------------------------------------------------------
  /**
   * Return true if the given column contains linkable cells.
   **/
  public boolean isLinkableColumn(int pColumn);

}
