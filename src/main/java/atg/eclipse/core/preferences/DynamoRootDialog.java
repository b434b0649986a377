/*
 * A JFace dialog that asks for a directory path, typed into a text field or picked with the Browse
 * button's directory chooser. Every text change calls validateInput, which runs the supplied
 * validator, shows its message below the group and enables OK only when the validator returns
 * null. Pressing OK copies the text into value, so getValue returns the chosen path once the
 * dialog has closed.
 */
package atg.eclipse.core.preferences;

import atg.eclipse.core.Messages;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class DynamoRootDialog extends Dialog
{
    public String mInitialPath;
    private String message;
    private String value = "";
    private IInputValidator mValidator = null;
    private Button okButton;
    public Text mDynamoRootText;
    private Label errorMessageLabel;
    public Composite mControlPanel;
    /**
     * Passing a null validator is allowed: validateInput then treats every input as valid.
     */
    public DynamoRootDialog(Shell parentShell, String dialogTitle,
            String dialogMessage, IInputValidator pValidator)
    {
        super(parentShell);
        mValidator = pValidator;
        message = dialogMessage;
    }

    protected Control createDialogArea(Composite pParent)
    {
        mControlPanel = new Composite(pParent, SWT.NONE);

        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 1;
        mControlPanel.setLayout(gridLayout);
        mControlPanel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.GRAB_VERTICAL));
        
        Label messageLabel = new Label(mControlPanel, SWT.WRAP);
        messageLabel.setText(message);
        GridData gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        messageLabel.setLayoutData(gd);

        Group pickRootDir = new Group(mControlPanel, SWT.NONE);
        GridData groupLayoutData = new GridData(GridData.FILL_HORIZONTAL);
        // A 500-pixel width hint keeps the group, and so the path field, wide enough for long
        // paths.
        groupLayoutData.widthHint = 500;

        pickRootDir.setText(Messages.PICK_ROOT_DIR);
        GridLayout pickRootDirLayout = new GridLayout();
        pickRootDirLayout.numColumns = 3;
        pickRootDir.setLayout(pickRootDirLayout);
        pickRootDir.setLayoutData(groupLayoutData);
        
        mDynamoRootText = new Text(pickRootDir, SWT.SINGLE | SWT.BORDER);
        // The listener runs on typing and also on programmatic setText, so browsing or filling in
        // the stored value revalidates too.
        mDynamoRootText.addModifyListener(new ModifyListener()
        {
            public void modifyText(ModifyEvent e)
            {
                validateInput();
            }
        });
        GridData textLayoutData = new GridData(GridData.FILL_HORIZONTAL);
        mDynamoRootText.setLayoutData(textLayoutData);
        
        Button browseButton = new Button(pickRootDir, SWT.PUSH);
        browseButton.setText(Messages.BROWSE);
        browseButton.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent event)
            {
                handleBrowse();
            }
        });

        errorMessageLabel = new Label(mControlPanel, SWT.NONE);
        errorMessageLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        errorMessageLabel.setFont(pParent.getFont());

        return mControlPanel;
    }
    
    protected void createButtonsForButtonBar(Composite parent)
    {
        okButton = createButton(parent, IDialogConstants.OK_ID,
                IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID,
                IDialogConstants.CANCEL_LABEL, false);

        // JFace builds the dialog area before the button bar, so the text and error label exist
        // here. Setting the text after okButton is created means any modify event this fires can
        // safely enable or disable OK.
        mDynamoRootText.setFocus();
        if (value != null)
        {
            mDynamoRootText.setText(value);
            mDynamoRootText.selectAll();
        }

    }

    public String getValue()
    {
        return value;
    }

    public void handleBrowse()
    {
        DirectoryDialog dialog = new DirectoryDialog(getShell());
        // DirectoryDialog.open returns null when the user cancels, and then the field is left
        // unchanged.
        String dynamoRoot = dialog.open();
        if (dynamoRoot != null)
        {
            // Setting the text fires the modify listener, so a browsed path is validated just like
            // a typed one.
            mDynamoRootText.setText(dynamoRoot);
        }
    }

    @Override
    protected void okPressed()
    {
        // The text must be read before super.okPressed closes the dialog and disposes the widgets,
        // or getValue would have nothing to return.
        value = mDynamoRootText.getText();
        super.okPressed();
    }
    
    protected void validateInput()
    {
        String errorMessage = null;
        if (mValidator != null)
        {
            errorMessage = mValidator.isValid(mDynamoRootText.getText());
        }
        // A null result means the input is valid and clears the label. Any message disables OK
        // until the input changes.
        errorMessageLabel.setText(errorMessage == null ? "" : errorMessage); //$NON-NLS-1$
        okButton.setEnabled(errorMessage == null);
        // Forces an immediate repaint so the message appears while the user is still typing.
        errorMessageLabel.getParent().update();
    }

    public String getInitialPath()
    {
        return mInitialPath;
    }
    
    public void setInitialPath(String pString)
    {
        mInitialPath = pString;
    }
}
