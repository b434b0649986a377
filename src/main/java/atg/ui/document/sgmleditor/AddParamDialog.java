/*
 * Modal dialog owned by the given frame; the constructor only passes the parent and title to
 * JDialog with modality turned on.
 */
package atg.ui.document.sgmleditor;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class AddParamDialog extends JDialog
{
  public static String CLASS_VERSION =  "$Id: //product/DAS/version/10.2/Java/atg/ui/document/sgmleditor/AddParamDialog.java#2 $$Change: 768621 $";  

  public AddParamDialog (JFrame parent, String title)
  {
    super(parent, title, true);
  }


}
