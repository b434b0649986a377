/*
 * Holds one answer group of a partition's response while responses are merged. It keeps the
 * group's element and the values it is sorted on, one per sort predicate. The comparators fill
 * mCompareValues as needed; getNode gives back the element after sorting.
 */
package atg.search.routing.command.search;

import atg.search.routing.utils.SearchMessageNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of answers of one partition's response while responses are merged: its
 * element, and the values it is sorted by, worked out once per sort predicate by the
 * comparators (MultiValueComparator) and kept here by predicate index.
 */
class InternalAnswerGroup implements Serializable {

  /**
   * Fixed at construction; it is the element that goes into the merged response.
   */
  final SearchMessageNode mNode;
  /**
   * The reference is final but the list is mutable: the comparators add to it, and it starts
   * empty.
   */
  final List<Comparable> mCompareValues = new ArrayList<Comparable>();

  InternalAnswerGroup(SearchMessageNode pNode) {
    mNode = pNode;
  }

  SearchMessageNode getNode() {
    return mNode;
  }
}
