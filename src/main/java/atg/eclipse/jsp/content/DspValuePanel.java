/*
 * Renders a preview of one dsp tag from a fixed tag name plus an attribute list supplied through
 * valueChanged. It shows the preview in a text box and forwards it to registered
 * IDynamicValueListener objects. refresh rebuilds the string from scratch on every change and
 * drops attributes whose value is null or empty.
 */
package atg.eclipse.jsp.content;

import atg.eclipse.jsp.dsp.Attribute;
import atg.eclipse.jsp.dsp.AttributeList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class DspValuePanel extends Composite 
	implements IDspAttributeUpdateListener {

	private Text mContent;
	private String mTag;
	/**
	 * Null until the first valueChanged call, and while null refresh emits only the opening and
	 * closing tags.
	 */
	private AttributeList mAttributeList;
	private java.util.List mInsertableContentListeners;
	
	public DspValuePanel(Composite parent, String pTag) {
		super(parent, SWT.NONE);
		this.mInsertableContentListeners = new ArrayList();
		this.mTag = pTag;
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
		
		this.mContent = new Text(this, SWT.BORDER | SWT.WRAP);
		
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = true;
		gd.horizontalAlignment = GridData.FILL;
		gd.heightHint = 50;
		
		this.mContent.setLayoutData(gd);
		// Runs before any attributes or listeners exist, so for tag "a" the box shows "<dsp:a >
		// </dsp:a>".
		refresh();
	}
	
  public void addInsertableContentListener(IDynamicValueListener listener) {
    this.mInsertableContentListeners.add(listener);
  }

  public void removeInsertableContentListener(IDynamicValueListener listener) {
    this.mInsertableContentListeners.remove(listener);
  }

	public void valueChanged(AttributeList list) {
		this.mAttributeList = list;
		refresh();
		
	}

	void refresh() {
		// For tag "input" with name="x" and an empty type, the result is <dsp:input name="x" >
		// </dsp:input>. Each kept attribute ends with a trailing space.
		StringBuffer attributesString = new StringBuffer("<dsp:");
		attributesString.append(this.mTag);
		attributesString.append(" ");
		
		if ((this.mAttributeList != null)
				&& (mAttributeList.getAttributeList() != null)) {
			Iterator it = mAttributeList.getAttributeList().iterator();
			while (it.hasNext()) {
				Attribute attribute = (Attribute)it.next();
				if ((attribute.getValue() != null)
						&& (!attribute.getValue().equals(""))) {
					attributesString.append(attribute.getName());
					attributesString.append("=\"");
					attributesString.append(attribute.getValue());
					attributesString.append("\" ");
				}
			}
		}
		//- append '>'
		attributesString.append("> ");
		
		attributesString.append("</dsp:");
		attributesString.append(this.mTag);
		attributesString.append(">");
		
		this.mContent.setText(attributesString.toString());
		
    // Listeners are notified only after the text box is updated, in registration order.
    Iterator it = this.mInsertableContentListeners.iterator();
    while(it.hasNext()) {
      IDynamicValueListener listener = (IDynamicValueListener)it.next();
      listener.valueChanged(attributesString.toString());
    }
	}
}
