/*
 * Turns a panel into a "next" control: a mouse press anywhere on the panel moves the template
 * editor to its following section, and the label's text can be set from outside. The focus, save
 * and clear methods do nothing, so this editor holds no template state.
 */
package atg.ui.reporting.tempeditor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Manages action of a "next" button: pressing the panel moves the
 * template editor to the next section.
 * 
 */

public class TemplateNextEditor extends AbstractEditor {
  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/ui/reporting/tempeditor/TemplateNextEditor.java#2 $$Change: 768666 $";
  
  JLabel mLabel;

  public TemplateNextEditor() {
    setSectionLine(false);
  }

  public void setNext(JPanel pPanel) {
    // The press handler is attached to the supplied panel itself, so a click on any of its child
    // components does not reach this listener.
    pPanel.addMouseListener(new MouseAdapter() {
      public static final String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/ui/reporting/tempeditor/TemplateNextEditor.java#2 $$Change: 768666 $";

      public void mousePressed(MouseEvent pEvent) {
        mTemplateEditor.next();
      }
    });
  }
  
  public void setLabel(JLabel pLabel) {
    mLabel = pLabel;
  }

  /**
   * setLabel must be called first, or there is no label to update.
   */
  public void setLabelText(String pLabel) {
    mLabel.setText(pLabel);
  }  

  public void setNextFocus() {    
  }

  public void setPreviousFocus() {
  }

  public void save() {
  }

  public void clear() {
  }
}
