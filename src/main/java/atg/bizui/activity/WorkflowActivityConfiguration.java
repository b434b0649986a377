package atg.bizui.activity;

import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.security.SecurityConfiguration;
import atg.servlet.ServletUtil;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class contains all of the information required by an activity manager 
 * to create an activity. This information is parsed out of an activity
 * configuration element.
 */
public class WorkflowActivityConfiguration
{  
  /**
   * Class version string.
   */
  public static String		   CLASS_VERSION = 
    "$Id: //product/BIZUI/version/10.2/classes/atg/bizui/activity/WorkflowActivityConfiguration.java#3 $$Change: 788278 $";

  //---------------------------------------
  static final String ID = "id";  //$NON-NLS-1$
  /**
   * Element names are matched case-sensitively with String.equals against the direct children of
   * the activity element.
   */
  static final String WORKFLOW_NAME = "workflow-name";  //$NON-NLS-1$
  static final String SEGMENT_NAME = "segment-name";  //$NON-NLS-1$
  static final String ACL = "acl";  //$NON-NLS-1$
  
  static final String RESOURCE_BUNDLE = "resource-bundle";  //$NON-NLS-1$
  static final String DISPLAY_NAME_RESOURCE = "display-name-resource";  //$NON-NLS-1$
  static final String DESCRIPTION_RESOURCE = "description-resource";  //$NON-NLS-1$
  static final String WARNING_RESOURCE = "warning-resource";  //$NON-NLS-1$
  static final String ICON_RESOURCE = "icon-resource";  //$NON-NLS-1$

  /**
   * The "-2" elements hold resource keys for the second location. They are resolved in the same
   * bundle as the primary ones.
   */
  static final String DISPLAY_NAME_RESOURCE2 = "display-name-resource-2";  //$NON-NLS-1$
  static final String DESCRIPTION_RESOURCE2 = "description-resource-2";  //$NON-NLS-1$
  static final String ICON_RESOURCE2 = "icon-resource-2";  //$NON-NLS-1$

  /**
   * This is a container element. URL, ACTIVITY_ID and CLEAR_CONTEXT are recognized only among its
   * children, not at the top level.
   */
  static final String DESTINATION_PAGE2 = "destination-page-2";  //$NON-NLS-1$
  static final String URL = "url";  //$NON-NLS-1$
  static final String ACTIVITY_ID = "activity-id";  //$NON-NLS-1$
  static final String CLEAR_CONTEXT = "clear-context";  //$NON-NLS-1$

  //---------------------------------------
  // access control list required for this activity
  private String mAcl = null;
  
  /**
   * @return Returns the acl.
   */
  public String getAcl() 
  {
    return mAcl;
  }
  
  /**
   * @param pAcl The acl to set.
   */
  public void setAcl(String pAcl) 
  {
    mAcl = pAcl;
  }
  
  //---------------------------------------
  // the name of the resource contianing the display name
  private String mDisplayNameResource = null;
  
  /**
   * @return Returns the displayNameResource.
   */
  public String getDisplayNameResource() 
  {
    return mDisplayNameResource;
  }
  
  /**
   * @param pDisplayNameResource The displayNameResource to set.
   */
  public void setDisplayNameResource(String pDisplayNameResource) 
  {
    mDisplayNameResource = pDisplayNameResource;
  }
  
  //---------------------------------------
  // the name of the resource contianing the description
  private String mDescriptionResource = null;
  
  /**
   * @return Returns the descriptionResource.
   */
  public String getDescriptionResource() 
  {
    return mDescriptionResource;
  }
  
  /**
   * @param pDescriptionResource The descriptionResource to set.
   */
  public void setDescriptionResource(String pDescriptionResource) 
  {
    mDescriptionResource = pDescriptionResource;
  }
  
  //---------------------------------------
  // the name of the resource containing the warning message
  private String mWarningResource = null;
  
  /**
   * @return Returns the warningResource.
   */
  public String getWarningResource() 
  {
    return mWarningResource;
  }
  
  /**
   * @param pWarningResource The warningResource to set.
   */
  public void setWarningResource(String pWarningResource) 
  {
    mWarningResource = pWarningResource;
  }
  
