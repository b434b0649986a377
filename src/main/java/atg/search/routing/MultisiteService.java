/*
 * Keeps the routing repository's content labels and target types in step with a caller-supplied
 * list of ids, and rewrites a site's search content items so that each content label points at one
 * content set shared id. The label and type methods reach the repository through the static
 * RoutingSystemService.getRepositoryHomes(), and turn finder, create and remove failures into
 * RoutingRepositoryException. The content set and search content methods log repository failures
 * instead of throwing them. updateSearchContents depends on the siteIndexInfoService property
 * being set first, because it reads the site manager, item descriptor name and property names from
 * it.
 */
package atg.search.routing;

import atg.core.i18n.LocaleTools;
import atg.nucleus.GenericService;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.search.routing.beans.ContentLabel;
import atg.repository.search.routing.beans.LogicalPartition;
import atg.repository.search.routing.beans.TargetType;
import atg.search.multisite.SiteIndexInfoService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

@SuppressWarnings("unchecked")
public class MultisiteService extends GenericService {
    
    public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/MultisiteService.java#2 $$Change: 768669 $";

    /**
     * Supplies the site manager, the search content descriptor name and the property names that
     * updateSearchContents reads and writes; a null value makes that method fail with
     * NullPointerException on its first line.
     */
    private SiteIndexInfoService mSiteIndexInfoService;
    
    public SiteIndexInfoService getSiteIndexInfoService() {
        return mSiteIndexInfoService;
    }
    public void setSiteIndexInfoService(SiteIndexInfoService pSiteIndexInfoService) {
        mSiteIndexInfoService = pSiteIndexInfoService;
    }
    
    private String mSiteSearchContentsPropertyName = "searchContents";
    public String getSiteSearchContentsPropertyName() {
        return mSiteSearchContentsPropertyName;
    }
    public void setSiteSearchContentsPropertyName(String pSiteSearchContentsPropertyName) {
        mSiteSearchContentsPropertyName = pSiteSearchContentsPropertyName;
    }

    /**
     * Returns the ids sorted for display; the internal update methods use the unsorted form
     * because they only compute set differences.
     */
    public Collection<String> getContentLabels() throws RoutingRepositoryException {
        return getContentLabels(true);
    }

    /**
     * @param sorted - Whether or not to sort the strings alphabetically
     * @return the list of content labels, optionally alphabetized
     * @throws RoutingRepositoryException
     */
    private Collection<String> getContentLabels(boolean sorted) throws RoutingRepositoryException {
        try {
            // Each ContentLabel entity contributes only its id, so the result holds one string per
            // stored label.
            Collection<ContentLabel> contentLabels = RoutingSystemService.getRepositoryHomes().getContentLabelHome().findAll();
            List<String> result = new ArrayList<String> (contentLabels.size());
            for(ContentLabel contentLabel : contentLabels) {
                result.add(contentLabel.getId());
            }
            // Sorting goes through the user formatting locale helper, so the order follows locale
            // collation rather than plain String.compareTo.
            if(sorted){
                LocaleTools localeTools = LocaleTools.getInstance();
                localeTools.getUserFormattingLocaleHelper().sort(result);
            }
            return result;
        }catch(FinderException e) {
            throw new RoutingRepositoryException(e);
        }
    }
    
