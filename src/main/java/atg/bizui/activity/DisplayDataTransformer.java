package atg.bizui.activity;

import atg.nucleus.GenericService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * When {@link MultiConfigActivitySourceManager} produces ActivitySource-s in its raw form,
 * this component allows to apply some transformation to this data (merging sources,
 * relocation activities, re-prioritize sources etc). This component produce ActivitySource-s
 * ready to be displayed by UI. User is able to 'see' changes undergoing the system based
 * on such transformations.
 */
public class DisplayDataTransformer  extends GenericService {

    public static String CLASS_VERSION = "$Id: //product/BIZUI/version/10.2/classes/atg/bizui/activity/DisplayDataTransformer.java#2 $$Change: 791340 $";

//
//    Constants
//

    public static final String ACTIVITY_DATA_SEPARATOR = ":";

    public static final String WRONG_ACTIVITY_RELOCATION_DEFINITION_MSG = 
        "Activity with id {0} has incorrect relocation definition {1} (2 entries expected)";

    public static final String ACTIVITY_NOT_FOUND_MSG = 
        "Activity with id {0} wans''t found in source with id {1}. The relocation is ignored.";

    public static final String WRONG_ORPHAN_DATA_MSG = 
        "Orphan data {0} for activity with id {1} has wrond format. The relocation is ignored.";

    public static final String ACTIVITY_ID_DATA_IS_NOT_COMPLETE = 
        "Identity data {0} for activity is not complete. Renaming will be skipped.";

    public static final String DATA_FOR_ACTIVITY_NAME_IS_NOT_COMPLETE = 
        "Data for a new name for activity {0} is not complite. Renaming will be skipped.";

    public static final String ACTIVITY_FOR_RENAMING_IS_NOT_FOUND = 
        "Activity {0} hasn''t been found for renaming. Renaming will be skipped.";

//
//    Data members
//

    /** Object that synchronizes access to transformations definition (rearrangement)  */
    private Object mTransformationDfnAccessMutex = new Object();

    /** This registry contains the sources prepared for display by the last transformation run */
    private Map<String, ActivitySource> mBaseSourcesRegistry = new HashMap<String, ActivitySource>();
    /**
     * Holds the array returned by the last getActivitySources call; each definition setter except
     * setOrphanActivityData resets it to null.
     */
    private ActivitySource[] mActivitySourceCache = null;

// Definitions of transformations:

    /** Defines which activity-sources should be merged. Key entries are ids of activity
     * sources that should be added to source with id specified by value entry. 
     */
    private Map<String,String> mActivitySourceMergeDefinition = new HashMap<String,String>();

    /** See also {@link #mActivitySourceMergeDefinition} */
    public Map<String,String> getActivitySourceMergeDefinition() {
        return mActivitySourceMergeDefinition;
    }

    /** See also {@link #getActivitySourceMergeDefinition()} */
    public void setActivitySourceMergeDefinition(Map<String,String> pMergeSourceDefinition) {
        // Swapping the definition under the same lock as getActivitySources keeps a running
        // transformation from seeing a half-changed configuration.
        synchronized (mTransformationDfnAccessMutex) {
            mActivitySourceMergeDefinition = pMergeSourceDefinition;
            mActivitySourceCache = null;            
        }
    }

    /**
     * Keys are activity ids; each value is "fromSourceId:toSourceId". A value that does not split
     * into exactly two parts is logged and skipped.
     */
    private Map<String,String> mActivityRelocationDefinition = new HashMap<String, String>();

    /** See also {@link #mActivityRelocationDefinition} */
    public Map<String, String> getActivityRelocationDefinition() {
        return mActivityRelocationDefinition;
    }

    /** See also {@link #mActivityRelocationDefinition} */
    public void setActivityRelocationDefinition(Map<String, String> pActivityRelocationDefinition) {
        synchronized (mTransformationDfnAccessMutex) {
            mActivityRelocationDefinition = pActivityRelocationDefinition;
            mActivitySourceCache = null;
        }
    }

