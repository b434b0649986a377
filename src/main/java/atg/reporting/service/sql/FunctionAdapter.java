package atg.reporting.service.sql;

/**
 * Gives a database-specific SQL expression for a standard function index and its arguments.
 */
public interface FunctionAdapter {

  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/reporting/service/sql/FunctionAdapter.java#2 $$Change: 768666 $";



    /**
       * Get the function expression for the adaptable function index
       * @param The index or Vendor-independent (ODBC/JDBC-compatible) function index
       * @return Vendor-dependent function
       */
    public PreparedExpression getFunctionExpression(int pFunctionIndx, PreparedExpression[] pArguments) throws AdapterException ;
}
