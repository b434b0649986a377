/*
 * Holds the editor's user-visible text as public static String fields that the Eclipse NLS
 * mechanism fills in from a properties resource bundle when the class is initialized. The static
 * initializer passes BUNDLE_NAME and this class to NLS.initializeMessages, which matches each
 * public static non-final field name against a key in the bundle and assigns that key's value by
 * reflection. Callers read the fields directly. The only order needed is that the class be
 * initialized before use, and the JVM does that on the first field access. A private constructor
 * keeps the class from being instantiated.
 */
package atg.eclipse.repository;

import org.eclipse.osgi.util.NLS;

/**
 * This class maintains the messages for the Repository Editor.
 * It is configured to retrieve message values from a ResourceBundle file.
 */
public class RepositoryEditorMessages extends NLS
{
    /**
     * Declared final, so the NLS loader skips this field and it keeps the literal assigned here.
     * It is not looked up in the bundle, and the bundle needs no key for it.
     */
    public static final String CLASS_VERSION =
        "$Id: //product/Eclipse/version/10.2/plugins/atg.repository.editor/src/atg/eclipse/repository/RepositoryEditorMessages.java#1 $$Change: 735822 $";
	
    /**
     * Base name of the message bundle in dotted form. NLS turns the dots into slashes, adds the
     * .properties suffix, and also tries locale-suffixed variants of the same name, using this
     * class's class loader to find them.
     */
    private static final String BUNDLE_NAME = "atg.eclipse.repository.RepositoryEditorMessages"; //$NON-NLS-1$

	/**
	 * Each public static String from here on is filled in by name: the field name is the exact
	 * bundle key. Renaming a field changes which key it reads. A field whose key is absent gets a
	 * placeholder "missing message" text rather than staying null, and a bundle key with no
	 * matching field is ignored.
	 */
	public static String Palette_Elements_Label;
	public static String Palette_Connectors_Label;
	public static String Palette_Secure_Label;
    
	/**
	 * The trailing //$NON-NLS-1$ markers only tell Eclipse's string-externalization checks to
	 * ignore the first string literal on the line. They play no part in how values are loaded.
	 */
	public static String Inheritance_Connector_ToolLabel; //$NON-NLS-1$
	public static String Inheritance_Connector_Description; //$NON-NLS-1$

	/**
	 * Connector texts come in ToolLabel/Description pairs, like the element entries further down.
	 * Both keys of a pair are resolved separately, so leaving one out of the bundle shows
	 * placeholder text for that half only.
	 */
	public static String OneToMany_Connector_ToolLabel; //$NON-NLS-1$
	public static String OneToMany_Connector_Description; //$NON-NLS-1$

	public static String ManyToMany_Connector_ToolLabel; //$NON-NLS-1$
	public static String ManyToMany_Connector_Description; //$NON-NLS-1$

	public static String OneToOne_Connector_ToolLabel; //$NON-NLS-1$
	public static String OneToOne_Connector_Description; //$NON-NLS-1$

	public static String Comment_Connector_ToolLabel; //$NON-NLS-1$
	public static String Comment_Connector_Description; //$NON-NLS-1$

	public static String ExternalRepository_Connector_ToolLabel; //$NON-NLS-1$
	public static String ExternalRepository_Connector_Description; //$NON-NLS-1$

	public static String ItemDescriptor_ToolLabel; //$NON-NLS-1$
	public static String ItemDescriptor_Description; //$NON-NLS-1$

	public static String Table_ToolLabel; //$NON-NLS-1$
	public static String Table_Description; //$NON-NLS-1$

	public static String Property_ToolLabel; //$NON-NLS-1$
	public static String Property_Description; //$NON-NLS-1$

	public static String AttributeTag_ToolLabel; //$NON-NLS-1$
	public static String AttributeTag_Description; //$NON-NLS-1$

	public static String Option_ToolLabel; //$NON-NLS-1$
	public static String Option_Description; //$NON-NLS-1$