    /**
     * Keys are "sourceId:activityId" and values are two name parts passed to
     * WorkflowActivityWrapperForDisplaying. Starts as an empty immutable map, so nothing is
     * renamed until a definition is set.
     */
    private Map<String,String> mActivityRenamingDefinition = Collections.emptyMap();

    /** See also {@link #mActivityRenamingDefinition} */
    public Map<String, String> getActivityRenamingDefinition() {
        return mActivityRenamingDefinition;
    }

    /** See also {@link #mActivityRenamingDefinition} */
    public void setActivityRenamingDefinition(Map<String, String> pActivityRenamingDefinition) {
        synchronized (mTransformationDfnAccessMutex) {
            mActivityRenamingDefinition = pActivityRenamingDefinition;
            mActivitySourceCache = null;
        }
    }

    private Map<String,String> mOrphanActivityData = new HashMap<String, String>();

    /** This map defines information that will be used when creating entities
     * the are <b>not</b> taken from a raw data received from {@link ActivitySourceManager},
     * but created in {@link #prepareActivitySourcesForDisplay(ActivitySource[])}.<br/>
     * 
     * Entities of such category in {@link #prepareActivitySourcesForDisplay(ActivitySource[])}
     * are:-<ul>
     * <li/>ActivitySource is created from a 'relocated' activities. In case when such activities
     * are relocated to a place when no source is currently available - special activity source
     * that will hold this activities will be created.
     * </ul><br/>
     * 
     * Data for these entries should be provided in this map. If only some activities will be
     * relocated to such sources but no data is found in this registry - relocation of activities
     * to such source will be skipped.
     * 
     * Map contains ids of relocated activities as keys and string in the following format as values:<br/>
     * <i>resource-bundle:i18n_name:priority</i><br/>
     * where:<br/> 
     * <ul>
     * <li/> resource-bundle and i18n_name - are entry fields of ActivitySource (see {@link ActivitySource}
     * and its implementation
     * <li/> priority - optional one, see {@link ActivitySource#getDisplayOrderPriority()}.
     * If omitted the lowest priority will be assigned to the source.
     * </ul>  
     */
    public Map<String, String> getOrphanActivityData() {
        return mOrphanActivityData;
    }

    /** See also {@link #getOrphanActivityData()} */
    public void setOrphanActivityData(Map<String, String> pOrphanActivityData) {
        synchronized (mTransformationDfnAccessMutex) {
            mOrphanActivityData = pOrphanActivityData;
        }
    }

//
//    Public methods
//

    /**
     * Main method this component provides: when passed raw data (just collected from
     * {@link ActivitySourceManager}) it performs all required transformation and returns
     * the result. If no (significant) transformations are defined by component configuration,
     * the data will be returned 'as is'.<br/>
     * Result activities are sorted according to {@link ActivitySource#getDisplayOrderPriority()}
     * before returning.
     * 
     * @param pRawSources
     * @return
     */
    public ActivitySource[] getActivitySources(ActivitySource[] pRawSources) {
        // The lock is held for the whole transformation, so every call recomputes the result from
        // pRawSources with one consistent set of definitions.
        synchronized (mTransformationDfnAccessMutex) {
            mActivitySourceCache = 
                prepareActivitySourcesForDisplay(pRawSources);
            return mActivitySourceCache;
        }
    }

//
//    Helper methods
//

    /**
     * Sources that should be modified during transformations. This should normally
     * happen during transformations. Such sources are creating needed new instances
     */
    protected Set<String> retrieveIdsOfSourcesThatWillBeModified() {
        // Collects merge targets and both ends of every relocation. For example, merge {"b"="a"}
        // and relocation {"x"="a:c"} give {"a","c"}. Merge keys such as "b" are not included
        // unless they are also a target. Every part of a relocation value is added, including
        // values with more than two parts.
        Set<String> sourcesThatShouldBeModified = 
            new HashSet<String>(mActivitySourceMergeDefinition.values());
        for (Map.Entry<String, String> activityEntry: mActivityRelocationDefinition.entrySet()){
            for(String activitySourceId: activityEntry.getValue().split(ACTIVITY_DATA_SEPARATOR)) {
                sourcesThatShouldBeModified.add(activitySourceId);
            }
        }
        return sourcesThatShouldBeModified;
    }

