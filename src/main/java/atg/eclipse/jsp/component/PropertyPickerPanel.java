/*
 * Shows a selected component's properties in a two-column SWT table driven by a JFace TableViewer,
 * and reports clicked properties to listeners. The constructor builds the table and viewer.
 * nodeSelected, called as an IComponentTreeListener, stores the node and reads its configuration
 * state. It then turns properties and event sets into PropertyData rows and appends them to the
 * viewer. widgetSelected maps a clicked row back to its PropertyData and sends the component path
 * joined to the property name to each IPropertyPickerListener, so a row click names the node last
 * passed to nodeSelected.
 */
package atg.eclipse.jsp.component;

import atg.eclipse.component.browser.ComponentTreeNode;
import atg.eclipse.component.editor.ComponentConfigDataProvider;
import atg.eclipse.component.editor.ComponentPropertySorter;
import atg.eclipse.component.editor.PropertyData;
import atg.eclipse.jsp.Activator;
import atg.eclipse.jsp.Messages;
import atg.eclipse.jsp.content.IPropertyPickerListener;
import atg.nucleus.ConfigurationConstant;
import atg.nucleus.ConfigurationProperty;
import atg.nucleus.ConfigurationRefProperty;
import atg.nucleus.DefaultedConfigurationState;
import atg.nucleus.SimpleConfigurationState;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/*
 * This class has a Jface Table Viewer with 2 columns - attribute/property name and value
 * and displays a list of the component's properties.
 */
@SuppressWarnings("unchecked") //$NON-NLS-1$
public class PropertyPickerPanel extends Composite implements IComponentTreeListener, SelectionListener {

	/**
	 * Pixel width of the name column; the value column is given the same 210 separately in
	 * createTable.
	 */
	public static final int NAMECOLUMNCOLUMNWIDTH = 210;
	/**
	 * Minimum height hint for the table's GridData, so the table keeps at least this height in the
	 * panel's grid.
	 */
	public static final int MINHEIGHT = 250;
	private TableViewer mViewer; 
	private ComponentTreeNode mComponentNode;
	private IProject mProject;
	private ComponentConfigDataProvider mDataProvider;
	private DefaultedConfigurationState mConfigState;
    /**
     * Listeners told about row clicks in widgetSelected, in the order added; a listener added
     * twice is notified twice.
     */
    List mPropertyPickerListeners = new ArrayList();
	/** 
	 * constructor
	 * @param pParent
	 */
	public PropertyPickerPanel(Composite pParent, IProject pProject) {
		super(pParent, SWT.NULL);
		mProject = pProject;
		createPanelWidgets();
	}

    private void createPanelWidgets() {
        // The panel fills and grabs spare space both ways, which only takes effect when the parent
        // lays out with GridLayout.
        GridData panelGridData = new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL
                | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
        setLayoutData(panelGridData);
        // One column with no side margins, so the table spans the panel's full width.
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        layout.marginLeft = 0;
        layout.marginRight = 0;
        setLayout(layout);

        // create table
        Table table = createTable(this);
        GridData gd = new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL
                | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = true;
        gd.horizontalAlignment = SWT.FILL;
        gd.minimumHeight = MINHEIGHT;
        table.setLayoutData(gd);
        mDataProvider = new ComponentConfigDataProvider();
        mViewer = createTableViewer(table, mDataProvider);
        // Row clicks reach widgetSelected, which turns them into property paths.
        table.addSelectionListener(this);
    }

    private TableViewer createTableViewer(Table table, ComponentConfigDataProvider dataProvider) {
        TableViewer viewer = new TableViewer(table);
        // set content provider
        viewer.setContentProvider(dataProvider);
        // The same provider supplies both the elements and their column text.
        viewer.setLabelProvider(dataProvider);
        // The sorter decides row order, including for rows added later through populateTable.
        viewer.setSorter(new ComponentPropertySorter());

        // Set the column properties
        String[] colNames = new String[] {
                Messages.getString("PropertyPickerPanel.propertyNameColumn"), //$NON-NLS-1$
                Messages.getString("PropertyPickerPanel.propertyValueColumn") }; //$NON-NLS-1$
        viewer.setColumnProperties(colNames);

        CellEditor[] cellEditors = new CellEditor[colNames.length];
        cellEditors[0] = null;
        cellEditors[1] = null;
        return viewer;
    }

    /*
     * This class also has the 2 column layout of the table explicitly set.
     */
    private Table createTable(Composite pParent) {
        // SINGLE allows one selected row at a time, so each click yields one item; FULL_SELECTION
        // highlights the whole row.
        Table table = new Table(pParent, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION);
        table.setLinesVisible(true);
        table.setHeaderVisible(true);

        // Add 1st column
        TableColumn nameCol = new TableColumn(table, SWT.LEFT);
        nameCol.setText(Messages.getString("PropertyPickerPanel.propertyNameColumn")); //$NON-NLS-1$
        nameCol.setWidth(NAMECOLUMNCOLUMNWIDTH);

        // add 2nd column
        TableColumn valueCol = new TableColumn(table, SWT.LEFT);
        valueCol.setText(Messages.getString("PropertyPickerPanel.propertyValueColumn")); //$NON-NLS-1$
        valueCol.setWidth(210);

        return table;
    }
    
