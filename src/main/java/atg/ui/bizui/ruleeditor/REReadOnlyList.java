/*
 * List with the REList font that never keeps a selection: a listener added in init clears any
 * selection as soon as one is made. Items can be shown but not selected.
 */
package atg.ui.bizui.ruleeditor;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class REReadOnlyList extends REList {

  //----------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/ruleeditor/REReadOnlyList.java#2 $$Change: 768647 $";
  //----------------------------------------
  
  @Override
  protected void init() {
    super.init();
    addListSelectionListener(new ListSelectionListener() {
      
      //----------------------------------------
      public static final String CLASS_VERSION =
        "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/ruleeditor/REReadOnlyList.java#2 $$Change: 768647 $";
      //----------------------------------------
      
      public void valueChanged(ListSelectionEvent pEvent) {
        // clearSelection itself fires valueChanged; on that second call the selection is empty, so
        // the check stops the clearing from repeating.
        if (!isSelectionEmpty()) {
          clearSelection();
        }
      }
    });
  }

}
