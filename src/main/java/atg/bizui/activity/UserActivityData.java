package atg.bizui.activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * This class contains user activity data, kept per activity source.
 */
public class UserActivityData 
{
  /** Class version */
  public static String CLASS_VERSION = "$Id: //product/BIZUI/version/10.2/classes/atg/bizui/activity/UserActivityData.java#2 $$Change: 768814 $";  //$NON-NLS-1$
  
  
  //---------------------------------------
  /**
   * The name of the properties file containing resource bundles.
   */
  static final String RESOURCE_BUNDLE_NAME = "atg.bizui.activity.Resources"; //$NON-NLS-1$

  /** The resource bundle */ 
  static ResourceBundle sResourceBundle = ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);

  
  //-------------------------------------
  // properties
  
  //---------------------------------------
  // map of generic activities
  private Map mGenericActivities = new HashMap(11);
  
  //---------------------------------------
  // map of workflow activities
  private Map mWorkflowActivities = new HashMap(11);

  //---------------------------------------
  // map of user activities
  private Map mUserActivities = new HashMap(11);

  //---------------------------------------
  // map of the last time each source's workflow activities were updated
  private Map mLastWorkflowUpdateTime = new HashMap(11);

  //---------------------------------------
  // map of the last time each source's generic activities were updated
  private Map mLastGenericUpdateTime = new HashMap(11);


  /**
   * @param pActivitySource the activity source
   * @param pLastSecurityUpdateTime the last time security was updated
   * @return true if the workflow activities are older than the last security update
   */
  public boolean workflowUpdateRequired( ActivitySource pActivitySource, 
                                         long pLastSecurityUpdateTime )
  {
    // Strict comparison: equal times mean no update. A source never stamped reads as 0, so any
    // positive security time forces its first update.
    return pLastSecurityUpdateTime > getLastWorkflowUpdateTime(pActivitySource);
  }
  
  
  /**
   * @param pActivitySource the activity source
   * @param pLastSecurityUpdateTime the last time security was updated
   * @return true if the generic activities are older than the last security update
   */
  public boolean genericUpdateRequired( ActivitySource pActivitySource, 
                                        long pLastSecurityUpdateTime )
  {
    // Same rule as workflowUpdateRequired, using the generic timestamp. A source with no stored
    // time compares against 0.
    return pLastSecurityUpdateTime > getLastGenericUpdateTime(pActivitySource);
  }

  
	/**
	 * @return Returns the userActivities.
	 */
	public List getUserActivities(ActivitySource pActivitySource) 
	{
 		// Returns null, not an empty list, until setGenericActivities or setWorkflowActivities has
 		// run for this source id.
 		return (List)mUserActivities.get(pActivitySource.getActivitySourceId());
	}
	
  
  /**
   * Rebuilds the combined list for one source, with workflow activities first and then generic
   * ones. All maps are keyed by the source id, so two sources with the same id share every entry
   * here.
   */
  public void updateUserActivities(ActivitySource pActivitySource)
  {
    // Missing entries come back as new empty lists, so both sizes below can be read without null
    // checks.
    List workflowActivities = getWorkflowActivities(pActivitySource);
    List genericActivities = getGenericActivities(pActivitySource);
    List userActivities = (List) mUserActivities.get(pActivitySource.getActivitySourceId());
    if (userActivities == null) 
    {
      // The initial capacity holds both lists. For example, 3 workflow and 2 generic activities
      // give 5.
      userActivities = new ArrayList( workflowActivities.size() + 
                                      genericActivities.size() );
      mUserActivities.put(pActivitySource.getActivitySourceId(), userActivities);
    }
    else
    {
      // The existing list is cleared and refilled rather than replaced, so a list already returned
      // by getUserActivities sees the new contents.
      userActivities.clear();
    }
    //-------------------------------------
    // update the user activities list
    userActivities.addAll(workflowActivities);
    // Entries present in both lists are kept twice. Nothing is removed as a duplicate.
    userActivities.addAll(genericActivities);
  }
  

	
	/**
	 * @param pActivitySource the activity source
	 * @return Returns the genericActivities.
	 */
	public List getGenericActivities(ActivitySource pActivitySource) 
	{
    List genericActivities = (List)mGenericActivities.get(pActivitySource.getActivitySourceId());
    if( genericActivities == null )
    {
      // This empty list is not stored, so adding to it changes nothing in this object.
      return new ArrayList(0);
    }
    return genericActivities;
	}

	/**
	 * @param pActivitySource The activity source for which this is being set
	 * @param pGenericActivities The genericActivities to set.
	 */
	public void setGenericActivities(ActivitySource pActivitySource, List pGenericActivities) 
	{
		mGenericActivities.put(pActivitySource.getActivitySourceId(), pGenericActivities);
    // This does not touch the generic update time. That must be set through
    // setLastGenericUpdateTime.
    updateUserActivities(pActivitySource);
	}

	/**
	 * @return Returns the workflowActivities.
	 */
	public List getWorkflowActivities( ActivitySource pActivitySource ) 
	{
    List workflowActivities = 
      (List) mWorkflowActivities.get(pActivitySource.getActivitySourceId());
    if (workflowActivities == null) 
    {
      return new ArrayList(0);
    }
		return workflowActivities;
	}

	/**
	 * @param pActivitySource The activity source for which this is being set
	 * @param pWorkflowActivities The workflowActivities to set.
	 */
	public void setWorkflowActivities(ActivitySource pActivitySource, List pWorkflowActivities) 
	{
		mWorkflowActivities.put(pActivitySource.getActivitySourceId(), pWorkflowActivities);
    updateUserActivities(pActivitySource);
	}

	/**
	 * @return Returns the mLastGenericUpdateTime.
	 */
	public long getLastGenericUpdateTime(ActivitySource pActivitySource) 
	{
    Long time = (Long) mLastGenericUpdateTime.get(pActivitySource.getActivitySourceId());
    if ( time == null )
    {
      // No stored time means 0, which makes genericUpdateRequired true for any positive security
      // time.
      return 0;
    }
    return time.longValue();
	}

	/**
	 * @param pLastGenericUpdateTime The mLastGenericUpdateTime to set.
	 */
	public void setLastGenericUpdateTime(ActivitySource pActivitySource,
                                       long pLastGenericUpdateTime) 
  {
		mLastGenericUpdateTime.put(pActivitySource.getActivitySourceId(), new Long(pLastGenericUpdateTime));
	}

	/**
	 * @return Returns the mLastWorkflowUpdateTime.
	 */
	public long getLastWorkflowUpdateTime( ActivitySource pActivitySource ) 
	{
    Long time = (Long) mLastWorkflowUpdateTime.get(pActivitySource.getActivitySourceId());
    if ( time == null )
    {
      // No stored time means 0, which makes workflowUpdateRequired true for any positive security
      // time.
      return 0;
    }
    return time.longValue();
	}

	/**
	 * @param pLastWorkflowUpdateTime The mLastWorkflowUpdateTime to set.
	 */
	public void setLastWorkflowUpdateTime( ActivitySource pActivitySource, 
                                         long pLastWorkflowUpdateTime) 
  {
		mLastWorkflowUpdateTime.put(pActivitySource.getActivitySourceId(), new Long(pLastWorkflowUpdateTime));
	}

}
