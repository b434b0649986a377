/*
 * Builds a panel holding a wrapping message label above a push button, stacked in a single-column
 * table-wrap layout. Clicking the button calls the core plugin's Dynamo root lookup with true,
 * ignoring the returned value.
 */
package atg.eclipse.component.browser;

import atg.eclipse.component.Messages;
import atg.eclipse.core.CorePlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

public class ATGRootUndefinedPanel extends Composite {
    protected static final String CLASS_VERSION = "$Id: //product/Eclipse/version/10.2/plugins/atg.component/src/atg/eclipse/component/browser/ATGRootUndefinedPanel.java#1 $$Change: 735822 $"; //$NON-NLS-1$

    private Label mLabel;
    private Button mButton;
    
    public ATGRootUndefinedPanel(Composite pParent) {
        super(pParent, SWT.NONE);
        // The child controls need this composite to exist as their parent, so they are built only
        // after the superclass constructor has run.
        init();
    }
    
    private void init() {
        TableWrapLayout tableWrapLayout = new TableWrapLayout();
        // One column stacks the label above the button. The SWT.WRAP label can then wrap its text
        // to the panel width.
        tableWrapLayout.numColumns = 1;
        setLayout(tableWrapLayout);

        mLabel = new Label(this, SWT.WRAP);
        mLabel.setText(Messages.ATGRootUndefinedPanel_DYNAMO_ROOT_REQUIRED);
        
        mButton = new Button(this, SWT.PUSH);
        mButton.setText(Messages.ATGRootUndefinedPanel_ENTER_DYNAMO_ROOT);
        mButton.addSelectionListener(
            new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent pE) {
                    // Ask the core plugin for the Dynamo root, prompting the user if needed
                    CorePlugin.getDefault().getDynamoRoot(true);
                }
            }
        );
    }
}
