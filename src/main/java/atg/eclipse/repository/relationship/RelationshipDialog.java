package atg.eclipse.repository.relationship;

import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.util.Util;

import java.util.Arrays;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.eclipse.gef.EditPart;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Shows the commands a connection editor provider would run for the selected edit part, with the
 * provider's editable properties. The provider's change events refresh the command table.
 */
public class RelationshipDialog extends Dialog
    implements ChangeListener {

    private IConnectionEditorProvider provider;
    
    private EditPart part; 
    
    private Composite controlPanel;
    private Group propertiesGroup;

    private TableViewer viewer;
    private Table cmdTable;
    
    private Label currentConnectionNameLabel;
    private Label currentConnectionImageLabel;
    
    private String[] colNames = {
        RepositoryEditorMessages.RelationshipEditor_ObjectColumnHeader,
        RepositoryEditorMessages.RelationshipEditor_CommandColumnHeader };
    
    /** List of commands shown in the command table. */
    private CmdList cmdList;
    
    /** Construct Relationship Dialog */
    public RelationshipDialog(Shell parentShell,
        EditPart part) {
        
        super(parentShell);
        this.part = part;
        
    }

    /**
     * @see org.eclipse.jface.window.Window#configureShell(Shell)
     */
    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(RepositoryEditorMessages.RelationshipEditor_DialogTitle);
    }

   /**
    *  @see org.eclipse.jface.dialogs.Dialog#createDialogArea(Composite)
    */
   @Override
   protected Control createDialogArea(Composite parent) {
   
       // Dialog's own area composite, reused as the panel that holds all controls.
       controlPanel = (Composite)super.createDialogArea(parent);
       GridData grid = new GridData(GridData.FILL_HORIZONTAL);
       controlPanel.setLayoutData(grid);
       
       try {
           
           // Get the list of ICommand instances for this dialog from the 
           //  provider.
           EditorProviderFactory factory = new EditorProviderFactory();
           provider = factory.getProvider(part);
           // Registered before any commands are created, so the change event from the initial
           // examineObjectsCreateCommands fills the table.
           provider.addChangeListener(this);
           
           // examine the objects to find their existing default values.
           // this should not create any commands.
           provider.examineObjectsExtractDefaults();
           
           // The table viewer must exist before commands are created, since stateChanged writes
           // into it.
           setViewerLayout(controlPanel);
           createLabel(controlPanel);
           addPropertiesGroup(controlPanel);
           createTable(controlPanel);
           createTableViewer();
           
           // ask the provider to create commands with default values,
           // in order to list them to the user.
           provider.examineObjectsCreateCommands();
           
       } catch (ExamineException e) {
           // The partly built area is still returned, so the dialog opens with whatever controls
           // were created before the failure.
           Util.handleException(e);
       }
 
       return controlPanel;
       
   }

   /**
    * In order to generate any properties from a connection editor
    * provider which require user input, this method will ask the 
    * provider to create controls for each of its properties.  These
    * controls will be placed in a properties group.  The group must be
    * created by this dialog so that the look and feel of the dialog can
    * be controlled.
    * @param parent a Composite instance to which a group should be added
    * 		for storing the labels returned by this connection editor provider.
    */
    private void addPropertiesGroup(Composite parent) {
        
        propertiesGroup = new Group(parent, SWT.NONE);
        propertiesGroup.setText(RepositoryEditorMessages.RelationshipEditor_PropertiesGroupTitle);
        GridLayout groupLayout = new GridLayout();
        // One column for each label and one for its text field.
        groupLayout.numColumns = 2;
        propertiesGroup.setLayout(groupLayout);
        provider.generateLabels(propertiesGroup);
   
    }
    /**
     * 
     * Determines the layout for the overall dialog control.
     */
    private void setViewerLayout(Composite parent) {

        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 1;
        parent.setLayout(gridLayout);
	}
    
	/**
     * Creates the label at the top of the dialog.
     * @param parent Composite which is parent to the new Label.
     */
    private void createLabel(Composite parent) {
        
        Composite labelComp = new Composite(parent, SWT.NONE);
        currentConnectionImageLabel = new Label(labelComp, SWT.LEFT);
        // labelComp has no layout, so fixed bounds place the 20-pixel icon at x=0 and the name
        // from x=25.
        currentConnectionImageLabel.setBounds(0,0,20,16);
        currentConnectionImageLabel.setImage(provider.getConnection().getIcon());
        
        currentConnectionNameLabel = new Label(labelComp, SWT.LEFT);
        currentConnectionNameLabel.setText(provider.getConnection().getName()
            +" - "+provider.getConnectionDescription());
        currentConnectionNameLabel.setBounds(25,0,400,16);
        
    }
    
    /**
     * Creates a Table with cells for each column.
     * @param pParent Composite which is used to create table
     */
    private void createTable(Composite pParent) {

        int style = SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER
            | SWT.HIDE_SELECTION | SWT.FULL_SELECTION;
        cmdTable = new Table(pParent, style);
        GridData gridData = new GridData(GridData.GRAB_HORIZONTAL
        |GridData.FILL_BOTH|GridData.VERTICAL_ALIGN_FILL);
        gridData.grabExcessVerticalSpace = true;
        gridData.horizontalSpan = 3;
        gridData.minimumHeight = 100;

        cmdTable.setLayoutData(gridData);
        cmdTable.setLinesVisible(true);
        cmdTable.setHeaderVisible(true);

        TableColumn objectNameCol = new TableColumn(cmdTable, SWT.LEFT, 0);
        objectNameCol.setText(RepositoryEditorMessages.RelationshipEditor_ObjectColumnHeader);
        objectNameCol.setWidth(160);

        TableColumn cmdDescCol = new TableColumn(cmdTable, SWT.LEFT, 1);
        cmdDescCol.setText(RepositoryEditorMessages.RelationshipEditor_CommandColumnHeader);
        cmdDescCol.setWidth(500);
        
    }

    // Create the TableViewer.
    private TableViewer createTableViewer() {
      
        cmdList = new CmdList();
        
        viewer = new TableViewer(cmdTable);
        // Elements are looked up by hash, so commands should keep stable equals and hashCode while
        // shown.
        viewer.setUseHashlookup(true);
        viewer.setContentProvider(new CmdContentProvider(cmdList, viewer));
        viewer.setLabelProvider(new CmdLabelProvider());
        viewer.setInput(cmdList);
        viewer.setColumnProperties(colNames);
        
        return viewer;
        
    }

    /**
     * Clears the table viewer content.
     */
    private void clearViewer() {
        
        cmdList = new CmdList();
        viewer.setContentProvider(new CmdContentProvider(cmdList, viewer));
        viewer.setLabelProvider(new CmdLabelProvider());
        viewer.setInput(cmdList);
        currentConnectionNameLabel.setText(""); 
        currentConnectionImageLabel.setText("");
        
    }

    /**
     * Gets the list of column names.
     * @return List of column names.
     */
    public List getColumnNames() {
        // Fixed-size view over colNames. Setting an element writes into the array.
        return Arrays.asList(colNames);
    }
    
    /**
     * Gets the command list for this dialog.
     * @return CmdList of commands that will be performed if this
     * dialog is confirmed by the user.
     */
    public CmdList getCmdList() {
        // Replaced on every refresh, so a reference kept by a caller is not updated.
        return cmdList;
    }

    /**
     * This command is notified when this dialog's members
     * are instructed to change by user.  When this event is
     * fired, the resulting Commands are ready to be recreated
     * and redisplayed.
     * @param e the ChangeEvent specifying the source of the event 
     * 	for this dialog.
     */
    @Override
    public void stateChanged(ChangeEvent e) {
        refreshCmdList();
    }
    
    
    /**
     * Refresh the command list of changes shown to the user.
     */
    protected void refreshCmdList() {
        
        // Each provider change builds a new list and content provider instead of updating the
        // shown one.
        cmdList = new CmdList(provider.getCommands());
        cmdList.setCmdNames(new String[]{"one","two"});
        viewer.setContentProvider(new CmdContentProvider(cmdList, viewer));
        viewer.setLabelProvider(new CmdLabelProvider());
        viewer.setInput(cmdList);

    }
    
    /**
     * Returns this Relationship dialog's ConnectionEditorProvider.
     */
    public IConnectionEditorProvider getProvider() {
        return provider;
    }

}
