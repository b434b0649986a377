package atg.eclipse.repository.attribute;

import atg.eclipse.repository.RepositoryEditorMessages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * The AttributeDialog is a simple dialog that has a message, a combo for the
 * attribute name, a text field for the attribute value and two buttons
 * (Ok & Cancel).
 */
public class AttributeDialog extends Dialog
{

  private String message;
  private String attributeName;
  private String attributeValue;
  private String[] choices;
  /**
   * Screen point the dialog is placed near; it must be non-null before open.
   */
  private Point location;

  /**
   * Horizontal offset subtracted from the given location when placing the
   * dialog.
   */
  static final int XLOCATION_OFFSET = 80;
  /**
   * Vertical offset subtracted from the given location when placing the
   * dialog.
   */
  static final int YLOCATION_OFFSET = 50;

  /**
   * Constructor.
   * 
   * @param parent
   *          The parent shell.
   */
  public AttributeDialog(Shell parent, String[] choices, Point location)
  {
    // Pass the default styles here
    super(parent, SWT.APPLICATION_MODAL | SWT.TITLE | SWT.BORDER | SWT.CLOSE);
    // Title and message default to the add-attribute texts; calling setText or setMessage before
    // open replaces them.
    setText(RepositoryEditorMessages.AttributeEditor_AddAttribute_Title);
    setMessage(RepositoryEditorMessages.AttributeEditor_AddAttribute_Message);
    this.setChoices(choices);
    // The dialog is later shifted up and left by the offsets: a point of (300, 200) places it at
    // (220, 150).
    this.location = location;
  }

  /**
   * Opens the dialog.
   * 
   * @return The selected attribute name. If user selected cancel null is
   *         returned.
   */
  public String open()
  {
    // Create the dialog window
    Shell shell = new Shell(getParent(), getStyle());
    shell.setText(getText());
    createContents(shell);
    shell.pack();
    shell.open();
    Display display = getParent().getDisplay();
    // Blocks until the shell is disposed, dispatching events meanwhile. Closing with the title-bar
    // button leaves the name as it was, which is null unless an earlier OK set it.
    while (!shell.isDisposed())
    {
      if (!display.readAndDispatch())
      {
        display.sleep();
      }
    }

    // Return the entered value, or null
    return attributeName;
  }

  /**
   * Creates the dialog's contents.
   * 
   * @param shell
   *          the dialog window
   */
  private void createContents(final Shell shell)
  {
    // Two equal columns. The label, combo and text span both, while OK and Cancel share the last
    // row.
    shell.setLayout(new GridLayout(2, true));

    // Show the message
    Label label = new Label(shell, SWT.NONE);
    label.setText(message);
    GridData data = new GridData();
    data.horizontalSpan = 2;
    label.setLayoutData(data);

    // Combo with the attribute names
    final Combo combo = new Combo(shell, SWT.BORDER | SWT.READ_ONLY);
    // Choices must be set before open; SWT's setItems rejects a null array.
    String[] items = choices;
    combo.setItems(items);
    data = new GridData(GridData.FILL_HORIZONTAL);
    data.horizontalSpan = 2;
    combo.setLayoutData(data);

    // Text field for the user input
    final Text text = new Text(shell, SWT.BORDER);
    data = new GridData(GridData.FILL_HORIZONTAL);
    data.horizontalSpan = 2;
    text.setLayoutData(data);

    // The OK button
    final Button ok = new Button(shell, SWT.PUSH);
    ok.setText(RepositoryEditorMessages.AttributeEditor_AddAttribute_OkButtonText);
    data = new GridData(GridData.FILL_HORIZONTAL);
    ok.setLayoutData(data);
    ok.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent event)
      {
        // With nothing selected, the read-only combo yields an empty string, so OK can return ""
        // rather than null.
        attributeName = combo.getText();
        attributeValue = text.getText();
        shell.close();
      }
    });

    // The Cancel button
    Button cancel = new Button(shell, SWT.PUSH);
    cancel.setText(RepositoryEditorMessages.AttributeEditor_AddAttribute_CancelButtonText);
    data = new GridData(GridData.FILL_HORIZONTAL);
    cancel.setLayoutData(data);
    cancel.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent event)
      {
        // Clearing both fields makes open return null.
        attributeName = null;
        attributeValue = null;
        shell.close();
      }
    });

    // Set the OK button as the default, so
    // user can type input and press Enter
    // to dismiss
    shell.setDefaultButton(ok);

    // Set the location of the shell
    shell.setLocation(location.x - XLOCATION_OFFSET, location.y
        - YLOCATION_OFFSET);

  }

  /**
   * Sets the combo choices.
   */
  public void setChoices(String[] choices)
  {
    // Read only when the contents are created, so a change after open does not reach the combo.
    this.choices = choices;

  }

  /**
   * Gets the value of the text entry.
   * 
   * @return the text entered.
   */
  public String getAttributeValue()
  {
    return attributeValue;

  }

  /**
   * Gets the attribute name selected in the combo.
   * 
   * @return the selected attribute name.
   */
  public String getAttributeName()
  {
    return attributeName;

  }

  /**
   * @return the message
   */
  public String getMessage()
  {
    return message;
  }

  /**
   * @param message
   *          the message to set
   */
  public void setMessage(String message)
  {
    this.message = message;
  }

}
