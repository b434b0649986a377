/*
 * A Nucleus service that keeps a Properties table from database-name fragments to component paths
 * of function adapters. Entries can be added or removed at run time. getFunctionAdapter finds the
 * entry whose key occurs, ignoring case, inside a given database name, and resolves its path to
 * the FunctionAdapter component.
 */
package atg.reporting.service.sql;

import atg.nucleus.GenericService;

import java.util.Enumeration;
import java.util.Properties;

public class AdapterMap extends GenericService {


  public static String CLASS_VERSION =
      "$Id: //product/DSS/version/10.2/Java/atg/reporting/service/sql/AdapterMap.java#2 $$Change: 768666 $";




    Properties mFunctionAdapters;


    public void
    setFunctionAdapters(Properties pFunctionAdapters) {
        mFunctionAdapters = pFunctionAdapters;
    }

    public Properties
    getFunctionAdapters() {
        // Created lazily, so adding, removing and looking up entries works even when no table was
        // configured.
        if(mFunctionAdapters == null)
            mFunctionAdapters = new Properties();
        return mFunctionAdapters;
    }

    public void
    addFunctionAdapter(String pName, String pPath) {
        getFunctionAdapters().put(pName, pPath);
    }

    public void
    removeFunctionAdapter(String pName) {
        getFunctionAdapters().remove(pName);
    }

  /**
   * get the proper adapter from the adapter map.
   */
    public FunctionAdapter getFunctionAdapter(String pName) {
    //	look for a name in the adaptermap that is contained in the given one
    Properties functionAdapters = getFunctionAdapters();
    if (null == functionAdapters)
      return null;

    Enumeration dbNames = functionAdapters.propertyNames();
    if (dbNames == null)
      return null;

    String adapter = null;
    // pName must not be null; both sides are lowercased so that matching ignores case.
    pName = pName.toLowerCase();
    while (dbNames.hasMoreElements()) {
      String dbName = (String)dbNames.nextElement();
      String dbNameTmp = dbName.toLowerCase();
      // This is a substring test, not equality: key "DB2" matches the name "IBM DB2 UDB" because
      // "ibm db2 udb" contains "db2". The loop does not stop at a match, so when several keys
      // match, the last one enumerated wins, and the enumeration order of Properties is not
      // defined.
      if (pName.indexOf(dbNameTmp) != -1) {
        adapter = getFunctionAdapters().getProperty(dbName);

      }
    }
    // if we found the appropriate function adapter, return it
    if (adapter != null){
      if (isLoggingDebug()) {
        logDebug("found the adapter " + adapter + " for " + pName);
      }
      // The stored value is a component path; resolveName looks it up, and the cast throws
      // ClassCastException if that component is not a FunctionAdapter.
      return (FunctionAdapter)resolveName(adapter);
    } else{
      if (isLoggingDebug()) {
        logDebug("did not find an adapter for " + pName);
      }
      return null;
    }

  }
}
