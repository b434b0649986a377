/*
 * Builds the wizard page where the user picks an ATG project and enters the output EAR path, a
 * display name, assembly option checkboxes, and optional include-EAR, server-name and
 * context-roots inputs. createControl lays the widgets out in a FormLayout, one row below another.
 * Each optional input starts disabled and is switched on by its checkbox. Every text edit reaches
 * handleEvent, which checks path fields and asks the wizard container to refresh its buttons.
 * validatePage runs the checks in a fixed order and stops at the first failure, using the page's
 * error message as the shared record of whether the last path check passed.
 */
package atg.eclipse.assembler.wizard;

import atg.eclipse.core.CorePlugin;
import atg.eclipse.core.util.Util;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Registers itself as the SWT Modify listener on the output EAR, include EAR, server name and
 * context roots text fields, so every edit to them is routed through handleEvent.
 */
public class AssemblerWizardPage extends WizardPage implements Listener {
	/**
	 * Message prefixes read from Messages when this class initializes; validatePathInText appends
	 * the file to them, e.g. PATH + "/tmp" + DOES_NOT_EXIST.
	 */
	public static final String CANNOT_WRITE_TO = Messages.AssemblerWizardPage_CANNOT_WRITE_TO;

	public static final String DOES_NOT_EXIST = Messages.AssemblerWizardPage_DOES_NOT_EXIST;

	private static final String PATH = Messages.AssemblerWizardPage_PATH;

	/**
	 * These widget fields stay null until createControl has run, so validatePage and handleBrowse
	 * may only be called after the page control exists.
	 */
	public Text mTargetEarText, mDisplayNameText, mIncludeEarText, mServerNameText, mContextRootsText = null;

	public Combo mATGRootCombo = null;

	public Button mLiveConfigButton, mRunInPlaceButton, mPackEarButton, mCollapseClasspathButton, mStandaloneButton,
			mOverwriteButton, mClassesOnlyButton, mATGAdminButton = null;

	public Text mAppModulesText = null;

	public String mLastTargetEarName = null;

	@Override
	public void createControl(Composite pParent) {
		// Any Throwable during construction is printed to standard output, and setControl below is
		// then not reached.
		try {
			Composite formArea = new Composite(pParent, SWT.NONE);
			FormLayout formLayout = new FormLayout();
			formLayout.marginHeight = 5;
			formLayout.marginWidth = 5;
			formArea.setLayout(formLayout);
			int margin = 5;
			createOutputFileControls(formArea, margin);
			// The composite is sized before it is handed to the wizard as this page's control.
			formArea.pack();

			setControl(formArea);
		} catch (Throwable e) {
			e.printStackTrace(System.out);
		}
	}

