package atg.ui.expreditor.dynamo;

import atg.ui.expreditor.ClassType;
import atg.ui.expreditor.ExpressionType;
import atg.ui.expreditor.ExpressionVisitor;
import atg.ui.expreditor.SequenceExpression;
import atg.ui.expreditor.dom.DocumentBuilder;
import atg.ui.expreditor.dom.DocumentParser;
import atg.ui.expreditor.dom.NodeTemplate;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * This DateExpression is a shell for a date term and an optional
 * time-of-day sub-expression.  The date value is combined from
 * those sub-expressions.
 *
 * In the DOM the expression is written as a node with a "type"
 * attribute of java.util.Date and the date's text representation
 * from the Date property editor.
 * <p>
 *
 */
public class DateExpression extends SequenceExpression
  implements NodeTemplate, DynamoExpressionConstants {

  /**
   * Source revision information.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/dynamo/DateExpression.java#2 $$Change: 768647 $";

  /**
   * This is shared by all instances, and coerceType() tests against it.
   */
  static ExpressionType DATE_TYPE =
    new ClassType(Date.class);

  /**
   * Initialize the Date expression to the current date with the
   * time-of-day set to the start of the day.
   */
  public void initialize() {
    super.initialize();
    // The calendar starts at the current instant in the default time zone. Milliseconds are not
    // cleared, so they keep the current value.
    Calendar calendar = new GregorianCalendar();
    // Zero the hour, minute and second, keeping the day.
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    setDate(calendar.getTime());
  }

  public ExpressionType getType() {
    return DATE_TYPE;
  }

  public ExpressionType coerceType(ExpressionType pType) {
    // pType itself is returned, so a narrower Date type is kept.
    if (pType.isA(DATE_TYPE)) {
      return pType;
    }
    else return null;
  }

  /**
   * These two methods allow access to the native date value,
   * reading it from or writing it to the date term and the
   * optional time-of-day sub-expressions.
   */
  public Date getDate() {

    // Get the date part and merge in with the time part if any
    //
    Date d = ((DateTermExpression)getElement("date-term")).getDate();
    // time-of-day is optional. Without it, the date keeps the time given by
    // DateTermExpression.getDate(), which is the start of the day.
    TimeOfDayExpression timeExp = 
      (TimeOfDayExpression)getElement("time-of-day");
    if (timeExp != null) {
      timeExp.toDate(d);
    }
    return d;
  }

  public void setDate(Date pDate) {
    // Set date and time
    ((DateTermExpression)getElement("date-term")).setDate(pDate);
    TimeOfDayExpression timeExp = 
      (TimeOfDayExpression)getElement("time-of-day");
    if (timeExp != null) {
      timeExp.fromDate(pDate);
    }
  }

  public Node buildNode(Node pNode, DocumentBuilder pBuilder) {
    // The text written here must be readable by the same editor's setAsText() in parseNode().
    PropertyEditor editor = PropertyEditorManager.findEditor(Date.class);

    // Compose the text string of the type and date to dump to
    // the DOM.
    //
    ((Element)pNode).setAttribute("type", "java.util.Date");
    editor.setValue(getDate());
    pNode.appendChild(
      pNode.getOwnerDocument().createTextNode(editor.getAsText()));
    // No child element is created; the text goes into pNode, which is returned.
    return pNode;
  }

  public Node parseNode(Node pNode, DocumentParser pParser) {
    Node firstChild = pNode.getFirstChild();
    // If empty, this is ok, let's default.
    //
    if (firstChild == null || firstChild.getNodeType() == Node.TEXT_NODE) {

      // An empty node passes an empty string to the editor.
      String text = "";
      // If not empty replace
      //
      if (firstChild != null) {
        text = ((Text)firstChild).getData();
      }

      // A missing attribute reads as an empty string and fails the check.
      String type = ((Element)pNode).getAttribute("type");
      if (type != null && type.equals("java.util.Date")) {
        try {
          PropertyEditor editor = PropertyEditorManager.findEditor(Date.class);
          editor.setAsText(text);
          setDate((Date)editor.getValue());
          // The editor rejects text it cannot parse with IllegalArgumentException. That leaves the
          // date unchanged and returns null.
          return pNode;
        }
        catch (IllegalArgumentException exc) {}
      }
    }
    return null;
  }

  public boolean accept(ExpressionVisitor pVisitor,
                        Object pParam) {
    // Dispatching to the parser or builder lets this expression act as its own NodeTemplate.
    if (pVisitor instanceof DocumentParser) {
      DocumentParser dp = (DocumentParser)pVisitor;
      return dp.parseNode(this, pParam) != null;
    }
    else if (pVisitor instanceof DocumentBuilder) {
      DocumentBuilder db = (DocumentBuilder)pVisitor;
      return db.buildNode(this, pParam) != null;
    }
    else {
      return pVisitor.visit(this, pParam);
    }
  }
}
