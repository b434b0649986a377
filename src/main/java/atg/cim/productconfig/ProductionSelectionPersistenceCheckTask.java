package atg.cim.productconfig;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

import java.io.File;

/**
 * ProductionSelectionPersistenceCheckTask looks up the product selection
 * through the ProductContext and loads the persisted resource and product
 * classpath entries into the SessionContext.
 * <PRE>
 *  RESOURCE_CLASSPATH_KEY holds the resource paths,
 *  PRODUCT_CLASSPATH_KEY holds the product classpath entries,
 * </PRE>
 * each as a list separated by the platform path separator. A key that is not
 * set is skipped.
 */
public class ProductionSelectionPersistenceCheckTask extends Task {

  //-------------------------------------
  /** Class version string. */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/ProductionSelectionPersistenceCheckTask.java#3 $$Change: 788278 $";

  //-------------------------------------
  /**
   * ProductionSelectionPersistenceCheckTask Serial Version UID
   */
  private static final long serialVersionUID = 1L;
  
  /** Specifies the classpath for the library paths for resources**/
  private static final String RESOURCE_CLASSPATH = "RESOURCE_CLASSPATH_KEY";
  
  /** Specifies the product classpath for the installer to use **/
  private static final String PRODUCT_CLASSPATH = "PRODUCT_CLASSPATH_KEY";
  
  //-------------------------------------
  /**
   * Constructor
   */
  public ProductionSelectionPersistenceCheckTask ()
  {

  } // end constructor

  /** {@inheritDoc} */
  public boolean canExecute()
  {
    // No precondition; the lookup and classpath loading run whenever the task is reached.
    return true;
  }
  
  /** {@inheritDoc} */
  public void execute(IProgressMonitor monitor) throws TaskException
  {
    // the lookup is done only for its effect on the ProductContext
    ProductContext.getProductSelection();
    
    // load productClasspaths
    loadClasspathEntries();
  }   
      
  /** {@inheritDoc} */
  public boolean canUndo()
  {
    // Entries added to the SessionContext are not removed again, as undo is not supported.
    return false;
  }
  
  /** {@inheritDoc} */
  public void undo(IProgressMonitor monitor) throws TaskException
  {

  }
  
  //-------------------------------------
  /**
   * Loads resource and product classpath entries from the
   * persistence object in use.
   */
  private void loadClasspathEntries()
  {
    // Resource paths are loaded before product classpath entries.
    loadResourceClasspathEntries();
    loadProductClasspathEntries();
  }
  
  private void loadResourceClasspathEntries(){
    // A key that is not set gives null and is skipped.
    String resourceClasspath = SessionContext.getLookupPersistence().get(RESOURCE_CLASSPATH);
    if (resourceClasspath != null) {
      // Splits on the platform path separator, ':' on Unix and ';' on Windows; neither is special
      // in a regular expression. For example "a:b" gives "a" and "b", and an empty value gives one
      // empty entry.
      String[] classpathEntries = resourceClasspath.split(Character.toString(File.pathSeparatorChar));
      for (String classPathEntry : classpathEntries) {
        SessionContext.addResourcePath(classPathEntry);
      }
    }
  }
  
  private void loadProductClasspathEntries() {
    String productClasspath = SessionContext.getLookupPersistence().get(PRODUCT_CLASSPATH);
    if (productClasspath != null) {
      // Same splitting as the resource paths, but each entry goes to the product classpath.
      String[] classpathEntries = productClasspath.split(Character.toString(File.pathSeparatorChar));
      for (String classPathEntry : classpathEntries) {
        SessionContext.addClassPath(classPathEntry);
      }
    }
  }
  
}
