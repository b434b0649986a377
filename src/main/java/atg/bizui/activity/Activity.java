/*
 * Models an activity as display text (name, description and icon, each with a second variant), a
 * warning resource and up to two destination pages, and gives the activity the access rights of
 * its main destination page. The setDestinationPage overloads build a nested DestinationPage;
 * those taking an ACL string also install a SecurityContext, parse the string and merge the result
 * into the activity's own access control list. DestinationPage keeps either a literal URL,
 * rewritten to reset the project parameter when clearContext is set, or a component name whose
 * DynamicActivity supplies the URL on demand. Subclasses supply the ID and activity type.
 */
package atg.bizui.activity;

import atg.core.util.StringUtils;
import atg.portal.framework.Page;
import atg.security.AccessControlList;
import atg.security.GenericSecuredObject;
import atg.security.SecurityConfiguration;
import atg.security.SecurityContext;
import atg.security.SecurityException;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

/**
 * Activity is an abstract base class holding the display data and destination
 * pages of an activity.
 */
public abstract class Activity extends GenericSecuredObject
{
  public static String CLASS_VERSION = "$Id: //product/BIZUI/version/10.2/classes/atg/bizui/activity/Activity.java#3 $$Change: 788278 $";
  
  /**
   *  Gets the activity ID
   */
  public abstract String getId();
  
  /**
   *  Gets the activity type
   */
  public abstract String getActivityType();

  //-------------------------------------
  /**
   * DestinationPage is a class which encapsulates the URL and context path
   * representing the destination page.
   */
  public static class DestinationPage
  {
    //-------------------------------------
    private AccessControlList mACL = null;

    //-------------------------------------
    public AccessControlList getACL() {
      return mACL;
    }

    //-------------------------------------
    public void setACL(AccessControlList pAcl) {
      mACL = pAcl;
    }

    //-------------------------------------
    private String mURL = null;

    //-------------------------------------
    public String getURL()
    {
      // if this is a generated URL, we want to resolve the component
      // name and invoke getURL on it.
      if ((mURL == null) && (mGeneratedURL != null)) {
        // A literal URL takes precedence; only when none is stored is the generated URL used, as a
        // component name resolved against the current request. This needs an active request, and
        // the resolved component must be a DynamicActivity or the cast fails.
        DynamoHttpServletRequest req = ServletUtil.getCurrentRequest();
        DynamicActivity as = (DynamicActivity) req.resolveName(getGeneratedURL());
        return as.getURL();
      } else {
        // Null when neither a literal nor a generated URL was set.
        return mURL;
      }
    }

    //-------------------------------------
    public void setURL(String pUrl)
    {

      // If the destination page needs us to clear the context that means we have
      // to add an extra request param to reset the project param.
      if (getClearContext())
      {
        // we're not going to modify a blank string.
        if (StringUtils.isBlank(pUrl)) {
          // With clearContext on, a blank or null URL is ignored, so any URL stored earlier stays
          // in place.
          return;
        }

        // Adds the reset parameter with the right separator: "/home.jsp" becomes
        // "/home.jsp?project=-1", and "/home.jsp?tab=2" becomes "/home.jsp?tab=2&project=-1".
        StringBuffer buf = new StringBuffer(pUrl);
        if (pUrl.indexOf('?') == -1) {
          buf.append('?');
        } else {buf.append('&');
        }
        buf.append("project");
        buf.append("=-1");

        this.mURL = buf.toString();

      } else {
        // Without clearContext the value is stored exactly as given, including null or blank.
        this.mURL = pUrl;
      }
    }

    //-------------------------------------
    private String mURLContext = null;

    //-------------------------------------
    public String getURLContext() {
      return mURLContext;
    }

    //-------------------------------------
    public void setURLContext(String pContext) {
      mURLContext = pContext;
    }

    //-------------------------------------
    private String mGeneratedURL = null;
    /**
     * Name of a component looked up by getURL; it is used only while no literal URL is stored.
     */
    public String getGeneratedURL() {
      return mGeneratedURL;
    }
    public void setGeneratedURL(String pGeneratedURL) {
      mGeneratedURL = pGeneratedURL;
    }

    //-------------------------------------
    private String mActivityId = null;
    /**
     * If the destination page was configurable in the database, this will be the ID
     * of the activity from which the destination page will be obtained.
     */
    public String getActivityId() {
      return mActivityId;
    }
    public void setActivityId(String pActivityId) {
      mActivityId = pActivityId;
    }

