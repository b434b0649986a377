/*
 * Builds, at construction, the full list of request files of an engine activity log paired with
 * their response files, then hands them out one by one. The constructor either wraps a single file
 * or calls collect, which sorts each folder's entries, recurses into subfolders when asked and
 * filters by name suffix; group pairs each request with its response. mNext is the only moving
 * state, advanced by next.
 */
package atg.search.routing.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Walks the requests of an engine activity log (the folder that
 * Configuration.engineActivityPath names, whose files are
 * ID_TIME_PARTITION_HOST_PORT_ACTIVITY_request.xml and ..._response.xml), in the order of
 * their names; a path that names a file gives that one request. Only search requests are
 * given unless all requests are asked for; problematic and raw copies are left out.
 */
public class EngineActivityIterator implements Iterator<RequestGroup> {

  static final String REQUEST = "_request.xml";
  /**
   * Search request files end in _search_request.xml, so anything this suffix matches also matches
   * the general REQUEST suffix.
   */
  static final String SEARCH_REQUEST = "_search" + REQUEST;

  private final List<RequestGroup> mGroups = new ArrayList<RequestGroup>();
  private int mNext;

  /**
   * @param pPath the log folder or a request file
   * @param pRecursive whether the log's subfolders are walked too
   */
  public EngineActivityIterator(String pPath, boolean pRecursive) {
    this(new File(pPath), pRecursive, false);
  }

  /**
   * @param pPath the log folder or a request file
   * @param pRecursive whether the log's subfolders are walked too
   * @param pAllRequests true for every request, false for search requests only
   */
  public EngineActivityIterator(File pPath, boolean pRecursive, boolean pAllRequests) {
    // A file given directly is taken as it is, with no suffix filter.
    if (pPath.isFile())
      mGroups.add(group(pPath));
    else
      collect(pPath, pRecursive, pAllRequests);
  }

  void collect(File pDir, boolean pRecursive, boolean pAllRequests) {
    File[] files = pDir.listFiles();
    // listFiles returns null for a path that is not a readable folder, which leaves the iterator
    // empty.
    if (files == null)
      return;
    // Sorting puts one folder's entries in name order, and subfolders are walked at their sorted
    // place, so the overall order is depth-first and repeatable.
    Arrays.sort(files);
    for (File f : files) {
      String name = f.getName();
      if (f.isDirectory()) {
        if (pRecursive)
          collect(f, true, pAllRequests);
      }
      else if (name.endsWith(pAllRequests ? REQUEST : SEARCH_REQUEST) && !name.endsWith("_problematic" + REQUEST))
        mGroups.add(group(f));
    }
  }

  static RequestGroup group(File pRequest) {
    String path = pRequest.getPath();
    // The response path swaps the _request.xml suffix for _response.xml, e.g.
    // 1_2_p_h_80_search_request.xml pairs with 1_2_p_h_80_search_response.xml; the path is kept
    // only if that file exists.
    File response = path.endsWith(REQUEST) ? new File(path.substring(0, path.length() - REQUEST.length()) + "_response.xml") : null;
    return new RequestGroup(path, (response != null && response.isFile()) ? response.getPath() : null);
  }

  public boolean hasNext() {
    return mNext < mGroups.size();
  }

  public RequestGroup next() {
    if (!hasNext())
      throw new NoSuchElementException();
    return mGroups.get(mNext++);
  }
}
