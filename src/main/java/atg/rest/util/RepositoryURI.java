package atg.rest.util;

import atg.core.util.StringUtils;
import atg.nucleus.GenericContext;
import atg.rest.resolver.ComponentResolver;
import atg.servlet.DynamoHttpServletRequest;

/**
 * An extension of ParsedURI to handle repository URLs. The resource container 
 * of a repository URL is always the JNDI path to the repository. 
 * <p> 
 * In this case, the non-resource container part of the URL defines the item-type, 
 * item-id and item-type properties.
 * <p>
 * An example URL 
 * </p>
 * <code>
 *   /rest/services/atg/userprofiling/ProfileAdapterRepository/user/100001/lastName
 * </code>
 * </p>
 * In this case:
 * <p> 
 * <ol number="1">
 * <li><code>/atg/userprofiling/ProfileAdapterRepository</code> is the resource container
 * </li> 
 * <li><code>user</code> is the repository item-type, will not be null when referencing a repository item</li>
 * <li><code>100001</code> is the user profile id, will not be null when referencing a repository item</li>
 * <li>lastName is the (mItemType, mItemId) repository item property
 * </li>
 * </ol>
 *<p>
 * Another example:
 *</p>
 * <code>
 *   /rest/services/atg/userprofiling/ProfileAdapterRepository-fooProfile/user<br>
 * </code>
 * <p>
 * <ol number="1">
 * <li><code>/atg/userprofiling/ProfileAdapterRepository-fooProfile</code> is the resource container</li> 
 * <li><code>user</code> is the repository item-type, will not be null when referencing multiple repository items</li>
 * <li>null is the profile id, will be null when referencing multiple repository items</li>
 * <li>null will be the (mItemType, mItemId) repository item property</li>
 * </ol>
 * <p> 
 */
public class RepositoryURI extends ParsedURI {

  /** Class version string */
  public static String CLASS_VERSION =
      "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/util/RepositoryURI.java#2 $$Change: 791340 $";

  /** The repository item's type. */
  private String mItemType;

  /**
   * Return the repository item type.
   * 
   * @return the repository item type.
   */
  public String getItemType() {
    return mItemType;
  }

  /**
   * Set the repository item type.
   * 
   * @param pItemType A repository item type's string name.
   */
  public void setItemType(String pItemType) {
    this.mItemType = pItemType;
  }

  /** The repository item's id. */
  private String mItemId;
  
  /**
   * Return the repository item id for the URL.
   * 
   * @return The repository item id for the URL.
   */
  public String getItemId() {
    return mItemId;
  }

  /**
   * Set the repository item id for the URL.
   *
   * @param pItemId The repository item id for the URL. 
   */
  public void setItemId(String pItemId) {
    this.mItemId = pItemId;
  }

  /**
   * Parse a URL.
   * 
   * @param pResolver The component resolver instance.
   * @param pRequest The servlet request.
   * @param pRequiredServletPrefix The servlet prefix, e.g. /rest. 
   */
  public RepositoryURI(ComponentResolver pResolver,
                       DynamoHttpServletRequest pRequest,
                       String pRequiredServletPrefix) {
    super(pResolver, pRequest, pRequiredServletPrefix);
  }

  /**
   * Parse the URL using the supplied component resolver.
   * 
   * @param pResolver The component resolver instance.
   * @param pRequest The servlet request.
   */
  @Override
  protected void parseURI(ComponentResolver pResolver,
                          DynamoHttpServletRequest pRequest) {
    String uri = getURI();
    // With a blank URI, no field is changed.
    if (StringUtils.isBlank(uri))
      return;
    
    String resContainer = uri;
    String itemType = null;
    String itemId = null;
    
    int question = uri.indexOf('?');
    int jsess = uri.indexOf(";jsessionid");
    int slash = -1;
    
    // Cuts at whichever of '?' or ";jsessionid" comes first, as in ParsedURI.
    if ((jsess < question && question != -1 && jsess != -1) || 
        (question == -1 && jsess != -1))
      question = jsess;
    
    if (question != -1)
      resContainer = uri.substring(0, question);
    
    //ignore the slash before the resource path
    if (resContainer.endsWith("/"))
      resContainer = resContainer.substring(0, resContainer.length() - 1);
    
    //slash is the root
    slash = resContainer.lastIndexOf('/');
    // While the walk moves up, itemType holds everything after the current candidate, up to the
    // cut point. For "/atg/userprofiling/ProfileAdapterRepository/user/100001/lastName", the
    // candidate ".../user/100001" holds "lastName". Then ".../user" holds "100001/lastName". Then
    // ".../ProfileAdapterRepository" holds "user/100001/lastName".
    while (slash != -1) {
      //find the component
      Object o = pResolver.findComponent(resContainer, pRequest);
      if (o != null && !(o instanceof GenericContext)) {
        //component is found! Set the resource container and property,
        setResourceContainer(resContainer);
        
        // The component matched the full path, so there is no item part and all three item fields
        // are cleared.
        if (StringUtils.isBlank(itemType)) {
          setItemType(null);
          setItemId(null);
          setResourceProperty(null);
        }
        else {
          // If this is a repository item, there is only one ('/') after the resource container. It may be null though
          int index = itemType.indexOf('/');
          // "user" sets only the type. "user/100001" also sets the id. "user/100001/lastName" adds
          // the property array ["lastName"]. Fields that are not set keep their previous values.
          if (index == -1)
            setItemType(itemType);
          else {
            setItemType(itemType.substring(0, index));
            itemId = itemType.substring(index + 1);
            
            index = itemId.indexOf('/');
            if (index == -1)
              setItemId(itemId);
            else {
              setItemId(itemId.substring(0, index));
              
              // Deeper segments are kept in order, so "address/city" yields ["address", "city"].
              setResourceProperty(StringUtils.splitStringAtCharacter(itemId.substring(index + 1), '/'));
            }
          }
        }
        
        break;
      } 
      
      //component is not found - update the string, e.g. 
      //  /rest/services/atg/environment, to be
      //  /rest/services/atg
      //  /rest/services
      //  /rest
      //until there is a resource found.
      slash = resContainer.lastIndexOf('/');
      // A slash at index 0 means only the leading segment remains, and that segment has already
      // been tried.
      if (slash <= 0)
        break;
      
      resContainer = resContainer.substring(0, slash);
      // slash is an index into resContainer, which is always a prefix of uri, so it is also valid
      // in uri. question excludes the query or session suffix from the item part.
      if (question == -1)
        itemType = uri.substring(slash + 1);
      else
        itemType = uri.substring(slash + 1, question);
      
      // Strips the slash left before the part that was just removed from the candidate.
      if (itemType.endsWith("/"))
        itemType = itemType.substring(0, itemType.length() - 1);
    }
  }
}
