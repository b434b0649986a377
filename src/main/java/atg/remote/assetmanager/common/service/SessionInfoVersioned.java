package atg.remote.assetmanager.common.service;

import atg.adapter.version.RepositoryVersionContainer;
import atg.adapter.version.VersionItemDescriptor;
import atg.epub.project.Project;
import atg.epub.servlet.ProjectContext;
import atg.remote.controlcenter.service.ControlCenterUtils;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;

import java.util.List;

/**
 * Adds the project context to the session so the application key and editability checks depend on
 * the project in use.
 */
public class SessionInfoVersioned extends SessionInfo {
    
    /**
     * Class Version String
     */
    public static String CLASS_VERSION =
        "$Id: //product/BCC/version/10.2/Versioned/src/classes/atg/remote/assetmanager/common/service/SessionInfoVersioned.java#3 $$Change: 788278 $";
    
    /**
     * Application Key Separator used to join the activity ID and the project ID
     * to form the application Key.
     */
    public final static String APPLICATION_KEY_SEPARATOR = ":";

    /**
     * Channel project context information
     */
    protected ProjectContext mProjectContext;

    // ----------------------------------------------------

    public void setProjectContext(ProjectContext pProjectContext) {
        mProjectContext = pProjectContext;
    }

    public ProjectContext getProjectContext() {
        return mProjectContext;
    }

    // ----------------------------------------------------
    
    /**
     * Overrides SessionInfo.getApplicationKey() to create a "compound" application
     * key composed of the activity ID + ":" + project ID. This compound key will be
     * used in all locations where a specific context needs to be associated with an
     * entity on the server.
     *  
     * @return Versioned compound application key
     */
    @Override
    public String getApplicationKey() {
        // Without a project in context fall back to the plain application key.
        ProjectContext projectContext = getProjectContext();
        
        // Without a project the key is the same as the non-versioned one.
        if (projectContext == null || projectContext.getProject() == null) {
            return super.getApplicationKey();
        }
        
        StringBuffer applicationKey = new StringBuffer();
        // Example: if the activity converts to application id appA and the project id is prj7, the
        // key is appA:prj7, so one activity in two projects gets two keys.
        applicationKey.append(ControlCenterUtils.convertActivityIdToApplicationId(projectContext.getActivity()));
        applicationKey.append(APPLICATION_KEY_SEPARATOR).append(projectContext.getProject().getId());
        
        return applicationKey.toString();
    }

    // ----------------------------------------------------
    