    /**
     * Applies all required transformations defined as the result of component configuration
     * 
     * @param pRawSources
     * @return
     */
    protected ActivitySource[] prepareActivitySourcesForDisplay(ActivitySource[] pRawSources) {

        // Check if anything should be done before further manipulations
        if (mActivitySourceMergeDefinition.isEmpty() && mActivityRelocationDefinition.isEmpty()) {
            // Fast path: sorts the caller's array in place and returns that same array. Renaming
            // is not applied and mBaseSourcesRegistry is left unchanged here.
            Arrays.sort(pRawSources, new DisplayPriorityComparator());
            return pRawSources;
        }

        // Here we'll take care about sources that should be modified during transformations:
        //  copy of necessary source wrap raw data collected from manager are stored here:
        Map<String, CombinedActivitySource> modifiedActivitySourcesRegistry = 
            new HashMap<String, CombinedActivitySource>();

        // The order matters. Merging comes first so relocation sees the merged contents.
        // Relocation comes before renaming so that renaming finds activities in their new sources.
        List<ActivitySource> transformedSources = new ArrayList<ActivitySource>();

        // First - lets merge ActivitySources:
        transformedSources.addAll(applyMergeSourceTransformations(pRawSources, 
                                                                  modifiedActivitySourcesRegistry));

        // Now activities will be 'moved' between sources:
        transformedSources.addAll(applyActivityRelocationTransformations(modifiedActivitySourcesRegistry));

        // Now we need to rename activities (that already located in their new home sources):
        applyActivityRenamingTransformations(transformedSources);

        // The registry is built completely and then swapped in as one reference, so
        // getActivitySourceForDisplay sees either the old map or the new one. If two sources share
        // an id, the later one in the list wins.
        Map<String, ActivitySource> newBaseRegistry = new HashMap<String, ActivitySource>();
        for (ActivitySource actSrc: transformedSources) {
            newBaseRegistry.put(actSrc.getActivitySourceId(), actSrc);
        }
        mBaseSourcesRegistry = newBaseRegistry;

        // Result array should be sorted according to displayPriority:

        Collections.sort(transformedSources, new DisplayPriorityComparator());
        // Sorted by DisplayPriorityComparator: a smaller priority value comes first and nulls come
        // last.
        return transformedSources.toArray(new ActivitySource[transformedSources.size()]);
    }

    /**
     * Mixes sources that should be merged according to raw transformation definition ({@link #mActivitySourceMergeDefinition})
     * 
     * @param pSourcesToTransform
     * @param pModifiedActivitySourcesRegistry (output) here a modified version of all sources those are meant to be 'modifiable' is returned
     *                                                  (all sources that are not going to modified are not stored in this map
     * @return list of transformation result objects
     */
    protected List<ActivitySource> applyMergeSourceTransformations(ActivitySource[] pSourcesToTransform,
                                                                   Map<String, CombinedActivitySource> pModifiedActivitySourcesRegistry) {
        // sources that should be added to another go here:
        List<ActivitySource> additionalSources = new ArrayList<ActivitySource>();
        List<ActivitySource> transformedSources = new ArrayList<ActivitySource>();

        // Modifiable sources are wrapped before routing, so the wrapper stored in the registry is
        // the same object that reaches the output list.
        Set<String> sourcesThatShouldBeModified = retrieveIdsOfSourcesThatWillBeModified();

        for (ActivitySource activitySrc: pSourcesToTransform) {
            String sourceId = activitySrc.getActivitySourceId();

            // Only these sources are placed in pModifiedActivitySourcesRegistry; later merge and
            // relocation steps can only touch sources found there.
            if (sourcesThatShouldBeModified.contains(sourceId)) {
                // We'll store such source but in its combined variant:
                CombinedActivitySource combinedSource = new CombinedActivitySource(activitySrc);
                pModifiedActivitySourcesRegistry.put(activitySrc.getActivitySourceId(), combinedSource);

                // sources will be added further downstream:
                activitySrc = combinedSource;
            }

            // if source has to be merged to another it goes to a special list:
            boolean sourceShouldBeAddedToAnother = mActivitySourceMergeDefinition.containsKey(sourceId);
            // A source whose id is a merge key is held back and mixed into its target after all
            // raw sources have been wrapped. This way the target's wrapper exists regardless of
            // input order.
            List<ActivitySource> sourceContainer = 
                sourceShouldBeAddedToAnother ? additionalSources : transformedSources;
            sourceContainer.add(activitySrc);
        }

        // Now let's process the 'additionalSources":
        for (ActivitySource actSrc: additionalSources) {
            String sourceId = actSrc.getActivitySourceId();

            // Every merge target that appears among the raw sources is in the registry. A null
            // here means the target is absent, and the source is kept standalone.
            CombinedActivitySource baseSource = 
                pModifiedActivitySourcesRegistry.get(mActivitySourceMergeDefinition.get(sourceId));
            if (baseSource == null) {
                // If base-source is not found this entry is simply added to
                //  final result:
                transformedSources.add(actSrc);
                continue;
            }

            baseSource.mixActivitySourceIn(actSrc);

        }

        return transformedSources;
    }

