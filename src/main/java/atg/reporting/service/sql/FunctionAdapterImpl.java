/*
 * Translates report functions, picked by index, into SQL text: getFunctionExpression dispatches to
 * one method per function, and anything it cannot express raises NotAdaptableException.
 */
package atg.reporting.service.sql;

import atg.nucleus.GenericService;

/**
 * Writes report functions in the SQL of a database. This class writes them as JDBC escape
 * functions ({fn NAME(args)}), which drivers translate; subclasses override the functions whose
 * escape their database's driver does not translate.
 */
public class FunctionAdapterImpl
  extends GenericService
  implements FunctionAdapter
{
  /** TIMESTAMPDIFF(interval, timestamp1, timestamp2) */
  public static final int TIMESTAMPDIFF = 0;

  public PreparedExpression getFunctionExpression(int pFunctionIndx, PreparedExpression[] pArguments)
    throws AdapterException
  {
    switch (pFunctionIndx) {
      case TIMESTAMPDIFF:
        return getTimestampDiffFunctionExpression(pArguments);
      default:
        // Unknown indexes are refused rather than passed through.
        throw new NotAdaptableException();
    }
  }

  /**
   * @param pArguments the interval (SQL_TSI_...), the start and the end timestamp
   * @return the number of intervals from the start to the end timestamp
   */
  protected PreparedExpression getTimestampDiffFunctionExpression(PreparedExpression[] pArguments)
    throws AdapterException
  {
    // Exactly three arguments are required; fewer, more or a null array are refused.
    if (pArguments == null || pArguments.length != 3)
      throw new NotAdaptableException();
    // Argument SQL is inserted verbatim: SQL_TSI_DAY, a.start and a.end give {fn
    // TIMESTAMPDIFF(SQL_TSI_DAY, a.start, a.end)}.
    return new PreparedExpression("{fn TIMESTAMPDIFF(" + pArguments[0].getSQL() + ", "
                                  + pArguments[1].getSQL() + ", " + pArguments[2].getSQL() + ")}");
  }
}
