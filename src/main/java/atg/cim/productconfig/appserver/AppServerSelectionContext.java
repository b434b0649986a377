package atg.cim.productconfig.appserver;

import atg.cim.ProductContext;
import atg.cim.model.AppServerSelection;

/**
 * Context to maintain the App Server Selection during user interaction.  <code>AppServerSelectionPersistenceTask</code>
 * stores the final result in <code>ProductContext</code>.
 *
 *
 */
public class AppServerSelectionContext {
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appserver/AppServerSelectionContext.java#2 $" +
      "$Change: 768683 $";
  /**
   * This is static, so one selection is shared by the whole process. Null means it is not loaded
   * yet.
   */
  private static AppServerSelection sAppServerSelection = null;

  /**
   * Return the appServerSelection
   * @return the appServerSelection
   */
  public static AppServerSelection getAppServerSelection() {
    // The selection is seeded from ProductContext on first read, and again after
    // resetAppServerSelection.
    if(sAppServerSelection == null) {
      sAppServerSelection = ProductContext.getAppServerSelection();
    }
    return sAppServerSelection;
  }

  /**
   * Set the <code>AppServerSelection</code> object.
   * @param pAppServerSelection the appServerSelection to set
   */
  public static void setAppServerSelection(AppServerSelection pAppServerSelection) {
    sAppServerSelection = pAppServerSelection;
  }

  /**
   * Reset the context by setting the app server selection to null.
   */
  public static void resetAppServerSelection() {
    // The next get reloads from ProductContext, discarding any edits that were not persisted.
    sAppServerSelection = null;
  }

}
