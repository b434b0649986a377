package atg.eclipse.repository.relationship;

import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.command.PropertyCreateCommand;
import atg.eclipse.repository.command.TableCreateCommand;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.OneToOneConnection;
import atg.eclipse.repository.model.Property;
import atg.eclipse.repository.model.RepConnection;
import atg.eclipse.repository.model.Table;
import atg.eclipse.repository.relationship.property.AuxTableNameProperty;
import atg.eclipse.repository.relationship.property.PrimaryIdColumnNamesProperty;
import atg.eclipse.repository.relationship.property.PrimaryTableNameProperty;
import atg.eclipse.repository.relationship.property.SinglePropertyColumnNameProperty;
import atg.eclipse.repository.relationship.property.SinglePropertyNameProperty;
import atg.eclipse.repository.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.ChangeEvent;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * <p>
 * The <code>OneToOneEditorProvider</code> provides the ability to create 1->1 
 * connections between two <code>Item</code> instances.
 * This class assumes the user selection of two <code>Item</code>
 * instances, and creates the primary table or property as needed to support the
 * new one-to-one connection.
 */
public class OneToOneEditorProvider extends ConnectionEditorProviderImpl 
                                    implements IConnectionEditorProvider, 
                                               ModifyListener {

    
    // These items are the selected items gathered from the IModelEditors
    //  convenience, these items are also saved in state as the members
    //  A and B of the connection (conn).
    Item itemA;
    Item itemB;
    
    // These items are the selected tables within each item, things may be
    // in a slight state of flux in this class (if a user re-edits an editor,
    // for example), so occasionally these may be null
    // during processing.
    Table tableA;
    Table tableB;

    // This is the type of connection this editor provides.
    OneToOneConnection conn;

    // These are possible properties which can end up on items/tables
    //  (or be used to create commands for created items or tables).
    PrimaryTableNameProperty tablePrimaryName = new PrimaryTableNameProperty();
    AuxTableNameProperty tableAuxName = new AuxTableNameProperty();
    PrimaryIdColumnNamesProperty primaryIdColumnNames = new PrimaryIdColumnNamesProperty();
    SinglePropertyNameProperty singlePropertyName = new SinglePropertyNameProperty();
    SinglePropertyColumnNameProperty singlePropertyColumnName = new SinglePropertyColumnNameProperty();
    
    /**
     * Creates this <code>IConnectionEditorProvider</code> for the
     *  specified connection.
     */
    public OneToOneEditorProvider(OneToOneConnection model) {
        super();
        conn = model;    
        itemA = model.getItemA();
        itemB = model.getItemB();
    }


    /**
     * Calculates what default values should be displayed for each 
     *  potential property of the <code>IConnectionEditorProvider</code>.
     *  For example, if n:nrelationshipprovider provides 'primarytablename'
     *  and 'auxtablename' properties, this method would calculate those
     *  default values and load them into the <code>CmdProperty</code>instances.
     *  
     * @throws ExamineException if this <code>IConnectionEditorProvider</code>
     * 	is otherwise unable to determine these defaults (for instance,
     *  no items are selected, etc.)
     */
    @Override
    public void examineObjectsExtractDefaults() throws ExamineException {

        // Both items come from the connection at construction, so a connection without both ends
        // cannot supply defaults.
        if( itemA == null || itemB == null ) {
            throw new ExamineException( "Items must be set before examined." );
        }
        
        // Takes the first table of item A whose "type" attribute is "primary". Later primary
        // tables are ignored.
        Iterator ittbl = itemA.getTableList().iterator();
        boolean foundPrimaryTable = false;
        while( ittbl.hasNext() && (foundPrimaryTable == false) ) {
            
            Table table = (Table)ittbl.next();
            Object tabletype = table.getAttributesTable().get("type");
            if( ((tabletype != null) && ((String)tabletype).equals("primary")) ) {

                tableA = table;
                foundPrimaryTable = true;

            }
            
        }
        
        // if Item A does not have a primary table, the connection will need
        //  to create one.
        if( tableA == null ) {
            // This table exists only to supply a default name, for example item "user" gives
            // "user_tbl". It gets no create command here. examineObjectsCreateCommands creates one
            // if no table of that name exists.
            tableA = new Table();
            tableA.setName(itemA.getName()+"_tbl");
            tableA.setParent(itemA);
        }

        // examineObjectsCreateCommands finds item A's table by this name, not by the "type"
        // attribute. A user edit to the name therefore selects or creates a different table.
        tablePrimaryName.setValue(tableA.getName());

        // Look for an existing property in A whose item type is B   
        singlePropertyName.setValue(singlePropertyName.getDefaultValue());
        // Default column name is item B's name. It stays in place unless a matching property below
        // replaces it.
        singlePropertyColumnName.setValue(itemB.getName());

        boolean singlePropertyFound = false;
        // The first property on table A whose "item-type" equals item B's name supplies the
        // property name. Without a match, the name keeps its default value.
        Iterator itproperties = tableA.getPropertyList().iterator();
        while( itproperties.hasNext() && (singlePropertyFound==false) ) {
            
            Property property = (Property)itproperties.next();
            
            Object itemtype = property.getAttributesTable().get("item-type");
            if( itemtype != null && ((String)itemtype).equals(itemB.getName()) ) {
                
                singlePropertyFound = true;
                singlePropertyName.setValue(property.getName());
                
                // The column may be stored under either "column-names" or "column-name". The
                // helper reads whichever is present.
                Object columnname = Util.getPluralizedAttributeValue(property, "column-names", "column-name");
                if( columnname != null && !((String)columnname).equals("") ) {
                    
                    singlePropertyColumnName.setValue((String)columnname);
                
                }
                
            }
            
        }
        
    }
    
    /**
     * Creates a list of the commands to support this connection within the
     *  context of the items specified at construction.  The list of commands
     *  are displayed by this dialog and optionally executed.
     * @throws ExamineException if an error occurs during the creation of
     * 	commands
     */
    @Override
    public List examineObjectsCreateCommands() throws ExamineException {
        
        // Clear previous commands.
        commands.clear();
        
        // Examine the tables in itemA to look for the table named by
        //  tablePrimaryName. If one is not found, create one (TableCreateCommand)
        
       
        tableA = null;
        // tableA was cleared first, so the lookup uses only the current (possibly user-edited)
        // primary table name. A stale table from an earlier pass cannot survive.
        Iterator ittbl = itemA.getTableList().iterator();
        while( ittbl.hasNext() && (tableA == null) ) {
            
            Table table = (Table)ittbl.next();
            if( table.getName().equals(tablePrimaryName.getValue()) ) {

                tableA = table;

            }
            
        }
        
        // if Item A does not have a primary table, the connection will need
        //  to create one.
        if( tableA == null ) {
            
            // The new table is attached to item A in the model only. Nothing is persisted until
            // the queued command runs.
            Table table = new Table();
            table.setName(tablePrimaryName.getValue());
            table.setParent(itemA);
            TableCreateCommand cmd = new TableCreateCommand();
            cmd.setCreate(true);                // table is created
            cmd.setExisting(true);              // xml should exist;
            cmd.setParent(itemA);     
            cmd.setTable(table);
            commands.add(cmd);

            tableA = table;
            
        }

        // Ensure / Create type="primary" attribute on tableA 
        createAttributeCommand("type", tableA, "primary");    

        // Find the property (if one exists) which has the name
        // "singlePropertyName".
        Property multiProp = null;
        // Exact name match, first hit wins. The same name lookup is repeated in
        // getWarningCommandCount.
        Iterator itprop = tableA.getPropertyList().iterator();
        while( itprop.hasNext() ) {
            
            Property property = (Property)itprop.next();
            if( property.getName().equals(singlePropertyName.getValue()) ) {

                multiProp = property;
                break;

            }
            
        }
        
        // if does not have singlePropertyName on table
        // create one.
        if( multiProp == null ) {
            
            Property property = new Property(
                singlePropertyName.getValue(),
                false );
            property.setParent(tableA);
            PropertyCreateCommand cmd = new PropertyCreateCommand();
            cmd.setCreate(true);            // property is created
            cmd.setExisting(true);          // xml should exist;
            cmd.setParent(tableA);     
            cmd.setProperty(property);
            commands.add(cmd);

            multiProp = property;
            
        }

        // note, be careful about a name change here...
        createAttributeCommand("name", multiProp, singlePropertyName.getValue());
        
        // create column name attribute/s
        Util.createPluralizedAttributeCommands(
            multiProp, 
            singlePropertyColumnName.getValue(),
            commands, 
            "column-names",
            "column-name");            

        // Ensure / Create item type attribute
        createAttributeCommand("item-type", multiProp, itemB.getName());
        
        // Fired only after every command is queued, so the dialog's listener rebuilds its table
        // from the complete list.
        fireChangeEvent(new ChangeEvent(this));
        // This is the same list instance that the next call clears and refills. Callers that keep
        // it see it change.
        return commands;
        
    }

    @Override
    public int getWarningCommandCount() {
        
        // Scratch list, used only to count the column-name attribute commands the helper would
        // produce. Nothing in it is executed.
        List commandsToRemove = new ArrayList();

        Property multiProp = null;
        // tableA must already be set by examineObjectsExtractDefaults or
        // examineObjectsCreateCommands before this is called.
        Iterator itprop = tableA.getPropertyList().iterator();
        while( itprop.hasNext() ) {
            
            Property property = (Property)itprop.next();
            if( property.getName().equals(singlePropertyName.getValue()) ) {

                multiProp = property;
                break;

            }
            
        }
        
        if( multiProp != null && singlePropertyColumnName != null ) {

            // create column name attribute/s
            Util.createPluralizedAttributeCommands(
                multiProp, 
                singlePropertyColumnName.getValue(),
                commandsToRemove, 
                "column-names",
                "column-name");            
        
        }
        
        // Commands beyond the column-name attribute commands count as warnings. For example, 5
        // queued commands with 2 column-name commands gives 3.
        return commands.size()-commandsToRemove.size();
        
    }
    
    /**
     * Asks the <code>IConnectionEditorProvider</code> to generate labels
     * for each potential property managed by the  
     * <code>IConnectionEditorProvider</code> and add them to the specified
     * <code>Group</code> instance.
     * @param group a SWT Group instance to which this <code>IConnectionEditorProvider</code> 
     * 	should add labels.
     */
    @Override
    public void generateLabels(Group group) {

        // create label
        Label multiPropertyNameLabel = new Label(group, SWT.LEFT);
        // Each label is followed by its text field, so the pair fills one row of the group's
        // two-column grid.
        multiPropertyNameLabel.setText(singlePropertyName.getLabel());
        GridData labelData = new GridData();
        labelData.widthHint = 190;
        multiPropertyNameLabel.setLayoutData(labelData);

        // create text field
        Text multiPropertyNameText = new Text(group, SWT.BORDER);
        multiPropertyNameText.setText(singlePropertyName.getValue());
        // The group is laid out by a grid layout, which replaces these bounds. The width hint
        // below is what sizes the field.
        multiPropertyNameText.setBounds(10, 125, 250, 20);
        multiPropertyNameText.setEditable(singlePropertyName.isEditable());
        // Added after setText, because SWT raises a modify event from setText. A rebuild at that
        // point would reach the dialog before its table viewer exists.
        multiPropertyNameText.addModifyListener(this);
        GridData textData = new GridData();
        textData.widthHint = 250;
        multiPropertyNameText.setLayoutData(textData);
        // Keyed by the property object. saveState reads the field back with the same key.
        textValueTable.put(singlePropertyName, multiPropertyNameText);
        
        // create label
        Label multiPropertyColumnNameLabel = new Label(group, SWT.LEFT);
        multiPropertyColumnNameLabel.setText(singlePropertyColumnName.getLabel());
        labelData = new GridData();
        labelData.widthHint = 190;
        multiPropertyColumnNameLabel.setLayoutData(labelData);

        Text multiPropertyColumnNameText = new Text(group, SWT.BORDER);
        multiPropertyColumnNameText.setText(singlePropertyColumnName.getValue());
        multiPropertyColumnNameText.setBounds(10, 125, 250, 20);
        multiPropertyColumnNameText.setEditable(singlePropertyColumnName.isEditable());
        multiPropertyColumnNameText.addModifyListener(this);
        textData = new GridData();
        textData.widthHint = 250;
        multiPropertyColumnNameText.setLayoutData(textData);
        textValueTable.put(singlePropertyColumnName, multiPropertyColumnNameText);
        
    }

    /**
     * Provides an instance of the <code>IConnection</code> specified at
     * construction.
     */
    @Override
    public RepConnection getConnection() {
        return conn;
    }

    /**
     * Saves the values specified by the user <b>prior</b> to the creation
     * of commands.  An implementor of <code>IConnectionEditorProvider</code>
     * should use the Text objects registered in the component construction
     * to retrieve the values which the user has specified for this 
     * <code>IConnectionEditorProvider</code> and store them in a manner such
     * that the examineObjectsCreateCommands() method will use the values supplied
     * by the user.<br>
     * For example:<br>
     * <code>CmdProperty namePrefixProp = provider.findProperty("colname");<br>
     * String curVal = namePrefixProp.getValue();<br> // this is wrong.
     * Text namePrefix = (Text)getTextValueTable().get("colname");<br>
     * String curVal = namePrefix.getText(); // this is correct.
     * </code>
     *
     */
    @Override
    public void saveState() {

        // Requires generateLabels to have run. Otherwise no text field is registered for this key.
        Text multiPropertyNameText = (Text)textValueTable.get(singlePropertyName);
        singlePropertyName.setValue(multiPropertyNameText.getText());
        
        Text multiPropertyColumnNameText = (Text)textValueTable.get(singlePropertyColumnName);
        singlePropertyColumnName.setValue(multiPropertyColumnNameText.getText());
        
    }
    
    @Override
    public String getConnectionDescription() {
        return RepositoryEditorMessages.RelationshipEditor_OneToOneDisplayLabel;
    }

    /**
     * Saves the edited values and recreates the commands.
     */
    public void modifyText(ModifyEvent e) {
        
        // Field values must be copied into the properties before the rebuild, or the commands
        // would use the previous values.
        saveState();
        try {
            examineObjectsCreateCommands();
        } catch (ExamineException e1) {
            // The listener interface cannot throw ExamineException, so the error is reported here
            // and the command list keeps its last contents.
            Util.handleException(e1);
        }
        
    }

}
