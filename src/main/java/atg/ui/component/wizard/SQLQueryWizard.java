/*
 * Builds a two-page wizard that configures a new query component. The first page asks the
 * DbConnectionPool component for its pool names and shows them sorted in a combo box. When that
 * page validates, it creates the configuration state and sets its global scope, data source,
 * transaction manager and useDataSource flag. The second page takes free-form SQL text. Its
 * validatePage reads the state through the shared scss field, so the first page's validatePage
 * must run before the second's.
 */
package atg.ui.component.wizard;

import atg.core.util.CollationArraySorter;
import atg.nucleus.ConfigurationConstant;
import atg.nucleus.ConfigurationState;
import atg.ui.common.DevApp;
import atg.ui.common.DevComboBox;
import atg.ui.common.DevLabel;
import atg.ui.common.UIUtilities;
import atg.ui.common.wizard.DefaultWizardPage;
import atg.ui.component.SimpleConfigurationStateSaver;
import atg.ui.document.DefaultDocumentConstraints;
import atg.ui.document.DocumentConstraintConstants;
import atg.ui.document.DocumentConstraints;
import atg.ui.document.DocumentLayout;

import javax.swing.JTextArea;

/**
 * A wizard which generates a SQLQuery component.
 */
public class SQLQueryWizard extends ComponentWizard 
    implements DocumentConstraintConstants {

  //-----------------------------------
  // Class version string

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/component/wizard/SQLQueryWizard.java#2 $$Change: 768621 $";

  //-----------------------------------
  // Constants:
      
  /**
   * Base path for jdbc service settings
   */ 
  public static String JDBC_PROPERTIES_PATH = 
    "/atg/dynamo/service/jdbc/";
  
  /**
   * Transaction manager path
   */ 
  public static String TRANSACTION_MANAGER = 
    "/atg/dynamo/transaction/TransactionManager";
  /**
   * Component asked for pool names by ArrayPage; it is set active before its method is invoked.
   */
  public static String DB_CONNECTION_POOL = 
    "/atg/dynamo/admin/DbConnectionPool";

  /**
   * Resource bundle key for wizard properties file
   */ 
  static final String WIZARD_STEM = 
    "sqlQueryWizard";

  // Saver for the configuration state built by the pages
  SimpleConfigurationStateSaver scss = null;

  //-------------------------------------
  // Constructors
  
  // Create a new instance
  public SQLQueryWizard() {
    setTitle(DevApp.getResourceString("sqlQueryWizardTitle"));
  }

  //-------------------------------------
  // Methods
  
  /**
   * Set up the page list
   */ 
  public void addPages() {
      // Order matters: ArrayPage creates the saver that OutputPage later reads.
      addPage(new ArrayPage("Page1"));
      addPage(new OutputPage("Page2"));
  }

  //-----------------------------------

  class ArrayPage extends DefaultComponentWizardPage {
    
      /**
       * Filled from the sorted pool names; validatePage reads its selection.
       */
      DevComboBox combo = null;

      //-----------------------------------// Constructors
      
      public ArrayPage(String title) {

	super(WIZARD_STEM, title, 1, true);

	Class[] paramTypes = new Class[0];
	Object[] args = new Object[0];
	String [] strArray = null;

	// Get the connection pool names from the DbConnectionPool
	try{
	    // Activating first makes sure the pool component is running when getConnectionPoolNames is
	    // invoked on it.
	    getProjectModel().getComponentClient().setComponentActive(
               DB_CONNECTION_POOL, true);
	    strArray  = 
		(String[])getProjectModel().getComponentClient().
		invokeComponentMethod(DB_CONNECTION_POOL,
				      "getConnectionPoolNames", 
				      paramTypes, 
				      args,
				      false);
	    // Sorts the names by locale collation rather than raw string order, so the list reads
	    // alphabetically.
	    strArray = CollationArraySorter.sort(strArray);
	}
	catch (SecurityException se) {
	} 
	catch (Exception exc) {
	
	}
	// The array is still null if the call threw, so the combo is then built with no items.
	if (strArray == null)
	  strArray = new String[0];
        
	DefaultDocumentConstraints defcon =
	  ((DocumentLayout) getLayout()).getDefaultDocumentConstraints();

	defcon.getConstraintsForVerticalSpace
	  (DEFAULT_WIZARD_SPACER_SIZE.height*2);

	// Add a label for the combo
	add(new DevLabel(DevApp.getResourceString
			 ("sqlQueryWizardConnectionURL")),
            defcon.getConstraintsForOnRight
               (DocumentConstraints.size(SIZE_NATURAL, 0,
                SIZE_NATURAL, 0), 0));

        defcon.nextRow();

	// Add the combo
	combo = new DevComboBox(strArray);

	add(combo, 
            defcon.getConstraintsForOnRight
              (DocumentConstraints.size(SIZE_FIXED, 150,
               SIZE_NATURAL, 0), 0));

	combo.setEditable(false);
	// Preselects the first pool so a selection already exists when the page validates; an empty
	// list leaves nothing selected.
	if (combo.getItemCount() > 0)
	  combo.setSelectedIndex(0);

      } // end public ArrayPage(String title)
      
    //-----------------------------------
      // Methods

      /**
       * Creates the configuration state for the new component from the
       * selected connection pool. Always returns true.
       */ 
    public boolean validatePage(boolean pFinish) {  
	
      // Configuration state for the new component
      ConfigurationState cs = 
	createConfigurationState
	(getComponentClass());
      
      // Replaces any saver from an earlier pass through this page, so the wizard finishes with the
      // state built here.
      scss = new SimpleConfigurationStateSaver(cs);
      setConfigurationStateSaver(scss);

      cs.setScope("global");

      // The data source path is the JDBC base plus the pool name; for example, a pool named
      // ConnectionPool gives /atg/dynamo/service/jdbc/ConnectionPool.
      cs.setProperty("dataSource", new ConfigurationConstant
		     (JDBC_PROPERTIES_PATH + (String) combo.getSelectedItem()));
      
      cs.setProperty("transactionManager", 
		     new ConfigurationConstant (TRANSACTION_MANAGER));
      
      cs.setProperty("useDataSource", 
		     new ConfigurationConstant("true"));
      
      return true;
    }
    
  }
  // ----------------------------------
  class OutputPage extends DefaultComponentWizardPage {
    
    JTextArea jta = null;
    
    public OutputPage(String strTitle) {
      super(WIZARD_STEM, strTitle, 1, true);
      
      DefaultDocumentConstraints defcon =
        ((DocumentLayout) getLayout()).getDefaultDocumentConstraints();

      defcon.getConstraintsForVerticalSpace
        (DEFAULT_WIZARD_SPACER_SIZE.height*2);

      add(new DevLabel(DevApp.getResourceString
	("sqlQueryWizardEnterQuery")), defcon.getConstraintsForOnRight
         (DocumentConstraints.size(SIZE_NATURAL, 0, SIZE_NATURAL, 0)));

      defcon.nextRow();

      // Add the textarea
      jta = new JTextArea();

      // Fill sizing lets the query area take the remaining width and height of the page.
      add(UIUtilities.createScrollPane(jta), 
          defcon.getConstraintsForOnRight(DocumentConstraints.size(SIZE_FILL, 0, SIZE_FILL, 0)));

      setFirstField(jta);
    }
    
    
    //-----------------------------------
    public boolean validatePage(boolean pFinish) {
      
      // Uses the state stored in the shared saver by ArrayPage.validatePage, so it adds to that
      // component's settings rather than starting a new one.
      ConfigurationState cs = scss.getConfigurationState();
      cs.setScope("global");
      
      // The text is stored exactly as typed, with no trimming and no check for an empty query.
      cs.setProperty("querySQL", new ConfigurationConstant(jta.getText()));

      return true;
    }
  }
  
}
