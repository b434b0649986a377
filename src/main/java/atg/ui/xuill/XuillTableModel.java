package atg.ui.xuill;

import atg.ui.common.DefaultSortableTableModel;

import java.util.Vector;

/**
 * The XuillTableModel exposes the Vector of column identifiers 
 * as a settable property so that it can be initialized in Xuill
 */
public class XuillTableModel extends DefaultSortableTableModel
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/xuill/XuillTableModel.java#2 $$Change: 768621 $";

  /**
   * A separately named setter gives Xuill a settable property. It only forwards to
   * setColumnIdentifiers.
   */
  public void setModelColumnIdentifiers(Vector v) {
    setColumnIdentifiers(v);
  }
}
