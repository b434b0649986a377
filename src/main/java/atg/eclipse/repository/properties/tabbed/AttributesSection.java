/*
 * Tabbed-properties section that shows an element's attributes in an embedded
 * RepPropertySheetPage, with Add and Delete buttons above it. Add offers the attribute names the
 * element lacks in a MultipleAttributeDialog and runs one AttributeModifyCommand per chosen name.
 * Delete removes the row selected in the embedded page. Both go through the RepositoryEditor's
 * command stack, so getPart() must be a RepositoryEditor, and both call refresh afterwards.
 */
package atg.eclipse.repository.properties.tabbed;

import atg.eclipse.repository.attribute.Attribute;
import atg.eclipse.repository.command.AttributeDeleteCommand;
import atg.eclipse.repository.command.AttributeModifyCommand;
import atg.eclipse.repository.editors.RepositoryEditor;
import atg.eclipse.repository.model.properties.PropertyAwareObjectProperties;

import java.util.Map;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

public class AttributesSection extends AbstractSection {

    Button addAttributeButton;
    Button deleteAttributeButton;
    /**
     * Created in createControls, fed selections in setInput and nulled in dispose; its selected
     * row name is what Delete acts on.
     */
    protected RepPropertySheetPage page;

    public void createControls(Composite parent, TabbedPropertySheetPage tabbedPropertySheetPage) {
        super.createControls(parent, tabbedPropertySheetPage);
        Composite composite = getWidgetFactory()
            .createFlatFormComposite(parent);

        // Add Attribute Button
        addAttributeButton = getWidgetFactory().createButton(
                composite, Messages.AttributesSection_AddAttributes, SWT.PUSH);
        FormData data = new FormData();
        data.left = new FormAttachment(0, 0);
        addAttributeButton.setLayoutData(data);
        addAttributeButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event)
            {
            	// The choices are computed on each click, so names added since the last click are
            	// left out.
            	String [] missingAttributeNames = buildMissingAttributeNames(getElement().getAttributesTable(), getElement().getAttributeNames());
                MultipleAttributeDialog dlg = new MultipleAttributeDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), missingAttributeNames, Display.getCurrent().getCursorLocation());
                String[] enteredAttributeNames = dlg.open();
                // null means Cancel or the window closed without OK; an empty array means OK with
                // nothing selected.
                if(enteredAttributeNames == null || enteredAttributeNames.length == 0){
            		return;
            	}

            	for(int i = 0; i < enteredAttributeNames.length; i++){
            		AttributeModifyCommand cmd = new AttributeModifyCommand();
                    // Each new attribute starts with an empty value, and a separate command per
                    // name gives one undo step per attribute.
                    cmd.setAttribute(new Attribute(enteredAttributeNames[i], "", null));
                    cmd.setElement(getElement());
                    ((RepositoryEditor)getPart()).getCommandStack().execute(cmd);
            	}
            	refresh();
            }
        });

        // Delete Attribute Button
        deleteAttributeButton = getWidgetFactory().createButton(
            composite, Messages.AttributesSection_DeleteAttribute, SWT.PUSH);
        data = new FormData();
        // Delete sits 10 pixels to the right of Add.
        data.left = new FormAttachment(addAttributeButton, 10, SWT.RIGHT);
        deleteAttributeButton.setLayoutData(data);
        deleteAttributeButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event)
            {
            	AttributeDeleteCommand cmd = new AttributeDeleteCommand();
            	// With no row selected the page reports "", so the command carries an empty name.
            	cmd.setAttribute(new Attribute(page.getCurrentAttributeSelected(), "", null ));
             	cmd.setElement(getElement());
             	((RepositoryEditor)getPart()).getCommandStack().execute(cmd);
             	refresh();
            }
        });

        page = new RepPropertySheetPage();
        page.createControl(composite);
        data = new FormData();
        // The page fills the rest of the section: aligned left with Add, 4 pixels below it, and
        // stretched to the right and bottom edges.
        data.left = new FormAttachment(addAttributeButton, 0, SWT.LEFT );
        data.right = new FormAttachment(100, 0);
        data.top = new FormAttachment(addAttributeButton, 4, SWT.BOTTOM);
        data.bottom = new FormAttachment(100, 0);

        page.getControl().setLayoutData(data);
    }

    public void setInput(IWorkbenchPart part, ISelection selection) {
        super.setInput(part, selection);
        // page is created in createControls, so that must run before setInput.
        page.selectionChanged(part, selection);
    }

    public void dispose() {
        super.dispose();
        if (page != null) {
            page.dispose();
            page = null;
        }
    }

    public void refresh() {
        ((PropertyAwareObjectProperties)getElement().getPropertySource()).setCommandStack(((RepositoryEditor)getPart()).getCommandStack());
        if (page != null) {
            page.refresh();
        }
    }

    /**
     * Returns the names in pAllAttributes that are not keys of the map, in their original order.
     * For example, with all = {a, b, c} and the map holding b, result becomes [a, c, null] and is
     * trimmed to [a, c].
     */
    private static String[] buildMissingAttributeNames(Map<String, String> pAttributesMap, String[] pAllAttributes){
    	String[] result = new String[pAllAttributes.length];
    	int j = 0;
    	for(int i = 0; i < pAllAttributes.length; i++){
    		if(!pAttributesMap.containsKey(pAllAttributes[i])){
    			result[j] = pAllAttributes[i];
    			j++;
    		}
    	}

    	// The first loop fills slots from index 0 without gaps, so the last non-null slot gives
    	// the count. If every name is present, trueLength stays 0 and an empty array is returned.
    	int trueLength = 0;
    	for(int i = result.length - 1; i >= 0; i--){
    	    if(result[i] != null){
    	    	trueLength = i + 1;
    	    	break;
    	    }
    	}

    	String[] trueResult = new String[trueLength]; 
    	System.arraycopy(result, 0, trueResult, 0, trueLength);
    	return trueResult;
    }
}