	public static String Derivation_ToolLabel; //$NON-NLS-1$
	public static String Derivation_Description; //$NON-NLS-1$

	public static String Expression_ToolLabel; //$NON-NLS-1$
	public static String Expression_Description; //$NON-NLS-1$

	public static String ExternalRepository_ToolLabel; //$NON-NLS-1$
	public static String ExternalRepository_Description; //$NON-NLS-1$

    /**
     * This key ends in ToolText where the surrounding entries end in ToolLabel. The bundle has to
     * supply it under exactly this spelling.
     */
    public static String Comment_ToolText; //$NON-NLS-1$
    public static String Comment_Description; //$NON-NLS-1$

	/**
	 * The ACL-related entries use the same Name_ToolLabel and Name_Description scheme as the other
	 * elements. Adding a new element type therefore means adding both a field pair here and the
	 * matching keys in every locale file.
	 */
	public static String DescriptorAcl_ToolLabel;
	public static String DescriptorAcl_Description;

	public static String OwnerProperty_ToolLabel;
	public static String OwnerProperty_Description;
	
	public static String AclProperty_ToolLabel;
	public static String AclProperty_Description;
	
	public static String DefaultAcl_ToolLabel;
	public static String DefaultAcl_Description;
	
	public static String CreationBaseAcl_ToolLabel;
	public static String CreationBaseAcl_Description;
	
	public static String CreationOwnerAclTemplate_ToolLabel;
	public static String CreationOwnerAclTemplate_Description;
	
	public static String CreationGroupAclTemplate_ToolLabel;
	public static String CreationGroupAclTemplate_Description;
	
    /**
     * Command entries pair a Text value with a ToolTipText value under the same command prefix. As
     * with every field here, the key is the full field name including the suffix.
     */
    public static String AddItem_Command_Text; //$NON-NLS-1$
    public static String AddItem_Command_ToolTipText; //$NON-NLS-1$
    
    public static String AddTable_Command_Text; //$NON-NLS-1$
    public static String AddTable_Command_ToolTipText; //$NON-NLS-1$

    public static String AddComment_Command_Text; //$NON-NLS-1$
    public static String AddComment_Command_ToolTipText; //$NON-NLS-1$

    public static String AddProperty_Command_Text; //$NON-NLS-1$
    public static String AddProperty_Command_ToolTipText; //$NON-NLS-1$
    
    public static String AddTransientProperty_Command_Text; //$NON-NLS-1$
    public static String AddTransientProperty_Command_ToolTipText; //$NON-NLS-1$

    public static String CollapseItem_Command_Text; //$NON-NLS-1$
    public static String CollapseItem_Command_ToolTipText; //$NON-NLS-1$

    public static String UnCollapseItem_Command_Text; //$NON-NLS-1$
    public static String UnCollapseItem_Command_ToolTipText; //$NON-NLS-1$

    public static String AddAttributeTag_Command_Text; //$NON-NLS-1$
    public static String AddAttributeTag_Command_ToolTipText; //$NON-NLS-1$
    
    public static String AddOption_Command_Text; //$NON-NLS-1$
    public static String AddOption_Command_ToolTipText; //$NON-NLS-1$
    
    public static String AddDerivation_Command_Text; //$NON-NLS-1$
    public static String AddDerivation_Command_ToolTipText; //$NON-NLS-1$
    
    public static String AddExpression_Command_Text; //$NON-NLS-1$
    public static String AddExpression_Command_ToolTipText; //$NON-NLS-1$
    
    public static String EditConnection_Command_Text; //$NON-NLS-1$
    public static String EditConnection_Command_ToolTipText; //$NON-NLS-1$

    public static String AddDescriptorAcl_Command_Text;
    public static String AddDescriptorAcl_Command_ToolTipText;
    
    public static String AddOwnerProperty_Command_Text;
    public static String AddOwnerProperty_Command_ToolTipText;
    
