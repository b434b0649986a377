/*
 * Validates and applies user profile edits around the inherited add and update steps: login
 * presence and uniqueness, password changes, and organization and role membership. preAddItem and
 * preUpdateItem run these steps in order, skipping each once a form error exists, and always end
 * with the superclass step. The new and confirmation passwords live only on this handler and are
 * reset by clearForm, and isModified treats a non-blank new password as a change. updateOrgs and
 * updateRoles compare the repository ids submitted in the form with those on the stored item, then
 * add or remove only the difference through the user directory tools.
 */
package atg.web.assetmanager.editor.profile;

import atg.beans.PropertyNotFoundException;
import atg.core.util.StringUtils;
import atg.droplet.DropletException;
import atg.droplet.DropletFormException;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.userdirectory.User;
import atg.userprofiling.PasswordChangeException;
import atg.web.assetmanager.AssetManagerResources;
import atg.web.assetmanager.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.ServletException;

/**
 * @beaninfo
 *   description: The base handler to operate profile AssetManagerEntity
 *
*/
public class UserFormHandler extends BaseProfileFormHandler {
  //========================================
  //==  Statics
  //========================================

  public static String CLASS_VERSION =
      "$Id: //product/DPS-UI/version/10.2/src/classes/atg/web/assetmanager/editor/profile/UserFormHandler.java#3 $$Change: 788278 $";


  //========================================
  //== INSTANCE current / temporary values
  //========================================
    String mChangedPassword;
    /**
     * Both password fields are held on the handler rather than in the value dictionary, and
     * clearForm resets them.
     */
    String mConfirmPassword;
    
  //========================================
  //==  Properties
  //========================================

  //-------------------------------------
  // property: ChangedPassword
  //-------------------------------------
    public void setChangedPassword( String pChangedPassword ) {
        mChangedPassword = pChangedPassword;
    }
    public String getChangedPassword() {
        return mChangedPassword;
    }
    
