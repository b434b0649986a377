package atg.bizui.activity;

import atg.portal.framework.Page;
import atg.security.SecurityConfiguration;
import atg.servlet.ServletUtil;
import atg.workflow.WorkflowDescriptor;

/**
 * This class represents a workflow activity. It is backed either by a
 * workflow descriptor or by a workflow activity configuration.
 */
public class WorkflowActivity 
       extends Activity {
  /** Class version. */
  public static String CLASS_VERSION = "$Id: //product/BIZUI/version/10.2/classes/atg/bizui/activity/WorkflowActivity.java#3 $$Change: 788278 $"; //$NON-NLS-1$
  
  //---------------------------------------
  // properties
  
  //---------------------------------------
  // the process name of the task
  private String mProcessName = null;
  
  /**
   * @return Returns the processName.
   */
  public String getProcessName() 
  {
    return mProcessName;
  }
  
  /**
   * @param pProcessName The processName to set.
   */
  public void setProcessName( String pProcessName ) 
  {
    mProcessName = pProcessName;
  }
  
  //---------------------------------------
  // the workflow activity ID
  private String mId = null;

  /**
   * @return Returns the id, or the process name if no id is set.
   */
  @Override
  public String getId() 
  {
  	// Descriptor-backed activities always have a null id, so they are identified by process name.
  	// A configuration with no id element also falls back here.
  	if( mId == null )
    {
  		return getProcessName();
    }
    return mId;
  }
  
  /**
   * @param pId The id to set.
   */
  public void setId(String pId) 
  {
    mId = pId;
  }
    
  //---------------------------------------
  // configuration for this activity
  private WorkflowActivityConfiguration mWorkflowActivityConfiguration = null;
  
  /**
   * @return Returns the workflowActivityConfiguration.
   */
  public WorkflowActivityConfiguration getWorkflowActivityConfiguration() 
  {
    return mWorkflowActivityConfiguration;
  }
  
  /**
   * @param pWorkflowActivityConfiguration The workflowActivityConfiguration to set.
   */
  public void setWorkflowActivityConfiguration( 
    WorkflowActivityConfiguration pWorkflowActivityConfiguration) 
  {
    mWorkflowActivityConfiguration = pWorkflowActivityConfiguration;
  }
  
  //---------------------------------------
  // workflow descriptor represents the workflow process
  private WorkflowDescriptor mWorkflowDescriptor = null;
  
  /**
   * @return Returns the workflowDescriptor.
   */
  public WorkflowDescriptor getWorkflowDescriptor() 
  {
    return mWorkflowDescriptor;
  }
  
  /**
   * @param pWorkflowDescriptor The workflowDescriptor to set.
   */
  public void setWorkflowDescriptor(WorkflowDescriptor pWorkflowDescriptor) 
  {
    mWorkflowDescriptor = pWorkflowDescriptor;
  }
  
  @Override
  public String getActivityType() 
  {
    // This fixed tag is returned for every workflow activity. The display wrapper reports it too
    // when wrapping one.
    return "workflow"; //$NON-NLS-1$
  }
  
  /**
   * @return the name of the segment which the activity belongs to
   */
  public String getSegmentName()
  {
    // The descriptor takes precedence over the configuration. With neither set, "main" is
    // returned, the same default WorkflowActivityConfiguration starts with.
    if (getWorkflowDescriptor() != null)
      return getWorkflowDescriptor().getSegmentName();
  
    if (getWorkflowActivityConfiguration() != null)
      return getWorkflowActivityConfiguration().getSegmentName();
    
    return "main"; //$NON-NLS-1$
  }
  
  /**
   * Return displayName if it is available.
   * The displayName is taken from the workflow descriptor if set, otherwise
   * from the activity configuration.
   */
  @Override
  public String getDisplayName() 
  {
    // Descriptor text is localized for the current user's locale on each call. Returns null when
    // neither backing object is present.
    if (getWorkflowDescriptor() != null)
      return getWorkflowDescriptor().getDisplayName(ServletUtil.getUserLocale());
    
    if (getWorkflowActivityConfiguration() != null)
      return getWorkflowActivityConfiguration().getDisplayName();
    
    return null;
  }
  
  /**
   * Return description if it is available.
   * The description is taken from the workflow descriptor if set, otherwise
   * from the activity configuration.
   */
  @Override
  public String getDescription() 
  {
    if (getWorkflowDescriptor() != null)
      return getWorkflowDescriptor().getDescription(ServletUtil.getUserLocale());
    
    if (getWorkflowActivityConfiguration() != null)
      return getWorkflowActivityConfiguration().getDescription();
    
    return null;
  }
  
  /**
   * Return warning message if it is available.
   * Not all workflows have associated warning message (only those that configured
   * this message in configuration file).
   */
  public String getWarningMessage()
  {
    // The warning comes only from the configuration, so descriptor-backed activities always return
    // null.
    if (getWorkflowActivityConfiguration() != null)
      return getWorkflowActivityConfiguration().getWarningMessage();
    
    return null;
  }
  

  /* (non-Javadoc)
   * @see atg.bizui.activity.Activity#getIcon()
   */
  @Override
  public String getIcon() 
  {
    // The icon and the second-location fields below come only from the configuration. They are
    // null for descriptor-backed activities.
    if (getWorkflowActivityConfiguration() != null)
      return getWorkflowActivityConfiguration().getIcon();

    return null;
  }

  /* (non-Javadoc)
   * @see atg.bizui.activity.Activity#getDisplayName2()
   */
  @Override
  public String getDisplayName2() 
  {
    if (getWorkflowActivityConfiguration() != null)
      return getWorkflowActivityConfiguration().getDisplayName2();

    return null;
  }

  /* (non-Javadoc)
   * @see atg.bizui.activity.Activity#getDescription2()
   */
  @Override
  public String getDescription2() 
  {
    if (getWorkflowActivityConfiguration() != null)
      return getWorkflowActivityConfiguration().getDescription2();

    return null;
  }

  /* (non-Javadoc)
   * @see atg.bizui.activity.Activity#getIcon2()
   */
  @Override
  public String getIcon2() 
  {
    if (getWorkflowActivityConfiguration() != null)
      return getWorkflowActivityConfiguration().getIcon2();

    return null;
  }

  
  //----------------------------------------
  // Constructor
  
  /**
   * Constructor.
   * This signature is used for a workflow task with a workflow descriptor.
   * 
   * @param pWorkflowDescriptor workflow descriptor
   * @param pURL representative resource address
   * @param pURLContext representative resource address
   * @param pPage webui archive page
   * @param pProcessName workflow process name
   */
  public WorkflowActivity( WorkflowDescriptor pWorkflowDescriptor,
                           String pURL, 
                           String pURLContext, 
                           Page pPage, 
                           String pProcessName) 
  {
    // Unlike the configuration-backed constructor, this one takes no ACL or security configuration
    // and throws no SecurityException.
    super( null,
           null,
           null,
           pURL, 
           pURLContext, 
           pPage);

    setWorkflowDescriptor(pWorkflowDescriptor);
    // The id is left null so getId returns the process name.
    setId(null);
    setProcessName(pProcessName);
  }

  /**
   * Constructor.
   * This signature is used for a workflow task with an activity configuration.
   * 
   * @param pWorkflowActivityConfiguration activity configuration
   * @param pURL representative resource address
   * @param pURLContext representative resource address
   * @param pPage webui archive page
   * @param pProcessName workflow process name
   * @param pAcl access control list
   * @param pSecurityConfig security configuration
   */
  public WorkflowActivity( WorkflowActivityConfiguration pWorkflowActivityConfiguration,
                           String pURL, 
                           String pURLContext, 
                           Page pPage, 
                           String pProcessName,
                           String pAcl, 
                           SecurityConfiguration pSecurityConfig ) 
    throws atg.security.SecurityException 
  {
    // This base constructor receives the ACL and security configuration, and its SecurityException
    // propagates to the caller.
    super( null,
           null,
           null,
           pURL, 
           pURLContext, 
           pPage, 
           pAcl,
           pSecurityConfig );


    setWorkflowActivityConfiguration(pWorkflowActivityConfiguration);
    // pWorkflowActivityConfiguration must be non-null, because its id is read here.
    setId(pWorkflowActivityConfiguration.getId());
    setProcessName(pProcessName);

  }

  /**
   * method that adds second location to this activity
   * 
   * @param pActivityId2
   * @param pDisplayName2
   * @param pDescription2
   * @param pIcon2
   * @param pURL2
   * @param pClearContext2
   * @throws atg.security.SecurityException
   */
  public void addSecondURL( String pActivityId2,
                            String pDisplayName2,
                            String pDescription2,
                            String pIcon2, 
                            String pURL2,
                            boolean pClearContext2) 
     throws atg.security.SecurityException 
  {
    setDisplayName2(pDisplayName2);
    setDescription2(pDescription2);
    setIcon2(pIcon2);
     
    // The second destination page reuses this activity's security context. A SecurityException
    // from it propagates out of addSecondURL.
    setDestinationPage2(pURL2, 
                        pActivityId2, 
                        pClearContext2,
                        (getSecurityContext() == null) ? null
                        : getSecurityContext().getSecurityConfiguration());
  }
}