	/* 
	 * This panel implements the IComponentTreeListener which is responsible for
	 * populating the table with the properties when a component in the component
	 * tree is selected/clicked on. Delegate gets a reference to the component
	 * TreeNode and then gets the component's property configuration 
	 */
	public void nodeSelected(ComponentTreeNode pNode) {
		mComponentNode = pNode;
		mComponentNode.getPropertyConfig();
		try {
            // The node's configuration state is cast to SimpleConfigurationState, which
            // buildPropertyList reads for property names, values, descriptors and event sets.
            SimpleConfigurationState configState = (SimpleConfigurationState)mComponentNode.getConfigInfo().getState();
			List props=buildPropertyList(configState);
			populateTable(props);
		} catch (IntrospectionException e) {
			// An IntrospectionException goes to the plugin's handler and the table is left
			// unchanged.
			Activator.handleException(e);
		}

	}

	/*
	 * Build the properties
	 * No PropertyData is created if the PropertyDescriptor.hidden=true OR the
	 * PropertyDescriptor.name=class
	 */
	private List buildPropertyList(SimpleConfigurationState configState) {
		Enumeration e;
		ConfigurationProperty cp;
		String name;
		List propertyList = new Vector();
		for(e = configState.listPropertyNames(); e.hasMoreElements();)
		{
            name = (String)e.nextElement();
            // logListeners is dropped here; an event set named log would give a row with that same
            // name in the second loop.
            if(name.equals("logListeners"))
            {
            	continue;
            }
			cp = configState.getProperty(name);
			String value = "";
            boolean isLinked = false;
			// With no ConfigurationProperty the row still appears, with an empty value and not
			// linked.
			if(cp != null)
            {
                // a constant without a value is shown as empty
                if(cp instanceof ConfigurationConstant)
                {
                	ConfigurationConstant constValue = ( ConfigurationConstant )cp;
                	// A constant whose value is null shows as an empty string rather than through
                	// toString.
                	if(constValue.getConstantValue()==null)
                	{
                		value = "";
                	}
                	else
                	{
                		value = cp.toString();
                	}
                }
                else
                {
                	value = cp.toString();
                }
                // Only reference properties are flagged as linked.
                isLinked = (cp instanceof ConfigurationRefProperty);
            }
			PropertyDescriptor pd = configState.getPropertyDescriptor(name);
            // Hidden descriptors and the class property get no row, though their value was already
            // read above.
            if (pd.isHidden() || pd.getName().equals("class"))
				continue;
            PropertyData pData = new PropertyData(name, value, pd, isLinked);
            propertyList.add(pData);
		}
		
		/*
		 * Also need to look at the Event Sets
		 */
		for(e = configState.listEventSetNames(); e.hasMoreElements();)
		{
			name = (String)e.nextElement();
			cp = configState.getEventListeners(name);
			String value = "";
			value = cp==null ? "" : cp.toString();
			// Event-set rows get the set name plus Listeners, e.g. set foo becomes fooListeners,
			// and no descriptor.
			PropertyData pData = new PropertyData(name + "Listeners", value, null);
			propertyList.add(pData);
	
		}
		 //end of for
		return propertyList;
		
	}
	
	
	/*
	 * Pass the input data to the table viewer.
	 */
	private void populateTable(List pProps) {
		mViewer.refresh();
		// add appends rows to what the viewer holds; the sorter places each one.
		mViewer.add(pProps.toArray());
		
	}

    /**
     * adds the property picker listener to this panel
     */
    public void addPropertyPickerListener(IPropertyPickerListener listener) {
        mPropertyPickerListeners.add(listener);
    }

    /**
     * removes a property picker listener from this panel
     */
    public void removePropertyPickerListener(IPropertyPickerListener listener) {
        mPropertyPickerListeners.remove(listener);
    }

    public void widgetDefaultSelected(SelectionEvent e) {
        
    }

    /**
     * Only a click on a row holding PropertyData notifies listeners; e.g. path /a/B with property
     * c sends /a/B.c to each.
     */
    public void widgetSelected(SelectionEvent e) {
        if (e.item instanceof TableItem) {
            TableItem item = (TableItem) e.item;
            if (item.getData() instanceof PropertyData) {
                PropertyData pData = (PropertyData) item.getData();
                Iterator it = this.mPropertyPickerListeners.iterator();
                while (it.hasNext()) {
                    IPropertyPickerListener listener = (IPropertyPickerListener) it.next();
                    listener.propertySelected(mComponentNode.getComponentPath() + "." + pData.getName());
                }
            }
        }
    } 

}
// end of PropertyPickerPanel.java
