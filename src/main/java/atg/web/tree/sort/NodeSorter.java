package atg.web.tree.sort;

import java.util.List;

/**
 *
 * A node sorter interface object for sorting nodes after they have been retrieved by
 * a TreeDefinition provider.
 *
 * @version $Id: //product/WebUI/version/10.2/src/classes/atg/web/tree/sort/NodeSorter.java#2 $$Change: 768810 $
 *
 */
public interface NodeSorter {

  /**
   * Implementations such as LabelSorter may return the given list itself, so callers get no
   * guarantee of a fresh copy.
   */
  String CLASS_VERSION = "$Id: //product/WebUI/version/10.2/src/classes/atg/web/tree/sort/NodeSorter.java#2 $$Change: 768810 $";

  /**
   * Sorts the given list containing TreeNodes.
   *
   * @param pUnsortedNodes list of nodes that haven't been sorted.
   * @return a sorted list
   **/
  List sortNodes(List pUnsortedNodes);
}
