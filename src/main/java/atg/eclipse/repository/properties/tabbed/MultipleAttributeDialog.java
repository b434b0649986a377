package atg.eclipse.repository.properties.tabbed;

import atg.eclipse.repository.RepositoryEditorMessages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

/**
 * Modal dialog listing attribute names. Several can be picked at once.
 */
public class MultipleAttributeDialog extends Dialog{
	private String message;
	private String[] attributeNames;
	private String[] choices;
	private Point location;

	// These parameters define the location offset relative to mouse cursor.
	final static int XLOCATION_OFFSET = 80;
	final static int YLOCATION_OFFSET = 50;

	public MultipleAttributeDialog(Shell parent, String[] choices, Point location) {
		super(parent, SWT.BORDER | SWT.TITLE | SWT.CLOSE | SWT.APPLICATION_MODAL);
		setText(RepositoryEditorMessages.AttributeEditor_AddAttribute_Title);
		setMessage(RepositoryEditorMessages.AttributeEditor_AddAttribute_Message);
		setChoices(choices);
		this.location = location;
	}

	/**
	 * Blocks, running the event loop until the shell is disposed. Returns the names chosen with
	 * OK, or null after Cancel or the title-bar close.
	 */
	public String[] open() {
		// Create the dialog window
		Shell shell = new Shell(getParent(), getStyle());
		shell.setText(getText());
		createContents(shell);
		shell.pack();
		shell.open();

		Display display = getParent().getDisplay();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) display.sleep();
		}

		return attributeNames;
	}

	/**
	 * Creates the dialog's contents
	 *
	 * @param shell the dialog window
	 */
	private void createContents(final Shell shell) {
	    
		// Two equal columns: the label and the list span both, and OK and Cancel share the last
		// row.
		shell.setLayout(new GridLayout(2, true));

		Label label = new Label(shell, SWT.NONE);
		label.setText(message);
		GridData data = new GridData();
		data.horizontalSpan = 2;
		label.setLayoutData(data);
		final List list = new List(shell, SWT.MULTI | SWT.BORDER);
		list.setItems(choices);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		list.setLayoutData(data);

		// OK Button
		Button ok = new Button(shell, SWT.PUSH);
		ok.setText(RepositoryEditorMessages.AttributeEditor_AddAttribute_OkButtonText);
		data = new GridData(GridData.FILL_HORIZONTAL);
		ok.setLayoutData(data);
		ok.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// An empty selection yields a zero-length array, not null.
				attributeNames = list.getSelection();
				shell.close();
			}
		});

		// Cancel Button
		Button cancel = new Button(shell, SWT.PUSH);
		cancel.setText(RepositoryEditorMessages.AttributeEditor_AddAttribute_CancelButtonText);
		data = new GridData(GridData.FILL_HORIZONTAL);
		cancel.setLayoutData(data);
		cancel.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				attributeNames = null;
				shell.close();

			}
		});
		// Enter confirms the current list selection.
		shell.setDefaultButton(ok);
	}

	/**
	 * Sets the choices to display in the dialog
	 *
	 * @param choices the choices
	 */
	public void setChoices(String[] choices) {
		this.choices = choices;
	}

	/**
	 * Gets the selected attribute name(s) from the dialog
	 *
	 * @return the selected attributes
	 */
	public String[] getAttributeNames() {
		return attributeNames;
	}

	/**
	 * Returns the (optional) message associated with the dialog
	 *
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * Sets the (optional) message associated with the dialog
	 *
	 * @param message the message
	 */
	public void setMessage(String message) {
		this.message = message;
	}
}