    /**
     * Applies activity relocation transformation. (activities are moved between sources)
     * 
     * @param pModifiedActivitySourcesRegistry
     * @return list of transformation result objects
     */
    protected List<ActivitySource> applyActivityRelocationTransformations(Map<String, CombinedActivitySource> pModifiedActivitySourcesRegistry) {
        // Only newly created orphan sources are returned. Existing sources are already in the list
        // produced by the merge step.
        List<ActivitySource> transformedSources = new ArrayList<ActivitySource>();

        for (Map.Entry<String, String> activityEntry: mActivityRelocationDefinition.entrySet()) {
            String activityId = activityEntry.getKey();

            String[] activitySources = activityEntry.getValue().split(ACTIVITY_DATA_SEPARATOR);
            // it's expected to have exactly two source ids:
            if (activitySources.length != 2) {
                vlogDebug(WRONG_ACTIVITY_RELOCATION_DEFINITION_MSG,
                          new Object[] {activityId, activityEntry.getValue()});
                continue;
            }

            // First of all lets check that such an activity really exists.
            Activity activityToRelocate = 
                findActivity(activityId, 
                             pModifiedActivitySourcesRegistry.get(activitySources[0]));

            if (activityToRelocate == null) {
                // Activity cannot be found. Give up...
                vlogDebug(ACTIVITY_NOT_FOUND_MSG,
                          new Object[] {activityId, activitySources[0]});
                continue;
            }

            // Doing exclusion from old source:
            pModifiedActivitySourcesRegistry.get(activitySources[0]).excludedActivity(activityToRelocate);

            // Now doing inclusion to a new source:
            if (pModifiedActivitySourcesRegistry.containsKey(activitySources[1])) {
                // easy case: just add activity to a 'combined' source:
                pModifiedActivitySourcesRegistry.get(activitySources[1]).mixActivityIn(activityToRelocate);
            } else if (mOrphanActivityData.containsKey(activityId)) {
                // Lets create new source, fill it with some 'defaults' taken from data map and
                //  add activity to this source.
                String[] activityData = mOrphanActivityData.get(activityId).split(ACTIVITY_DATA_SEPARATOR);
                // check that at lease some data existing:
                if (activityData.length < 2) {
                    vlogDebug(WRONG_ORPHAN_DATA_MSG,
                              new Object[] {mOrphanActivityData.get(activityId), activityId});
                    continue;
                }

                // Creating new source and adding activity there:
                CombinedActivitySource newSource = 
                    createActivitySourceForOrphanActivity(activityId, activitySources[1], activityData);
                newSource.mixActivityIn(activityToRelocate);

                // and registering newly created source for merge:
                pModifiedActivitySourcesRegistry.put(activitySources[1], newSource);
                transformedSources.add(newSource);
            }
        }

        return transformedSources;
    }

