/*
 * Runs a modal dialog that edits a map-valued property as a two-column key/value table. editValue
 * picks the element type, opens the dialog and reports whether OK was pressed. The property's text
 * is parsed into a Map by MapPropertyDataProvider when the table gets its input; the add and
 * remove buttons, cell edits and the context-menu detail editor all change that map. okPressed
 * turns the map back into text through the Map property editor and stores it in the property. The
 * OK button starts disabled, and only a removal, a value-cell edit or a detail edit enables it.
 */
package atg.eclipse.component.editor.detail;

import atg.eclipse.component.browser.ComponentTreeNode;
import atg.eclipse.component.editor.PropertyData;
import atg.nucleus.PropertyEditors;
import atg.nucleus.ServiceMap;

import java.beans.PropertyEditor;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellEditorListener;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class MapEditor extends Dialog implements DetailEditor, ICellEditorListener {
	
	/**
	 * Dialog width in pixels.
	 **/
	public static final int sDialogWidth = 500;
	
	/**
	 * Dialog height in pixels.
	 **/
	public static final int sDialogHeight = 300;
	
	/**
	 * Key for key column.
	 **/
	public static final String sKey = "key";
	
	/**
	 * Key for value column.
	 **/
	public static final String sVal = "val";
	
	/**
	 * Map editor widget.
	 **/
	private TableViewer mTableViewer;

	/**
	 * Collection of map entry control buttons.
	 **/
	private Composite mButtonStack;

	/**
	 * Remove button; enabled while a table row is selected.
	 **/
	private Button mRemoveButton;
	
	/**
	 * Map value to edit.
	 **/
	private PropertyData mMapProperty;
	
	/**
	 * True if map is changed, false otherwise.
	 **/
	private boolean mValueChanged;

	/**
	 * Points to table viewer data provider.
	 **/
	private MapPropertyDataProvider mDataProvider;
	
	/**
	 * Element type stored in map.
	 **/
	private Class mElementType;
	
	/**
	 * The node is kept for determineEnablement, which uses it to look up a detail editor for the
	 * element type; the added style bits make the dialog resizable, maximizable and minimizable.
	 */
	public MapEditor(Shell parentShell, ComponentTreeNode node) {
		super(parentShell);
		mComponentNode = node;
		int defaultStyle = getShellStyle();
		setShellStyle(defaultStyle | SWT.RESIZE | SWT.MAX | SWT.MIN);
	}
	
	/**
	 * Element type is Object for ServiceMap properties, otherwise the array component type,
	 * falling back to String; e.g. a plain java.util.Map property is not an array, so
	 * getComponentType gives null and the type becomes String. open() blocks until the dialog
	 * closes (the JFace default), so the returned flag is true only when okPressed ran.
	 */
	public boolean editValue(TextValue val) {
		mMapProperty = (PropertyData) val;
		if(ServiceMap.class.isAssignableFrom(mMapProperty.getType())) {
			mElementType = Object.class;
		} else {
			mElementType = mMapProperty.getType().getComponentType();
		}
		
		if(mElementType == null && !ServiceMap.class.isAssignableFrom(mMapProperty.getType())) {
			mElementType = String.class;
		}
		
		mValueChanged = false;
		open();
		return mValueChanged;
	}
	
	protected void enableOk(boolean enableFlag) {
		getButton(IDialogConstants.OK_ID).setEnabled(enableFlag);
	}

	/**
	 * The same PropertyEditors lookup used by inputChanged to parse the text is used here in
	 * reverse, so the stored text round-trips through one format.
	 */
	protected void okPressed() {
		Map map = mDataProvider.getMap();
		PropertyEditor mapPropEditor = PropertyEditors.getPropertyEditor(Map.class);
		mapPropEditor.setValue(map);
		mMapProperty.setValue(mapPropEditor.getAsText());
		mValueChanged = true;
		super.okPressed();
	}

	protected void configureShell(Shell newShell) {
	    super.configureShell(newShell);
	    newShell.setText(atg.eclipse.component.Messages.MapEditor_title);
	}
	
	/**
	 * Runs after the default size is computed and replaces it with the fixed 500 by 300 pixels.
	 */
	protected void initializeBounds() {
		super.initializeBounds();
		getShell().setSize(sDialogWidth, sDialogHeight);
	}

	protected Control createDialogArea(Composite parent) {

		Composite controlPanel = (Composite) super.createDialogArea(parent);
		
		GridLayout layout = new GridLayout(2, false);
		controlPanel.setLayout(layout);
		createTableViewer(controlPanel);
		createButtonStack(controlPanel);
		
		return controlPanel;
	}
	
	/**
	 * OK is disabled once the buttons exist, so closing with OK without any change is not
	 * possible.
	 */
	protected Control createButtonBar(Composite parent) {
		Control bar = super.createButtonBar(parent);
		enableOk(false);
		return bar;
	}
	
	private void createTableViewer(Composite parent) {

		// create the controls
		Table table = new Table(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = true;
		table.setLayoutData(gd);
		
		TableColumn keyColumn = new TableColumn(table, SWT.LEFT);
		keyColumn.setText(atg.eclipse.component.Messages.MapEditor_keyColumn);
		TableColumn valColumn = new TableColumn(table, SWT.LEFT);
		valColumn.setText(atg.eclipse.component.Messages.MapEditor_valueColumn);
		
		// create the viewer
		mTableViewer = new TableViewer(table);
		// mRemoveButton is only created later by createButtonStack, but this listener runs only on
		// user selection, after createDialogArea has built both; Remove is enabled exactly while a
		// row is selected, which remove() depends on.
		mTableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent e) {
				StructuredSelection selection = (StructuredSelection) e.getSelection();
				mRemoveButton.setEnabled(!selection.isEmpty());
			}			
		});
		
		mDataProvider = new MapPropertyDataProvider();		
		mTableViewer.setContentProvider(mDataProvider);
		mTableViewer.setLabelProvider(mDataProvider);
		// Must follow setContentProvider: setting the input calls inputChanged, which parses the
		// property text into the map that getElements reads.
		mTableViewer.setInput(mMapProperty);
		
		// Packing after the input is set sizes both columns to the loaded keys and values.
		TableColumn keyCol = table.getColumn(0);
		keyCol.pack();
		TableColumn valueCol = table.getColumn(1);
		valueCol.pack();
		
		CellEditor[] cellEditors = new CellEditor[2];
		// No editor for column 0 keeps keys read-only; canModify refuses sKey as well. The value
		// editor reports to this dialog so any typing enables OK.
		cellEditors[0] = null;
		cellEditors[1] = new TextCellEditor(mTableViewer.getTable());
		cellEditors[1].addListener(this);
		
		// These names are what the viewer passes as columnName to MapCellModifier, matching sKey
		// and sVal.
		String[] colNames = new String[] {sKey, sVal};
		mTableViewer.setColumnProperties(colNames);
		mTableViewer.setCellEditors(cellEditors);
		
		// set up the cell modifier
		mCellModifier = new MapCellModifier();
		mTableViewer.setCellModifier(mCellModifier);
		
		addMenuActions();
	}
	
	private void createButtonStack(Composite parent) {
		
		mButtonStack = new Composite(parent, SWT.NONE);		
		mButtonStack.setLayout(new GridLayout(1, false));
		
		Button addButton = new Button(mButtonStack, SWT.PUSH | SWT.BORDER);
		addButton.setText(atg.eclipse.component.Messages.MapEditor_add___);
		addButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				add();
			}			
		});
		
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		addButton.setLayoutData(gd);
		
		mRemoveButton = new Button(mButtonStack, SWT.PUSH | SWT.BORDER);
		mRemoveButton.setEnabled(false);
		mRemoveButton.setText(atg.eclipse.component.Messages.MapEditor_remove);
		mRemoveButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				remove();
				enableOk(true);
			}
		});

		gd = new GridData(GridData.FILL_HORIZONTAL);
		mRemoveButton.setLayoutData(gd);
	}
		
	/**
	 * Any open cell edit is cancelled before the key prompt. A cancelled prompt adds nothing;
	 * otherwise the key gets an empty value, or the existing entry is reused if the key already
	 * has one, and the value cell is opened for editing.
	 */
	private void add() {
		mTableViewer.cancelEditing();
		String newKey = promptForKey();
		if(newKey == null) 
			return;
		Map.Entry newEntry = mDataProvider.put(newKey, "");
		mTableViewer.editElement(newEntry, 1);
	}
	
	private String promptForKey() {
		String key = null;
		KeyDialog dialog = new KeyDialog(getShell());
		if(dialog.open() != KeyDialog.CANCEL) {
			key = dialog.getKey();
		}
		return key;
	}
	
	/**
	 * Relies on a row being selected, which the Remove button's enablement ensures.
	 */
	private void remove() {
		mTableViewer.cancelEditing();
		IStructuredSelection selection = (IStructuredSelection) mTableViewer.getSelection();
		Map.Entry selectedEntry = (Map.Entry) selection.getFirstElement();
		mDataProvider.remove(selectedEntry.getKey());
	}
	
	/**
	 * Any change in the value cell editor, valid or not, enables OK; the value itself is committed
	 * through MapCellModifier.modify.
	 */
	public void editorValueChanged(boolean oldValidState, boolean newValidState) {
		enableOk(true);
	}

	public void applyEditorValue() {
	}

	public void cancelEditor() {
	}
	
	/**
	 * Context menu action for editing a value in a detail editor.
	 **/
	private Action mDetailAction;
	
	/**
	 * Set up the table's context menu with the detail action.
	 */
	private void addMenuActions() {
        // The menu listener recomputes enablement each time the menu opens, which also refreshes
        // mDetailEditor for the action to use.
        mDetailAction = new DetailEditorAction(atg.eclipse.component.Messages.MapEditor_editActionLabel);		
        
		MenuManager mm = new MenuManager();
		mm.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager mgr) {
				determineEnablement();
			}			
		});
		Menu contextMenu = mm.createContextMenu(mTableViewer.getControl());
		mTableViewer.getControl().setMenu(contextMenu);				
		mm.add(mDetailAction);
	}
	
	/**
	 * Points to current value editor.
	 **/
	private DetailEditor mDetailEditor;

	/**
	 * Points to parent component tree node.
	 **/
	private ComponentTreeNode mComponentNode;
	
	/**
	 * Points to table's cell modifier.
	 **/
	private ICellModifier mCellModifier;
	
	/**
	 * Enable/disable detail action based upon whether a detail editor exists for the element type.
	 **/
	private void determineEnablement() {
		// The editor found here is cached in mDetailEditor; DetailEditorAction.run calls it, so
		// run depends on this having run when the menu opened. The action is enabled only if an
		// editor exists and a row is selected.
		mDetailEditor = DetailEditorManager.getDetailEditor(mTableViewer.getTable().getShell(), mComponentNode,
				mElementType);
		mDetailAction.setEnabled(mDetailEditor != null && !mTableViewer.getSelection().isEmpty());
	}
	
	/**
	 * Action for editing compound values.
	 **/
	class DetailEditorAction extends Action {
		
		public DetailEditorAction(String label) {
			super(label);
		}

		public void run() {			
			IStructuredSelection selection = (IStructuredSelection) mTableViewer.getSelection();
			Map.Entry entry = (Map.Entry) selection.getFirstElement();
			// The entry's value is passed as text tagged with the element type. A reported change
			// goes through mCellModifier so the row is relabelled and OK is enabled, the same path
			// as an in-place edit.
			TextValue val = new TextValue((String) entry.getValue(), mElementType);
			if(mDetailEditor.editValue(val) == true) {
				mCellModifier.modify(entry, sVal, val.getValue());
			}
		}
	}
	
	/**
	 * Custom modal dialog for prompting for map key.
	 **/
	class KeyDialog extends Dialog {
		
		/**
		 * Key field.
		 **/
		Text mKeyField;
		
		/**
		 * Name coming from key field.
		 **/
		private String mKey;
		
		public KeyDialog(Shell parentShell) {
			super(parentShell);
		}
		
		protected Control createDialogArea(Composite parent) {
			Composite controlPanel = (Composite) super.createDialogArea(parent);
			GridLayout layout = new GridLayout(1, false);
			controlPanel.setLayout(layout);
			
			Label label = new Label(controlPanel, SWT.NONE);
			label.setText(atg.eclipse.component.Messages.MapEditor_enterLabel);
			
			mKeyField = new Text(controlPanel, SWT.BORDER);
			GridData gd = new GridData(GridData.FILL_HORIZONTAL);
			gd.grabExcessHorizontalSpace = true;
			mKeyField.setLayoutData(gd);
			return controlPanel;
		}
		
		protected void okPressed() {
			// The key is trimmed and stored only on OK; promptForKey reads it only when the return
			// code is not CANCEL.
			mKey = mKeyField.getText().trim();
			super.okPressed();
		}
		
		public String getKey() {
			return mKey;
		}
	}
	
	/**
	 * Provides table with data and label values.
	 **/
	class MapPropertyDataProvider implements IStructuredContentProvider, ITableLabelProvider {

		/**
		 * Points to parent table viewer.
		 **/
		private TableViewer mTableViewer;
		
		/**
		 * Map value to edit.
		 **/
		private Map mMap;
		
		/**
		 * @return Edited version of map after user has dismissed the dialog.
		 */
		public Map getMap() {
			return mMap;
		}
		
		/**
		 * Add key/value pair to map if the key is not already present.
		 *
		 */
		public Map.Entry put(Object key, Object val) {
			// A key mapped to null counts as absent; an existing non-null value is left untouched
			// and its entry returned. Refresh runs before the entry is returned so add() can start
			// editing a row the viewer already shows.
			Object value = mMap.get(key);
			if(value == null) {
				mMap.put(key, val);
				mTableViewer.refresh();
			}
			return getEntry(key);
		}
		
		/**
		 * @return Entry associated with key if it exists, null otherwise.
		 **/
		private Map.Entry getEntry(Object key) {
			// Linear scan of the entry set to return the entry object itself, which add() hands to
			// editElement.
			Set mapEntrySet = mMap.entrySet();
			Iterator iter = mapEntrySet.iterator();
			while(iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				if(entry.getKey().equals(key)) {
					return entry;
				}
			}
			return null;
		}
		
		/**
		 * Remove key/value pair from back end data store.
		 **/
		public void remove(Object key) {
			mMap.remove(key);
			mTableViewer.refresh();
		}
		
		public Object[] getElements(Object inputElement) {
			// Rows are the map's Map.Entry objects; getColumnText and MapCellModifier cast their
			// rows to Map.Entry, and getColumnText casts keys and values to String.
			return mMap.entrySet().toArray();
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			// The viewer is captured here because put and remove refresh it; the property's text
			// is parsed with the Map property editor to build mMap.
			mTableViewer = (TableViewer) viewer;
			PropertyData mapProperty = (PropertyData)newInput;
			if(mapProperty == null) {
				mMap.clear();
				return;
			}
			
			PropertyEditor pe = PropertyEditors.getPropertyEditor(Map.class);
			pe.setAsText(mapProperty.getValue());
			mMap = (Map) pe.getValue();
		}

		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		public String getColumnText(Object element, int columnIndex) {
			Map.Entry entry = (Map.Entry) element;
			if(columnIndex == 0) {
				return (String) entry.getKey();
			}
			return (String) entry.getValue();
		}

		public void addListener(ILabelProviderListener listener) {
		}

		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		public void removeListener(ILabelProviderListener listener) {			
		}
	}
	
	class MapCellModifier implements ICellModifier {

		public boolean canModify(Object rowElement, String columnName) {
			if(columnName.equals(sKey)) {
				return false;
			}
			return true;
		}

		public Object getValue(Object rowElement, String columnName) {
			Map.Entry entry = (Map.Entry) rowElement;
			return entry.getValue();
		}

		public void modify(Object rowElement, String columnName, Object value) {
			// In-place edits arrive with the TableItem as the element, while DetailEditorAction
			// passes the entry directly, so both forms are reduced to the entry before setValue.
			if (rowElement instanceof TableItem) {
				rowElement = ((TableItem)rowElement).getData();
			}
			Map.Entry entry = (Map.Entry) rowElement;
			entry.setValue(value);
			mTableViewer.update(rowElement, null);
			enableOk(true);
		}		
	}
}