    public static String AddAclProperty_Command_Text;
    public static String AddAclProperty_Command_ToolTipText;
    
    public static String AddDefaultAcl_Command_Text;
    public static String AddDefaultAcl_Command_ToolTipText;
    
    public static String AddCreationBaseAcl_Command_Text;
    public static String AddCreationBaseAcl_Command_ToolTipText;

    public static String AddCreationOwnerAclTemplate_Command_Text;
    public static String AddCreationOwnerAclTemplate_Command_ToolTipText;
    
    public static String AddCreationGroupAclTemplate_Command_Text;
    public static String AddCreationGroupAclTemplate_Command_ToolTipText;
    
    public static String AddExternalRepository_Command_Text; //$NON-NLS-1$
    public static String AddExternalRepository_Command_ToolTipText; //$NON-NLS-1$
    
    public static String LinkToExternalRepository_Command_Text; //$NON-NLS-1$
    /**
     * The two halves of this pair have different prefixes: LinkToExternalRepository for the text
     * and LinkToRepository for the tooltip. Each is looked up under its own name, so the bundle
     * must hold both spellings as shown.
     */
    public static String LinkToRepository_Command_ToolTipText; //$NON-NLS-1$

    /**
     * Text shown for the ends of connections, named by connection kind and by which end (subtype,
     * supertype, single, multiple) it describes.
     */
    public static String InheritanceConnection_SubType_Text; //$NON-NLS-1$
    public static String InheritanceConnection_SuperType_Text; //$NON-NLS-1$
    
    public static String OneToOneConnection_Single_Text; //$NON-NLS-1$
    public static String OneToManyConnection_Single_Text; //$NON-NLS-1$
    public static String OneToManyConnection_Multiple_Text; //$NON-NLS-1$
    public static String ManyToManyConnection_Multiple_Text; //$NON-NLS-1$
    public static String Connection_PendingCommands;
    
    /**
     * Values are assigned exactly as they appear in the bundle, with no substitution at load time.
     * Any entry that carries {0}-style placeholders must be formatted by the caller, for example
     * with NLS.bind, before it is shown.
     */
    public static String Comment_Default_Text;
    public static String Xml_Comment_File_Generated_Text;
    public static String Xml_Processing_Instruction_Text;
    public static String Xml_Doctype_Name_Text;
    public static String Xml_Doctype_PublicId_Text;
    public static String Xml_Doctype_SystemId_Text;
    public static String Xml_Combine_Ignore_Text;
    public static String Xml_Editor_State_Info_Text;
    
    /**
     * Secured variants of the three doctype strings above, kept as separate keys so each set can
     * differ independently in the bundle.
     */
    public static String Secured_Xml_Doctype_Name_Text;
    public static String Secured_Xml_Doctype_PublicId_Text;
    public static String Secured_Xml_Doctype_SystemId_Text;
    
    /**
     * Texts for the attribute editor: dialog strings, action labels, table column headers, then
     * one display label per kind of object the editor can show.
     */
    public static String AttributeEditor_AddAttribute_Message; //$NON-NLS-1$
    public static String AttributeEditor_AddAttribute_Title; //$NON-NLS-1$
    public static String AttributeEditor_Add_Action; //$NON-NLS-1$
    public static String AttributeEditor_Delete_Action; //$NON-NLS-1$
    public static String AttributeEditor_MoveUp_Action; //$NON-NLS-1$
    public static String AttributeEditor_MoveDown_Action; //$NON-NLS-1$
    
    public static String AttributeEditor_AddAttribute_OkButtonText; //$NON-NLS-1$
    public static String AttributeEditor_AddAttribute_CancelButtonText; //$NON-NLS-1$

    public static String AttributeEditor_AttributeName_ColumnHeaderText; //$NON-NLS-1$
    public static String AttributeEditor_AttributeValue_ColumnHeaderText; //$NON-NLS-1$
    
