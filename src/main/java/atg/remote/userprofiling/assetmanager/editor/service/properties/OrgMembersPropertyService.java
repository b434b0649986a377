/*
 * Property service that keeps an organization's membership in the user directory in step with an
 * edited members value. Before the inherited property write, it reads the current member IDs from
 * the item, turns the new value into a list of IDs, and diffs the two lists. Each added ID goes
 * through addUserToOrganization and each removed one through removeUserFromOrganization. Both
 * calls use the UserDirectoryTools that the injected registry returns for the repository's name.
 * Any failure is logged and rethrown as a RuntimeException, so the inherited write does not run.
 */
package atg.remote.userprofiling.assetmanager.editor.service.properties;

import atg.remote.assetmanager.AssetManagerResources;
import atg.remote.assetmanager.editor.service.RepositoryAssetPropertyServiceImpl;
import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryItem;
import atg.servlet.ServletUtil;
import atg.userdirectory.DirectoryModificationException;
import atg.userdirectory.UserDirectoryTools;
import atg.userdirectory.repository.UserDirectoryToolsRegistry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class OrgMembersPropertyService extends RepositoryAssetPropertyServiceImpl {
    public static String CLASS_VERSION = "$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/assetmanager/editor/service/properties/OrgMembersPropertyService.java#2 $$Change: 791340 $";

    /**
     * Property read for the current members; it is cast to a Set, and only its RepositoryItem
     * elements count as members.
     */
    protected static final  String      MEMBERS         = "members";
    
    /**
     * Must be set before an update that adds or removes members, since getUserDirectoryTools calls
     * it directly.
     */
    UserDirectoryToolsRegistry mUserDirectoryToolsRegistry;
    
    /**
     * Returns null for a null repository instead of asking the registry; updateMembers then fails
     * as soon as it has an ID to add or remove.
     */
    public UserDirectoryTools getUserDirectoryTools(Repository pRepository) {
        if (null == pRepository) {
            return (null);
        }
        return (getUserDirectoryToolsRegistry().getUserDirectoryTools(pRepository.getRepositoryName()));
    }

    public void setUserDirectoryToolsRegistry(UserDirectoryToolsRegistry pUserDirectoryToolsRegistry) {
        mUserDirectoryToolsRegistry = pUserDirectoryToolsRegistry;
    }

    public UserDirectoryToolsRegistry getUserDirectoryToolsRegistry() {
        return (mUserDirectoryToolsRegistry);
    }
    
    

    /**
     * Organizations needs to update based on what is removed and added into members property
     */
    @Override
    protected void performActualItemPropertyUpdate(MutableRepositoryItem pItem, 
                                                   String pPropertyName, 
                                                   Object pNewValue) {


        try {
            RepositoryItem asset =(RepositoryItem)pItem;
            // Read before the superclass stores the new value, so this is the membership as it
            // stood before the edit.
            List<String> oldMembers = getOrganizationMemberIDs(asset);
            
            List<String> updatedMembersIds = new ArrayList<String>();
            // The new value must be a Set of RepositoryItems; a null Set gives an empty ID list,
            // which removes every current member.
            Set updatedSet = (Set) pNewValue;
            if (updatedSet != null) {

                Iterator itrCollItems = updatedSet.iterator();
                if (null != itrCollItems) {
                  while (itrCollItems.hasNext()) {
                    RepositoryItem repItem = (RepositoryItem) itrCollItems.next();
                    String id = repItem.getRepositoryId();
                    updatedMembersIds.add(id);
                  }

                } 
            }
    
            
            // Example: old IDs [a, b] and new IDs [b, c] add c and remove a, while b is left
            // untouched.
            updateMembers(asset , oldMembers, updatedMembersIds);
        }
        catch (Exception e) {
            if (isLoggingError()) {
                logError(e);
            }
            // Rethrowing stops here, so the property write below happens only after the membership
            // update succeeds.
            throw new RuntimeException(e);
        }
        super.performActualItemPropertyUpdate(pItem, pPropertyName, pNewValue);
    }
    
    protected void updateMembers(RepositoryItem pOrgToUpdate, 
                                 List<String> pOldMemberIds,  
                                 List<String> pNewMemberIds) throws DirectoryModificationException, Exception {
        // All three arguments are required; a null one fails with a localized error before any
        // directory change.
        if (null == pOrgToUpdate 
              || null == pOldMemberIds 
              || null == pNewMemberIds) {
            throw new Exception(AssetManagerResources.format("general.error.nullParameters", 
                                                                ServletUtil.getCurrentRequest()));
        }
        
        if (isLoggingDebug()) {
            logDebug("oldMemberIds = " + pOldMemberIds);
        }
        
        // Sets drop repeated IDs, so each user is added or removed at most once per call.
        Set<String> membersToRemove = new HashSet<String>();
        Set<String> membersToAdd = new HashSet<String>();
        
        //Get the members that the user wants to delete
        Iterator<String> removeiter = pOldMemberIds.iterator();
        // Old IDs missing from the new list are removals.
        while (removeiter.hasNext()) {
            String member = removeiter.next();
            if (!pNewMemberIds.contains(member)) {
                membersToRemove.add(member);
            }
        }
        
        //Get the members that the user wants to add
        Iterator<String> additer = pNewMemberIds.iterator();
        // New IDs missing from the old list are additions; IDs found in both lists produce no
        // call.
        while (additer.hasNext()) {
          String member = additer.next();
          if (!pOldMemberIds.contains(member)) {
            membersToAdd.add(member);
          }
        }
        
        if (isLoggingDebug()) {
            logDebug("Removing Members from org = " + membersToRemove);
            logDebug("Adding Members to org = " + membersToAdd);
        }
        
        // Additions run before removals, so a failed add stops the method with some users already
        // added and none removed yet.
        additer = membersToAdd.iterator();
        while (additer.hasNext()) {
            String member = additer.next();
            if (!getUserDirectoryTools(pOrgToUpdate.getRepository())
                .addUserToOrganization(member, pOrgToUpdate.getRepositoryId()))
                {
                    // A false result from the directory tools becomes an exception, which the
                    // caller logs and rethrows to stop the property write.
                    throw new DirectoryModificationException();    
                }

        }

        // Removals use the same lookup and failure handling as additions.
        removeiter = membersToRemove.iterator();
        while (removeiter.hasNext()) {
            String member = removeiter.next();
            if (!getUserDirectoryTools(pOrgToUpdate.getRepository())
                .removeUserFromOrganization(member, pOrgToUpdate.getRepositoryId()))
                {
                    throw new DirectoryModificationException();
                }
        }     
    }

    
    
    /**
     * Returns an empty list rather than null when the members value is null; updateMembers rejects
     * a null list.
     */
    protected List<String> getOrganizationMemberIDs(RepositoryItem pOrganization) throws Exception {


        if (null == pOrganization) {
            throw new Exception(AssetManagerResources.format("general.error.nullParameters", 
                                                                ServletUtil.getCurrentRequest()));
        }
        
        List<String> memberIds = new ArrayList<String>();
        

        Set repItemMembers = (Set)pOrganization.getPropertyValue(MEMBERS);
        if (null != repItemMembers) {
            Iterator itr =repItemMembers.iterator();
            while (itr.hasNext()) {
                Object obj = itr.next();
                // Elements that are not repository items are skipped, so they are never treated as
                // members.
                if (obj instanceof RepositoryItem ) {
                    RepositoryItem user = (RepositoryItem)obj;
                    String userId = user.getRepositoryId();
                    memberIds.add(userId);
                }
            }
        }

        
        return memberIds;
    }

    
}
