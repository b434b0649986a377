package atg.web.tree.sort;

import atg.core.util.ArraySorter;
import atg.core.util.SortOrder;
import atg.nucleus.GenericService;
import atg.web.tree.TreeNode;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * A NodeSorter that orders tree node objects by their label values.
 *
 * @version $Id: //product/WebUI/version/10.2/src/classes/atg/web/tree/sort/LabelSorter.java#2 $$Change: 768810 $
 *
 */
public class LabelSorter extends GenericService implements NodeSorter {

  public static String CLASS_VERSION = "$Id: //product/WebUI/version/10.2/src/classes/atg/web/tree/sort/LabelSorter.java#2 $$Change: 768810 $";

  /**
   * Shared by all LabelSorter instances and created lazily on first sort; the order it defines
   * holds no state.
   */
  private static LabelSortOrder sItemSorter = null;

  //-------------------------------------
  // NodeSorter methods
  //-------------------------------------
  
  /**
   * Sorts the list of TreeNode objects using ArraySorter.
   * @return a sorted list in ascending order represented as a List, or the
   * given list if sorting fails.
   **/
  
  public List sortNodes(List pNodeToSort) {

    // Null, empty and one-element lists are returned as the same object, not copied.
    if (pNodeToSort == null || pNodeToSort.size() <= 1) {
      return pNodeToSort;
    }
    
    List resultList = new ArrayList();
    // Sorting works on an array copy, so the caller's list is not reordered; on success the result
    // is a new ArrayList.
    Object[] uncheckedNodes = pNodeToSort.toArray();
    
    try  {
      Object[] sortedNodes = ArraySorter.sort(uncheckedNodes, getSortOrder());
      for (int i = 0; i < sortedNodes.length; i++) {
        resultList.add(sortedNodes[i]);
      }
    } catch (Exception e) {
      // On any failure, such as an element that is not a TreeNode, the original unsorted list is
      // returned.
      resultList = pNodeToSort;
      if (isLoggingError()) {
        logError(e);
      }
    }

    return resultList;
  }

  //-------------------------------------
  // Convenience methods
  //-------------------------------------

  private LabelSortOrder getSortOrder() {
    if (sItemSorter == null) {
      sItemSorter = new LabelSortOrder();
    }
    return sItemSorter;
  }

    private static class LabelSortOrder implements SortOrder {
      public int order(Object obj1, Object obj2) {
        TreeNode t1 = (TreeNode)obj1;
        TreeNode t2 = (TreeNode)obj2;
        
        String label1 = t1.getLabel();
        String label2 = t2.getLabel();
        
        // A null label compares equal to every other label, so such nodes get no defined position.
        if ((label1 == null) || (label2 == null)) {
          return 0;
        }

        // The comparison is case-sensitive by character code, so "Zeta" sorts before "alpha".
        return label1.compareTo(label2);
      }
    }
}
