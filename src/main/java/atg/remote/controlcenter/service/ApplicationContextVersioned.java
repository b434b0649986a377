package atg.remote.controlcenter.service;

import atg.epub.servlet.ProjectContext;

//------------------------------------------------------------------------------------------
/**
  * Simple implementation of ApplicationContext that stores all context values in javabeans.
  * ApplicationContext is used for exchange of context values between Control Center UI
  * services and BCC application services.<br/>
  * <br/>
  * To provide a typing-safe channel for exchange of context between UI services and
  * application services, the ApplicationContext class defines typing-safe getter and setter
  * method(s) for context value(s) that is required by all applications.
  *
 */
public class ApplicationContextVersioned extends ApplicationContext
{
  // STATIC

  public static String CLASS_VERSION =
      "$Id: //product/BCC/version/10.2/Versioned/src/classes/atg/remote/controlcenter/service/ApplicationContextVersioned.java#3 $$Change: 788278 $";

  // PROPERTIES

  //---------------------------------------------------------------------------

  /**
   * protected bean property. Any classes that directly inherit from this class must use the
   * setters and getters to access and modify the value of this property.
   */
  protected ProjectContext mProjectContext;

  /**
    * Sets property ProjectContext
    *
    * @param pProjectContext a <code>ProjectContext</code> value
    */
   public void setProjectContext(ProjectContext pProjectContext) {
     mProjectContext = pProjectContext;
   }

   /**
    * Returns the project context associated with the current session (if any)
    *
    * @return the <code>ProjectContext</code>
    */
   public ProjectContext getProjectContext() {
     return mProjectContext;
   }

   /**
    * Sets the application ID for this context
    *
    * @param pApplicationId the unique id of the application
    */
   public void setApplicationId(String pApplicationId) {
     // only update the activity when it maps to a different application
     String activityId = getProjectContext().getActivity();
     // Activities are compared by their application prefix, so an activity already under
     // pApplicationId keeps its suffix. For example, "a:b" with id "a" stays "a:b". When no
     // activity is set yet, the application id is stored as the activity.
     if (activityId == null ||
        !ControlCenterUtils.convertActivityIdToApplicationId(activityId).equals(pApplicationId)) {
       // The activity is replaced by the bare application id, so any suffix after the colon is
       // dropped.
       getProjectContext().setActivity(pApplicationId);
     }
   }

   /**
    * Returns the application ID for this context
    *
    * @return a <code>String</code> value
    */
   public String getApplicationId() {
     // A project context must be set first, because getProjectContext() is used here without a
     // null check.
     String activityId = getProjectContext().getActivity();
     // The value is derived from the activity: "x:y" yields "x", and a null activity yields null.
     return ControlCenterUtils.convertActivityIdToApplicationId(activityId);
   }
}
