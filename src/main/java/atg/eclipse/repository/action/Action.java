package atg.eclipse.repository.action;

/**
 * String IDs shared by the repository editor actions. Each value serves both as the action id
 * passed to setId and as the type of the GEF Request sent to edit parts, so renaming a value
 * changes which requests the edit parts receive. Keep the values distinct. Constant names do not
 * always match their strings: ADDOPTION_ACTION carries "AddOptionTagAction".
 */
public class Action {

	/**
	 * ID for AddComment action.
	 */
	public final static String ADDCOMMENT_ACTION = "AddCommentAction";

	/**
	 * ID for AddTransientProperty action.
	 */
	public final static String ADDTRANSIENTPROPERTY_ACTION = "AddTransientPropertyAction";

	/**
	 * ID for AddProperty action.
	 */
	public final static String ADDPROPERTY_ACTION = "AddPropertyAction";

	/**
	 * ID for AddAttributeTag action.
	 */
	public final static String ADDATTRIBUTETAG_ACTION = "AddAttributeTagAction";

	/**
	 * ID for AddOptionTag action.
	 */
	public final static String ADDOPTION_ACTION = "AddOptionTagAction";
	
	/**
	 * ID for AddDerivationTag action.
	 */
	public final static String ADDDERIVATION_ACTION = "AddDerivationTagAction";

	/**
	 * ID for AddExpressionTag action.
	 */
	public final static String ADDEXPRESSION_ACTION = "AddExpressionTagAction";

	/**
	 * ID for AddTable action.
	 */
	public final static String ADDTABLE_ACTION = "AddTableAction";

	/**
	 * ID for AddItem action.
	 */
	public final static String ADDITEM_ACTION = "AddItemAction";
	
	/**
	 * ID for AddExternalRepository action.
	 */
	public final static String ADDEXTERNALREPOSITORY_ACTION = "AddExternalRepositoryAction";
	
	/**
	 * ID for AddDescriptorAcl action.
	 */
	public final static String ADDDESCRIPTORACL_ACTION = "AddDescriptorAclAction";
	
	/**
	 * ID for AddDefaultAcl action.
	 */
	public final static String ADDDEFAULTACL_ACTION = "AddDefaultAclAction";
	
	/**
	 * ID for AddCreationBaseAcl action.
	 */
	public final static String ADDCREATIONBASEACL_ACTION = "AddCreationBaseAclAction";
	
	/**
	 * ID for AddCreationOwnerAclTemplate action.
	 */
	public final static String ADDCREATIONOWNERACLTEMPLATE_ACTION = "AddCreationOwnerAclTemplateAction";
	
	/**
	 * ID for AddCreationGroupAclTemplate action.
	 */
	public final static String ADDCREATIONGROUPACLTEMPLATE_ACTION = "AddCreationGroupAclTemplateAction";
	

	/**
	 * ID for AddOwnerProperty action.
	 */
	public final static String ADDOWNERPROPERTY_ACTION = "AddOwnerPropertyAction";

	/**
	 * ID for AddAclProperty action.
	 */
	public final static String ADDACLPROPERTY_ACTION = "AddAclPropertyAction";
	
	/**
	 * ID for CollapseItem action.
	 */
	public final static String COLLAPSEITEM_ACTION = "CollapseItemAction";
	
	/**
	 * ID for UnCollapseItem action.
	 */
	public final static String UNCOLLAPSEITEM_ACTION = "UnCollapseItemAction";
	
	/**
	 * ID for EditConnection action.
	 */
	public final static String EDITCONNECTION_ACTION = "EditConnectionAction";
	
	/**
	 * ID for CollapseExternalRepository action.
	 */
	public final static String COLLAPSEEXTERNALREPOSITORY_ACTION = "CollapseExternalRepositoryAction";
	
	/**
	 * ID for UnCollapseExternalRepository action.
	 */
	public final static String UNCOLLAPSEEXTERNALREPOSITORY_ACTION = "UnCollapseExternalRepositoryAction";
	
	/**
	 * ID for LinkToExternalRepository action.
	 */
	public final static String LINKTOEXTERNALREPOSITORY_ACTION = "LinkToExternalRepositoryAction";
}
