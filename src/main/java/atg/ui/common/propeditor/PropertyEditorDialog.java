/*
 * Shows a modal dialog around a PropertyEditor's custom editor component, with OK and Cancel
 * buttons, plus a help button when the editor implements PropertyHelp. The constructor records the
 * editor's value at open time so that Cancel and window closing can put it back through setValue.
 * OK ends any in-progress edit on a CommittableEditor component, disposes the dialog and reports a
 * commit to the handler, while Cancel and closing report false. Callers read the outcome through
 * getValue, which asks the property editor directly.
 */
package atg.ui.common.propeditor;

import atg.beans.PropertyHelp;
import atg.ui.common.CommittableEditor;
import atg.ui.common.DevApp;
import atg.ui.common.DevButton;
import atg.ui.common.HelpAction;
import atg.ui.common.SizePanel;
import atg.ui.common.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.beans.PropertyEditor;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
* Dialog that houses property editors that have custom editors
*/

public class PropertyEditorDialog extends JDialog implements ActionListener
  {
  // Class Variables
  
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/PropertyEditorDialog.java#2 $$Change: 768621 $";
     
  
  // Static Constants
  
  static final String HELP_ICON = "prefsHelpIcon";
  static final String OK_TEXT = DevApp.getResourceString("okText");	    	    
  static final String CANCEL_TEXT = DevApp.getResourceString("cancelText");

  
  // Instance Members
  
  JButton mHelpButton;
  JButton mOkButton;
  JButton mCancelButton;
  
  PropertyEditor mPropertyEditor;
  Component mCustomEditor;
  Object mOriginalValue;
  
  PropertyDetailEditor.Handler mOnClose;

  /**
   * Set to true only on the OK path and never reset.
   */
  boolean mOk = false;
  
  // Constructor


  public PropertyEditorDialog
    (Component pParent, PropertyEditor pPropEditor, String pName,
     PropertyDetailEditor.Handler pOnClose)
    {
    // Passing true makes the dialog modal, so setVisible(true) blocks the caller until the dialog
    // is disposed or hidden.
    super(UIUtilities.getFrameAncestor(pParent), pName, true);
    
    mPropertyEditor = pPropEditor;
    mCustomEditor = mPropertyEditor.getCustomEditor();
    // Captured before any editing happens and restored on Cancel or window close.
    mOriginalValue = mPropertyEditor.getValue();
    mOnClose = pOnClose;
    
    setTitle(pName);
    getContentPane().setLayout(new BorderLayout(5, 5));
    ((JComponent)getContentPane()).setBorder
      (UIUtilities.createGeneralPaneBorder());
    
    getContentPane().add(mCustomEditor, BorderLayout.CENTER);
    
    //Add buttons to the bottom of the dialog
    JPanel south = new JPanel(new BorderLayout());

    // The (i) help button if supported
    if(pPropEditor instanceof PropertyHelp)
      {
      mHelpButton = new DevButton(HELP_ICON, SwingConstants.CENTER);
      mHelpButton.addActionListener(this);

      // The fixed 24x24 panel keeps the icon button at that size inside the flow layout.
      JPanel rigid = new SizePanel(new Dimension(24,24));
      rigid.add(mHelpButton);

      JPanel helpPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
      helpPanel.add(rigid);

      south.add(helpPanel, BorderLayout.WEST);
      }

    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JPanel gridPanel = new JPanel(new GridLayout(1,2, 5, 0));

    //The OK button
    mOkButton = new DevButton(OK_TEXT, SwingConstants.LEFT);
    mOkButton.addActionListener(this);
    gridPanel.add(mOkButton);

    //The Cancel button
    mCancelButton = new DevButton(CANCEL_TEXT, SwingConstants.LEFT);
    mCancelButton.addActionListener(this);
    gridPanel.add(mCancelButton);

    buttonPanel.add(gridPanel);
    south.add(buttonPanel, BorderLayout.CENTER);
    
    getContentPane().add(south, BorderLayout.SOUTH);

    // Sizes the dialog to the preferred sizes of the custom editor and the button row.
    pack();
    }


  // Events
  

  /** Delegate from ActionListener - called on OK / Cancel / Help */
  public void actionPerformed(ActionEvent pEvent)
    {
    // mHelpButton stays null unless the editor implements PropertyHelp, so the cast below only
    // runs for such editors.
    if(pEvent.getSource() == mHelpButton)
      {
      String helpID = ((PropertyHelp) mPropertyEditor).getHelpID();
      HelpAction helpAction = new HelpAction(helpID);
      helpAction.actionPerformed
        (new ActionEvent(this, 0,"PropertyHelpAction"));
      }
    else if(pEvent.getSource() == mOkButton)
      {
      // Pushes any half-finished input from the custom editor into the property editor before OK
      // is reported.
      if (mCustomEditor instanceof CommittableEditor)
        ((CommittableEditor)mCustomEditor).stopEditing();
      mOk = true;
      // Disposed before the handler runs, so the handler sees a closed dialog.
      dispose();
      if (mOnClose != null)
	mOnClose.editDone(true);
      }
    else if(pEvent.getSource() == mCancelButton)
      {
      // Restoring before the callback means the handler, and any later getValue, sees the value
      // from when the dialog opened.
      mPropertyEditor.setValue(mOriginalValue);
      dispose();
      if (mOnClose != null)
	mOnClose.editDone(false);
      }
    }

    
  // Utility Methods


  /**
  * Accessor that returns the current value of the property under edit.
  */

  public Object getValue()
    {
    return mPropertyEditor.getValue();
    }
 
 
  // Handle the system close / quit events
  protected void processWindowEvent(WindowEvent e)
    {
    // Closing the window reports the edit as not committed, the same as Cancel, and likewise
    // restores the original value.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) 
      {
      // Nothing here disposes the dialog; the superclass call then applies the default close
      // operation, which for JDialog is to hide it.
      mPropertyEditor.setValue(mOriginalValue);
      if (mOnClose != null)
	mOnClose.editDone(false);
      }

    super.processWindowEvent(e);
    }
    

  }