    //-------------------------------------
    private boolean mClearContext = false;
    /**
     * Read by setURL only when the URL is stored, so changing this flag afterwards does not
     * rewrite a URL already set.
     */
    public boolean getClearContext() {
      return mClearContext;
    }

    public void setClearContext(boolean pClearContext) {
      this.mClearContext = pClearContext;
    }

    //-------------------------------------
    private Page mPage = null;

    //-------------------------------------
    public Page getPage() {
      return mPage;
    }

    //-------------------------------------
    public void setPage(Page pPage) {
      mPage = pPage;
    }

    //-------------------------------------
    /**
     * Creates a new empty DestinationPage.
     */
    public DestinationPage()
    {
    }

    //-------------------------------------
    /**
     * Creates a new DestinationPage.
     */
    public DestinationPage(String pURL, String pURLContext, Page pPage)
    {
      // clearContext is still false at this point, so the URL is stored unchanged.
      this.setURL(pURL);
      this.setURLContext(pURLContext);
      this.setPage(pPage);
    }

    //-------------------------------------
    /**
     * Creates a new DestinationPage.
     */
    public DestinationPage(String pURL, String pURLContext, Page pPage, AccessControlList pACL)
    {
      this.setURL(pURL);
      this.setURLContext(pURLContext);
      this.setPage(pPage);
      this.setACL(pACL);
    }

    //-------------------------------------
    /**
     * Creates a new DestinationPage.
     */
    public DestinationPage(String pURL, String pActivityId, boolean pClearContext, AccessControlList pACL)
    {
      // The flag is set before the URL so that setURL already sees it and appends the project
      // reset.
      this.setClearContext(pClearContext);
      this.setURL(pURL);
      this.setActivityId(pActivityId);
      this.setACL(pACL);
    }

    //-------------------------------------
    /**
     * Creates a new DestinationPage.
     */
    public DestinationPage(String pURL, String pGeneratedUrl, String pActivityId, boolean pClearContext, AccessControlList pACL)
    {
      // Same order as above: the flag must be in place before setURL runs.
      this.setClearContext(pClearContext);
      this.setURL(pURL);
      this.setGeneratedURL(pGeneratedUrl);
      this.setActivityId(pActivityId);
      this.setACL(pACL);
    }
  }

  //-------------------------------------
  private DestinationPage mDestinationPage = null;

  //-------------------------------------
  public DestinationPage getDestinationPage() {
    return mDestinationPage;
  }

  //-------------------------------------
  public void setDestinationPage(String pURL, String pGeneratedUrl, String pActivityId, boolean pClearContext, String pACL, SecurityConfiguration pConfig)
    throws SecurityException
  {
    // Each call installs a new SecurityContext for this activity, built from the given
    // configuration.
    this.setSecurityContext( new SecurityContext (pConfig, this) );

    AccessControlList acl = null;
    // A null ACL string leaves the page without an access control list.
    if (pACL != null)
    {
      // Parsing can throw SecurityException, which stops the call before the destination page is
      // replaced.
      acl = AccessControlList.parse( pACL, pConfig );
    }

    mDestinationPage = new DestinationPage(pURL, pGeneratedUrl, pActivityId, pClearContext, acl);


	  // The first destination ACL becomes the activity's list; later ones are appended to the
	  // existing list, which is then optimized, so repeated calls accumulate rights instead of
	  // replacing them.
	  AccessControlList objectAcl = this.unsecuredGetAccessControlList();
  	if ( objectAcl == null )
  	{
	  	objectAcl = acl;
	  }
    else
    {
  		objectAcl.append( acl );
  		objectAcl.optimize();
  	}
    this.unsecuredSetAccessControlList( objectAcl );

  }

  //-------------------------------------
  public void setDestinationPage(String pURL, String pURLContext, Page pPage, String pACL, SecurityConfiguration pConfig)
    throws SecurityException
  {
    // Follows the same steps as the overload above, but the page keeps a URL context and portal
    // Page instead of an activity ID and clear-context flag.
    this.setSecurityContext( new SecurityContext (pConfig, this) );

    AccessControlList acl = null;
    if (pACL != null)
    {
      acl = AccessControlList.parse( pACL, pConfig );
    }

    mDestinationPage = new DestinationPage(pURL, pURLContext, pPage, acl);


	  AccessControlList objectAcl = this.unsecuredGetAccessControlList();
  	if ( objectAcl == null )
  	{
	  	objectAcl = acl;
	  }
    else
    {
  		objectAcl.append( acl );
  		objectAcl.optimize();
  	}
    this.unsecuredSetAccessControlList( objectAcl );

  }

