/*
 * Checks and prepares organizational roles, which belong to an organization and carry a function,
 * before the inherited add and update steps run. preAddItem and preUpdateItem call
 * checkFunctionAndParent only while no form error is pending, and then always hand on to the
 * superclass. checkFunctionAndParent finds the owning organization in one of two ways: from the
 * form's parent on add, or from the stored item's relative-to property on edit. When that owner is
 * a user, it takes the user's parent organization instead. It requires a name and a function and
 * refuses any change of function on edit. On add it refuses a function the organization already
 * has; otherwise it creates the relative role and installs its item as the transient item. The two
 * descriptor names configured here decide which parent items count as users and which as
 * organizations.
 */
package atg.web.assetmanager.editor.profile;

import atg.core.util.StringUtils;
import atg.droplet.DropletException;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.userdirectory.DirectoryModificationException;
import atg.userdirectory.Organization;
import atg.userdirectory.RelativeRole;
import atg.userdirectory.repository.RoleImpl;
import atg.web.assetmanager.AssetManagerResources;
import atg.web.assetmanager.Utils;

import java.io.IOException;
import java.util.Dictionary;

import javax.servlet.ServletException;

/**
 * @beaninfo
 *   description: The handler to operate 'organizational role' AssetManagerEntity
 *                in UserDirectory ( also called Repository User Directory.)
 *
 */
public class OrganizationalRoleFormHandler extends RoleFormHandler {
  //========================================
  //==  Statics
  //========================================

  public static String CLASS_VERSION =
      "$Id: //product/DPS-UI/version/10.2/src/classes/atg/web/assetmanager/editor/profile/OrganizationalRoleFormHandler.java#3 $$Change: 788278 $";


  //========================================
  //==  Properties
  //========================================
  //-------------------------------------
  // property: UserItemDescriptorName
  //-------------------------------------
  String mUserItemDescriptorName = "user";

    /**
     * set/get property: userItemDescriptorName
     * @beaninfo
     *   description: name of profile(user) item descriptor
     */
  public void setUserItemDescriptorName( String pUserItemDescriptorName ) {
    mUserItemDescriptorName = pUserItemDescriptorName;
  }
  public String getUserItemDescriptorName() {
    return mUserItemDescriptorName;
  }


  //-------------------------------------
  // property: OrganizationItemDescriptorName
  //-------------------------------------
  String mOrganizationItemDescriptorName = "organization";

    /**
     * set/get property: organizationItemDescriptorName
     * @beaninfo
     *   description: name of organization item descriptor
     */
  public void setOrganizationItemDescriptorName( String pOrganizationItemDescriptorName ) {
    mOrganizationItemDescriptorName = pOrganizationItemDescriptorName;
  }
  public String getOrganizationItemDescriptorName() {
    return mOrganizationItemDescriptorName;
  }



  
  //========================================
  //==  Methods
  //========================================

    /**
     * Override update to check parent and function
    */
    protected void preUpdateItem(DynamoHttpServletRequest pRequest,
                                     DynamoHttpServletResponse pResponse)
      throws ServletException, IOException
    {
        if (isLoggingDebug())
            logDebug("UserRepositoryFormHandler.preUpdateItemProperties");

        // Passing true selects the edit path, which reads the owner from the stored item and only
        // guards against a changed function; the superclass update still runs even when this check
        // records an error.
        if( !getFormError() )
            checkFunctionAndParent( pRequest, pResponse, true );

        super.preUpdateItem( pRequest, pResponse );
    }

    /**
     * Override add to check parent and function
    */
    protected void preAddItem(DynamoHttpServletRequest pRequest,
                                  DynamoHttpServletResponse pResponse)
      throws ServletException, IOException
    {
        if (isLoggingDebug())
            logDebug("UserRepositoryFormHandler.preAddItem");

        // Passing false selects the add path, which demands a parent and creates the relative role
        // that becomes the item being added.
        if( !getFormError() )
            checkFunctionAndParent( pRequest, pResponse, false );

        super.preAddItem( pRequest, pResponse );
    }