  //---------------------------------------
  // the name of the resource containing the icon
  private String mIconResource = null;
  
  /**
   * @return Returns the iconResource.
   */
  public String getIconResource() 
  {
    return mIconResource;
  }
  
  /**
   * @param pIconResource The iconResource to set.
   */
  public void setIconResource(String pIconResource) 
  {
    mIconResource = pIconResource;
  }
  
  //---------------------------------------
  // the name of the resource contianing the display name
  private String mDisplayNameResource2 = null;
  
  /**
   * @return Returns the mDisplayNameResource2.
   */
  public String getDisplayNameResource2() {
      return mDisplayNameResource2;
  }
  
  /**
   * @param pDisplayNameResource2 The displayNameResource to set.
   */
  public void setDisplayNameResource2(String pDisplayNameResource2) {
      mDisplayNameResource2 = pDisplayNameResource2;
  }
  
  //---------------------------------------
  // the name of the resource contianing the description
  private String mDescriptionResource2 = null;
  
  /**
   * @return Returns the descriptionResource2.
   */
  public String getDescriptionResource2() {
      return mDescriptionResource2;
  }
  
  /**
   * @param pDescriptionResource2 The descriptionResource to set.
   */
  public void setDescriptionResource2(String pDescriptionResource2) {
      mDescriptionResource2 = pDescriptionResource2;
  }
    
  //---------------------------------------
  // the name of the resource containing the icon
  private String mIconResource2 = null;
  
  /**
   * @return Returns the iconResource2.
   */
  public String getIconResource2() {
      return mIconResource2;
  }
  
  /**
   * @param pIconResource2 The iconResource to set.
   */
  public void setIconResource2(String pIconResource2) {
      mIconResource2 = pIconResource2;
  }  
  
  //---------------------------------------
  // the activity id of the second destination page
  private String mActivityId2 = null;
  
  /**
   * @return Returns the mActivityId2.
   */
  public String getActivityId2() 
  {
    return mActivityId2;
  }
  
  /**
   * @param pActivityId2 The activityId2 to set.
   */
  public void setActivityId2(String pActivityId2) 
  {
    mActivityId2 = pActivityId2;
  }
  
  
  //---------------------------------------
  // the target URL of the second destination page
  private String mURL2 = null;
  
  /**
   * @return Returns the URL of the second destination page.
   */
  public String getURL2() 
  {
    return mURL2;
  }
  
  /**
   * @param pUrl2 The URL of the second destination page to set.
   */
  public void setURL2( String pUrl2 )
  {
    mURL2 = pUrl2;
  }
  
  //---------------------------------------
  // destination page clears the context
  private boolean mClearContext2 = false;
  
  /**
   * @return Returns the clearContext of the activity represented by this object.
   */
  public boolean getClearContext2() 
  {
    return mClearContext2;
  }
  
  /**
   * @param pClearContext2 The clearContext to set.
   */
  public void setClearContext2(boolean pClearContext2) 
  {
    mClearContext2 = pClearContext2;
  }
  
  
  //---------------------------------------
  // Property: mId
  private String mId = null;
  
