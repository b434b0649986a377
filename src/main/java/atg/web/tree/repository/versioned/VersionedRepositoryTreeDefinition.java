/*
 * Subclasses MutableRepositoryTreeDefinition without overriding any method, so copy, link, move
 * and delete calls run the inherited code, which rethrows RepositoryException as TreeException.
 */
package atg.web.tree.repository.versioned;

import atg.web.tree.repository.MutableRepositoryTreeDefinition;

/**
 *
 * TreeDefinition provider class built for versioned repositories.
 *
 * @version $Id: //product/WebUI/version/10.2/src/classes/atg/web/tree/repository/versioned/VersionedRepositoryTreeDefinition.java#2 $$Change: 768810 $
 *
 **/
public class VersionedRepositoryTreeDefinition extends MutableRepositoryTreeDefinition {

  /**
   * Hides the parent's CLASS_VERSION field, so reads through this class see this string.
   */
  public static String CLASS_VERSION = "$Id: //product/WebUI/version/10.2/src/classes/atg/web/tree/repository/versioned/VersionedRepositoryTreeDefinition.java#2 $$Change: 768810 $";

}
