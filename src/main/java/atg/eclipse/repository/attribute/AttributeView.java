/*
 * Shows and edits the attributes of whatever IAttributeSource is first in the current workbench
 * selection. On each such selection, the source's list is wrapped in a fresh AttributeList and
 * bound to the table viewer with new providers. Toolbar and context-menu actions change that
 * AttributeList, then setModelAttributeList writes it back to the source and marks the last seen
 * RepositoryEditor dirty. Selection and part events keep modelSource, attributeList and
 * repositoryEditor current, and createPartControl must build the table before the viewer and the
 * actions before the toolbar and menu.
 */
package atg.eclipse.repository.attribute;

import atg.eclipse.repository.RepositoryEditorImages;
import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.editors.RepositoryEditor;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.ViewPart;

/**
 * AttributeView displays the attributes of the currently selected IAttributeSource
 * in a table and lets the user add, delete and reorder them.
 */
public class AttributeView extends ViewPart
	implements ISelectionListener, IPartListener {
	private TableViewer mViewer;
	private Table mTable;
	private Label currentObjectTypeLabel;
	private Label currentObjectTypeImageLabel;
	private String[] colNames={
			RepositoryEditorMessages.AttributeEditor_AttributeName_ColumnHeaderText, 
			RepositoryEditorMessages.AttributeEditor_AttributeValue_ColumnHeaderText
	};
	/**
	 * Replaced on every selection change or clear, so never keep a reference to it across
	 * selections; the content provider is rebuilt with each new instance.
	 */
	private AttributeList attributeList;
	
	Action addItemAction;
	Action deleteItemAction;
	Action moveUpAction;
	Action moveDownAction;
	/**
	 * Null when the selection holds no IAttributeSource; addItem and setModelAttributeList do
	 * nothing while it is null.
	 */
	private IAttributeSource modelSource;
	/**
	 * The last RepositoryEditor reported by a selection or part event; edits mark it dirty.
	 */
	private RepositoryEditor repositoryEditor;
	
	/**
	 * Method createPartControl.
	 * @param parent
	 */
	public void createPartControl(Composite parent) {
		// Order matters: the viewer wraps mTable, so createTable must run first, and the toolbar
		// and menu add the action fields, which are null until createActions runs.
		setViewerLayout(parent);
		createLabel(parent);
		createTable(parent);
		createTableViewer();
		createActions();
		createToolbar();
		createContextMenu();
		
		// Both listeners are removed again in dispose.
		getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(this);
		getSite().getPage().addPartListener(this);
	}
	
	
	private void setViewerLayout(Composite parent) {
		GridLayout gridLayout=new GridLayout();
		gridLayout.numColumns=1;
		parent.setLayout(gridLayout);
	}
	

	/**
	 * The labels sit in a composite with no layout, so their fixed bounds place them: icon at x 0,
	 * 20 by 16 pixels, and type text from x 25, 400 pixels wide.
	 */
	private void createLabel(Composite parent) {
		Composite labelComp=new Composite(parent,SWT.NONE);
		currentObjectTypeImageLabel=new Label(labelComp,SWT.LEFT);
		currentObjectTypeImageLabel.setText("");
		currentObjectTypeImageLabel.setBounds(0,0,20,16);

        currentObjectTypeLabel=new Label(labelComp,SWT.LEFT);
		currentObjectTypeLabel.setText("");
        currentObjectTypeLabel.setBounds(25,0,400,16);
	}
	

	/**
	 * Method createTable.
	 * @param pParent
	 */
	private void createTable(Composite pParent) {
		int style =  SWT.SINGLE | SWT.FULL_SELECTION | SWT.HIDE_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL |SWT.BORDER;
		mTable = new Table(pParent,style);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.grabExcessVerticalSpace= true;
        gridData.horizontalSpan=3;
        mTable.setLayoutData(gridData);
		mTable.setLinesVisible(true);
		mTable.setHeaderVisible(true);
		
		TableColumn nameCol=new TableColumn(mTable,SWT.LEFT,0);
		nameCol.setText(RepositoryEditorMessages.AttributeEditor_AttributeName_ColumnHeaderText);
		nameCol.setWidth(210);
		
		TableColumn valueCol=new TableColumn(mTable,SWT.LEFT,1);
		valueCol.setText(RepositoryEditorMessages.AttributeEditor_AttributeValue_ColumnHeaderText);
		valueCol.setWidth(400);	
			
	}
	
	/**
	 * The first AttributeList is empty; refreshAttributeList replaces it once a source is
	 * selected.
	 */
	private TableViewer createTableViewer() {
        attributeList=new AttributeList();
		mViewer=new TableViewer(mTable);
		// Hash lookup maps elements to table items through their equals and hashCode.
		mViewer.setUseHashlookup(true);
		mViewer.setContentProvider(new AttributeContentProvider(attributeList,mViewer));
		mViewer.setLabelProvider(new AttributeLabelProvider());
        mViewer.setInput(attributeList);

		mViewer.setColumnProperties(colNames);
		// Cell editors are indexed by column, matching the column properties taken from colNames:
		// index 0 edits the name and index 1 the value.
		CellEditor[] cellEditors=new CellEditor[colNames.length];
		cellEditors[0]=new TextCellEditor(mTable);
		cellEditors[1]=new TextCellEditor(mTable);
		mViewer.setCellEditors(cellEditors);
		AttributeCellModifier mCellModifier=new AttributeCellModifier(this);
		mViewer.setCellModifier(mCellModifier);
		return mViewer;
	}
	
	
	/**
	 * Method setFocus.
	 */
	public void setFocus() {
		//NO implementation
	}
	
	/**
	 * Any RepositoryEditor part is recorded even when its selection holds no attribute source. A
	 * non-structured selection leaves the view as it is, while a structured one whose first
	 * element is not an IAttributeSource, including an empty one where that element is null,
	 * clears the view.
	 */
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
        if (part instanceof RepositoryEditor) {
            setRepositoryEditor((RepositoryEditor)part);
        }
		if (selection instanceof IStructuredSelection) {
			Object firstSelection=((IStructuredSelection)selection).getFirstElement();
            if (firstSelection instanceof IAttributeSource) {
                modelSource=(IAttributeSource)firstSelection;
                refreshAttributeList();
            }
            else {
                clearViewer();
            }
		}
	}
	
	
	/**
	 * Method createToolbar.
	 */
	private void createToolbar() {
		IToolBarManager mgr = getViewSite().getActionBars().getToolBarManager();
		mgr.add(addItemAction);
		mgr.add(deleteItemAction);
		mgr.add(moveUpAction);
		mgr.add(moveDownAction);
	}
	
	/*
	 * Create the context menu for the list control
	 */
	private void createContextMenu() {
		MenuManager menuMgr = new MenuManager();
		// The menu is emptied before each showing, so fillContextMenu can add the actions again
		// without creating duplicates.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager mgr) {
				fillContextMenu(mgr);
			}
		});

		Menu menu = menuMgr.createContextMenu(mViewer.getControl());
		mViewer.getControl().setMenu(menu);
		// Registration lets other plug-ins contribute entries, which go at the "additions" group
		// marker added in fillContextMenu.
		getSite().registerContextMenu(menuMgr, mViewer);
	}
	/*
		 * Fill the context menu appropriately
		 */
	private void fillContextMenu(IMenuManager mgr) {
            mgr.add(addItemAction);
			mgr.add(new GroupMarker("additions")); //$NON-NLS-1$
			mgr.add(deleteItemAction);
			mgr.add(new Separator());
			mgr.add(moveUpAction);
			mgr.add(moveDownAction);
		}
	
	public void createActions() {
		addItemAction=new Action(RepositoryEditorMessages.AttributeEditor_Add_Action){
			public void run() {
				addItem();
			}
		};
		addItemAction.setImageDescriptor(RepositoryEditorImages.getImageDescriptor("Attribute_Add"));
		deleteItemAction=new Action(RepositoryEditorMessages.AttributeEditor_Delete_Action){
			public void run() {
				deleteItem();
			}
		};
		deleteItemAction.setImageDescriptor(RepositoryEditorImages.getImageDescriptor("Attribute_Delete"));
		moveUpAction=new Action(RepositoryEditorMessages.AttributeEditor_MoveUp_Action){
			public void run() {
				moveUpItem();
			}
		};
		moveUpAction.setImageDescriptor(RepositoryEditorImages.getImageDescriptor("Attribute_MoveUp"));
		moveDownAction=new Action(RepositoryEditorMessages.AttributeEditor_MoveDown_Action){
			public void run() {
				moveDownItem();
			}
		};
		moveDownAction.setImageDescriptor(RepositoryEditorImages.getImageDescriptor("Attribute_MoveDown"));
	}

	
	/**
	 * The dialog opens at the mouse pointer and offers the source's core names. A null result
	 * (cancel) or an empty name adds nothing, and a duplicate name is dropped inside addAttribute.
	 */
	private void addItem() {
		// Without a source the dialog has no attribute names to offer and nothing takes the result.
		if (modelSource == null)
			return;
        AttributeDialog dlg=new AttributeDialog(getSite().getShell(),getAttributeList().getAttributeNames(),Display.getCurrent().getCursorLocation());

		String enteredAttributeName=dlg.open();
		if (null != enteredAttributeName && !enteredAttributeName.equals("")) {
			Attribute attribute=new Attribute(enteredAttributeName,dlg.getAttributeValue(),modelSource);
			attributeList.addAttribute(attribute);
			// Selects the new row and scrolls it into view.
			mViewer.setSelection(new StructuredSelection(attribute), true);
            setModelAttributeList();
		}
	}
	
	/**
	 * Method deleteItem.
	 */
	private void deleteItem() {
		// Every selected element is cast to Attribute, and any attribute named "name" is skipped,
		// so that entry can never be deleted here.
		IStructuredSelection sel = (IStructuredSelection) mViewer.getSelection();
		Iterator iter = sel.iterator();
		while (iter.hasNext()) {
			Attribute attribute=(Attribute) iter.next();
            if (!attribute.getName().equals("name")) { //$NON-NLS-1$
                attributeList.removeAttribute(attribute);
            }
		}
		// The viewer is refreshed once, after all removals are done.
		mViewer.refresh();
        setModelAttributeList();
	}
	

	/**
	 * Method moveUpItem.
	 */
	private void moveUpItem() {
		// The table uses SWT.SINGLE, so at most one row is selected; an empty selection gives null
		// and nothing happens.
		IStructuredSelection sel = (IStructuredSelection) mViewer.getSelection();
		Attribute attribute=(Attribute) sel.getFirstElement();
		if (attribute==null)
			return;

		attributeList.promoteAttribute(attribute);
		// Selects the moved attribute again so repeated clicks keep moving the same row.
		mViewer.setSelection(new StructuredSelection(attribute));
        setModelAttributeList();
	}
	

	/**
	 * Method moveDownItem.
	 */
	private void moveDownItem() {
		IStructuredSelection sel = (IStructuredSelection) mViewer.getSelection();
		Attribute attribute=(Attribute) sel.getFirstElement();
		if (attribute==null)
			return;

		attributeList.demoteAttribute(attribute);
		mViewer.setSelection(new StructuredSelection(attribute));
        setModelAttributeList();
	}
	


    /**
     * Writes the current list back to the source and flags the editor dirty, only when both are
     * known. After refreshAttributeList this list is the source's own object, so the edits have
     * already reached it, but the setter still notifies the source.
     */
    protected void setModelAttributeList() {
        if (modelSource == null)
            return;
        modelSource.setAttributeList(attributeList.getAttributeList());
        if (repositoryEditor != null)
            repositoryEditor.setDirty(true);
    }
	
	
	/**
	 * Method refreshAttributeList.
	 */
	protected void refreshAttributeList() {
        // Assumes modelSource is non-null; selectionChanged assigns it just before calling this
        // method.
        currentObjectTypeLabel.setText(modelSource.getDisplayType());
        currentObjectTypeImageLabel.setImage(modelSource.getIcon());

        attributeList=new AttributeList(modelSource.getAttributeList());
        attributeList.setAttributeNames(modelSource.getAttributeNames());
        // A new content provider is needed because each one is built around one specific
        // AttributeList.
        mViewer.setContentProvider(new AttributeContentProvider(attributeList,mViewer));
        mViewer.setLabelProvider(new AttributeLabelProvider());
        mViewer.setInput(attributeList);
    }
    private void clearViewer() {
        // Clearing modelSource makes addItem and setModelAttributeList no-ops until a new source
        // is selected.
        modelSource=null;
        attributeList=new AttributeList();
        mViewer.setContentProvider(new AttributeContentProvider(attributeList,mViewer));
        mViewer.setLabelProvider(new AttributeLabelProvider());
        mViewer.setInput(attributeList);
        currentObjectTypeLabel.setText("");
        currentObjectTypeImageLabel.setText("");
	}
	

	/**
	 * Method partActivated.
	 * @param part
	 */
	public void partActivated(IWorkbenchPart part) {
        if (part instanceof RepositoryEditor) {
            setRepositoryEditor((RepositoryEditor)part);
        }
	}
	
	/**
	 * Method partBroughtToTop.
	 * @param part
	 */
	public void partBroughtToTop(IWorkbenchPart part) {
        if (part instanceof RepositoryEditor) {
            setRepositoryEditor((RepositoryEditor)part);
        }
	}

	
	/**
	 * @see org.eclipse.ui.IPartListener#partClosed(IWorkbenchPart)
	 */
	public void partClosed(IWorkbenchPart part) {
		// Closing any RepositoryEditor clears the view, whichever object is currently shown.
		if (part instanceof RepositoryEditor) {
            clearViewer();
		}
	}

	/**
	 * Method partDeactivated.
	 * @param part
	 */
	
	public void partDeactivated(IWorkbenchPart part) {
		//NO implementation
	}
	
	/**
	 * Method partOpened.
	 * @param part
	 */
	public void partOpened(IWorkbenchPart part) {
		if (part instanceof RepositoryEditor) {
			setRepositoryEditor((RepositoryEditor)part);
		}
	}

	/**
	 * Returns the repositoryEditor.
	 * @return RepositoryEditor
	 */
	public RepositoryEditor getRepositoryEditor() {
		return repositoryEditor;
	}

	/**
	 * Sets the repositoryEditor.
	 * @param repositoryEditor The repositoryEditor to set
	 */
	public void setRepositoryEditor(RepositoryEditor repositoryEditor) {
		this.repositoryEditor = repositoryEditor;
	}

	/**
	 * Returns the colNames.
	 * @return List
	 */
	public List getColumnNames() {
		// Arrays.asList returns a fixed-size list backed by colNames.
		return Arrays.asList(colNames);
	}
	

    /**
     * @return Returns the attributeList.
     */
    public AttributeList getAttributeList() {
        return attributeList;
    }


    /* (non-Javadoc)
     * @see org.eclipse.ui.IWorkbenchPart#dispose()
     */
    @Override
    public void dispose() {
        // Removes the selection and part listeners registered in createPartControl.
        super.dispose();
        getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(this);
        getSite().getPage().removePartListener(this);
    }


    public IAttributeSource getModelSource() {
        return modelSource;
    }
}
