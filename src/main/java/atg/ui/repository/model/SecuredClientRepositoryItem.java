package atg.ui.repository.model;

import atg.security.AccessRight;
import atg.security.ClientSecuredObject;

/**
 *  This interface supports secure interactions with ClientRepositoryItems.
 *
 * 
 */
public interface SecuredClientRepositoryItem extends ClientSecuredObject {
  
  /**
   * Class version string.
   */
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/model/SecuredClientRepositoryItem.java#2 $$Change: 768647 $";

  /**
   * Tests whether the caller has the named access to a property of this object.
   * 
   * @param pPropertyName Name of the property to test access to.
   * @param pAccessRight Access right to test for on the property.
   * @return True if access is allowed, False otherwise.
   */
  public boolean hasPropertyAccess( String pPropertyName, 
                                    AccessRight pAccessRight );
  
  //-------------------------------------
  /**
   * Tests whether the caller has the named access to a property of this object.
   * 
   * @param pPropertyName Name of the property to test access to.
   * @param pAccessRightName Name of the access right to test for on the property.
   * @return True if access is allowed, False otherwise.
   */
  public boolean hasPropertyAccess( String pPropertyName, String pAccessRightName );
  
}
