/*
 * Reacts to component tree selections by building a dsp:importbean tag for the selected component
 * and passing it to registered IDynamicValueListener objects. The text field shows only the bare
 * component path, while listeners receive the full tag, so the displayed and delivered values
 * differ. Nothing is shown until the first nodeSelected call.
 */
package atg.eclipse.jsp.content;

import atg.eclipse.component.browser.ComponentTreeNode;
import atg.eclipse.jsp.component.IComponentTreeListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class ImportBeanPanel extends Composite 
	implements IComponentTreeListener {

  Text mContent;
  java.util.List mInsertableContentListeners;
  
  public ImportBeanPanel(Composite parent) {
    super(parent, SWT.NONE);
    this.mInsertableContentListeners = new ArrayList();
    createPanelWidgets();
  }
  
  private void createPanelWidgets() {

    GridData panelGridData = new GridData(GridData.FILL_BOTH);
    this.setLayoutData(panelGridData);

    GridLayout layout = new GridLayout();
    layout.numColumns = 1;
    layout.marginLeft = 0;
    layout.marginRight = 0;
    this.setLayout(layout);

    this.mContent = new Text(this, SWT.SINGLE|SWT.BORDER);
    GridData gd = new GridData(GridData.FILL_BOTH);
    gd.grabExcessHorizontalSpace = true;
    gd.grabExcessVerticalSpace = true;
    gd.horizontalAlignment = GridData.FILL;

    this.mContent.setLayoutData(gd);

  }
	public void addInsertableContentListener(IDynamicValueListener listener) {
		mInsertableContentListeners.add(listener);
		
	}

	public void removeInsertableContentListener(IDynamicValueListener listener) {
		mInsertableContentListeners.remove(listener);
		
	}
	
	/* (non-Javadoc)
	 * @see atg.eclipse.jsp.component.IComponentTreeListener#nodeSelected(atg.eclipse.component.browser.ComponentTreeNode)
	 */
	public void nodeSelected(ComponentTreeNode node) {
		// The component path "/atg/Foo" becomes <dsp:importbean bean="/atg/Foo"/>, which is the
		// only form sent to listeners.
		String value = "<dsp:importbean" 
			+ " bean=\"" + node.getComponentPath() + "\"" 
			+ "/>";
    // Only the path is displayed here, not the generated tag.
    this.mContent.setText(node.getComponentPath());
    // Listeners are notified in registration order. removeInsertableContentListener drops only the
    // first matching entry.
    Iterator it = this.mInsertableContentListeners.iterator();
    while (it.hasNext()) {
      IDynamicValueListener listener = (IDynamicValueListener)it.next();
      listener.valueChanged(value);
    }		
	}

}
