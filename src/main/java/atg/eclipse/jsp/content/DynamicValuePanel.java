/*
 * Turns a property path chosen in a property picker into a dsp:valueof bean expression. It shows
 * the expression in a single-line text field and passes it to every registered
 * IDynamicValueListener. The field stays empty until the first propertySelected call, because the
 * constructor writes no text.
 */
package atg.eclipse.jsp.content;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class DynamicValuePanel extends Composite implements IPropertyPickerListener {
  
  Text mContent;
  java.util.List mInsertableContentListeners;
  

  public DynamicValuePanel(Composite parent) {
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

  public void propertySelected(String propPath) {
    // "/atg/Foo.name" becomes <dsp:valueof bean="/atg/Foo.name"/>. The path is inserted unescaped,
    // and a null path yields the literal text null.
    String value = "<dsp:valueof bean=\"" + propPath + "\"" + "/>";
    this.mContent.setText(value);
    // Listeners receive exactly the text shown. A listener added twice is called twice, because
    // the ArrayList keeps duplicates.
    Iterator it = this.mInsertableContentListeners.iterator();
    while (it.hasNext()) {
      IDynamicValueListener listener = (IDynamicValueListener)it.next();
      listener.valueChanged(value);
    }
  }

  public void addInsertableContentListener(IDynamicValueListener listener) {
    this.mInsertableContentListeners.add(listener);
  }
  public void removeInsertableContentListener(IDynamicValueListener listener) {
    this.mInsertableContentListeners.remove(listener);
  }

}
