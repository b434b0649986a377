/*
 * Vetoes deleting an available ranking property when a search configuration using it would be left
 * with unassigned weighting. preDeleteCheck queries the refinement repository for ranking-property
 * items that reference the item and skips those with null or zero weighting. For each remaining
 * item it walks every search configuration that item belongs to and subtracts that configuration's
 * $field and $relevance weightings from 100. Any configuration with weighting left over causes a
 * RuntimeException with a localized message, and repository failures are logged and rethrown
 * unchecked.
 */
package atg.search.web.assetmanager.action;

import atg.repository.QueryBuilder;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.search.config.admin.SearchConfigurationPropertyManager;
import atg.servlet.ServletUtil;
import atg.web.assetmanager.action.GenericListActionListener;

import java.util.Collection;

public class PrioritizationPropertyListActionListener extends GenericListActionListener {
    public static String CLASS_VERSION =
            "$Id: //product/AssetUI/version/10.2/Search/src/classes/atg/search/web/assetmanager/action/PrioritizationPropertyListActionListener.java#2 $$Change: 768817 $";
    /**
     * Supplies the item type and property names that drive the query and every lookup below.
     */
    private SearchConfigurationPropertyManager mSearchConfigurationPropertyManager;
    /**
     * Repository searched for ranking-property items; it must be set, since its view is fetched on
     * each qualifying delete.
     */
    private Repository mRefinementRepository;

    public SearchConfigurationPropertyManager getSearchConfigurationPropertyManager() {
        return mSearchConfigurationPropertyManager;
    }

    public void setSearchConfigurationPropertyManager(SearchConfigurationPropertyManager pSearchConfigurationPropertyManager) {
        mSearchConfigurationPropertyManager = pSearchConfigurationPropertyManager;
    }

    public Repository getRefinementRepository() {
        return mRefinementRepository;
    }

    public void setRefinementRepository(Repository pRefinementRepository) {
        mRefinementRepository = pRefinementRepository;
    }
    /**
     * <p>Finds the ranking property items whose <code>availableRankingProperty</code> property
     * references the passed <code>pItem</code>. For each of them with a non-zero weighting,
     * checks the search configurations it belongs to and throws a RuntimeException if
     * deleting it would leave weighting for properties other than
     * <code>$field</code> and <code>$relevance</code>.
     * </p>
     * @param pItem an available ranking property item to be deleted
     */
    public void preDeleteCheck(RepositoryItem pItem) {
        if(pItem == null) {
            return;
        }
        SearchConfigurationPropertyManager pm = getSearchConfigurationPropertyManager();
        try{
            // Only available ranking property items are checked; other types return at once.
            if(!pm.getAvailableRankingPropertyItemName().equals(pItem.getItemDescriptor().getItemDescriptorName())){
                return;
            }
            // The query matches ranking-property items whose available-ranking-property reference
            // equals pItem.
            RepositoryView view = getRefinementRepository().getView(pm.getRankingPropertyItemName());
            QueryBuilder qb = view.getQueryBuilder();

            // comparison operator 4: equality
            RepositoryItem[] items = view.executeQuery(qb.createComparisonQuery(
                                qb.createConstantQueryExpression(pItem),
                                qb.createPropertyQueryExpression(pm.getRankingPropertyAvailableRankingPropertyPropertyName()),
                                4));
            // No referencing ranking property means no configuration weighting depends on the
            // item.
            if(items == null || items.length == 0){
                return;
            }

            // For each search configuration referencing a found ranking property, the weighting
            // left after $field and $relevance must not be positive.
            for(RepositoryItem item : items){
                Float weighting = (Float)item.getPropertyValue(pm.getRankingPropertyWeightingPropertyName());
                // Null and zero weightings are skipped, because a property that contributes
                // nothing cannot change any configuration's totals.
                if(weighting == null || weighting.floatValue() == 0) {
                    //zero valued property does not imply state change
                    continue;
                }

                Collection<RepositoryItem> searchConfigs = (Collection)item.getPropertyValue(pm.getRankingPropertySearchConfigsPropertyName());
                // Configurations are checked in collection order and the first failing one throws,
                // so later ones are not examined.
                for(RepositoryItem sc : searchConfigs){
                    // Reset per configuration so values from one configuration never carry into
                    // the next.
                    Float fieldWeighting = null;
                    Float relevanceWeighting = null;
                    Collection<RepositoryItem> rankingProperties = (Collection)sc.getPropertyValue(pm.getSearchConfigRankingPropertiesPropertyName());
                    // Every ranking property of the configuration is matched by the name on its
                    // available ranking property. If a name repeats, the last weighting read wins,
                    // and a name that is absent leaves its value null.
                    for (RepositoryItem rp : rankingProperties) {
                        RepositoryItem arp = (RepositoryItem)rp.getPropertyValue(pm.getRankingPropertyAvailableRankingPropertyPropertyName());
                        String name = (String)arp.getPropertyValue(pm.getAvailableRankingPropertyPropertyNamePropertyName());
                        if ("$field".equals(name)) {
                            fieldWeighting = (Float)rp.getPropertyValue(pm.getRankingPropertyWeightingPropertyName());
                        } else if ("$relevance".equals(name)) {
                            relevanceWeighting = (Float)rp.getPropertyValue(pm.getRankingPropertyWeightingPropertyName());
                        }
                    }
                    // Null weightings count as 0. For example, $field 30 and $relevance 50 give
                    // 100 - 30 - 50 = 20, which throws, while 40 and 60 give 0 and pass. A
                    // configuration with neither gives 100 and throws.
                    float propertiesWeighting = 100 
                            - (fieldWeighting != null ? fieldWeighting.floatValue() : 0) 
                            - (relevanceWeighting != null ? relevanceWeighting.floatValue() : 0);
                    if (propertiesWeighting > 0) {
                        throw new RuntimeException(getMultiBundleFormatter().format("prioritizationPropertyListActionListener.error.derivedSC", ServletUtil.getCurrentRequest()));
                    }
                }
            }
        } catch(RepositoryException rex) {
            if(isLoggingError()){
                logError(rex.getMessage(), rex);
            }
            throw new RuntimeException(rex.getMessage(), rex);
        }
    }
}
