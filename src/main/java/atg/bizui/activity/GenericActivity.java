package atg.bizui.activity;

import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.security.SecurityConfiguration;
import atg.servlet.ServletUtil;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;


/**
 * This class creates and represents a generic activity. The UI code should
 * display this activity in a canonical form, typically as an iconic link.<br>
 *
 **/
//--------------------------------------------------------------------------
public class GenericActivity
  extends Activity
{

  //---------------------------------------
  public static String CLASS_VERSION = "$Id: //product/BIZUI/version/10.2/classes/atg/bizui/activity/GenericActivity.java#2 $$Change: 768814 $";

  //---------------------------------------
  // variables
  //---------------------------------------
  //---------------------------------------
  // xml elements
  static final String ID = "id";
  /**
   * Names of the child elements read by the constructor. The "-2" variants feed the secondary
   * getters.
   */
  static final String RESOURCE_BUNDLE = "resource-bundle";
  static final String DISPLAY_NAME_RESOURCE = "display-name-resource";
  static final String DESCRIPTION_RESOURCE = "description-resource";
  static final String ICON_RESOURCE = "icon-resource";
  static final String DISPLAY_NAME_RESOURCE2 = "display-name-resource-2";
  static final String DESCRIPTION_RESOURCE2 = "description-resource-2";
  static final String ICON_RESOURCE2 = "icon-resource-2";
  static final String DESTINATION_PAGE = "destination-page";
  static final String DESTINATION_PAGE2 = "destination-page-2";
  /**
   * Names of the child elements of a destination-page element, read by configureDestPage.
   */
  static final String URL = "url";
  static final String GENERATED_URL = "generated-url";
  static final String URL2 = "url2";
  static final String ACTIVITY_ID = "activity-id";
  static final String CLEAR_CONTEXT = "clear-context";
  static final String ACL = "acl";


  /**
   * Tells configureDestPage whether to set the primary or the secondary destination page.
   */
  static final int PRIMARY = 1;
  static final int SECONDARY = 2;

  // Values which define what resources come from what bundle
  private String mResourceBundle = null;
  /**
   * All resource keys, primary and secondary, are looked up in the single bundle named by
   * mResourceBundle.
   */
  private String mDisplayNameResource = null;
  private String mDescriptionResource = null;
  private String mIconResource = null;
  private String mDisplayNameResource2 = null;
  private String mDescriptionResource2 = null;
  private String mIconResource2 = null;
  //----------------------------------------------
  // place in xml file
  private String  mId = null;

  //----------------------------------------------
  // getters
  /**
   * @see #mId
   **/
  @Override
  public String getId()
  {
    return mId;
  }

  public void setId(String pId)
  {
    mId = pId;
  }

  @Override
  public String getActivityType() {
    return "generic";
  }

  //----------------------------------------------
  // Some configuration the user might wish to do
  
  //-------------------------------------
  /**
   * Get the display name of this activity, which can be used
   * to display a link, perhaps.
   * Currently is just display-name as there is nothing similar
   * in the items vocab
   *
   * @return the name of the activity
   */
  @Override
  public String getDisplayName() {
    // A blank key returns null without loading the bundle. Otherwise the text is resolved on every
    // call for the current request's user locale; nothing is cached here.
    if(StringUtils.isBlank(mDisplayNameResource)) return null;
    return ResourceUtils.getUserMsgResource(mDisplayNameResource, mResourceBundle,
                                       ResourceUtils.getBundle(mResourceBundle, ServletUtil.getUserLocale()));
  }

  
  //-------------------------------------
  /**
   * Description for this activity, which can be used
   * in the case that a generic name is used
   * Note: may need to be localized at some point
   * Right now is just display-name as there is nothing 
   * similar in the items vocab
   *
   * @return a description for the activity
   */
  @Override
  public String getDescription() {
    if(StringUtils.isBlank(mDescriptionResource)) return null;
    return ResourceUtils.getUserMsgResource(mDescriptionResource, mResourceBundle,
                                       ResourceUtils.getBundle(mResourceBundle,ServletUtil.getUserLocale()));
  }

  
  //-------------------------------------
  /**
   * Pick an icon to display this particular activity. Should be IMG url.
   * Might need to be localized in some way, but how do you tell
   *
   * @return a icon for the activity
   */
  @Override
  public String getIcon() {
    if(StringUtils.isBlank(mIconResource)) return null;
    return ResourceUtils.getUserMsgResource(mIconResource, mResourceBundle,
                                       ResourceUtils.getBundle(mResourceBundle, ServletUtil.getUserLocale()));
  }


  //-------------------------------------
  /**
   * Get the display name of this activity, which can be used
   * to display a link, perhaps.
   * Currently is just display-name as there is nothing similar
   * in the items vocab
   *
   * @return the name of the activity
   */
  @Override
  public String getDisplayName2() {
    if(StringUtils.isBlank(mDisplayNameResource2)) return null;
    return ResourceUtils.getUserMsgResource(mDisplayNameResource2, mResourceBundle,
                                       ResourceUtils.getBundle(mResourceBundle, ServletUtil.getUserLocale()));
  }

  
  //-------------------------------------
  /**
   * Description for this activity, which can be used
   * in the case that a generic name is used
   * Note: may need to be localized at some point
   * Right now is just display-name as there is nothing 
   * similar in the items vocab
   *
   * @return a description for the activity
   */
  @Override
  public String getDescription2() {
    if(StringUtils.isBlank( mDescriptionResource2 )) return null;
    return ResourceUtils.getUserMsgResource(mDescriptionResource2, mResourceBundle,
                                       ResourceUtils.getBundle(mResourceBundle,ServletUtil.getUserLocale()));
  }

  
  //-------------------------------------
  /**
   * Pick an icon to display this particular activity. Should be IMG url.
   * Might need to be localized in some way, but how do you tell
   *
   * @return a icon for the activity
   */
  @Override
  public String getIcon2() {
    if(StringUtils.isBlank(mIconResource2)) return null;
    return ResourceUtils.getUserMsgResource(mIconResource2, mResourceBundle,
                                       ResourceUtils.getBundle(mResourceBundle, ServletUtil.getUserLocale()));
  }
  
  //----------------------------------------------
  // constructor/initialization
  /**
   * Builds the activity from the child elements of its XML configuration element.
   **/
  public GenericActivity(Element pActivity, SecurityConfiguration pConfig)
    throws ActivityException
  {
    // Child elements are matched by exact name. Unknown elements are ignored, a repeated element
    // overwrites the earlier value, and an element that is absent leaves its field null.
    NodeList childNodes = pActivity.getChildNodes();

    String nodeName = null;
    Node inner = null;

    int len = childNodes.getLength();
    for (int i=0; i < len; i++) {
      inner = childNodes.item(i);
      // Skips the whitespace text between elements.
      if (inner.getNodeType() != Node.TEXT_NODE) {
        // Processing all the child elements.
        nodeName = inner.getNodeName();
        if (nodeName.equals(ID)) {
          // The id element must come before any destination-page element. configureDestPage and
          // the ActivityException name both read getId() at the moment that element is processed.
          mId = getTextValue(inner);
        } else if (nodeName.equals(RESOURCE_BUNDLE)) {
          mResourceBundle = getTextValue(inner);
        } else if (nodeName.equals(DISPLAY_NAME_RESOURCE)) {
          mDisplayNameResource = getTextValue(inner);
        } else if (nodeName.equals(DISPLAY_NAME_RESOURCE2)) {
          mDisplayNameResource2 = getTextValue(inner);
        } else if (nodeName.equals(DESCRIPTION_RESOURCE)) {
          mDescriptionResource = getTextValue(inner);
        } else if (nodeName.equals(DESCRIPTION_RESOURCE2)) {
          mDescriptionResource2 = getTextValue(inner);
        } else if (nodeName.equals(ICON_RESOURCE)) {
          mIconResource = getTextValue(inner);
        } else if (nodeName.equals(ICON_RESOURCE2)) {
          mIconResource2 = getTextValue(inner);
        //-----------------------------------
        // destination pages defined using complex XML 'blob'
        } else if (nodeName.equals(DESTINATION_PAGE)) {
          try {
            // Safe to cast, because only element nodes carry this node name.
            configureDestPage((Element)inner, pConfig, PRIMARY);
          } catch (atg.security.SecurityException se) {
            // The SecurityException is wrapped, and the activity is named by its id so the failure
            // can be traced to the XML entry.
            ActivityException ae = new ActivityException(se);
            ae.setActivityName(this.getId());
            throw ae;
          }
        } else if (nodeName.equals(DESTINATION_PAGE2)) {
          try {
            configureDestPage((Element)inner, pConfig, SECONDARY);
          } catch (atg.security.SecurityException se) {
            ActivityException ae = new ActivityException(se);
            ae.setActivityName(this.getId());
            throw ae;
          }
        }
      }
    }

  } // end of constructor


  //-------------------------------------
  // private support methods
  //-------------------------------------
  // configure the PRIMARY or SECONDARY dest page

  private void configureDestPage(Element pNode, 
                                 SecurityConfiguration pConfig, 
                                 int pWhichURL) 
    throws atg.security.SecurityException
  {
    String  url = null;
    String  generatedUrl = null;
    String acl = null;
    // Only the text "true", in any case, enables clear-context. If the element is missing, the
    // value stays "false".
    String clearContext = "false";


    NodeList childNodes = pNode.getChildNodes();
    String nodeName = null;
    // Used only for the secondary page; the primary page always uses getId(). Likewise
    // generatedUrl and acl are passed only for the primary page.
    String activityId = null;  // unique name for destination page

    Node inner = null;

    int len = childNodes.getLength();
    for (int i=0; i < len; i++) {
      inner = childNodes.item(i);
      if (inner.getNodeType() != Node.TEXT_NODE) {
        nodeName = inner.getNodeName();
        if (nodeName.equals(URL)) {
          url = getTextValue(inner);
        } else if (nodeName.equals(GENERATED_URL)) {
          generatedUrl = getTextValue(inner);
        } else if (nodeName.equals(CLEAR_CONTEXT)) {
          clearContext = getTextValue(inner);
        } else if (nodeName.equals(ACTIVITY_ID)) {
          activityId = getTextValue(inner);
        } else if (nodeName.equals(ACL)) {
          acl = getTextValue(inner);
        }
      }
    }


    // call one of the configure methods
    if (pWhichURL == PRIMARY) {
      setDestinationPage(url, generatedUrl, 
                         getId(), 
                         clearContext.equalsIgnoreCase("true"), 
                         acl, pConfig);
    } else {
      // A secondary page without an activity-id element falls back to the activity's own id.
      setDestinationPage2(url, 
                          activityId == null ? getId() : activityId, 
                          clearContext.equalsIgnoreCase("true"), 
                          pConfig);
    }


  } // end of configureDestPage

  //-------------------------------------
  private String getTextValue(Node pNode) 
  {
    // Only a text first child counts. An empty element, or one that begins with a CDATA section or
    // a child element, yields null. The text is not trimmed.
    Node textNode = pNode.getFirstChild();
    if (textNode != null && textNode.getNodeType() == Node.TEXT_NODE) {
      return textNode.getNodeValue();
    }
    return null;
  }

} // end of class
