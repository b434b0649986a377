package atg.eclipse.component.editor;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Simple display dialog for component ComponentConfiguration files.
 */

public class ServiceConfigurationDialog extends Dialog {

  private String title;
  private String message;

  /** The title image to use. **/
  public Image titleImage;

  /**
   * Adds minimize, maximize and resize to the default dialog style so long configuration text can
   * be viewed larger.
   */
  public ServiceConfigurationDialog(Shell parentShell, String dialogTitle, String dialogMessage, Image pTitleImage) {
      super(parentShell);
      title = dialogTitle;
      message = dialogMessage;
      titleImage = pTitleImage;

      // Get current style bits
      int defaultStyle = getShellStyle();

      // Add new style bits
      setShellStyle(defaultStyle | SWT.MIN | SWT.MAX | SWT.RESIZE);
  }

  protected Control createDialogArea(Composite parent) {
      // Create a composite with standard margins and spacing
      Composite controlPanel = (Composite) super.createDialogArea(parent);
      // FillLayout makes the text widget fill the whole dialog area.
      controlPanel.setLayout(new FillLayout());
      StyledText text = new StyledText(controlPanel, SWT.BORDER|SWT.V_SCROLL|SWT.H_SCROLL);
      text.setText(message);
      // Display only; the text cannot be changed here.
      text.setEditable(false);
      return controlPanel;
   }
  
  /**
   * Sets up the widget properties before the dialog opens.
   * E.g., sets dialog name and icon.
   *
   * @param shell The SWT shell
   */
   protected void configureShell(Shell shell) {
      super.configureShell(shell);
      if (title != null)
         shell.setText(title);
      if (titleImage != null) {
         shell.setImage(titleImage);
      }
   }  
  
  /**
   * Resizes the provided portion of the shell.
   */
  protected void initializeBounds() {
    super.initializeBounds();
    // Runs after the default sizing and overrides it with a fixed 500 x 400 pixel shell.
    getShell().setSize(500,400);
  }
  
  /**
   * Creates the buttons for a button bar on the bottom of the dialog box.  One
   * button ("Ok") is created; you can modify this method to create whatever buttons
   * you want.
   *
   * @param parent The parent composite to contain the button bar
   */
  protected void createButtonsForButtonBar(Composite parent) {
    // Only an OK button is created, and it is the default button, so Enter closes the dialog.
    createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
  }

}
