package atg.ui.repository.model;

import atg.security.AccessRight;
import atg.security.SecuredObject;
import atg.ui.security.acl.ACLStateImpl;

import java.io.Serializable;

/**
 * This class provides support for SecuredObject security.
 *
 */
public class RepositoryObjectACLState extends ACLStateImpl
                                      implements Serializable {
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/model/RepositoryObjectACLState.java#2 $$Change: 768647 $";

  /**
   * Changing this value breaks deserialisation of previously serialised states.
   */
  static final long serialVersionUID = 5098559114986789220L;

  /**
   * Not transient, so it is written with the state. Serialising fails unless this is null or
   * serialisable.
   */
  ClientRepositoryItem mRepositoryItem;
  
  //-------------------------------------
  /**
   * Construct a new RepositoryObjectACLState instance
   * @see atg.ui.security.acl.ACLStateImpl(String, AccessRight[])
   */
  public RepositoryObjectACLState (String pDisplayName, 
                                   AccessRight[] pRights) {
    super (pDisplayName, pRights);
  }

  //-------------------------------------
  /**
   * Construct a new RepositoryObjectACLState instance
   * @see atg.ui.security.acl.ACLStateImpl(String, SecuredObject)
   */
  public RepositoryObjectACLState (String pDisplayName, SecuredObject pObj) {
    super (pDisplayName, pObj);
  }

  /**
   * Sets the repository item
   */
  public void setRepositoryItem(ClientRepositoryItem pItem) {
    // Neither constructor sets this, so it stays null until this is called.
    mRepositoryItem = pItem;
  }
  
  /**
   * Gets the repository item.
   * @return the repository item
   */
  public ClientRepositoryItem getRepositoryItem() {
    return mRepositoryItem;
  }
  
}
