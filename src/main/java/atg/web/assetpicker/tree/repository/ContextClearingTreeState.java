/*
 * Tree state whose child lookups can first reset the thread's version-manager working context when
 * the unsetProjectContext flag is set, then defer to TreeState. Any error, checked or not, is
 * rethrown wrapped in a TreeException.
 */
package atg.web.assetpicker.tree.repository;

import atg.versionmanager.WorkingContext;
import atg.web.tree.TreeException;
import atg.web.tree.TreeState;

import java.util.List;

public class ContextClearingTreeState extends TreeState {
  
  public static String CLASS_VERSION =
    "$Id: //product/AssetUI/version/10.2/src/classes/atg/web/assetpicker/tree/repository/ContextClearingTreeState.java#2 $"+
    "$Change: 768817 $";
  
  private boolean mUnsetProjectContext = false;
  public void setUnsetProjectContext (boolean pUnsetProjectContext) { mUnsetProjectContext = pUnsetProjectContext; }
  public boolean isUnsetProjectContext() { return mUnsetProjectContext; }
  
  public List getChildren(String pNodePath) throws TreeException {
    try {
      // The reset repeats on every child lookup while the flag is set, not just the first one.
      if (isUnsetProjectContext())
        WorkingContext.reset();

      return super.getChildren(pNodePath);
    } catch (Throwable t) {
      throw new TreeException(t);
    }
  }

}