    @SuppressWarnings("deprecation")
    public void updateContentLabels(Collection<String> pNewContentLabels) throws RoutingRepositoryException {
        try {
            Collection<String> stored = getContentLabels(false);
            // The copy keeps the caller's collection unmodified. For stored {a, b} and new {b, c},
            // toAdd becomes {c}; stored later becomes {a}, which is removed, and b is left alone.
            Collection<String> toAdd = new ArrayList<String>(pNewContentLabels);
            toAdd.removeAll(stored);
            for(String id : toAdd) {
                if(isLoggingDebug())
                    logDebug("Adding new content label: " + id);
                ContentLabel contentLabel = RoutingSystemService.getRepositoryHomes().getContentLabelHome().create(id);
                // create only builds the entity; writeInstance is what persists it.
                contentLabel.writeInstance();
            }
            
            // stored is a fresh list built by getContentLabels(false), so removing from it in
            // place affects nothing else. Additions have already been written by this point, so a
            // failure during removal leaves the new labels stored.
            stored.removeAll(pNewContentLabels);
            for(String id : stored) {
                removeContentLabel(id);
            }
        }catch(CreateException e) {
            throw new RoutingRepositoryException(e);
        }
    }
    /**
     * Looks the label up by id and removes it only if it is not already marked removed. An id with
     * no stored label surfaces as a FinderException wrapped in RoutingRepositoryException.
     */
    public void removeContentLabel(String pId) throws RoutingRepositoryException {
        try {
            ContentLabel contentLabel = RoutingSystemService.getRepositoryHomes().getContentLabelHome().findByPrimaryKey(pId);
            if(!contentLabel.isRemoved()) {
                if(isLoggingDebug())
                    logDebug("Removing content label: " + pId);
                contentLabel.remove();
            }
        }catch(FinderException e) {
            throw new RoutingRepositoryException(e);
        }catch(RemoveException e) {
            throw new RoutingRepositoryException(e);
        }
    }

    /**
     * Same pattern as getContentLabels, applied to TargetType entities: it returns their ids in
     * locale-sorted order.
     */
    public Collection<String> getTargetTypes() throws RoutingRepositoryException {
        return getTargetTypes(true);
    }

    /**
     * @param sorted - Whether or not to sort the strings alphabetically
     * @return the list of target types, optionally alphabetized
     * @throws RoutingRepositoryException
     */
    private Collection<String> getTargetTypes(boolean sorted) throws RoutingRepositoryException {
        try {
            Collection<TargetType> targetTypes = RoutingSystemService.getRepositoryHomes().getTargetTypeHome().findAll();
            List<String> result = new ArrayList<String> (targetTypes.size());
            for(TargetType targetType : targetTypes) {
                result.add(targetType.getId());
            }
            if(sorted){
                LocaleTools localeTools = LocaleTools.getInstance();
                localeTools.getUserFormattingLocaleHelper().sort(result);
            }
            return result;
        }catch(FinderException e) {
            throw new RoutingRepositoryException(e);
        }
    }

    @SuppressWarnings("deprecation")
    public void updateTargetTypes(Collection<String> pNewTargetTypes) throws RoutingRepositoryException {
        try {
            Collection<String> stored = getTargetTypes(false);
            Collection<String> toAdd = new ArrayList<String>(pNewTargetTypes);
            toAdd.removeAll(stored);
            for(String id : toAdd) {
                if(isLoggingDebug())
                    logDebug("Adding new target type: " + id);
                TargetType targetType = RoutingSystemService.getRepositoryHomes().getTargetTypeHome().create(id);
                targetType.writeInstance();
            }
            
            stored.removeAll(pNewTargetTypes);
            for(String id : stored) {
                removeTargetType(id);
            }
        }catch(CreateException e) {
            throw new RoutingRepositoryException(e);
        }
    }
    /**
     * Removes the stored target type with this id unless it is already marked removed; finder and
     * remove failures are wrapped in RoutingRepositoryException.
     */
    public void removeTargetType(String pId) throws RoutingRepositoryException {
            try {
                TargetType targetType = RoutingSystemService.getRepositoryHomes().getTargetTypeHome().findByPrimaryKey(pId);
                if(!targetType.isRemoved()) {
                    if(isLoggingDebug())
                        logDebug("Removing target type: " + pId);
                    targetType.remove();
                }
            }catch(FinderException e) {
                throw new RoutingRepositoryException(e);
            }catch(RemoveException e) {
                throw new RoutingRepositoryException(e);
            }
        }

