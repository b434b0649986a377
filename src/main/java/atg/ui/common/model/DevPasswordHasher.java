/*
 * Declares one method mapping a plain password string to its hashed string form; extending
 * Serializable requires implementations to be serializable, so they can be written to object
 * streams.
 */
package atg.ui.common.model;

import java.io.Serializable;

/**
 *
 * This interface is implemented by objects which can provide hashed
 * password values.
 */

public interface DevPasswordHasher
  extends Serializable {
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/model/DevPasswordHasher.java#2 $$Change: 768621 $";

  //--------------------------------------------------
  // Public methods:
  //--------------------------------------------------
  /**
   * Gets the hashed representation of the given password.
   **/

  public String getPasswordHash(String password);

}
