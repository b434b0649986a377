package atg.bizui.activity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * The CombinedActivitySource is an ActivitySource implementation used to provide a 
 * framework for mixing multiple predefined activity sources, and custom 
 * activity classes.
 * 
 * @beaninfo
 *   description:  Allows mixing and matching activities and activity sources.
 *   
 */
public class CombinedActivitySource extends ActivitySourceImpl {
  public static String CLASS_VERSION = "$Id: //product/BIZUI/version/10.2/classes/atg/bizui/activity/CombinedActivitySource.java#2 $$Change: 791340 $";

  /**
   * Supplies the name and display order priority, and the id unless one is set here.
   */
  private ActivitySource mBaseActivitySource;
  
  /**
   * Pairs an activity with the position it should take in the user activity list.
   */
  protected static class PreciseMixInData { 
    private Activity mActivity; 
    public Activity getActivity() { 
      return mActivity; 
    } 
  
    public void setActivity(Activity pActivity) { 
      mActivity = pActivity; 
    } 
    
    private int mMixInIndex; 
  
    public int getMixInIndex() { 
      return mMixInIndex; 
    } 
  
    public void setMixInIndex(int pMixInIndex) { 
      this.mMixInIndex = pMixInIndex; 
    } 
    
    public PreciseMixInData(Activity pActivity, int pIndex) { 
      mActivity = pActivity; 
      mMixInIndex = pIndex; 
    } 
  } 

  
  private List<PreciseMixInData> mActivitiesToMixInByIndex = new ArrayList<PreciseMixInData>();
  private List<Activity> mActivitiesToMixIn = new ArrayList<Activity>();
  /**
   * Exclusion matches through the activities' equals and hashCode.
   */
  private Set<Activity> mExcludedActivities = new HashSet<Activity>();
  private List<ActivitySource> mMixedInSources = new ArrayList<ActivitySource>();
  
  /**
   *  Always must be constructed with the top level activity source
   */
  public CombinedActivitySource( ActivitySource pSource ) {
    mBaseActivitySource = pSource;
  }
  
  /**
   *  Call this method to append the combined activity source with this activity source
   */
  public void mixActivitySourceIn( ActivitySource pSource ) {
    mMixedInSources.add( pSource );
  }
  
  /**
   *  Call this method to append the list of activities with this activity
   */
  public void mixActivityIn( Activity pActivity ) {
    mActivitiesToMixIn.add( pActivity );
  }
  
  /**
   * Positional mix-ins are applied in the order added, after the base activities; each insert
   * shifts every later item by one.
   */
  public void mixActivityIn( Activity pActivity, int pPosition) {
    mActivitiesToMixInByIndex.add( new PreciseMixInData(pActivity, pPosition) );
  }
  
  /**
   *  Call this method to have the user activities exclude this activity
   */
  public void excludedActivity( Activity pActivity ) {
    mExcludedActivities.add( pActivity );
  }
  
  public String getActivitySourceName() {
    return mBaseActivitySource.getActivitySourceName();
  }
  
    public String getActivitySourceId() {
        // Falls back to the base source's id while none is set here.
        return (this.mActivitySourceId==null)?
            this.mBaseActivitySource.getActivitySourceId():this.mActivitySourceId;
    }
  
  private String mActivitySourceId = null;
  
    public void setActivitySourceId(String pActivityId) {
        this.mActivitySourceId=pActivityId;
    }
  
  public int getDisplayOrderPriority() {
    return mBaseActivitySource.getDisplayOrderPriority();
  }
  
    //---------------------------------
  /**
   * Returns a List of Activity objects, each of which represents an activity
   * which appears in the "user activities" portion of the home page. It includes
   * the base activity source, the activities mixed in at an index, all mixed in
   * sources and all mixed in activities, without the excluded activities.
   */
  public List<Activity> getUserActivities()
  {
    // A LinkedList is used only when positional inserts will follow, since those inserts land in
    // the middle of the list.
    List<Activity> activityList = mActivitiesToMixInByIndex.isEmpty() ?
      new ArrayList<Activity>() : new LinkedList<Activity>();
    List<Activity> baseActivities = mBaseActivitySource.getUserActivities();
    if(baseActivities != null)
      activityList.addAll(baseActivities);
    for(PreciseMixInData mixInData : mActivitiesToMixInByIndex) {
      //if the index of the item to mix into is greater than the size of the list then
      //just append the item to the end else insert it at the given index.
      if(mixInData.getMixInIndex() > activityList.size()) {
        activityList.add(mixInData.getActivity());
      } else {
        activityList.add(mixInData.getMixInIndex(), mixInData.getActivity());
      }
    }
  
    // Mixed-in sources come after all positional inserts, so those positions count only base
    // activities and earlier inserts.
    for( ActivitySource actSrc : mMixedInSources ) {
        List<Activity> mixedInActivities = actSrc.getUserActivities();
        if(mixedInActivities != null)
          activityList.addAll(mixedInActivities);
    }
    activityList.addAll( mActivitiesToMixIn );
    
    return filterExcluded(activityList);
  }
  
  protected List<Activity> filterExcluded(List<Activity> pActivitiesToFilter) {
    // Removes entries from the given list in place; a null list or an empty exclusion set returns
    // the input untouched.
    if(!mExcludedActivities.isEmpty() && pActivitiesToFilter != null) {
      Iterator<Activity> iter = pActivitiesToFilter.iterator();
      while(iter.hasNext()) {
        if(mExcludedActivities.contains(iter.next())) {
          iter.remove();
        }
      }
      
      return pActivitiesToFilter;
      
    } else {
      return pActivitiesToFilter;
    }    
  }

}
