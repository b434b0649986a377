/*
 * Dialog that edits an array- or list-valued property, one element per table row. editValue takes
 * the property and its element type and opens the dialog. The content provider parses the property
 * text into TextValue rows with the List property editor. The before, after and remove buttons and
 * in-place text edits change those rows. okPressed joins the rows back into text and stores it on
 * the property. OK starts disabled and is turned on by edits or removals. A context-menu action
 * opens a further detail editor, chosen by DetailEditorManager for the selected row's type.
 */
package atg.eclipse.component.editor.detail;

import atg.core.util.TwoDigitYearException;
import atg.eclipse.component.ComponentPlugin;
import atg.eclipse.component.Messages;
import atg.eclipse.component.browser.ComponentTreeNode;
import atg.eclipse.component.editor.PropertyData;
import atg.eclipse.core.CorePlugin;
import atg.nucleus.PropertyEditors;

import java.beans.PropertyEditor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellEditorListener;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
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
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class CollectionEditor extends Dialog implements DetailEditor,
		ICellEditorListener {

	public static final int sDialogWidth = 500;

	public static final int sDialogHeight = 300;

	private TableViewer mTableViewer;

	private Composite mButtonStack;

	private PropertyData mPropertyData;

	/**
	 * Set by okPressed and returned by editValue, so callers know whether the property was
	 * rewritten.
	 */
	private boolean mValueChanged;

	/**
	 * True once a row was edited or removed since the dialog opened, so OK stays on until saved.
	 */
	private boolean mElementsChanged;

	private CollectionDataProvider mDataProvider;

	/**
	 * Component type of the property's class; it is null when that class is not an array, such as
	 * a List, because getComponentType returns null for non-array classes.
	 */
	private Class mElementType;

	private ICellModifier mCellModifier;
	
	private ComponentTreeNode mComponentNode;

	/**
	 * The table's rows, shared by the data provider, the buttons, the cell modifier and okPressed.
	 */
	private List mCollectionElements = new ArrayList();

	private Action mDetailAction;

	/**
	 * Chosen for the current selection each time the context menu opens, and run by the detail
	 * action.
	 */
	private DetailEditor mDetailEditor;
	
	/**
	 * Constructor
	 * 
	 * @param parentShell
	 */
	public CollectionEditor(Shell parentShell, ComponentTreeNode node) {
		super(parentShell);
        mComponentNode = node;
		int defaultStyle = getShellStyle();
		// Keeps the default dialog style and adds minimize, maximize and resize.
		setShellStyle(defaultStyle | SWT.MIN | SWT.MAX | SWT.RESIZE);
	}

	public boolean editValue(TextValue val) {
		// The caller must pass a PropertyData; any other TextValue fails this cast.
		mPropertyData = (PropertyData) val;
		mElementType = mPropertyData.getType().getComponentType();
		mValueChanged = false;
		// Both flags are reset so that a reused editor starts clean.
		mElementsChanged = false;
		// Blocks while the dialog is open, so the flag returned below reflects whether OK was
		// pressed.
		open();
		return mValueChanged;
	}

	protected void enableOk(boolean enableFlag) {
		// Only valid once createButtonBar has created the OK button.
		Button okButton = getButton(OK);
		okButton.setEnabled(enableFlag);
	}

	protected void okPressed() {
		List elements = new ArrayList();
		Iterator iter = mCollectionElements.iterator();
		while (iter.hasNext()) {
			TextValue v = (TextValue) iter.next();
			elements.add(v.getValue());
		}
		// Row texts are collected in table order, so rows a, b, c become the list [a, b, c]; the
		// List property editor then turns that list back into the property's text form.
		PropertyEditor propEditor = PropertyEditors.getPropertyEditor(List.class);
		propEditor.setValue(elements);
		mPropertyData.setValue(propEditor.getAsText());
		// Set before super.okPressed closes the dialog, so editValue returns true.
		mValueChanged = true;
		super.okPressed();
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Messages.CollectionEditor_title);
	}

	protected void initializeBounds() {
		super.initializeBounds();
		// Fixed starting size of 500 by 300, applied after the default bounds are computed.
		getShell().setSize(sDialogWidth, sDialogHeight);
	}

	protected Control createDialogArea(Composite parent) {
		Composite controlPanel = (Composite) super.createDialogArea(parent);
		// Two columns: the table on the left and the button stack on the right.
		GridLayout layout = new GridLayout(2, false);
		controlPanel.setLayout(layout);
		createTableViewer(controlPanel);
		createButtonStack(controlPanel);
		return controlPanel;
	}

	protected Control createButtonBar(Composite parent) {
		Control bar = super.createButtonBar(parent);
		// OK starts disabled until a row is edited or removed.
		enableOk(false);
		return bar;
	}

	private void createTableViewer(Composite parent) {
		Table table = new Table(parent, SWT.SINGLE | SWT.FULL_SELECTION
				| SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		// Headers and lines
		table.setLinesVisible(true);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = true;
		table.setLayoutData(gd);

		// Column names
		TableColumn soleColumn = new TableColumn(table, SWT.LEFT);
		soleColumn.setText(Messages.CollectionEditor_collectionValues);

		// Lines and headers
		table.setHeaderVisible(true);

		// TableViewer and providers
		mTableViewer = new TableViewer(table);
		mDataProvider = new CollectionDataProvider();
		mTableViewer.setContentProvider(mDataProvider);
		mTableViewer.setLabelProvider(mDataProvider);
		// Setting the input makes the data provider parse the property into rows, so mPropertyData
		// must already be set, which editValue does before open.
		mTableViewer.setInput(mPropertyData);
		CellEditor[] cellEditors = new CellEditor[1];
		cellEditors[0] = new TextCellEditor(mTableViewer.getTable());
		// Listening to the cell editor turns OK on as soon as the user types.
		cellEditors[0].addListener(this);
		// A single empty column property, because the cell modifier ignores the column name.
		String[] colNames = new String[] { "" }; //$NON-NLS-1$
		mTableViewer.setColumnProperties(colNames);

		TableColumn valueCol = table.getColumn(0);
		valueCol.pack();

		mTableViewer.setCellEditors(cellEditors);
		mCellModifier = new CollectionCellModifier();
		mTableViewer.setCellModifier(mCellModifier);

		addMenuActions();
	}

	private void createButtonStack(Composite parent) {
		mButtonStack = new Composite(parent, SWT.NONE);
		mButtonStack.setLayout(new GridLayout(1, false));
		Button beforeButton = new Button(mButtonStack, SWT.PUSH | SWT.BORDER);
		beforeButton.setText(Messages.CollectionEditor_before);
		beforeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				insertBefore();
			};
		});
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		beforeButton.setLayoutData(gd);

		Button afterButton = new Button(mButtonStack, SWT.PUSH | SWT.BORDER);
		afterButton.setText(Messages.CollectionEditor_after);
		afterButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				insertAfter();
			};
		});
		gd = new GridData(GridData.FILL_HORIZONTAL);
		afterButton.setLayoutData(gd);

		Button removeButton = new Button(mButtonStack, SWT.PUSH | SWT.BORDER);
		removeButton.setText(Messages.CollectionEditor_remove);
		removeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				remove();
				// A removal counts as a change, so OK stays on even if a later edit is unchanged
				// or invalid.
				mElementsChanged = true;
				enableOk(true);
			};
		});
		gd = new GridData(GridData.FILL_HORIZONTAL);
		removeButton.setLayoutData(gd);
	}

	private void insertBefore() {
		// Any open cell edit is dropped before rows shift; the new empty row is then opened for
		// editing straight away.
		mTableViewer.cancelEditing();
		int selectionIndex = mTableViewer.getTable().getSelectionIndex();
		// New rows start empty and carry the collection's element type, which later drives
		// validation.
		TextValue element = new TextValue("", mElementType); //$NON-NLS-1$
		mDataProvider.insertBefore(selectionIndex, element);
		mTableViewer.editElement(element, 0);
	}

	private void insertAfter() {
		// Same sequence as insertBefore, except the data provider places the row below the
		// selection.
		mTableViewer.cancelEditing();
		int selectionIndex = mTableViewer.getTable().getSelectionIndex();
		TextValue element = new TextValue("", mElementType); //$NON-NLS-1$
		mDataProvider.insertAfter(selectionIndex, element);
		mTableViewer.editElement(element, 0);
	}

	private void remove() {
		mTableViewer.cancelEditing();
		// This is -1 when nothing is selected, and the data provider then leaves the list
		// unchanged.
		int selectionIndex = mTableViewer.getTable().getSelectionIndex();
		mDataProvider.remove(selectionIndex);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.viewers.ICellEditorListener#editorValueChanged(boolean,
	 * boolean)
	 */
	public void editorValueChanged(boolean oldValidState, boolean newValidState) {
		// Turns OK on while typing; modify turns it back off if the final value is unchanged or
		// invalid and nothing else changed.
		enableOk(true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.ICellEditorListener#cancelEditor()
	 */
	public void cancelEditor() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.viewers.ICellEditorListener#applyEditorValue()
	 */
	public void applyEditorValue() {
	}

	private void addMenuActions() {

		mDetailAction = new DetailEditorAction(
				Messages.CollectionEditor_editActionLabel);

		MenuManager mm = new MenuManager();
		// Enablement is recomputed each time the menu opens, so it follows the current selection.
		mm.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager mgr) {
				determineEnablement();
			}
		});
		Menu contextMenu = mm.createContextMenu(mTableViewer.getControl());
		mTableViewer.getControl().setMenu(contextMenu);

		mm.add(mDetailAction);
	}

	private void determineEnablement() {
		IStructuredSelection selection = (IStructuredSelection) mTableViewer.getSelection();
		TextValue val = (TextValue) selection.getFirstElement();
		// Nothing selected: no detail editor applies
		if (val == null) {
			mDetailEditor = null;
			mDetailAction.setEnabled(false);
			return;
		}
		// Rows of a List property have a null type (see mElementType), which DetailEditorManager
		// answers with a component name picker. A null result disables the action.
		mDetailEditor = DetailEditorManager.getDetailEditor(mTableViewer.getTable().getShell(), mComponentNode, val.getType());
		mDetailAction.setEnabled(mDetailEditor != null);
	}

	class DetailEditorAction extends Action {

		public DetailEditorAction(String label) {
			super(label);
		}

		public void run() {
			IStructuredSelection selection = (IStructuredSelection) mTableViewer.getSelection();
			TextValue tableValue = (TextValue) selection.getFirstElement();
			// The detail editor works on a copy, so the row changes only through the cell
			// modifier, which validates the text and updates OK.
			TextValue val = new TextValue(tableValue.getValue(), tableValue
					.getType());
			if (mDetailEditor.editValue(val)) {
				// Passes the row element itself; modify accepts either this or a TableItem.
				mCellModifier.modify(tableValue, null, val.getValue());
			}
		}

	}

	/**
	 * Serves as both content and label provider for the table and edits the outer dialog's shared
	 * row list directly.
	 */
	class CollectionDataProvider implements IStructuredContentProvider,
			ILabelProvider {

		private TableViewer mTableViewer;

		private PropertyData mCollectionProperty;

		public void insertBefore(int index, TextValue element) {
			// With nothing selected, the new row goes at the top.
			if (index == -1) {
				index = 0;
			}
			mCollectionElements.add(index, element);
			mTableViewer.refresh();
		}

		public void insertAfter(int index, TextValue element) {
			// With nothing selected or the last row selected, the row is appended; otherwise it
			// goes just below the selection, so selection 1 in a four-row list puts it at index 2.
			if (index == -1 || index == mCollectionElements.size() - 1) {
				mCollectionElements.add(element);
			} else {
				index++;
				mCollectionElements.add(index, element);
			}
			mTableViewer.refresh();
		}

		public void remove(int index) {
			if (index != -1) {
				mCollectionElements.remove(index);
				mTableViewer.refresh();
			}
		}

		public Object[] getElements(Object inputElement) {
			return mCollectionElements.toArray();
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			// Rows are rebuilt from the property text on every input change, discarding any
			// unsaved edits.
			mCollectionElements.clear();
			mTableViewer = (TableViewer) viewer;
			mCollectionProperty = (PropertyData) newInput;
			if (mCollectionProperty == null) {
				return;
			}
			// The List property editor splits the stored text into element strings, and each one
			// becomes a row typed with the element type.
			PropertyEditor lpe = PropertyEditors.getPropertyEditor(List.class);
			lpe.setAsText(mCollectionProperty.getValue());
			Collection collection = (Collection) lpe.getValue();
			Iterator iter = collection.iterator();
			while (iter.hasNext()) {
				TextValue v = new TextValue((String) iter.next(),
						mElementType);
				mCollectionElements.add(v);
			}
		}

		public void dispose() {
		}

		public String getText(Object element) {
			return element.toString();
		}

		public Image getImage(Object element) {
			return null;
		}

		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		public void addListener(ILabelProviderListener listener) {
		}

		public void removeListener(ILabelProviderListener listener) {
		}

	}
	
	class CollectionCellModifier implements ICellModifier {

		/**
		 * Every row is editable, and the column name is ignored because there is only one column.
		 */
		public boolean canModify(Object rowElement, String columnName) {
			return true;
		}

		public Object getValue(Object rowElement, String columnName) {
			return ((TextValue) rowElement).getValue();
		}

		public void modify(Object rowElement, String columnName, Object newValue) {
			// The viewer passes a TableItem when a cell edit is applied, while DetailEditorAction
			// passes the TextValue directly.
			if (rowElement instanceof TableItem) {
				rowElement = ((TableItem) rowElement).getData();
			}
			TextValue tableValue = (TextValue) rowElement;
			String newString = (String) newValue;
			// An unchanged or invalid value keeps the old text and leaves OK on only for earlier
			// edits or removals.
			if (!tableValue.getValue().equals(newString) && isValid(tableValue.getType(), newString)) {
				tableValue.setValue(newString);
				mTableViewer.update(rowElement, null);
				mElementsChanged = true;
				enableOk(true);
			} else {
				enableOk(mElementsChanged);
			}
		}

		private boolean isValid(Class type, String newValue) {
			// Validates by letting the type's property editor parse the text; a type with no
			// property editor accepts any text.
			PropertyEditor editor = PropertyEditors.getPropertyEditor(type);
			if (editor != null) {
				try {
					editor.setAsText(newValue);
				}
				catch (TwoDigitYearException e) {
					ComponentPlugin.getDefault().logError(Messages.CollectionEditor_twoDigitYear, e);
					// A two-digit year is logged but still accepted.
					return true;
				}
				catch (IllegalArgumentException e) {
					CorePlugin.getDefault().handleException(Messages.CollectionEditor_invalidInput, e);
					// Any other parse failure is reported and the value is rejected.
					return false;
				}
			}
			return true;
		}
	}

}