    /**
     * Reports problems through addFormException or the error handler and returns normally, so
     * callers test getFormError afterwards; a RepositoryException from any lookup becomes the
     * generic add-item message.
     */
    protected void checkFunctionAndParent( DynamoHttpServletRequest pRequest,
                                               DynamoHttpServletResponse pResponse,
                                               boolean pEdit )
      throws ServletException, IOException
    {
        RepositoryItem parentitem = getParentRepositoryItem();

        // On add the parent comes from getParentRepositoryItem, which in RoleFormHandler falls
        // back to the root organization, so a null here means neither a chosen parent nor a root
        // organization exists. On edit the form's parent is ignored and the role's own relative-to
        // property names its owner.
        if (pEdit == false) {
            if (parentitem == null) {
                String msg = AssetManagerResources.format( "organizationalRoleFormHandler.error.parentRequired", pRequest );
                addFormException( new DropletException(msg) );
                return;
            }
        }
        else {
            String relativeToPropertyName = getUserDirectoryProperties().getOrganizationalRoleRelativeToPropertyName();
            parentitem = (RepositoryItem) getRepositoryItem().getPropertyValue( relativeToPropertyName );
        }        
        try {
            Organization parentOrg = null;
            // A parent that is neither a user nor an organization, or no parent on edit, leaves
            // parentOrg null, which later skips both the duplicate check and role creation.
            if (parentitem != null) {
                // A user parent is replaced by that user's parent organization, because relative
                // roles are looked up and created through an Organization; a user with no parent
                // organization is rejected.
                if (Utils.isItemOfType( parentitem, getUserItemDescriptorName() )) {
                    String userParentOrgPropertyName = getUserDirectoryProperties().getUserParentOrganizationPropertyName();
                    Object parentOrgObj = parentitem.getPropertyValue( userParentOrgPropertyName );
                    if (parentOrgObj == null) {
                        String msg = AssetManagerResources.format( "organizationalRoleFormHandler.error.parentOrgOfUserRequired", pRequest );
                        addFormException( new DropletException(msg) );
                        return;
                    }
                    RepositoryItem parentOrgRepItem = (RepositoryItem)parentOrgObj;
                    parentOrg = getUserDirectory().findOrganizationByPrimaryKey(parentOrgRepItem.getRepositoryId());
                }
                else if (Utils.isItemOfType( parentitem, getOrganizationItemDescriptorName() )) {
                    parentOrg = getUserDirectory().findOrganizationByPrimaryKey(parentitem.getRepositoryId());
                }
            }


            // Submitted values are keyed by upper-cased property names, so a role-name property
            // called name is looked up as NAME; a value absent from the form falls back to the
            // stored item, which lets an edit that never touched the name pass.
            Dictionary valuesDict = getValue();

            String namePropertyName = getUserDirectoryProperties().getRoleNamePropertyName();
            Object nameObj = valuesDict.get( StringUtils.toUpperCase(namePropertyName) );
            if (nameObj == null)
                nameObj = getRepositoryItem().getPropertyValue( namePropertyName );

            // The text "null" is treated like a real null. The name and function checks both run
            // before getFormError is tested, so one submission can report both missing properties.
            if (nameObj == null || nameObj.equals("null") ) {
                getErrorHandler().errorMissingRequiredProperty( getItemDescriptor(),
                                                                getItemDescriptor().getPropertyDescriptor(namePropertyName) );
            }

            String functionPropertyName = getUserDirectoryProperties().getOrganizationalRoleFunctionPropertyName();
            Object functionObj = valuesDict.get( StringUtils.toUpperCase(functionPropertyName) );
            if (functionObj == null)
                functionObj = getRepositoryItem().getPropertyValue( functionPropertyName );

            if (functionObj == null || functionObj.equals("null") ) {
                getErrorHandler().errorMissingRequiredProperty( getItemDescriptor(),
                                                                getItemDescriptor().getPropertyDescriptor(functionPropertyName) );
            }

            if (getFormError())
                return;
            
            String function = (String) functionObj;

            // On edit the function is fixed: an unchanged value returns at once, while a new one
            // is overwritten in the value dictionary with the stored function and an error is
            // added. Example: stored manager, submitted buyer, so the dictionary goes back to
            // manager and cannotChangeFunction is reported.
            if ( pEdit ) {
                //-------------------------------------
                // If changing function, reset and reject
                //-------------------------------------
                String oldFunction = (String) getRepositoryItem().getPropertyValue( functionPropertyName );
                if (oldFunction.equals(function))
                    return;
                    
                valuesDict.put( StringUtils.toUpperCase(functionPropertyName), oldFunction );
                String msg = AssetManagerResources.format( "organizationalRoleFormHandler.error.cannotChangeFunction", pRequest );
                addFormException( new DropletException(msg) );
                return;
            }
            //-------------------------------------
            // Check for role with that function
            //-------------------------------------
            RelativeRole existingRole = null;
            // This keeps one relative role per function within an organization: an add whose
            // function parentOrg already has is refused before anything is created.
            if (parentOrg != null)
                existingRole = parentOrg.getRelativeRole(function);
            if (existingRole != null) {
                String msg = AssetManagerResources.format( "organizationalRoleFormHandler.error.functionAlreadyExists", pRequest );
                addFormException( new DropletException(msg) );
                return;
            }
            //-------------------------------------
            // Create the relative role and use it as the transient item
            //-------------------------------------
            try {
              RelativeRole rr = null;
              if (parentOrg != null) 
                rr = parentOrg.createRelativeRole( function );
              RepositoryItem rrItem = null;
              if (rr != null) 
                rrItem = ((RoleImpl)rr).getRepositoryItem();

              // clearValueOnSet is switched off only around setTransientItem and then restored, so
              // the swap to the newly created role item happens with that option disabled while
              // later item changes keep the configured setting.
              boolean holdClearValueOnSet = isClearValueOnSet();
              setClearValueOnSet( false );
              setTransientItem( (MutableRepositoryItem) rrItem );
              setClearValueOnSet( holdClearValueOnSet );

              // When the parent link names the organization's relative-roles property it is
              // cleared, so the inherited add step does not link the new role through that
              // property as well.
              if (getParentLinkPropertyName() != null &&
                  getParentLinkPropertyName().equals(getUserDirectoryProperties().getOrganizationRelativeRolesPropertyName()) ) 
              {
                setParentLinkPropertyName( null );
              }
              
            }
            catch (DirectoryModificationException e) {
                // Directory failures while creating the role are shown with the directory's own
                // message.
                addFormException( new DropletException(e.getMessage() ));
                return;
            }
        }
        catch (RepositoryException e) {
            // Repository failures are logged and shown with the generic add-item message, on edit
            // as well as on add.
            if (isLoggingError())
                logError (e);
            String msg = AssetManagerResources.format( "singleAssetRepositoryFormHandler.error.addItem", pRequest );
            addFormException( new DropletException(msg) );
        }

    }
}
