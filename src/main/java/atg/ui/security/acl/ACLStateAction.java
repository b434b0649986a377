package atg.ui.security.acl;

import atg.ui.xuill.XuillAction;

import java.awt.event.ActionEvent;

/**
 * This class extends XuillAction which allows it to perform allow,
 * deny, and not-set state changes for the access rights of the acl entry.
 */
public class ACLStateAction extends XuillAction {
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/ui/security/acl/ACLStateAction.java#2 $$Change: 768621 $";

  int mACLState;
  int mRow;
  int mColumn;
  ACLTableModel mModel;

  /**
   * <b>XuillActionPerformer:</b>
   * Perform the action of setting the specified state for the
   * selected right.
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    // Title and marker cells hold no cell state. The instanceof test also rejects null, and the
    // action then does nothing.
    Object obj = mModel.getValueAt(mRow, mColumn);
    if ((obj == null) || (!(obj instanceof ACLCellState))) {
      return;
    }

    ACLCellState cell = (ACLCellState)obj;
    cell.setRightState(mACLState);
    // This tells the table to repaint the cell whose state was just changed.
    mModel.fireTableCellUpdated(mRow, mColumn);
  }

  /**
   * The row, column and model must be set before the action runs.
   */
  public void setCell(int pRow, int pColumn) {
    mRow = pRow;
    mColumn = pColumn;
  }

  public void setACLState(int state) {
    mACLState = state;
  }

  public void setModel(ACLTableModel pModel) {
    mModel = pModel;
  }
}