    /**
     * Gives new names (creates a kind of 'activity aliases') for activities previously relocated to another sources.
     * In contrast to relocation of activities this method is:-
     * <ul>
     * <li/> uses 'non-modifiable' sources ({@link AbstractActivitySource}), those are replaced by new 'modifiable' ones ({@link CombinedActivitySource})
     * <li/> modifies list instead of map ( pActivitySources )
     * </ul><br/>
     *
     * It is assumed the parent source of activity that should be renamed is mentioned in renaming information (activity id itself 
     * contains both source id and activity id).<br/>
     * 
     * @param pActivitySources
     */
    protected void applyActivityRenamingTransformations(List<ActivitySource> pActivitySources) {

        for (Map.Entry<String, String> activityEntry: mActivityRenamingDefinition.entrySet()) {
            String activityIdentity = activityEntry.getKey();
            // For example, "src:act" gives ["src","act"]. Any parts after the second are ignored;
            // the same applies to the name data.
            String[] activityIdentityData = activityIdentity.split(ACTIVITY_DATA_SEPARATOR);
            String[] activityNameData = activityEntry.getValue().split(ACTIVITY_DATA_SEPARATOR);

            // check that at lease some data existing. If this is not the case just go to the next
            //  definition entry:
            if (activityIdentityData.length < 2) {
                vlogDebug(ACTIVITY_ID_DATA_IS_NOT_COMPLETE,
                          new Object[] {activityIdentity});
                continue;
            }

            if (activityNameData.length < 2) {
                vlogDebug(DATA_FOR_ACTIVITY_NAME_IS_NOT_COMPLETE,
                          new Object[] {activityIdentity});
                continue;
            }

            Activity activityForRenaming = null;
            ActivitySource parentSource = null;

            // Lets look for our activity:
            for (ActivitySource activitySource : pActivitySources) {
                // Only the first source with a matching id is searched.
                if (activityIdentityData[ 0 ].equals(activitySource.getActivitySourceId())) {
                    parentSource = activitySource;
                    activityForRenaming = findActivity(activityIdentityData[ 1 ], parentSource);
                    break;
                }
            }

            if (activityForRenaming == null) {
                vlogDebug(ACTIVITY_FOR_RENAMING_IS_NOT_FOUND,
                          new Object[] {activityIdentity});
                continue;
            }

            // The position is captured before exclusion, so the renamed wrapper goes back into the
            // same slot.
            int activityIndex = parentSource.getUserActivities().indexOf(activityForRenaming);

            // Doing here checking for 'mixin-ability' is not very good since this more than 'questionable'
            //  way to do stuff.
            // MAY BE IMPROVED UN FUTURE...
            if (!(parentSource instanceof CombinedActivitySource)) {
                // Extracting source wrapper from wrapped source and creating combined wrapper
                //  instead:
                pActivitySources.remove(parentSource);
                parentSource = new CombinedActivitySource(parentSource);
                pActivitySources.add(parentSource);
            }

            WorkflowActivityWrapperForDisplaying renamedActivity = 
                new WorkflowActivityWrapperForDisplaying(activityForRenaming, 
                                                         activityNameData[ 0 ], 
                                                         activityNameData[ 1 ]);

            // Well, this looks like a well 'engaged' design...
            // MAY BE IMPROVED ONE DAY...
            CombinedActivitySource activityHolder = (CombinedActivitySource) parentSource;
            // Exclude the original, then insert the wrapper at the recorded index. The source then
            // shows the renamed activity in place of the original.
            activityHolder.excludedActivity(activityForRenaming);
            activityHolder.mixActivityIn(renamedActivity, activityIndex);
        }
    }

