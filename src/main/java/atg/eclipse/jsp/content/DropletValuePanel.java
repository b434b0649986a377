/*
 * Builds a live preview of a dsp:droplet tag for one component and sends each rebuilt text to
 * registered IDynamicValueListener objects. Input parameters arrive through
 * inputParamValueChanged. Open and output parameter names arrive from SWT List selection events,
 * where the widget's "name" data says which list changed. Each path stores the new state and calls
 * refresh. refresh regenerates the whole markup from the stored component name, the input list and
 * the two selection lists, writes it to the text box, and then notifies listeners in registration
 * order.
 */
package atg.eclipse.jsp.content;

import atg.eclipse.jsp.droplet.Param;
import atg.eclipse.jsp.droplet.ParamList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class DropletValuePanel extends Composite 
implements IDropletInputParamUpdateListener, SelectionListener {

	
	private Text mContent;
	private String mComponent;
	/**
	 * Null until the first inputParamValueChanged call, and while null refresh writes no dsp:param
	 * lines.
	 */
	private ParamList mInputParamList;
	/**
	 * Holds the selected strings, and each selection event on the matching list replaces the whole
	 * contents.
	 */
	private List mOpenParamList;
	private List mOutputParamList;

	private java.util.List mInsertableContentListeners;

	public DropletValuePanel(Composite parent, String pComponent) {
		super(parent, SWT.NONE);
		this.mOpenParamList = new ArrayList();
		this.mOutputParamList = new ArrayList();
		
		this.mInsertableContentListeners = new ArrayList();
		
		this.mComponent = pComponent;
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
		
		this.mContent = new Text(this, SWT.BORDER | SWT.WRAP | SWT.V_SCROLL);
		
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = true;
		gd.horizontalAlignment = GridData.FILL;
		gd.heightHint = 70;
		
		this.mContent.setLayoutData(gd);
		
		// Must run after mContent exists, because refresh writes to it. No listeners are
		// registered yet, so only the text box receives the bare open and close droplet tags.
		refresh();
	}

	
  public void addInsertableContentListener(IDynamicValueListener listener) {
    this.mInsertableContentListeners.add(listener);
  }
  public void removeInsertableContentListener(IDynamicValueListener listener) {
    this.mInsertableContentListeners.remove(listener);
  }

	public void inputParamValueChanged(ParamList list) {
		this.mInputParamList = list;
		refresh();
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	public void widgetSelected(SelectionEvent e) {
		// The cast assumes this panel is only registered on SWT List widgets; any other widget
		// would throw ClassCastException.
		org.eclipse.swt.widgets.List list = (org.eclipse.swt.widgets.List)e.widget;
		String[] selections = list.getSelection();
		

		// A widget with no "name" data would cause a NullPointerException. Any other name leaves
		// both lists untouched but still refreshes.
		String listName = (String)list.getData("name");
		// Selecting "output" and "empty" in the list tagged openparamlist replaces mOpenParamList
		// with exactly those two names.
		if (listName.equals("openparamlist")) {
			this.mOpenParamList.clear();
			for (int i=0; i<selections.length; i++) {
				mOpenParamList.add(selections[i]);
			}
		}
		else if (listName.equals("outputparamlist")) {
			this.mOutputParamList.clear();
			for (int i=0; i<selections.length; i++) {
				mOutputParamList.add(selections[i]);
			}
		}
		refresh();		
	}

	void refresh() {
		StringBuffer value = new StringBuffer();
		value.append("<dsp:droplet"); 
		value.append(" name=\"");
		value.append(mComponent);
		value.append("\">");
		value.append("\n");

		//- input params
		if((mInputParamList != null)
				&& (mInputParamList.getParamList() != null)) {
			Iterator it = mInputParamList.getParamList().iterator();
			while (it.hasNext()) {
				Param param = (Param)it.next();
				// Parameters with a null or empty value are skipped, so unset inputs never produce
				// value="" attributes.
				if ((param.getValue() != null)
						&& (!param.getValue().equals(""))) {
					value.append("  ");
					value.append("<dsp:param");
					value.append(" name=\"");
					value.append(param.getName());
					value.append("\" value=\"");
					value.append(param.getValue());
					value.append("\"");
					value.append("/>");
					value.append("\n");
				}
			}
		}

		//- open params
		if (this.mOpenParamList.size() > 0) {
			Iterator it = mOpenParamList.iterator();
			while (it.hasNext()) {
				String openParam = (String)it.next();
				if (!openParam.equals("")) {
					value.append("  ");
					value.append("<dsp:oparam");
					value.append(" name=\"");
					value.append(openParam);
					value.append("\"> ");
					value.append("\n");
					
					//- output params
					if (openParam.equals("output")) {
						if (this.mOutputParamList.size() > 0) {
							Iterator iout = this.mOutputParamList.iterator();
							while (iout.hasNext()) {
								String outputParam = (String)iout.next();
								if (!outputParam.equals("")) {
									value.append("\n");
									value.append("    ");
									value.append("<dsp:valueof");
									value.append(" param=\"");
									value.append(outputParam);
									value.append("\"");
									value.append("/>");
									value.append("\n");
								}
							}
						}
					}
					value.append("\n");
					value.append("  ");
					value.append("</dsp:oparam>");
					value.append("\n");
				}
			}
		}
		value.append("</dsp:droplet>");

		mContent.setText(value.toString());
    // Listeners receive the same string that was just shown in the text box.
    Iterator it = this.mInsertableContentListeners.iterator();
    while (it.hasNext()) {
      IDynamicValueListener listener = (IDynamicValueListener)it.next();
      listener.valueChanged(value.toString());
    }
  }
}
