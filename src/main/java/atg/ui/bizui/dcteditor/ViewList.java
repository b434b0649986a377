/*
 * A Vector of views that refuses duplicates, so a view that registers itself twice is listed once.
 */
package atg.ui.bizui.dcteditor;

import java.util.Vector;

/**
 * The list of views that show an incomplete part of the rules. Views add
 * themselves while their components are created; the editor asks it whether
 * the rules can be saved.
 */
public class ViewList extends Vector
{
  static final long serialVersionUID = 1L;

  public ViewList()
  {
    super(16);
  }

  /** Add a view once; a view already in the list is not added again. */
  public synchronized boolean add(Object pView)
  {
    // contains compares with equals. A refused view makes this return false, whereas Vector's own
    // add always returns true.
    if (contains(pView))
      return false;
    return super.add(pView);
  }
}
