package atg.web.targeting;

import atg.web.tree.TreeException;
import atg.web.tree.TreeState;

import java.util.Collections;
import java.util.List;

/**
 * A subclass of the TreeState specifically for use with sites.
 */
public class SiteTreeState extends TreeState {

  static public String CLASS_VERSION =
    "$Id: //product/AssetUI/version/10.2/src/classes/atg/web/targeting/SiteTreeState.java#2 $$Change: 768817 $";

  /**
   * Gets the children of a specific node.  In the case of SiteTreeState, no
   * children exist, no matter what node is requested.
   * @param pNodePath a node path
   * @return a List of child nodes.  Will always be empty.
   */
  @Override
  public List getChildren(String pNodePath) throws TreeException {
    // Every path, known or not, yields the shared immutable empty list, so callers cannot add to
    // it. No TreeException is thrown here.
    return Collections.emptyList();
  }

}