    public static String AttributeEditor_RepositoryDisplayLabel; //$NON-NLS-1$
    public static String AttributeEditor_ItemDisplayLabel; //$NON-NLS-1$
    public static String AttributeEditor_TableDisplayLabel; //$NON-NLS-1$
    public static String AttributeEditor_TransientPropertyDisplayLabel; //$NON-NLS-1$
    public static String AttributeEditor_TablePropertyDisplayLabel; //$NON-NLS-1$
    public static String AttributeEditor_OptionDisplayLabel; //$NON-NLS-1$
    public static String AttributeEditor_ExternalRepositoryDisplayLabel; //$NON-NLS-1$
    public static String AttributeEditor_AttributeTagDisplayLabel; //$NON-NLS-1$
    public static String AttributeEditor_DerivationDisplayLabel; //$NON-NLS-1$
    public static String AttributeEditor_ExpressionDisplayLabel; //$NON-NLS-1$
    public static String AttributeEditor_AttributeListDisplayLabel; //$NON-NLS-1$
    public static String AttributeEditor_OneToOneDisplayLabel; //$NON-NLS-1$
    public static String AttributeEditor_InheritanceDisplayLabel; //$NON-NLS-1$
    public static String AttributeEditor_OneToManyDisplayLabel; //$NON-NLS-1$
    public static String AttributeEditor_ManyToManyDisplayLabel; //$NON-NLS-1$

    public static String AttributeEditor_DescriptorAclDisplayLabel; //$NON-NLS-1$

    
    public static String AttributeEditor_OwnerPropertyDisplayLabel;
    public static String AttributeEditor_AclPropertyDisplayLabel;
    public static String AttributeEditor_DefaultAclDisplayLabel;
    public static String AttributeEditor_CreationBaseAclDisplayLabel;
    public static String AttributeEditor_CreationOwnerAclTemplateDisplayLabel;
    public static String AttributeEditor_CreationGroupAclTemplateDisplayLabel;
    
    /**
     * Relationship editor texts. The display labels repeat the connection kinds from the attribute
     * editor group, but they are distinct keys, so the two sets can hold different wording.
     */
    public static String RelationshipEditor_DialogTitle; //$NON-NLS-1$
    public static String RelationshipEditor_PropertiesGroupTitle; //$NON-NLS-1$
    
    public static String RelationshipEditor_ObjectColumnHeader; //$NON-NLS-1$
    public static String RelationshipEditor_CommandColumnHeader; //$NON-NLS-1$
    
    public static String RelationshipEditor_OneToOneDisplayLabel; //$NON-NLS-1$
    public static String RelationshipEditor_InheritanceDisplayLabel; //$NON-NLS-1$
    public static String RelationshipEditor_OneToManyDisplayLabel; //$NON-NLS-1$
    public static String RelationshipEditor_ManyToManyDisplayLabel; //$NON-NLS-1$
    public static String RelationshipEditor_ExternalRepositoryDisplayLabel; //$NON-NLS-1$
    
    
    /**
     * Validation messages for in-place name editing, mostly one BlankNameNotAllowed and one
     * SpaceInNameNotAllowed entry per element type. The owner, ACL property, default ACL and
     * creation ACL types below have only the blank-name entry.
     */
    public static String DirectEdit_AttributeTag_BlankNameNotAllowed; //$NON-NLS-1$
    public static String DirectEdit_AttributeTag_SpaceInNameNotAllowed; //$NON-NLS-1$

    public static String DirectEdit_Property_BlankNameNotAllowed; //$NON-NLS-1$
    public static String DirectEdit_Property_SpaceInNameNotAllowed; //$NON-NLS-1$

    public static String DirectEdit_Option_BlankNameNotAllowed; //$NON-NLS-1$
    public static String DirectEdit_Option_SpaceInNameNotAllowed; //$NON-NLS-1$
    
