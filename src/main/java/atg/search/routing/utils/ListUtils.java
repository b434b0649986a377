/*
 * Builds a modifiable ArrayList from varargs, unlike Arrays.asList, whose list has a fixed size.
 */
package atg.search.routing.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * List helpers.
 */
public class ListUtils {

  /** @return a new modifiable list of the elements */
  public static List makeList(Object... pElements) {
    List list = new ArrayList(pElements.length);
    for (Object element : pElements)
      list.add(element);
    return list;
  }
}
