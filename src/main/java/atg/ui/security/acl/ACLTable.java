package atg.ui.security.acl;

import atg.security.AccessRight;
import atg.ui.common.DevTable;
import atg.ui.common.VerticalLabel;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * This class is a JTable with access control list editing
 * support.<br>
 * It is set up for an ACL with <CODE>configureACLTable</CODE>.
 */
public class ACLTable extends DevTable {
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/ui/security/acl/ACLTable.java#2 $$Change: 768621 $";

  /** This is used to place above the table - like a column header */
  private JPanel mRightsHeader;

  //////////////////////////////////
  // Constructor's                //
  //////////////////////////////////

  /**
   * The super class constructor is called.
   */
  public ACLTable() {
    super();
  }

  /**
   * Construct the table with the given model.
   */
  public ACLTable(TableModel pModel) {
    super(pModel);
  }

  /**
   * Construct the table with the given number of rows and columns.
   */
  public ACLTable(int pNumRows, int pNumColumns) {
    super(pNumRows, pNumColumns);
  }

  /**
   * Construct the table with the given data and column names.
   */
  public ACLTable(Object[][] pDataValues, Object[] pColumnNames) {
    super(pDataValues, pColumnNames);
  }

  /**
   * Set up the model, the columns and the rights header panel
   * for the given ACL object.
   * @param pObj the ACL object to edit
   */
  public void configureACLTable(ClientACLEditable pObj) {
    int aclHeaderWidth;
    int aclHeaderHeight;

    ACLTableModel tableModel = new ACLTableModel(pObj);
    SecurityTableCellRenderer renderer = new SecurityTableCellRenderer();

    // columns are added by hand
    setAutoCreateColumnsFromModel(false);
    setModel(tableModel);
    setDefaultRenderer(TableColumn.class, renderer);
    // Model column 0 is an icon and column 1 is the title. Columns from 2 onward are the rights.
    addColumn(getIconColumn(0, renderer));
    addColumn(getTitleColumn(1, renderer));

    aclHeaderWidth = 0;
    aclHeaderHeight = 0;

    for (int i = 2; i < tableModel.getColumnCount(); i++) {
      TableColumn iconCol = getIconColumn(i, renderer);

      // Each right column is 20 wide. For example, nine rights add 180.
      aclHeaderWidth += iconCol.getWidth();
      addColumn(iconCol);
    }

    // The standard header is removed. The vertical rights panel is meant to stand in its place
    // above the table.
    setTableHeader(null);

    // set up a column of headers with each acl on the Panel
    // build the panel
    AccessRight[] rights = null;
    if (pObj != null) {
      rights = pObj.getAccessRights();
    }
    // Without rights the panel is never built, and getRightsHeaderPanel returns null.
    if (rights == null) { return; }

    // There is one grid cell per right, in the same order as the right columns.
    mRightsHeader = new JPanel(new GridLayout(1, rights.length));
    VerticalLabel vLabel = null;

    for (int i = 0; i < rights.length; i++) {
      vLabel =
	new VerticalLabel(SecurityTableCellRenderer.getAccessRightDisplayName(rights[i]));

      // The panel takes the height of the tallest vertical label.
      if (vLabel.getPreferredSize().getHeight() > aclHeaderHeight) {
	aclHeaderHeight = (int)vLabel.getPreferredSize().getHeight();
      }
      mRightsHeader.add(vLabel);
    }

    // add the column margins between the right columns
    aclHeaderWidth += (rights.length - 1) * getColumnModel().getColumnMargin();

    // give it all the same block of width
    Dimension d = new Dimension(aclHeaderWidth, aclHeaderHeight);

    // Preferred, maximum and minimum sizes are pinned to the same size, so the labels stay aligned
    // over the columns.
    mRightsHeader.setPreferredSize(d);
    mRightsHeader.setMaximumSize(d);
    mRightsHeader.setMinimumSize(d);
  }

  ///////////////////////////////////////
  // Column header image configuration //
  ///////////////////////////////////////

  // column setup for the ACLTable
  private TableColumn getIconColumn(int index, TableCellRenderer renderer) {

    // The minimum and maximum widths are both 20, so the column stays at 20 even though it is
    // marked resizable.
    TableColumn col = new TableColumn(index, 20);

    col.setCellRenderer(renderer);
    col.setHeaderRenderer(null);
    col.setHeaderValue(null);
    col.setMaxWidth(20);
    col.setMinWidth(20);
    col.setResizable(true);
    return col;
  }

  /**
   * Return the table column for index 1 (Name) for ACL's.
   */
  private TableColumn getTitleColumn(int index,
				     TableCellRenderer renderer) {
    // The title column starts at 100 wide and can grow up to 2048.
    TableColumn col = new TableColumn(index, 100);

    col.setCellRenderer(renderer);
    col.setHeaderRenderer(null);
    col.setHeaderValue(null);
    col.setMinWidth(100);
    col.setMaxWidth(2048);
    col.setResizable(true);

    return col;
  }

  /**
   * Return the JPanel which is to be used to display the column
   * of (vertical) rights values as the table's column header.
   * @return JPanel to place above the table.
   */
  public JPanel getRightsHeaderPanel() {
    return mRightsHeader;
  }
}