    public static String DirectEdit_DescriptorAcl_BlankNameNotAllowed;
    public static String DirectEdit_DescriptorAcl_SpaceInNameNotAllowed;
    
    public static String DirectEdit_OwnerProperty_BlankNameNotAllowed;
    public static String DirectEdit_AclProperty_BlankNameNotAllowed;
    public static String DirectEdit_DefaultAcl_BlankNameNotAllowed;
    public static String DirectEdit_CreationBaseAcl_BlankNameNotAllowed;
    public static String DirectEdit_CreationOwnerAclTemplate_BlankNameNotAllowed;
    public static String DirectEdit_CreationGroupAclTemplate_BlankNameNotAllowed;
    
    public static String DirectEdit_Item_BlankNameNotAllowed; //$NON-NLS-1$
    public static String DirectEdit_Item_SpaceInNameNotAllowed; //$NON-NLS-1$

    public static String DirectEdit_Table_BlankNameNotAllowed; //$NON-NLS-1$
    public static String DirectEdit_Table_SpaceInNameNotAllowed; //$NON-NLS-1$

    public static String DirectEdit_Derivation_BlankNameNotAllowed; //$NON-NLS-1$
    public static String DirectEdit_Derivation_SpaceInNameNotAllowed; //$NON-NLS-1$

    public static String DirectEdit_Expression_BlankNameNotAllowed; //$NON-NLS-1$
    public static String DirectEdit_Expression_SpaceInNameNotAllowed; //$NON-NLS-1$
    
    /**
     * Single message for edits that are refused in an xml-combine situation; unlike its neighbours
     * it is not tied to one element type.
     */
    public static String DirectEdit_Edit_Not_Allowed_XmlCombine; //$NON-NLS-1$

    public static String DirectEdit_ExternalRepository_BlankNameNotAllowed; //$NON-NLS-1$
    public static String DirectEdit_ExternalRepository_SpaceInNameNotAllowed; //$NON-NLS-1$
    
	/**
	 * Tooltip texts for the editor's action bar. Indentation varies in this group, but NLS matches
	 * on field names only, so layout has no effect.
	 */
	public static String ActionBar_AutomaticLayout_ToolTipText;
  public static String ActionBar_HideComments_ToolTipText;
  public static String ActionBar_ToggleItems_ToolTipText;
  
  public static String ActionBar_PreviewXml_ToolTipText;
  public static String ActionBar_Xml_ToolTipText;

    public static String ActionBar_ImageExport_ToolTipText; 

      
    /**
     * Outline page and per-item action tooltips. Each field is independent, so adding one here
     * without a bundle key gives only that tooltip placeholder text.
     */
    public static String OutlinePage_ExpandAll_ToolTipText;
    
    public static String OutlinePage_CollapseAll_ToolTipText;
    
    public static String Action_HideCommentsFor_ToolTipText; //$NON-NLS-1$

    public static String Action_Show_ToolTipText; //$NON-NLS-1$

    public static String Action_HiddenComments_ToolTipText;    

    public static String Action_ExpandItem_ToolTipText; //$NON-NLS-1$

    public static String Action_CollapseItem_ToolTipText; //$NON-NLS-1$

    public static String Action_ExpandProperty_ToolTipText; //$NON-NLS-1$

    public static String Action_CollapseProperty_ToolTipText; //$NON-NLS-1$
    
    public static String MenuBar_Title;
    
    public static String Wizard_CreateNewRepFile_Title; 
    public static String Wizard_CreateNewRepFile_Description; 
    public static String Wizard_CreateNewRepFile_EnforceFileSuffix; 
    
    /**
     * Title and description keys for message dialogs come in pairs, in the same way as the tool
     * labels.
     */
    public static String Message_FileHasBeenChanged_Title; 
    public static String Message_FileHasBeenChanged_Description; 
    
    public static String Message_XmlParseError_Title; 
    public static String Message_XmlParseError_Description; 