    /**
     * Get a map of all content labels to the content sets that used that label 
     * @return all content labels to the content sets that used that label
     */
    public Map<String,Collection<LogicalPartition>> getAllContentLabelToContentSets() {
        Map<String,Collection<LogicalPartition>> result = new HashMap<String,Collection<LogicalPartition>>();
        try {
            Collection<LogicalPartition> contentSets = RoutingSystemService.getRepositoryLogicalPartitionHome().findAll();
            for(LogicalPartition contentSet : contentSets) {
                if(contentSet.getId().equals(contentSet.getSharedId())) {
                    Collection<LogicalPartition> contentSetsForLabel = result.get(contentSet.getContentLabel());
                    if(contentSetsForLabel == null) {
                        contentSetsForLabel = new ArrayList<LogicalPartition>();
                        result.put(contentSet.getContentLabel(),contentSetsForLabel);
                    }
                    contentSetsForLabel.add(contentSet);
                }
            }
        }catch(FinderException fe) {
            vlogError(fe,"Unable to fetch content sets");
        }
        return result;
    }

    /**
     * Update the existing search_contents items for a site with a new set of data.
     * Search contents whose content label is no longer referenced, or whose sharedId
     * has changed, are deleted; the missing ones are then added.
     *
     * @param siteId - The ID of the site
     * @param pContentLabelToSharedId - A map of content labels to content set sharedIds
     */
    public void updateSearchContents(String siteId, Map<String,String> pContentLabelToSharedId) {
        if(getSiteIndexInfoService().getSiteManager() != null) {
            try {
                Set<String> contentLabelsToCreate = new HashSet<String>(pContentLabelToSharedId.keySet());
                RepositoryItem site = getSiteIndexInfoService().getSiteManager().getSite(siteId);
                RepositoryItem[] searchContents = getSiteIndexInfoService().getSearchContentItemsFor(siteId);
                for(RepositoryItem searchContent: searchContents) {
                    String contentLabel = (String)searchContent.getPropertyValue(getSiteIndexInfoService().getSearchContentLabelPropertyName());
                    String sharedId = (String)searchContent.getPropertyValue(getSiteIndexInfoService().getSearchContentIdPropertyName());
                    if(!pContentLabelToSharedId.containsKey(contentLabel)) {
                        // If it exists, but isn't in our list of content labels, delete it
                        getSiteIndexInfoService().getSiteManager().getSiteRepository().removeItem(searchContent.getRepositoryId(), getSiteIndexInfoService().getSearchContentItemDescriptorName());
                    }else if(sharedId.equals(pContentLabelToSharedId.get(contentLabel))) {
                        // If it exists unchanged, there is no need to create it
                        contentLabelsToCreate.remove(contentLabel);
                    }else {
                        // If it exists and it is in our list of content labels, but the sharedId has changed, delete
                        // it and we'll add it later
                        getSiteIndexInfoService().getSiteManager().getSiteRepository().removeItem(searchContent.getRepositoryId(), getSiteIndexInfoService().getSearchContentItemDescriptorName());
                    }
                }
                
                // Now, create the ones we need to create and add them
                for(String contentLabel : contentLabelsToCreate) {
                    // Each new item is linked to the site and carries the label and the mapped
                    // shared id. addItem is what stores it in the site repository.
                    MutableRepositoryItem searchContent = getSiteIndexInfoService().getSiteManager().getSiteRepository().createItem(getSiteIndexInfoService().getSearchContentItemDescriptorName());
                    searchContent.setPropertyValue(getSiteIndexInfoService().getSearchSiteConfigurationPropertyName(),site);
                    searchContent.setPropertyValue(getSiteIndexInfoService().getSearchContentLabelPropertyName(),contentLabel);
                    searchContent.setPropertyValue(getSiteIndexInfoService().getSearchContentIdPropertyName(),pContentLabelToSharedId.get(contentLabel));
                    getSiteIndexInfoService().getSiteManager().getSiteRepository().addItem(searchContent);
                }
            }catch(RepositoryException e) {
                // A repository failure is only logged, so the caller does not learn that the
                // site's search contents may be partly updated.
                vlogError(e,"Unable to update search contents for site: {0}",siteId);
            }
        }
    }
}
