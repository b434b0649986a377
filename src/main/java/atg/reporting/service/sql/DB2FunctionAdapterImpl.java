/*
 * Overrides the timestamp-difference translation for DB2. The three prepared arguments are an
 * interval name, a first timestamp and a second timestamp. They are turned into SQL of the form
 * TIMESTAMPDIFF(code,CHAR(second - first)), where code is a number looked up from the interval
 * name. Any timestamp argument written as a JDBC escape such as {ts 'x'} is first rewritten as a
 * TIMESTAMP('x') call.
 */
package atg.reporting.service.sql;

public class DB2FunctionAdapterImpl extends FunctionAdapterImpl {

  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/reporting/service/sql/DB2FunctionAdapterImpl.java#2 $$Change: 768666 $";




  /**
   * override the timestampdiff function for db2, which takes a numeric
   * interval code and the character form of the timestamp difference
   */
  @Override
  protected PreparedExpression
  getTimestampDiffFunctionExpression(PreparedExpression[] pArguments) throws AdapterException {

    // Exactly three arguments are required; anything else is reported as NotAdaptableException.
    if(pArguments == null || pArguments.length != 3)
      throw new NotAdaptableException();

    PreparedExpression intervalArg = pArguments[0];
    PreparedExpression timestamp1Arg = pArguments[1];
    PreparedExpression timestamp2Arg = pArguments[2];


    PreparedExpression expression = null;
    StringBuffer exp = new StringBuffer("TIMESTAMPDIFF(");

    // The interval text is trimmed and uppercased, so " sql_tsi_day " still matches SQL_TSI_DAY
    // and produces the code 16.
    String intervalArgStr = intervalArg.getSQL().trim().toUpperCase();
    if("SQL_TSI_FRAC_SECOND".equals(intervalArgStr)) {
      exp.append("1");
    } else if("SQL_TSI_SECOND".equals(intervalArgStr)) {
      exp.append("2");
    } else if("SQL_TSI_MINUTE".equals(intervalArgStr)) {
      exp.append("4");
    } else if("SQL_TSI_HOUR".equals(intervalArgStr)) {
      exp.append("8");
    } else if("SQL_TSI_DAY".equals(intervalArgStr)) {
      exp.append("16");
    } else if("SQL_TSI_WEEK".equals(intervalArgStr)) {
      exp.append("32");
    } else if("SQL_TSI_MONTH".equals(intervalArgStr)) {
      exp.append("64");
    } else if("SQL_TSI_QUARTER".equals(intervalArgStr)) {
      exp.append("128");
    } else if("SQL_TSI_YEAR".equals(intervalArgStr)) {
      exp.append("256");
    }
    exp.append(",");

    String time1Str = timestamp1Arg.getSQL();
    // turn a {ts ...} escape into a TIMESTAMP(...) call
    if(time1Str.indexOf('{') > -1) {
      time1Str = makeTimestamp(time1Str);
    }

    String time2Str = timestamp2Arg.getSQL();
    // turn a {ts ...} escape into a TIMESTAMP(...) call
    if(time2Str.indexOf('{') > -1) {
      time2Str = makeTimestamp(time2Str);
    }

    // The first timestamp is subtracted from the second, so the result is positive when the second
    // is later. With day interval and plain arguments a and b, the output is
    // TIMESTAMPDIFF(16,CHAR(b - a)).
    exp.append("CHAR(" + time2Str + " - " + time1Str + ")");
    exp.append(")");

    expression = new PreparedExpression(exp.toString());
    return expression;
  }


  /**
   * Takes the text after the first "ts" that follows the first '{', up to the first '}', and wraps
   * it in TIMESTAMP(...). For example, "{ts 'x'}" becomes "TIMESTAMP( 'x')", keeping the leading
   * space. The input is expected to contain "ts" after the brace and a closing brace after that.
   */
  private String makeTimestamp(String pFunc) {
    int funcStart = pFunc.indexOf('{');
    int funcTSStart = pFunc.indexOf("ts",funcStart) ;
    funcTSStart += 2;
    int funcEnd = pFunc.indexOf('}');
    String funcStripped = pFunc.substring(funcTSStart,funcEnd);
    String newTimestamp = "TIMESTAMP(" + funcStripped + ")";
    return newTimestamp;
  }


 }