  //-------------------------------------
  // property: ConfirmPassword
  //-------------------------------------
    public void setConfirmPassword( String pConfirmPassword ) {
        mConfirmPassword = pConfirmPassword;
    }
    public String getConfirmPassword() {
        return mConfirmPassword;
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

    public User getUser() {
        return getUserDirectory().findUserByPrimaryKey( getRepositoryId() );
    }


    /**
     * Override to clear password properties
    */
    public void clearForm() {
        // Passwords are cleared before super.clearForm so a reused handler does not carry a typed
        // password into the next form.
        setChangedPassword(null);
        setConfirmPassword(null);
        super.clearForm();
    }


    
    /**
     * Override update to check login and then update password/login
     * also check if login changed to update password
     * also change organizations and roles
    */
    protected void preUpdateItem(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
      throws ServletException, IOException
    {
        // Login is required on update: an empty value or the text "null" adds loginRequired, which
        // skips the login, password and membership steps below.
        String loginPropertyName = getProfileTools().getPropertyManager().getLoginPropertyName();
        String login = (String) getValue().get( StringUtils.toUpperCase(loginPropertyName) );

        if (StringUtils.isEmpty( login ) || login.equals("null") ) {
            String msg = AssetManagerResources.format( "userFormHandler.error.loginRequired" );
            addFormException( new DropletException(msg) );
        }

        if (isLoggingDebug()) 
            logDebug("UserRepositoryFormHandler.preUpdateItemProperties");

        boolean loginChange = false;
        
        if (!getFormError()) {
            // now check to see if the login is unique only if user provided a login and it has changed
            loginPropertyName = getProfileTools().getPropertyManager().getLoginPropertyName();
            login = (String) getValue().get( StringUtils.toUpperCase(loginPropertyName) );
            String previousLogin = (String) getRepositoryItem().getPropertyValue( loginPropertyName );

            // Uniqueness is checked only when the trimmed login differs from the stored one, and
            // such a change sets loginChange so that changePassword insists on a new password.
            // When the trimmed login equals the stored one, the stored value is written back, so
            // surrounding whitespace is dropped. Example: stored alice and submitted alice
            // followed by a newline, so the dictionary is reset to alice and no uniqueness check
            // runs.
            if ( !StringUtils.isBlank( login ) && !login.trim().equals( previousLogin )) {
                checkLoginUnique(pRequest, pResponse);
                loginChange = true;
            }
            else if ( login.trim().equals( previousLogin ))
                getValue().put( StringUtils.toUpperCase(loginPropertyName), previousLogin );
        }

        // The password step runs after the login check because it needs loginChange and reads the
        // login that the check may have trimmed.
        if (!getFormError())
            changePassword( pRequest, pResponse, loginChange );

        // Organization and role changes go straight to the user directory tools before the
        // inherited update step runs.
        if (!getFormError()) {
            updateOrgs( pRequest, pResponse );    
            updateRoles( pRequest, pResponse );    
        }

        super.preUpdateItem( pRequest, pResponse );

        
    }


    /**
     * Override add to check login and then add password/login
     * also add organizations and roles
    */
    protected void preAddItem(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
      throws ServletException, IOException
    {
        if (isLoggingDebug()) 
            logDebug("UserRepositoryFormHandler.preAddItem");

        // On add the login is always checked for uniqueness, and a password is set only if one was
        // entered; loginChange is false here, so a blank password is not an error at this point.
        if( !getFormError() ) {
            // now check to see if the login is unique
            checkLoginUnique(pRequest, pResponse);
            changePassword( pRequest, pResponse, false );
        }
        if( !getFormError() ) {
            try {
                // Required properties are checked only once login and password have passed; a
                // RepositoryException becomes the userFormHandler add error and is logged.
                checkForRequiredProperties(null);
            } catch (RepositoryException e) {
                String msg = AssetManagerResources.format( "userFormHandler.error.addItem", pRequest );
                addFormException( new DropletException(msg) );
                if (isLoggingError())
                    logError (e);
            }
        }
        if (!getFormError()) {
            updateOrgs( pRequest, pResponse );    
            updateRoles( pRequest, pResponse );    
        }
        
        super.preAddItem( pRequest, pResponse );
    }

    /**
     * check to see if login property is unique, add form error if not
    */
    public void checkLoginUnique( DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse ) {
        // Trims the submitted login and writes it back into the value dictionary, then looks for
        // an existing profile with that login through the profile tools. An empty login is neither
        // trimmed nor rejected here and is still passed to the lookup.
        String loginPropertyName = getProfileTools().getPropertyManager().getLoginPropertyName();

        String login = (String) getValue().get( StringUtils.toUpperCase(loginPropertyName) );
        if (!StringUtils.isEmpty( login )) {
            login = login.trim(); // remove potential new line
            getValue().put( StringUtils.toUpperCase(loginPropertyName), login);
        }

        RepositoryItem existinguser = getProfileTools().getItem( login, null );
        // A match with the handler's own repository id is the user being edited keeping their
        // login, so only a different id counts as a duplicate. The error is tied to the field path
        // getAbsoluteName() plus ".value." plus the login property, e.g. H.value.login for a
        // handler named H and a property named login.
        if (existinguser != null && !existinguser.getRepositoryId().equals( getRepositoryId() )) {
            String msg = AssetManagerResources.format( "userFormHandler.error.userAlreadyExists", pRequest );
            addFormException( new DropletFormException(msg, null,
                                                       getAbsoluteName()+".value."+loginPropertyName,
                                                       "userFormHandler.error.userAlreadyExists"
                                                       ) );
        }

    }


    
    /**
     * Override modified to check change password as well
    */
    public boolean isModified() {
        // A non-blank new password counts as a change even when no profile value in the dictionary
        // changed, so a password-only edit is not treated as unmodified.
        boolean valueDictionaryModified = super.isModified();
        if (isLoggingDebug()) 
            logDebug( "UserRepositoryFormHandler:isChangedPasswordModified? " +
                      !StringUtils.isBlank( getChangedPassword() ));

        if (valueDictionaryModified || !StringUtils.isBlank( getChangedPassword() ))
            return true;
        else
            return false;
    }


    /**
     * Change the organization based on the user input
    */
    protected void updateOrgs( DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse )
      throws ServletException, IOException
    {
        RepositoryItem item = getRepositoryItem();
        ArrayList propNames = new ArrayList();
        boolean orgsSet = false;
        Collection newOrgs = new ArrayList();

        try {
            // A new user added from an organization through its members link takes that
            // organization as its only one. Any other case reads the organization property from
            // the form, and a null from getRepIdsFromForm leaves orgsSet false.
            RepositoryItem parentItem = getParentRepositoryItem();

            //-------------------------------------
            // If new, under organization and organization items is the parent
            // get parent as new organization
            //-------------------------------------
            if (item.isTransient() &&
                parentItem != null &&
                Utils.isItemOfType( parentItem, getOrganizationItemDescriptorName() ) &&
                getParentLinkPropertyName().equals(getUserDirectoryProperties().getOrganizationMembersPropertyName()) ) 
            {
                // ...from organization
                getUserDirectoryProperties().getUserParentOrganizationPropertyName();
                newOrgs.add( parentItem.getRepositoryId() );
                orgsSet = true;
            }
            else {
                //-------------------------------------
                // Otherwise take the organizations from the form
                //-------------------------------------
                propNames.add( getProfileTools().getPropertyManager().getOrganizationPropertyName() );
                
                Collection temp = getRepIdsFromForm( propNames );
                if (temp != null) {
                    orgsSet = true;
                    newOrgs.addAll( temp );
                }
            }
        }
        catch (RepositoryException e) {
            String msg = AssetManagerResources.format( "singleAssetRepositoryFormHandler.error.addItem", pRequest );
            addFormException( new DropletException(msg) );
            if (isLoggingError())
                logError ("Failed to set parent organization for user.", e);
        }

        // With no organization list, because the form had none or a repository error occurred,
        // memberships are left as they are.
        if (!orgsSet)
            return;
        
        Collection oldOrgs = getRepIdsFromItem( propNames );

        // Only the differences are applied: old {o1, o2} and new {o2, o3} give remove {o1} and add
        // {o3}, leaving o2 untouched. The sets also drop ids repeated in the form.
        Set orgsToRemove = new HashSet();
        Set orgsToAdd = new HashSet();

        Iterator removeiter = oldOrgs.iterator();
        while (removeiter.hasNext()) {
            String org = (String) removeiter.next();
            if (!newOrgs.contains( org ))
                orgsToRemove.add( org );
        }

        Iterator additer = newOrgs.iterator();
        while (additer.hasNext()) {
            String org = (String) additer.next();
            if (!oldOrgs.contains( org ))
                orgsToAdd.add( org );
        }


        if (isLoggingDebug()) {
            logDebug( "Removing Orgs from user = " + orgsToRemove );
            logDebug( "Adding Orgs to user = " + orgsToAdd );
        }


        // Additions are made before removals, with one directory call per organization id.
        additer = orgsToAdd.iterator();
        while (additer.hasNext()) {
            String org = (String) additer.next();
            getUserDirectoryTools().addUserToOrganization( item.getRepositoryId(), org );
        }

        removeiter = orgsToRemove.iterator();
        while (removeiter.hasNext()) {
            String org = (String) removeiter.next();
            getUserDirectoryTools().removeUserFromOrganization( item.getRepositoryId(), org );
        }
    }

    /**
     * Change the roles based on the user input
    */
    protected void updateRoles( DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse )
      throws ServletException, IOException
    {
        RepositoryItem item = getRepositoryItem();
        ArrayList propNames = new ArrayList();
        propNames.add( getProfileTools().getPropertyManager().getRolesPropertyName() );

        // A null from the form means no roles were submitted and leaves roles unchanged, while an
        // empty collection removes every role the user has.
        Collection newRoles = getRepIdsFromForm( propNames );
        if (newRoles == null )
            return;
        
        Collection oldRoles = getRepIdsFromItem( propNames );
        Set rolesToRemove = new HashSet();
        Set rolesToAdd = new HashSet();

        Iterator removeiter = oldRoles.iterator();
        while (removeiter.hasNext()) {
            String role = (String) removeiter.next();
            if (!newRoles.contains( role ))
                rolesToRemove.add( role );
        }

        Iterator additer = newRoles.iterator();
        while (additer.hasNext()) {
            String role = (String) additer.next();
            if (!oldRoles.contains( role ))
                rolesToAdd.add( role );
        }

        if (isLoggingDebug()) {
            logDebug( "Remove Roles from user = " + rolesToRemove );
            logDebug( "Adding Roles to user = " + rolesToAdd );
        }

        // Both sets are passed whole, even when empty; additions go first.
        getUserDirectoryTools().assignRolesToUser( rolesToAdd, item.getRepositoryId() );
        getUserDirectoryTools().removeRolesFromUser( rolesToRemove, item.getRepositoryId() );

    }


    
    /**
     * Change the user's password
     */
    protected void changePassword( DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse,
                                     boolean pLoginChange)
      throws ServletException, IOException
    {
        // A blank new password means no change, which is an error only when the login changed, so
        // a login change always comes with a new password. Example: login a renamed to b with the
        // password fields empty gives loginChangeNeedsPassword.
        if (StringUtils.isBlank( getChangedPassword() ))
        {
            if (pLoginChange) {
                String msg = AssetManagerResources.format( "userFormHandler.error.loginChangeNeedsPassword", pRequest );
                addFormException( new DropletException(msg) );
            }
            return;
        }

        getProfileTools();

        try {
            if (isLoggingDebug()) {
                logDebug( "user id = " + getRepositoryId() );
            }

            // The password is set against the login now in the value dictionary, which
            // checkLoginUnique may already have trimmed, and the confirmation is handed over with
            // it.
            String loginPropertyName = getProfileTools().getPropertyManager().getLoginPropertyName();
            String login = (String) getValue().get( StringUtils.toUpperCase(loginPropertyName) );
            
            getProfileTools().changePassword( getRepositoryItem(), login,
                                              getChangedPassword(),
                                              getConfirmPassword(),
                                              null,
                                              true,
                                              false
                                              );
        }
        catch (PasswordChangeException e) {
            // A PasswordChangeException shows its own message; repository and property-lookup
            // failures show the generic add-item message and are logged.
            addFormException( new DropletException(e.getMessage()));
        }
        catch (RepositoryException e) {
            String msg = AssetManagerResources.format( "singleAssetRepositoryFormHandler.error.addItem", pRequest );
            addFormException( new DropletException(msg) );
            if (isLoggingError())
                logError (e);
        } catch (PropertyNotFoundException e) {
            String msg = AssetManagerResources.format( "singleAssetRepositoryFormHandler.error.addItem", pRequest );
            addFormException( new DropletException(msg) );
            if (isLoggingError())
                logError (e);
        }
    }
    
}