    /**
     * Creates new (combined) activity-source with parameters and activity specified by arguments
     * 
     * @param pActivityId
     * @param pActivitySourceId
     * @param pActivityData
     * @return
     */
    protected CombinedActivitySource createActivitySourceForOrphanActivity(String pActivityId,
                                                                           String pActivitySourceId,
                                                                           String[] pActivityData) {
        // pActivityData must have at least two parts, as checked by the caller: [0] is the
        // resource bundle and [1] is the name resource.
        ActivitySourceImpl activitySource = new ActivitySourceImpl();
        activitySource.setActivitySourceResourceBundle(pActivityData[ 0 ]);
        activitySource.setActivitySourceNameResource(pActivityData[ 1 ]);

        // For example, "bundle:key:5" gives priority 5, and "bundle:key" gives Integer.MAX_VALUE,
        // which sorts last. A non-numeric third part throws NumberFormatException, which is not
        // caught here.
        Integer displayOrderPriority = (pActivityData.length > 2) ? Integer.valueOf(pActivityData[ 2 ]) : Integer.MAX_VALUE;
        activitySource.setDisplayOrderPriority(displayOrderPriority);

        CombinedActivitySource combinedActivitySource = new CombinedActivitySource(activitySource);
        // The id is set on the combined wrapper; the wrapped ActivitySourceImpl is given no id.
        combinedActivitySource.setActivitySourceId(pActivitySourceId);

        return combinedActivitySource;
    }

    /**
     * Looks for activity with specified id in activity-source
     * 
     * @param pActivityId
     * @param pActivitySource
     */
    protected Activity findActivity(String pActivityId, ActivitySource pActivitySource) {
        // A null source, for example one that was not registered, simply means the activity is not
        // found.
        if (pActivitySource == null) {
            return null;
        }

        List<Activity> activities = pActivitySource.getUserActivities();
        for (Activity activity: activities) {
            if ( pActivityId.equals(activity.getId())) {
                return activity;
            }
        }
        return null;
    }

    /** Simply looks for ActivitySource that should be display (it means - providing filtered activities)
     *  by sourceID in base-source-registry.<br/>
     *  <b>Note</b>: the only reason to use this method instead of {@link #getActivitySources(ActivitySource[])}
     *  (from which this method is called is stability. Whereas result ActivitySource[] array is
     *  volatile and prone to change after configuration update, ActivitySource(s) fetched here exists
     *  as long as their ids exist among configured activity-sources (or while base-source-registry-registry field
     *  will not be overriden by another call to {@link #prepareActivitySourcesForDisplay(ActivitySource[]) 
     * 
     * @param pId
     * @return
     */
    public ActivitySource getActivitySourceForDisplay(String pId){
        // Not synchronized; it reads whichever registry the last full transformation swapped in.
        // Returns null for an unknown id, and before any run that had merge or relocation
        // definitions.
        return mBaseSourcesRegistry.get(pId);
    }

//
//  Inner classes
//

    /**
     * Comparator for compering ActivitySource-s using property {@link ActivitySource#getDisplayOrderPriority()}
     * In the result list of sources will be sorted in descending 
     * order of  priority.<br/>
     * 
     * Some additional checks:<ul>
     * <li> if both activity-sources are passed as null they are regarded as equal
     * <li> null elements are appended to the end of list (if two null elements are compared
     * they are regarded 'equal'). 
     * </ul>
     */
    private static class DisplayPriorityComparator implements Comparator<ActivitySource> {

        /* (non-Javadoc)
         * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
         */
        @Override
        public int compare (ActivitySource pFirstAS, ActivitySource pSecondAS) {
            // The order is ascending by priority value with nulls last. For example, priorities 5,
            // 1, MAX_VALUE and null sort as 1, 5, MAX_VALUE, null.
            if (pFirstAS == null && pSecondAS == null) {
                return 0; // both activity-sources are null -recognize them as 'equal'.
            }

            if (pFirstAS == null) {
                return 1; // "first" null activity-source goes to the end of the list.
            }

            if (pSecondAS == null) {
                return -1; // "first" not null activity-source goes to the beginning of the list.
            }

            // Comparing with > and < instead of subtracting avoids int overflow when
            // Integer.MAX_VALUE is compared with a negative priority.
            if (pFirstAS.getDisplayOrderPriority() > pSecondAS.getDisplayOrderPriority()) {
                return 1;
            }

            if (pFirstAS.getDisplayOrderPriority() < pSecondAS.getDisplayOrderPriority()) {
                return -1;
            }

            return 0;
        }
    }    
}