	/**
	 * Rows are stacked by attaching each row's top to the widget above it. Text fields span 20% to
	 * 80% of the width, labels sit at the left edge, and browse buttons sit just right of their
	 * text field.
	 */
	private void createOutputFileControls(Composite formArea, int margin) {
		FormData formData = new FormData();
		// ATG Root Combo
		Label atgRootLabel = new Label(formArea, SWT.NONE);
		atgRootLabel.setText(Messages.AssemblerWizardPage_ATG_PROJECT);
		mATGRootCombo = new Combo(formArea, SWT.NONE);
		// A project choice changes validatePage's first check, so the wizard buttons are
		// re-evaluated.
		mATGRootCombo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				updateButtons();
			}
		});
		// The finder may return null, which leaves the combo empty. Each name is inserted at its
		// array index, and its IProject is stored as widget data keyed by that name, so it can
		// later be found from the combo text.
		IProject[] openProjects = Util.findAtgProjects();
		if (openProjects != null) {
			for (int i = 0; i < openProjects.length; i++) {
				mATGRootCombo.add(openProjects[i].getName(), i);
				mATGRootCombo.setData(openProjects[i].getName(), openProjects[i]);
			}
		}
		// Centers the label vertically on the combo's row.
		formData.top = new FormAttachment(mATGRootCombo, margin, SWT.CENTER);
		atgRootLabel.setLayoutData(formData);
		formData = new FormData();
		// FormAttachment(20, 0) means 20% of the parent width with no offset, which aligns the
		// field column.
		formData.left = new FormAttachment(20, 0);
		formData.right = new FormAttachment(80, 0);
		mATGRootCombo.setLayoutData(formData);
		formData = new FormData();
		formData.top = new FormAttachment(mATGRootCombo, margin, SWT.CENTER);
		formData.left = new FormAttachment(mATGRootCombo, margin);

		// Target EAR dir controls
		formData = new FormData();
		Label targetEarLabel = new Label(formArea, SWT.NONE);
		targetEarLabel.setText(Messages.AssemblerWizardPage_OUTPUT_EAR);
		mTargetEarText = new Text(formArea, SWT.SINGLE | SWT.BORDER);
		// Prefills the field with the value stored under this plugin preference key.
		String lastPath = getLastTargetEarPath();
		if (lastPath != null) {
			mTargetEarText.setText(lastPath);
		}
		// Each edit triggers handleEvent, which validates the parent directory of the path.
		mTargetEarText.addListener(SWT.Modify, this);
		Button browseEar = new Button(formArea, SWT.PUSH);
		browseEar.setText(Messages.AssemblerWizardPage_BROWSE);
		browseEar.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// handleBrowse decides between a file dialog and a directory dialog from the Pack
				// EAR checkbox at the moment of the click.
				handleBrowse(mTargetEarText);
			}
		});
		formData.top = new FormAttachment(atgRootLabel, margin);
		targetEarLabel.setLayoutData(formData);
		formData = new FormData();
		formData.top = new FormAttachment(mATGRootCombo, margin);
		formData.left = new FormAttachment(20, 0);
		formData.right = new FormAttachment(80, 0);
		mTargetEarText.setLayoutData(formData);
		formData = new FormData();
		formData.top = new FormAttachment(mTargetEarText, margin, SWT.CENTER);
		formData.left = new FormAttachment(mTargetEarText, margin);
		browseEar.setLayoutData(formData);

		// Display Name
		Label displayName = new Label(formArea, SWT.NONE);
		displayName.setText(Messages.AssemblerWizardPage_DISPLAY_NAME);
		formData = new FormData();
		formData.top = new FormAttachment(mTargetEarText, margin);
		displayName.setLayoutData(formData);
		mDisplayNameText = new Text(formArea, SWT.SINGLE | SWT.BORDER);
		formData = new FormData();
		formData.top = new FormAttachment(mTargetEarText, margin);
		formData.left = new FormAttachment(20, 0);
		formData.right = new FormAttachment(80, 0);
		mDisplayNameText.setLayoutData(formData);

		//
		// Options
		//
		Group options = new Group(formArea, SWT.NONE);
		// The group holds two columns of checkboxes. The left column attaches at 0 and the right
		// column at 50% of the group width, and each box's top attaches to the box above it.
		FormLayout groupLayout = new FormLayout();
		groupLayout.marginHeight = margin;
		options.setLayout(groupLayout);
		options.setText(Messages.AssemblerWizardPage_OPTIONS);
		formData = new FormData();
		formData.top = new FormAttachment(displayName, margin * 2);
		formData.left = new FormAttachment(20, 0);
		formData.right = new FormAttachment(80, 0);
		options.setLayoutData(formData);

		// Live Config
		mLiveConfigButton = addCheckBoxAndLabel(options, Messages.AssemblerWizardPage_LIVECONFIG, new FormAttachment(0,
				margin), new FormAttachment(0, margin));

		// Pack Ear
		mPackEarButton = addCheckBoxAndLabel(options, Messages.AssemblerWizardPage_PACK_EAR, new FormAttachment(
				mLiveConfigButton, margin), new FormAttachment(0, margin));

		// CollapseClasspath
		mCollapseClasspathButton = addCheckBoxAndLabel(options, Messages.AssemblerWizardPage_COLLAPSE_CLASSPATH,
				new FormAttachment(mPackEarButton, margin), new FormAttachment(0, margin));

		// Standalone
		mStandaloneButton = addCheckBoxAndLabel(options, Messages.AssemblerWizardPage_STANDALONE, new FormAttachment(
				mCollapseClasspathButton, margin), new FormAttachment(0, margin));

		// Overwrite
		mOverwriteButton = addCheckBoxAndLabel(options, Messages.AssemblerWizardPage_OVERWRITE, new FormAttachment(0,
				margin), new FormAttachment(50, margin));

		// Classes Only
		mClassesOnlyButton = addCheckBoxAndLabel(options, Messages.AssemblerWizardPage_CLASSES_ONLY, new FormAttachment(
				mOverwriteButton, margin), new FormAttachment(50, margin));

		// Admin console
		mATGAdminButton = addCheckBoxAndLabel(options, Messages.AssemblerWizardPage_ADMIN_CONSOLE, new FormAttachment(
				mClassesOnlyButton, margin), new FormAttachment(50, margin));

		// Run in place
		mRunInPlaceButton = addCheckBoxAndLabel(options, Messages.AssemblerWizardPage_RUNINPLACE, new FormAttachment(
				mATGAdminButton, margin), new FormAttachment(50, margin));

		// Use Include EAR File
		Button additionalEarFile = addCheckBoxAndLabel(formArea, Messages.AssemblerWizardPage_INCLUDE_EAR_FILE,
				new FormAttachment(options, margin), new FormAttachment(0, margin));
		// The label, text field and browse button of this row start disabled and are enabled
		// together by the include-EAR checkbox.
		Label includeEarLabel = new Label(formArea, SWT.NONE);
		includeEarLabel.setText(Messages.AssemblerWizardPage_INCLUDE_EAR);
		includeEarLabel.setEnabled(false);
		formData = new FormData();
		formData.top = new FormAttachment(additionalEarFile, margin);
		formData.left = new FormAttachment(0, margin);
		includeEarLabel.setLayoutData(formData);
		mIncludeEarText = new Text(formArea, SWT.SINGLE | SWT.BORDER);
		// While disabled, the field counts as valid in validatePathInText, so it is only checked
		// after the box is ticked.
		mIncludeEarText.setEnabled(false);
		mIncludeEarText.addListener(SWT.Modify, this);
		formData = new FormData();
		formData.top = new FormAttachment(includeEarLabel, 0, SWT.CENTER);
		formData.left = new FormAttachment(20, 0);
		formData.right = new FormAttachment(80, 0);
		mIncludeEarText.setLayoutData(formData);
		final Button includeEarButton = new Button(formArea, SWT.PUSH);
		includeEarButton.setEnabled(false);
		includeEarButton.setText(Messages.AssemblerWizardPage_BROWSE);
		formData = new FormData();
		formData.top = new FormAttachment(includeEarLabel, 0, SWT.CENTER);
		formData.left = new FormAttachment(mIncludeEarText, margin);
		includeEarButton.setLayoutData(formData);
		// A final alias lets the anonymous listener below reach the label.
		final Label fincludeEarLabel = includeEarLabel;
		includeEarButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				handleBrowse(mIncludeEarText);
			}
		});
		// Enables or disables the whole row to match the checkbox, then refreshes the buttons,
		// because validatePage's result depends on whether the field is enabled.
		additionalEarFile.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				Button button = (Button) e.getSource();
				boolean selected = button.getSelection();
				mIncludeEarText.setEnabled(selected);
				includeEarButton.setEnabled(selected);
				fincludeEarLabel.setEnabled(selected);
				updateButtons();
			}
		});

		// Use Specify server
		Button useServer = addCheckBoxAndLabel(formArea, Messages.AssemblerWizardPage_SPECIFY_SERVER, new FormAttachment(
				includeEarLabel, margin), new FormAttachment(0, margin));
		// This row has no browse button. Its value is checked only for being non-empty, not as a
		// path.
		final Label serverLabel = new Label(formArea, SWT.NONE);
		serverLabel.setText(Messages.AssemblerWizardPage_SERVER_NAME);
		serverLabel.setEnabled(false);
		formData = new FormData();
		formData.top = new FormAttachment(useServer, margin);
		formData.left = new FormAttachment(0, margin);
		serverLabel.setLayoutData(formData);
		mServerNameText = new Text(formArea, SWT.SINGLE | SWT.BORDER);
		mServerNameText.setEnabled(false);
		mServerNameText.addListener(SWT.Modify, this);
		formData = new FormData();
		formData.top = new FormAttachment(serverLabel, 0, SWT.CENTER);
		formData.left = new FormAttachment(20, 0);
		formData.right = new FormAttachment(80, 0);
		mServerNameText.setLayoutData(formData);

		useServer.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				Button button = (Button) e.getSource();
				boolean selected = button.getSelection();
				mServerNameText.setEnabled(selected);
				serverLabel.setEnabled(selected);
				updateButtons();
			}
		});

		// Use ContextRoots props file
		Button contextRootsFile = addCheckBoxAndLabel(formArea, Messages.AssemblerWizardPage_CONTEXT_ROOTS_FILE,
				new FormAttachment(serverLabel, margin), new FormAttachment(0, margin));
		Label contextRootsLabel = new Label(formArea, SWT.NONE);
		contextRootsLabel.setText(Messages.AssemblerWizardPage_PROPERTIES_FILE);
		contextRootsLabel.setEnabled(false);
		formData = new FormData();
		formData.top = new FormAttachment(contextRootsFile, margin);
		formData.left = new FormAttachment(0, margin);
		contextRootsLabel.setLayoutData(formData);
		mContextRootsText = new Text(formArea, SWT.SINGLE | SWT.BORDER);
		mContextRootsText.setEnabled(false);
		mContextRootsText.addListener(SWT.Modify, this);
		formData = new FormData();
		formData.top = new FormAttachment(contextRootsLabel, 0, SWT.CENTER);
		formData.left = new FormAttachment(20, 0);
		formData.right = new FormAttachment(80, 0);
		mContextRootsText.setLayoutData(formData);
		final Button contextRootsButton = new Button(formArea, SWT.PUSH);
		contextRootsButton.setEnabled(false);
		contextRootsButton.setText(Messages.AssemblerWizardPage_BROWSE);
		formData = new FormData();
		formData.top = new FormAttachment(contextRootsLabel, 0, SWT.CENTER);
		formData.left = new FormAttachment(mContextRootsText, margin);
		contextRootsButton.setLayoutData(formData);
		// This browser always opens a FileDialog, whatever Pack EAR is set to. setText fires a
		// Modify event, so the chosen path is validated through handleEvent.
		contextRootsButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				String result = null;
				FileDialog dialog = new FileDialog(getShell());
				result = dialog.open();
				if (result != null) {
					mContextRootsText.setText(result);
				}
			}
		});
		final Label fContextRootsLabel = contextRootsLabel;
		contextRootsFile.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				Button button = (Button) e.getSource();
				boolean selected = button.getSelection();
				mContextRootsText.setEnabled(selected);
				contextRootsButton.setEnabled(selected);
				fContextRootsLabel.setEnabled(selected);
				updateButtons();
			}
		});
	}

	public String getLastTargetEarPath() {
		return CorePlugin.getDefault().getPreferenceStore().getString("ATG_LAST_TARGET_EAR_PATH");
	}

	/**
	 * Places the checkbox with the given attachments and puts its label to the right, centered on
	 * it. The checkbox is returned so the caller can attach the next row's top to it.
	 */
	private Button addCheckBoxAndLabel(Composite pParent, String pText, FormAttachment pTop, FormAttachment pLeft) {
		int margin = 5;
		Label label = new Label(pParent, SWT.NONE);
		label.setText(pText);
		Button checkbox = new Button(pParent, SWT.CHECK);
		FormData formData = new FormData();
		formData.top = pTop;
		formData.left = pLeft;
		checkbox.setLayoutData(formData);
		formData = new FormData();
		formData.top = new FormAttachment(checkbox, margin, SWT.CENTER);
		formData.left = new FormAttachment(checkbox, margin);
		label.setLayoutData(formData);
		return checkbox;

	}

	public AssemblerWizardPage(String pageName, String title, ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
	}

	/**
	 * A packed EAR is a single file, so it gets a file dialog; otherwise a directory dialog is
	 * used. Cancelling gives null and leaves the text unchanged, but the existing text is still
	 * validated.
	 */
	public void handleBrowse(Text pText) {
		String result = null;
		if (mPackEarButton.getSelection()) {
			FileDialog dialog = new FileDialog(this.getShell());
			result = dialog.open();
		} else {
			result = getDirectoryDialogAndText();
		}
		if (result != null) {
			pText.setText(result);
		}
		validatePathInText(pText, false);
	}

	/**
	 * Puts the chosen directory at the top of the combo list and selects it; cancelling changes
	 * nothing except the button refresh.
	 */
	public void handleBrowse(Combo pCombo) {
		String path = getDirectoryDialogAndText();
		if (path != null) {
			pCombo.add(path, 0);
			pCombo.setText(path);
		}
		updateButtons();
	}

	/**
	 * Needs the page to be added to a wizard that has a container, otherwise getWizard or
	 * getContainer fails.
	 */
	private void updateButtons() {
		getWizard().getContainer().updateButtons();
	}

	/**
	 * Returns null when the dialog is cancelled.
	 */
	private String getDirectoryDialogAndText() {
		DirectoryDialog dialog = new DirectoryDialog(getShell());
		dialog.setMessage(Messages.AssemblerWizardPage_BROWSE);
		String selected = dialog.open();
		return selected;
	}

	/**
	 * Only Modify events from Text widgets are handled; any other event type falls through and is
	 * ignored.
	 */
	public void handleEvent(Event pEvent) {
		switch (pEvent.type) {
		case SWT.Modify:
			if (pEvent.widget instanceof Text) {
				// the server name is not a path, so it is not validated as one
				if (pEvent.widget == mServerNameText) {
				} else
					validatePathInText((Text) pEvent.widget, false);
				// Also runs for the server name field, so the wizard buttons follow its content as
				// the user types.
				updateButtons();
			}
			break;
		}
	}

	/**
	 * Package-visible and false by default, so canFlipToNextPage keeps Next disabled until code in
	 * this package sets it to true.
	 */
	boolean mCanFlip = false;

	@Override
	public boolean canFlipToNextPage() {
		return mCanFlip;
	}

	/**
	 * Checks run in order: project, output EAR, include EAR, server name, context roots. Each runs
	 * only if the ones before it passed, so any message shown comes from the first failure. An
	 * empty project or server name returns false without setting a message.
	 */
	public boolean validatePage() {
		boolean valid = true;
		valid = ! AssemblerWizard.isNullOrEmpty(mATGRootCombo.getText());
		if (valid)
			valid = validatePathInText(mTargetEarText, false);
		if (valid)
			valid = validatePathInText(mIncludeEarText, true);
		if (valid)
			if (mServerNameText.isEnabled())
				valid = ! AssemblerWizard.isNullOrEmpty(mServerNameText.getText());
		if (valid)
			valid = validatePathInText(mContextRootsText, true);
		// Clears any leftover message once every check has passed.
		if (valid)
			setErrorMessage(null);

		return valid;
	}

	/**
	 * Null or disabled fields count as valid. Otherwise the checked file is the parent of the
	 * path, or the path itself when it has no parent or pTestExistence is true. For example,
	 * "/tmp/out.ear" checks "/tmp" by default, while "out.ear" checks itself.
	 */
	private boolean validatePathInText(Text pText, boolean pTestExistence) {
		boolean isValid = true;
		if (pText == null)
			return isValid;
		if (! pText.isEnabled())
			return isValid;
		// Empty text makes the field invalid without setting any message.
		isValid = !AssemblerWizard.isNullOrEmpty(pText.getText());
		if (isValid) {
			File path = new File(pText.getText());
			File f = path.getParentFile();
			if (f == null || pTestExistence)
				f = path;
			// Existence is tested before writability, and only one message is shown.
			if (!f.exists()) {
				setErrorMessage(PATH + f + DOES_NOT_EXIST);
			} else if (!f.canWrite())
				setErrorMessage(CANNOT_WRITE_TO + f);
			else
				setErrorMessage(null);
			// Reads back the message just set, so the result is true only when the checked file
			// exists and is writable.
			isValid = assertNoErrorMessages();
		}
		return isValid;
	}

	/**
	 * The page's current error message is the only record of the last check's result.
	 */
	private boolean assertNoErrorMessages() {
		String error = getErrorMessage();
		return error == null;
	}
}
