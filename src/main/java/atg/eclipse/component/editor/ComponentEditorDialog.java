package atg.eclipse.component.editor;

import atg.eclipse.component.Messages;
import atg.eclipse.component.browser.ComponentTreeNode;
import atg.eclipse.component.config.ComponentConfigManager;
import atg.ui.component.model.ComponentConfigInfo;

import java.beans.IntrospectionException;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * This class controls a dialog to hold a single component that shows the
 * current property values of the specified component. The values can be edited
 * in the table and the component information saved.
 */
public class ComponentEditorDialog extends Dialog implements ChangeListener {

    // Member variables.
    private ComponentTreeNode mComponentNode;

    private ComponentConfigInfo mConfigInfo;

    private ComponentConfigManager mConfigManager;

    private ComponentEditorPanel mEditorPanel;

    /**
     * Create a ComponentEditorDialog instance for the specified component node.
     */
    public ComponentEditorDialog(Shell parentShell, ComponentTreeNode node)
                    throws IntrospectionException {

        super(parentShell);
        mComponentNode = node;
        mConfigInfo = node.getConfigInfo();
        mConfigManager = node.getConfigManager();

        int defaultStyle = getShellStyle();
        // Maximize, resize and minimize are added to the default shell style rather than replacing
        // it.
        setShellStyle(defaultStyle | SWT.MAX | SWT.RESIZE | SWT.MIN);
    }

    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(Messages.ComponentEditorDialog_componentEditor);
    }

    protected Control createDialogArea(Composite parent) {
        Composite controlPanel = (Composite) super.createDialogArea(parent);
        mEditorPanel = new ComponentEditorPanel(getShell(), controlPanel,
                        mConfigInfo, mComponentNode);
        // Registering here lets edits in the panel enable the Save button through stateChanged.
        mEditorPanel.addChangeListener(this);

        return controlPanel;
    }

    protected Control createButtonBar(Composite parent) {
        Control control = super.createButtonBar(parent);

        // The OK button should say "Save".
        Button button = getButton(OK);
        button.setText(Messages.ComponentEditorDialog_save);
        // Save stays disabled until the panel reports its first change.
        button.setEnabled(false);

        return control;
    }

    protected void okPressed() {
        // The state is saved before super.okPressed closes the dialog, while the panel still
        // exists. A failed save keeps the dialog open with the edits.
        if (mEditorPanel.saveState(mConfigManager))
            super.okPressed();

    }

    /**
     * Any change enables Save, and nothing in this class disables it again.
     */
    public void stateChanged(ChangeEvent pEvent) {
        Button button = getButton(OK);
        button.setEnabled(true);
    }

} // ComponentEditorDialog
