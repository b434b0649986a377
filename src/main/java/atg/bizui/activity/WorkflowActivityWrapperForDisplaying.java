package atg.bizui.activity;

import atg.core.util.ResourceUtils;
import atg.servlet.ServletUtil;

/**
 * This class represents a wrapper for {@link WorkflowActivity} that allows
 * to define a custom display name for the activity object.
 */
public class WorkflowActivityWrapperForDisplaying  
extends Activity {
    /** Class version.  */
    public static String CLASS_VERSION = "$Id: //product/BIZUI/version/10.2/classes/atg/bizui/activity/WorkflowActivityWrapperForDisplaying.java#2 $$Change: 791340 $"; //$NON-NLS-1$

    /** underlying activity  */
    protected Activity mWrappedActivity;

    /** custom display name */
    protected String mCustomDisplayName;

    /** custom resource bundle */
    protected String mCustomBundleName;
    
   /**
    * Creates and initialises this wrapper class with given configuration
    * @param pActivity - activity to be wrapped.
    * @param pBundleName - resource bundle name to be looked in for custom display name
    * @param pDisplayName - custom display name
    */
    public WorkflowActivityWrapperForDisplaying(Activity pActivity,
            String pBundleName, String pDisplayName) {
        // Rejected here because nearly every getter below dereferences the wrapped activity.
        if(pActivity == null){
            throw new IllegalArgumentException("Activity shouldn't be null");
        }
        mWrappedActivity = pActivity;
        mCustomDisplayName = pDisplayName;
        mCustomBundleName = pBundleName;
    }

    /**
     * overrides base methods to return custom display name
     */
    @Override
    public String getDisplayName() {
        // pDisplayName is a resource key in pBundleName, not literal text. It is looked up for the
        // current user's locale on every call.
        return ResourceUtils.getUserMsgResource(mCustomDisplayName, mCustomBundleName,
                ResourceUtils.getBundle(mCustomBundleName, ServletUtil.getUserLocale()));
    }

    /**
     * delegates call to wrapped activity object
     */
    @Override
    public String getId() {
        // The id, type and destinations come from the wrapped activity, so the wrapper matches it
        // in identity and navigation and differs only in display name.
        return mWrappedActivity.getId();
    }
    
    /**
     * delegates call to wrapped activity object
     */
    @Override
    public DestinationPage getDestinationPage()
    {
      return mWrappedActivity.getDestinationPage();
    }
    
    /**
     * delegates call to wrapped activity object
     */
    @Override
    public DestinationPage getDestinationPage2()
    {
      return mWrappedActivity.getDestinationPage2();
    }

    /**
     * delegates call to wrapped activity object
     */
    @Override
    public String getDescription() {
        return mWrappedActivity.getDescription();
    }
    
    /**
     * delegates call to wrapped activity object
     */
    @Override
    public String getWarningResource() {
        return mWrappedActivity.getWarningResource();
    }

    /**
     * delegates call to wrapped activity object
     */
    @Override
    public String getIcon() {
        return mWrappedActivity.getIcon();
    }

    /**
     * delegates call to wrapped activity object
     */
    @Override
    public String getDisplayName2() {
        return mWrappedActivity.getDisplayName2();
    }

    /**
     * delegates call to wrapped activity object
     */
    @Override
    public String getDescription2() {
        return mWrappedActivity.getDescription2();
    }

    /**
     * delegates call to wrapped activity object
     */
    @Override
    public String getIcon2() {
        return mWrappedActivity.getIcon2();
    }

    /**
     * delegates call to wrapped activity object
     */
    @Override
    public boolean supportsOwner() {
        return mWrappedActivity.supportsOwner();
    }
    
    /**
     * delegates call to wrapped activity object
     */
    @Override
    public String getActivityType() {
        return mWrappedActivity.getActivityType();
    }
    
    /**
     * delegates call to wrapped activity object
     */
    public String getProcessName() {
        // For wrapped activities that are not WorkflowActivity, these workflow-only getters return
        // null.
        return mWrappedActivity instanceof WorkflowActivity ? 
          ((WorkflowActivity)mWrappedActivity).getProcessName() : null;
    }
    
    /**
     * delegates call to wrapped activity object
     */
    public String getSegmentName() {
        // This returns null rather than "main" for a non-workflow activity, unlike
        // WorkflowActivity.getSegmentName.
        return mWrappedActivity instanceof WorkflowActivity ? 
          ((WorkflowActivity)mWrappedActivity).getSegmentName() : null;
    }
    
    /**
     * delegates call to wrapped activity object
     */
    public String getWarningMessage() {
        return mWrappedActivity instanceof WorkflowActivity ? 
          ((WorkflowActivity)mWrappedActivity).getWarningMessage() : null;
    }

}
