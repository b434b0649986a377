package atg.searchadmin.repository.service.exception;

import atg.search.exception.ObjectException;

/**
 * An exception thrown when an object which is being used as part of live site cannot be modified.
 *
 *
 */
public class UsageException extends ObjectException {

  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Topics/src/classes/atg/searchadmin/repository/service/exception/UsageException.java#2 $$Change: 768669 $";

  /**
   * Constructor
   *
   * @param msg
   *          The detail message of this exception.
   */
  public UsageException(String msg) {
    // Only a message reaches ObjectException, with no id, item descriptor or cause, so the text
    // alone identifies the object in use.
    super(msg);
  }

}
