package atg.ui.expreditor.targeting;

import atg.ui.common.model.ProjectModel;
import atg.ui.expreditor.ButtonAssistant;
import atg.ui.expreditor.MutableTerminalExpression;
import atg.ui.userdirectory.admin.UserDirectoryOrganizationPicker;
import atg.ui.userdirectory.admin.UserDirectoryRolePicker;
import atg.ui.userdirectory.picker.UserDirectoryPickerTemplate;
import atg.ui.userdirectory.picker.model.UserDirectoryItem;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * This custom ButtonAssistant facilitates calling up the correct picker
 * in the targeting tool to choose the user's organization or role. Based
 * on the displayType attribute, this assistant will determine which type
 * of picker to use. The picked organization or role is stored as a user
 * directory oid string by the UserDirectoryExpression instance.
 *
 *
 **/

public class UserDirectoryAssistant extends ButtonAssistant
{
  public static String CLASS_VERSION = 
   "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/targeting/UserDirectoryAssistant.java#2 $$Change: 768647 $";

  //-------------------------------------
  // Inherited methods
  //-------------------------------------

  //-------------------------------------
  // Method: editExpression
  //-------------------------------------

  /**
   * @param pExpression the mutable expression to be edited.
   * Attempts to edit the expression being edited by creating a UserDirectoryPicker
   * of correct type (from displayType) and displaying the organization or role 
   * currently referred to by the expression.
   */

  public void editExpression(MutableTerminalExpression pExpression)
  {
    // The expression must be a UserDirectoryExpression whose context is a
    // TargetingExpressionContext; otherwise the casts fail.
    UserDirectoryExpression expression = 
      (UserDirectoryExpression)pExpression;
    String displayType = expression.getDisplayType();
    
    ProjectModel model = 
      ((TargetingExpressionContext)expression.getContext()).getProjectModel();
    Collection selection = expression.getDisplayNodes();
    boolean multi = expression.isMultiValued();

    UserDirectoryPickerTemplate picker = null;
    // displayType must be non-null. Values other than "organizations" or "roles" open no picker
    // and leave the expression untouched.
    if (displayType.equals("organizations"))
      picker = UserDirectoryOrganizationPicker.pickPrincipal(this, model, selection, multi);
    else if (displayType.equals("roles"))
      picker = UserDirectoryRolePicker.pickPrincipal(this, model, selection, multi);
    
    if (picker != null) {
      Collection items = picker.getSelectedItems();
      // Display nodes are replaced before the value is set. setValue only builds nodes when none
      // exist, so this keeps the picked items.
      expression.setDisplayNodes(items);
      if (items != null) {
        Iterator iter = items.iterator();
        if (iter != null) {
          // Multi-valued stores a String[] of primary keys in selection order, and an empty
          // selection stores an empty array. Single-valued stores only the first key and leaves
          // the value unchanged when nothing was picked.
          if (multi) {
            Vector v = new Vector();
            while (iter.hasNext()) {
              UserDirectoryItem item = (UserDirectoryItem)iter.next();
              v.addElement(item.getPrimaryKey().toString());
            }
            String[] values = new String[v.size()];
            v.copyInto(values);
            expression.setValue(values);
          }
          else {
            if (iter.hasNext()) {
              UserDirectoryItem item = (UserDirectoryItem)iter.next();
              expression.setValue(item.getPrimaryKey().toString());
            }
          }
        }
      }
    }
  }

}