  //-------------------------------------
  public void setDestinationPage(String pURL, String pURLContext, Page pPage)
  {
    // This overload sets no SecurityContext and leaves the activity's access control list
    // untouched.
    mDestinationPage = new DestinationPage(pURL, pURLContext, pPage);
  }

  //-------------------------------------
  private DestinationPage mDestinationPage2 = null;

  //-------------------------------------
  public DestinationPage getDestinationPage2() {
    return mDestinationPage2;
  }

  //-------------------------------------
  public void setDestinationPage2(String pURL, String pActivityId, boolean pClearContext, SecurityConfiguration pConfig)
    throws SecurityException
  {
    // The second destination page is always built without an access control list and never changes
    // the activity's own list.
    mDestinationPage2 = new DestinationPage(pURL, pActivityId, pClearContext, null);
  }

  //-------------------------------------
  private String mDisplayName = null;

  //-------------------------------------
  public String getDisplayName() {
    return mDisplayName;
  }

  //-------------------------------------
  public void setDisplayName(String pDisplayName) {
    mDisplayName = pDisplayName;
  }

  //-------------------------------------
  private String mDescription = null;

  //-------------------------------------
  public String getDescription() {
    return mDescription;
  }

  //-------------------------------------
  public void setDescription(String pDescription) {
    mDescription = pDescription;
  }
 
  //-------------------------------------
  private String mWarningResource = null;

  //-------------------------------------
  /**
   * Gets the warningResource
   * @return Returns a String
   */
  public String getWarningResource() 
  {
  	return mWarningResource;
  }

  //-------------------------------------
  /**
   * Sets the warningResource
   * @param pWarningResource The warningResource to set
   */
  public void setWarningResource(String pWarningResource) 
  {
  	mWarningResource = pWarningResource;
  }

   //-------------------------------------
  private String mIcon = null;

  //-------------------------------------
  public String getIcon() {
    return mIcon;
  }

  //-------------------------------------
  public void setIcon(String pIcon) {
    mIcon = pIcon;
  }

  //-------------------------------------
  private String mDisplayName2 = null;

  //-----------------------------------
  public String getDisplayName2() {
    return mDisplayName2;
  }

  //---------------------------------
  public void setDisplayName2(String pDisplayName2) {
    mDisplayName2 = pDisplayName2;
  }

  //-----------------------------------
  private String mDescription2 = null;
  //---------------------------------
  public String getDescription2() {
    return mDescription2;
  }

  //---------------------------------
  public void setDescription2(String pDescription2) {
    mDescription2 = pDescription2;
  }

  //---------------------------------
  private String mIcon2 = null;
  //---------------------------------
  public String getIcon2() {
    return mIcon2;
  }

  //---------------------------------
  public void setIcon2(String pIcon2) {
    mIcon2 = pIcon2;
  }


  //-------------------------------------
  public Activity() {}

  //-------------------------------------
  /**
   * Convenience constructor.
   */
  public Activity(
                 String pDisplayName,
                 String pDescription,
                 String pIcon,
                 String pURL,
                 String pURLContext,
                 Page pPage)
  {
    this.setDisplayName(pDisplayName);
    this.setDescription(pDescription);
    this.setIcon(pIcon);
    // Uses the overload without security, so no access control list is attached.
    this.setDestinationPage(pURL, pURLContext, pPage);
  }

  //-------------------------------------
  /**
   * Convenience constructor that also sets the access control list of the
   * destination page.
   */
  public Activity(
                 String pDisplayName,
                 String pDescription,
                 String pIcon,
                 String pURL,
                 String pURLContext,
                 Page pPage,
                 String pAcl,
                 SecurityConfiguration pSecurityConfig)
    throws SecurityException
  {
    this.setDisplayName(pDisplayName);
    this.setDescription(pDescription);
    this.setIcon(pIcon);
    // Parses the ACL string and merges it into the activity's list; a malformed string makes
    // construction fail with SecurityException.
    this.setDestinationPage(pURL, pURLContext, pPage, pAcl, pSecurityConfig);
  }


  //-------------------------------------
  public boolean supportsOwner() {
    // Returns false here.
    return false;
  }

  //-------------------------------------
  public String toString() {
    // Produces "name:url", such as "Edit Item:/home.jsp?project=-1"; a null display name prints as
    // "null", and a destination page must already be set.
    StringBuffer buf = new StringBuffer(String.valueOf(getDisplayName()));
    buf.append(":");
    buf.append(getDestinationPage().getURL());
    return buf.toString();
  }
}
