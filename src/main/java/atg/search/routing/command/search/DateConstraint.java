/*
 * Represents a constraint that compares the documents' date with one or two dates. Dates are
 * written and read with the pattern yyyy-MM-dd'T'HH:mm:ss, using a new SimpleDateFormat in the
 * default time zone each time. The pattern has no milliseconds and no zone, so a Date with
 * milliseconds does not come back equal after a round trip through XML. Parsing is forgiving: a
 * missing or unparsable date becomes null instead of an error.
 */
package atg.search.routing.command.search;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.utils.Diff;
import atg.search.routing.utils.HashUtil;
import atg.search.routing.utils.SearchMessageNode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A comparison on the date of the documents:
 * &lt;date op=".." date1=".." date2=".."/&gt;, dates written as yyyy-MM-dd'T'HH:mm:ss;
 * the second date is written only when set. The operation is EQUAL unless set.
 */
public class DateConstraint extends BaseConstraint {

  static final String TAG = "date";
  private static final String OP = "op";
  private static final String DATE1 = "date1";
  private static final String DATE2 = "date2";
  private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

  /**
   * The default is EQUAL, so a constraint that only has date1 set is written with an equality op.
   */
  private NumOp mOperation = NumOp.EQUAL;
  private Date mDate1;
  private Date mDate2;

  /**
   * @return the element name of this constraint, also the start of its message keys
   */
  public static String getTag() {
    return TAG;
  }

  public NumOp getOperation() {
    return mOperation;
  }

  public void setOperation(final NumOp pOperation) {
    mOperation = pOperation;
  }

  public Date getDate1() {
    return mDate1;
  }

  public void setDate1(final Date pDate1) {
    mDate1 = pDate1;
  }

  public Date getDate2() {
    return mDate2;
  }

  public void setDate2(final Date pDate2) {
    mDate2 = pDate2;
  }

  @Override
  public String getRequestTag() {
    return TAG;
  }

  @Override
  protected void getAttributeXML(final StringBuilder sb) throws IncompleteCommandException {
    // The op and date1 are both required; date2 is formatted only when it is set, since
    // format(null) gives null.
    appendRequiredAttr(sb, OP, getOperation());
    appendRequiredAttr(sb, DATE1, format(getDate1()));
    appendOptionalAttr(sb, DATE2, format(getDate2()));
  }

  @Override
  protected DocumentSetConstraint createFromParser(final SearchMessageNode pRoot) {
    // A missing date attribute, or text that does not match the pattern, leaves that date null.
    setOperation(NumOp.valueOf(pRoot.getStringAttrVal(OP)));
    setDate1(parse(pRoot.getStringAttrVal(DATE1)));
    setDate2(parse(pRoot.getStringAttrVal(DATE2)));
    return this;
  }

  private static String format(final Date pDate) {
    // A fresh formatter is made per call because SimpleDateFormat keeps mutable state, so no
    // instance is shared between threads. Hours use HH, the 0 to 23 range.
    return (pDate == null) ? null : new SimpleDateFormat(DATE_FORMAT).format(pDate);
  }

  private static Date parse(final String pDate) {
    try {
      // The text is trimmed first, so padded values parse. DateFormat.parse(String) reads from the
      // start and ignores trailing text. It is lenient by default, so an out-of-range field rolls
      // over into the next one instead of failing.
      return (pDate == null) ? null : new SimpleDateFormat(DATE_FORMAT).parse(pDate.trim());
    }
    catch (ParseException e) {
      return null;
    }
  }

  @Override
  public boolean equals(final Object pObject) {
    if (!(pObject instanceof DateConstraint))
      return false;
    DateConstraint d = (DateConstraint) pObject;
    // Null dates compare through Diff.compare, so two constraints with no date2 can be equal.
    return Diff.compare(getOperation(), d.getOperation()) && Diff.compare(getDate1(), d.getDate1())
      && Diff.compare(getDate2(), d.getDate2());
  }

  @Override
  public int hashCode() {
    return HashUtil.hashCode(getOperation()) + HashUtil.hashCode(getDate1()) + HashUtil.hashCode(getDate2());
  }
}