    /**
     * Returns true if there is any project in the context.
     * 
     * @return true if there is a Project
     */
    public boolean isProjectInContext() {
        ProjectContext context = getProjectContext();

        if (context == null || context.getProject() == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns true if there is a project in context and it is editable.
     * 
     * @return true if there is an editable project
     */
    public boolean isProjectEditable() {
        ProjectContext context = getProjectContext();

        if (context == null || context.getProject() == null) {
            return false;
        } else {
            Project currentProject = context.getProject();

            return currentProject.isEditable();
        }
    }
    
    /** ************************************************************* */

    // Add a variety of isDataEditable methods.
    
 	/**
     * Convenience method to determine whether the repository is editable or
     * not.
     * A non-versioned repository is always editable.
     * A versioned repository is not editable if we do not have a project in
     * the context.
     * If the versioned repository is in a project then return true if the
     * project is editable; otherwise return false.
     * 
     * @return whether data in the repository is editable
     */
    public boolean isDataEditable(Repository pRepository) {
        // Call the other method with a null list to do the work.
        return isDataEditable(pRepository, null);
    }


    /**
     * Determine whether the specified item descriptor is editable or not.
     * 
     * @return whether data of this type is editable
     */
    public boolean isDataEditable(RepositoryItemDescriptor pItemDescriptor) { 
        // Unwrapping lets the instanceof check see the underlying descriptor; if it throws, the
        // error is logged and the descriptor is checked as given.
        if ( pItemDescriptor != null ) {
            try {
                pItemDescriptor = ServiceUtils.getUnwrappedItemDescriptor(pItemDescriptor);
            } catch (RepositoryException re) {
                if ( isLoggingError() )
                    logError(re);
            }
        }

        // A null descriptor is treated like a versioned one, so the answer depends on the project.
        if ((pItemDescriptor != null) &&
            (pItemDescriptor instanceof VersionItemDescriptor == false)) {
            // a non-versioned item descriptor is always editable.
            return true;
        } else {
            // Otherwise return whether we are in an editable project.
            return isProjectEditable();
        }
    }


    /**
     * Determine whether the data in the repository of the given item type is
     * editable or not.  The data is editable if the single item type is not a
     * versioned item or if the current project is editable.
     * 
     * @return whether data of this item types are editable
     */
    public boolean isDataEditable(Repository pRepository, List<String> pItemTypes) {
        // If every item descriptor lookup fails, the result stays false.
        boolean editable = false;
        boolean versioned = false;

        // Unwrapped so the instanceof check below sees the underlying repository.
        pRepository = ServiceUtils.getUnwrappedRepository(pRepository);

        // Versioning is judged first by the repository, then per item type when types are given.
        if (pRepository instanceof RepositoryVersionContainer) {
            versioned = true;
        }

        if (versioned) {
            if ((pItemTypes == null) || (pItemTypes.isEmpty())) {
                // Versioned repository and no item types.
                // If we are in a project then return whether it is editable
                // or not.
                editable = isProjectEditable();
            } else {
                // The first item type decides the mode; a later type of the other kind ends the
                // check with false. Example: [versioned, versioned] gives the project's
                // editability, [non-versioned, versioned] gives false, [non-versioned,
                // non-versioned] gives true in any project.
                boolean isItemVersioned = false;

                // Versioned repository and item types specified.

                for (int i=0; i < pItemTypes.size(); i++) {
                    try {
                        RepositoryItemDescriptor itemDesc = pRepository.
                                                            getItemDescriptor(pItemTypes.get(i));
                        // A combination of versioned and non-versioned item types is not
                        // editable
                        if (itemDesc instanceof VersionItemDescriptor) { // Versioned Item Type
                            if ( i == 0 ) {
                                isItemVersioned = true;
                                // If we are in a project then return whether it is editable
                                // or not.
                                editable = isProjectEditable();
                            } else if ( isItemVersioned == false ) {
                                // If this is a mix of item types - some versioned and some non-
                                // versioned then set editable to false.
                                editable = false;
                                if (isLoggingError())  {
                                    return editable;
                                }
                                // break out of the for loop
                                return editable;
                            }
                        } else { // Non-versioned item type
                            if ( i == 0 ) {
                                isItemVersioned = false;
                                // This is definitely editable if the item is not versioned
                                editable = true;
                            } else if ( isItemVersioned ) {
                                // If this is a mix of item types - some versioned and some non-
                                // versioned then log an error message and set editable to false.
                                editable = false;
                                if (isLoggingError())  {
                                    logError("A combination of versioned and non-versioned item" +
                                        " types was specified. " +
                                        pRepository.getRepositoryName() + ":" +
                                        pItemTypes);
                                }
                                // break out of the for loop
                                return editable;
                            }
                        }
                    } catch (Exception e) {
                        // A type whose descriptor cannot be read is logged and skipped, and the
                        // loop goes on with the next type.
                        if (isLoggingError()) {
                            logError("An error occurred while attempting to retrieve" +
                                " item descriptor " + pItemTypes.get(i) + " from repository " +
                                pRepository.getRepositoryName(), e);
                        }
                    }
                } // end of for loop.
            }
        } else {
            // Non-Versioned repository.
            // Everything here is editable.
            editable = true;
        }
        return editable;
    }
}
