/*
 * Widens the base check for obsolete workbench items so that an item also counts as obsolete when
 * the project ID stored on it is not among the IDs of the projects returned by the project home.
 * The base result is taken first, and each input item not already in it is appended if its project
 * ID is unknown. If the project lookup fails, the base result is returned unchanged.
 */
package atg.assetmanager.workbench;

import atg.epub.project.Project;
import atg.epub.pubtools.service.ProjectUtils;
import atg.repository.RepositoryItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WorkbenchToolsVersioned extends WorkbenchTools {

    /**
     * Class Version String
     */
    public static String CLASS_VERSION =
        "$Id: //product/BCC/version/10.2/Versioned/src/classes/atg/assetmanager/workbench/WorkbenchToolsVersioned.java#2 $$Change: 791340 $";
    
    @Override
    protected List<RepositoryItem> getObsoleteWorkbenchItems(RepositoryItem[] pItems){
        List<RepositoryItem> items = super.getObsoleteWorkbenchItems(pItems);
        
        List<String> projectIds = getAllProjectIDs();
        // Null comes back only when the project lookup threw, so items are then never judged
        // against a missing list.
        if (projectIds == null) {
            return items;
        }
        
        for(RepositoryItem item : pItems){
            String projectId = (String)item.getPropertyValue(getProjectIdPropertyName());
            // The second test stops an item the base class already flagged from being added twice;
            // contains is a linear search, so the cost grows with the item count times the project
            // count.
            if(!projectIds.contains(projectId) && !items.contains(item)){
                items.add(item);
            }
        }
     
        return items;
    }

    private List<String> getAllProjectIDs() {
        List<String> result = new ArrayList<String>();
        
        try{
            // On any failure the error is logged and null is returned, so no item is judged
            // against a partial or empty list.
            Collection projects = ProjectUtils.getProjectHome().findAllProjects(0, -1);
            
            if (projects != null) {
                for (Object projectObj : projects) {
                    Project project = (Project) projectObj;
                    result.add(project.getId());
                }
            }
            
        }catch(Exception e){
            vlogError(e, "Error getting projects");
            return null;
        }
        
        return result;
    }
    
    
}