  /**
   * @return Returns the id.
   */
  public String getId() 
  {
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
  // resource bundle where resources containing the display fields are found
  private String mResourceBundle = null;
  
  /**
   * @return Returns the resourceBundle.
   */
  public String getResourceBundle() 
  {
    return mResourceBundle;
  }
  
  /**
   * @param pResourceBundle The resourceBundle to set.
   */
  public void setResourceBundle(String pResourceBundle) 
  {
    mResourceBundle = pResourceBundle;
  }

  //---------------------------------------
  // workflow name
  private String mWorkflowName = null;
  
  /**
   * @return Returns the workflowName.
   */
  public String getWorkflowName() 
  {
    return mWorkflowName;
  }
  
  /**
   * @param pWorkflowName The workflowName to set.
   */
  public void setWorkflowName(String pWorkflowName) 
  {
    mWorkflowName = pWorkflowName;
  }
  
  //---------------------------------------
  // segment name
  private String mSegmentName = "main"; //$NON-NLS-1$
  
  /**
   * @return Returns the segmentName.
   */
  public String getSegmentName() 
  {
    return mSegmentName;
  }
  
  /**
   * @param pSegmentName The segmentName to set.
   */
  public void setSegmentName(String pSegmentName) 
  {
    mSegmentName = pSegmentName;
  }
  

  //---------------------------------------
  // Methods
  
  /**
   * @return The display name of the activity retreived from the resource bundle
   */
  public String getDisplayName()
  {
    // A null or blank key returns null without loading any bundle.
    if( StringUtils.isBlank(mDisplayNameResource) )
    {
      return null;
    }
    
    // The key is resolved in mResourceBundle for the current user's locale on every call. Nothing
    // is cached in this object.
    return ResourceUtils.getUserMsgResource( mDisplayNameResource, 
                                             mResourceBundle,
                                             ResourceUtils.getBundle( mResourceBundle, ServletUtil.getUserLocale()));

  }
  
  /**
   * @return The description of the activity retreived from the resource bundle
   */
  public String getDescription()
  {
    if( StringUtils.isBlank(mDescriptionResource) )
    {
      return null;
    }
    
    return ResourceUtils.getUserMsgResource( mDescriptionResource, 
                                             mResourceBundle,
                                             ResourceUtils.getBundle( mResourceBundle, ServletUtil.getUserLocale()));
  }
  
  /**
   * @return The warning message of the activity retreived from the resource bundle
   */
  public String getWarningMessage()
  {
    if( StringUtils.isBlank(mWarningResource) )
    {
      return null;
    }
    
    return ResourceUtils.getUserMsgResource( mWarningResource, 
                                             mResourceBundle,
                                             ResourceUtils.getBundle( mResourceBundle, ServletUtil.getUserLocale()));
  }
  
  /**
   * @return The icon config of the resource
   */
  public String getIcon() {
      if ( StringUtils.isBlank(mIconResource) ) {
          return null;
      }
      
      return ResourceUtils.getUserMsgResource( mIconResource, 
                                               mResourceBundle,
                                               ResourceUtils.getBundle( mResourceBundle, ServletUtil.getUserLocale()));
  }
  
  
  /**
   * @return The display name of the second location retreived from the resource bundle
   */
  public String getDisplayName2()
  {
    if( StringUtils.isBlank(mDisplayNameResource2) )
    {
      return null;
    }
    
    return ResourceUtils.getUserMsgResource( mDisplayNameResource2, 
                                             mResourceBundle,
                                             ResourceUtils.getBundle( mResourceBundle, ServletUtil.getUserLocale()));

  }
  
  /**
   * @return The description of the second location retreived from the resource bundle
   */
  public String getDescription2()
  {
    if( StringUtils.isBlank(mDescriptionResource2) )
    {
      return null;
    }
    
    return ResourceUtils.getUserMsgResource( mDescriptionResource2, 
                                             mResourceBundle,
                                             ResourceUtils.getBundle( mResourceBundle, ServletUtil.getUserLocale()));
  }
    
  /**
   * @return The icon config of the resource
   */
  public String getIcon2() {
      if ( StringUtils.isBlank(mIconResource2) ) {
          return null;
      }
      
      return ResourceUtils.getUserMsgResource( mIconResource2, 
                                               mResourceBundle,
                                               ResourceUtils.getBundle( mResourceBundle, ServletUtil.getUserLocale()));
  }
  
  
  //---------------------------------------
  /**
   * Constructor.
   * 
   * @param pActivity activity configuration node
   * @param pConfig access control configuration
   * @throws ActivityException when a parsing error occurs
   */
  public WorkflowActivityConfiguration( Element pActivity, 
                                        SecurityConfiguration pConfig) 
		throws ActivityException 
  {
    // Children are read in document order, so a repeated element overwrites the earlier value.
    // Unrecognized elements are ignored. Absent elements keep their defaults: null, "main" for the
    // segment, and false for clearContext2.
    NodeList childNodes = pActivity.getChildNodes();
		String nodeName = null;
		Node inner = null;
    
		//-------------------------------------
		// configure the activity state
		for (int i = 0, len = childNodes.getLength(); i < len; i++) 
    {
    	inner = childNodes.item(i);
            
      //---------------------------------
      // Text nodes are ignorable nodes - this may not always be
      // a safe assumption 
      if (inner.getNodeType() == Node.TEXT_NODE )
      {
        continue;
      }

			//-------------------------------------
			// figure out what node this is
      nodeName = inner.getNodeName();
      
      // An element with no leading text child yields null. For segment-name this replaces the
      // "main" default with null.
      if (nodeName.equals(ID))
        mId = getTextValue(inner);
      else if (nodeName.equals(WORKFLOW_NAME))
        mWorkflowName = getTextValue(inner);
      else if (nodeName.equals(SEGMENT_NAME))
        mSegmentName = getTextValue(inner);
      else if (nodeName.equals(ACL))
        mAcl = getTextValue(inner);
      else if (nodeName.equals(RESOURCE_BUNDLE))
        mResourceBundle = getTextValue(inner);
      else if (nodeName.equals(DISPLAY_NAME_RESOURCE))
        mDisplayNameResource = getTextValue(inner);
      else if (nodeName.equals(DESCRIPTION_RESOURCE))
        mDescriptionResource = getTextValue(inner);
      else if (nodeName.equals(WARNING_RESOURCE))
        mWarningResource = getTextValue(inner);
      else if (nodeName.equals(ICON_RESOURCE))
        mIconResource = getTextValue(inner);
      else if (nodeName.equals(DISPLAY_NAME_RESOURCE2))
        mDisplayNameResource2 = getTextValue(inner);
      else if (nodeName.equals(DESCRIPTION_RESOURCE2))
        mDescriptionResource2 = getTextValue(inner);
      else if (nodeName.equals(ICON_RESOURCE2))
        mIconResource2 = getTextValue(inner);
      else if (nodeName.equals(DESTINATION_PAGE2))
        try 
        {
          // Elements are not recognized by the cast, only by name. A node with this name that is
          // not an Element would throw ClassCastException here.
          configureDestPage((Element) inner, pConfig);
        }
        catch (atg.security.SecurityException e) {
          ActivityException ae = new ActivityException(e);
          // The activity name is whatever id has been parsed so far. It is null when the id
          // element comes after destination-page-2, because later elements are never read once
          // this throws.
          ae.setActivityName(getId());
          throw ae;
        }
    }

  }
  
  /**
   * This only fills the three second-destination fields. Unknown children are ignored, and a
   * repeated child overwrites the earlier one.
   */
  private void configureDestPage( Element pNode, 
                                  SecurityConfiguration pConfig ) 
    throws atg.security.SecurityException
    {
      NodeList childNodes = pNode.getChildNodes();
      String nodeName = null;
      Node inner = null;
      
      //-------------------------------------
      // configure the second destination page
      for (int i = 0, len = childNodes.getLength(); i < len; i++) 
      {
        inner = childNodes.item(i);
        
        //---------------------------------
        // Text nodes are ignorable nodes - this may not always be
        // a safe assumption 
        if (inner.getNodeType() == Node.TEXT_NODE )
        {
          continue;
        }
        
        //-------------------------------------
        // figure out what node this is
        nodeName = inner.getNodeName();
        
        if (nodeName.equals(URL))
          mURL2 = getTextValue(inner);
        else if (nodeName.equals(ACTIVITY_ID))
          mActivityId2 = getTextValue(inner);
        else if (nodeName.equals(CLEAR_CONTEXT))
          mClearContext2 = "true".equalsIgnoreCase(getTextValue(inner)); //$NON-NLS-1$
      }
    }
  
  private String getTextValue(Node pNode){
    // Only the first child counts, and it is not trimmed. For example, "<id> a </id>" yields " a
    // ". A CDATA or comment first child yields null, and text split by a comment is cut at the
    // split.
    Node textNode = pNode.getFirstChild();
    if (textNode != null && textNode.getNodeType() == Node.TEXT_NODE){
      return textNode.getNodeValue();
    }
    return null;
  }
}