    public static String Message_Error; 

    public static String Repository_Message_Error;
    public static String Repository_Validation_Instructions;
    public static String Repository_Validation_SaveNote;
    
    /**
     * Texts for rule messages, one key per rule.
     */
    public static String Rule_MaxOneDerivationPerProperty_Text; //$NON-NLS-1$
    
    public static String Rule_DisallowDerivationAndEnumCombo_Text; //$NON-NLS-1$
    
    public static String Rule_DisallowStartConnectionIfTableIsNotPrimary_Text; //$NON-NLS-1$
        
	/**
	 * Undo/redo-style command labels use a ClassName_method key pattern: one create and one modify
	 * entry per command class.
	 */
	public static String AclPropertyCreateCommand_createAclProperty; 
	/**
	 * The bundle key is this exact spelling, modyfyAclProperty. Changing the field name without
	 * changing the properties files breaks the lookup and shows placeholder text.
	 */
	public static String AclPropertyCreateCommand_modyfyAclProperty; 
	
	public static String AttributeDeleteCommand_deleteAttribute; 

	public static String AttributeModifyCommand_createAttribute; 
	public static String AttributeModifyCommand_modifyAttribute; 

	public static String CommentSetConstraintCommand_moveOrResize; 

	public static String CreationBaseAclCreateCommand_createCreationBaseAcl;
	public static String CreationBaseAclCreateCommand_modifyCreationBaseAcl; 
	
	public static String CreationGroupAclTemplateCreateCommand_createCreationGroupAclTemplate; 
	public static String CreationGroupAclTemplateCreateCommand_modifyCreationGroupAclTemplate; 
	
	public static String CreationOwnerAclTemplateCreateCommand_createCreationOwnerAclTemplate; 
	public static String CreationOwnerAclTemplateCreateCommand_modifyCreationOwnerAclTemplate;  
	
	public static String DefaultAclCreateCommand_createDefaultAcl; 
	public static String DefaultAclCreateCommand_modifyDefaultAcl; 
	
	public static String DescriptorAclCreateCommand_createDescriptorAcl; 
	public static String DescriptorAclCreateCommand_modifyDescriptorAcl; 
	
	/**
	 * Cell-validator messages for external table names. The key names describe the rules,
	 * requiring at least one character and no spaces.
	 */
	public static String ExTableNameCellEditorValidator_exTableNameShouldIncludeOneChar; 
	public static String ExTableNameCellEditorValidator_exTableNameShouldNotIncludeSpaceChars; 
	
	/**
	 * Error texts for saving an exported image of the editor contents.
	 */
	public static String ImageExportAction_CouldNotSaveEditorContents;
	public static String ImageExportAction_SaveError; 
	

	public static String InputProcessor_cannotCreateNewFile; 
 
	public static String OptionCreateCommand_createOption; 
    public static String OptionCreateCommand_modifyOption; 
    
	public static String OwnerPropertyCreateCommand_createOwnerProperty; 
	public static String OwnerPropertyCreateCommand_modifyOwnerProperty; 

	public static String PropertyCreateCommand_createProperty; 
    public static String PropertyCreateCommand_modifyProperty; 
    
    public static String RepInputProcessor_resourceNotAvailable; 
    
    public static String TableCreateCommand_createTable; 
    public static String TableCreateCommand_modifyTable; 
    
 
    
    
    



	/**
	 * Static initializers run in textual order, and this block runs after every field declaration
	 * above. No message field has an initializer of its own, so nothing overwrites the loaded
	 * values. Keep new fields free of initializers; an initializer placed after this block would
	 * replace what NLS loaded.
	 */
	static
	{
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, RepositoryEditorMessages.class);
	}
	
	/**
	 * Private so the class is used only through its static fields. NLS needs the class object, not
	 * an instance, to assign them.
	 */
	private RepositoryEditorMessages()
	{
		// do not instantiate
	}

}
