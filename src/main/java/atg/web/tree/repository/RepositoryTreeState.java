package atg.web.tree.repository;

import atg.web.tree.TreeState;

/**
 *
 * TreeState class built for repository trees.
 *
 * @version $Id: //product/WebUI/version/10.2/src/classes/atg/web/tree/repository/RepositoryTreeState.java#2 $$Change: 768810 $
 *
 **/

public class RepositoryTreeState extends TreeState {

  /**
   * This is the only member; all tree-state behaviour is inherited unchanged from TreeState.
   */
  public static String CLASS_VERSION = "$Id: //product/WebUI/version/10.2/src/classes/atg/web/tree/repository/RepositoryTreeState.java#2 $$Change: 768810 $";

}
