/*
 * Splits one targeting rule into four editable parts and joins them back. setRuleText parses the
 * text and takes the conditions of a top-level and-rule, or the single rule. It sorts each
 * condition by the bean it mentions, then stores the content part in the inherited rule text and
 * the others in three literal sub-expressions. getRuleText reverses this with andOf. A
 * parse-then-join round trip keeps the conditions but regroups them in the order content, people,
 * time, environment.
 */
package atg.web.expreditor.targeting;

import atg.core.util.StringUtils;
import atg.targeting.rules.AndRuleTree;
import atg.targeting.rules.RuleNode;
import atg.targeting.rules.RuleTree;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.LiteralExpression;

import java.util.ArrayList;
import java.util.List;

/**
 * A rule of a content targeter: the content it shows, to which people, at which times and in which
 * environment. Each part is edited as its own expression; the rule is the conjunction of the parts
 * that are set. Reading a rule sorts its conditions into the parts: conditions on the current date
 * are the time part, other conditions on the profile are the people part, other conditions on a
 * bean the environment part, and the rest the content part.
 */
public class ContentTargeterRuleObject
  extends ContentGroupRuleObject
{
  /**
   * Each part holds the XML text of its conditions, or null when the part is empty.
   */
  private LiteralExpression mPeopleSubExpression;
  private LiteralExpression mTimeSubExpression;
  private LiteralExpression mEnvironmentSubExpression;

  public ContentTargeterRuleObject(TargetingExpressionService pService) {
    super(pService);
    mPeopleSubExpression = createSubExpression("people");
    mTimeSubExpression = createSubExpression("time");
    mEnvironmentSubExpression = createSubExpression("environment");
  }

  public Expression getPeopleSubExpression() {
    return mPeopleSubExpression;
  }

  public Expression getTimeSubExpression() {
    return mTimeSubExpression;
  }

  public Expression getEnvironmentSubExpression() {
    return mEnvironmentSubExpression;
  }

  /** Splits the rule text into the four parts. */
  public void setRuleText(String pText) {
    RuleNode rule = null;
    // Blank text leaves rule null, so every part below is set to null.
    if (!StringUtils.isBlank(pText)) {
      try {
        rule = new atg.targeting.rules.RuleSetBuilder().parseRule(pText);
      }
      catch (atg.targeting.rules.RulesFileParseException exc) {
        // an unreadable rule is kept whole, so validation reports it
        super.setRuleText(pText);
        return;
      }
    }
    List content = new ArrayList(), people = new ArrayList(),
      time = new ArrayList(), environment = new ArrayList();
    if (rule != null) {
      List conditions = new ArrayList();
      // Only a top-level and-rule is split. An or-rule or a single condition stays one condition
      // and is sorted by the text it contains.
      if (rule instanceof AndRuleTree) {
        for (int i = 0; i < ((RuleTree)rule).getNumNodes(); i++)
          conditions.add(((RuleTree)rule).getNode(i));
      }
      else
        conditions.add(rule);
      for (int i = 0; i < conditions.size(); i++) {
        String text = conditions.get(i).toString().trim();
        List part = content;
        // These are substring tests on the whole condition text, and their order matters. A
        // CurrentDate condition also contains bean=, so it must be tested before the environment
        // case; the same holds for bean="Profile.
        if (text.indexOf("bean=\"CurrentDate") >= 0 || text.indexOf("op=inSchedule") >= 0)
          part = time;
        else if (text.indexOf("bean=\"Profile") >= 0)
          part = people;
        else if (text.indexOf("bean=") >= 0)
          part = environment;
        part.add(text);
      }
    }
    super.setRuleText(andOf(content));
    mPeopleSubExpression.setValue(andOf(people));
    mTimeSubExpression.setValue(andOf(time));
    mEnvironmentSubExpression.setValue(andOf(environment));
  }

  /** One rule from the conditions of a part: an and-rule when there are several. */
  static String andOf(List pConditions) {
    // Null clears the part rather than storing an empty and-rule.
    if (pConditions.isEmpty())
      return null;
    if (pConditions.size() == 1)
      return (String)pConditions.get(0);
    // Example: conditions A and B give "<rule op=and>\nA\nB\n</rule>"; a single condition is
    // returned unwrapped.
    StringBuffer buf = new StringBuffer("<rule op=and>\n");
    for (int i = 0; i < pConditions.size(); i++)
      buf.append(pConditions.get(i)).append('\n');
    return buf.append("</rule>").toString();
  }

  /** The rule's text: the parts that are set, joined by an and-rule when there are several. */
  public String getRuleText() {
    List parts = new ArrayList();
    // The joined parts go in the order content, people, time, environment. With one part set, its
    // text is returned as is; with none set, the result is null.
    addParts(parts, super.getRuleText());
    addParts(parts, textOf(mPeopleSubExpression));
    addParts(parts, textOf(mTimeSubExpression));
    addParts(parts, textOf(mEnvironmentSubExpression));
    return andOf(parts);
  }

  /** Adds the text of one part when it is set. */
  private static void addParts(List pParts, String pText) {
    if (pText != null)
      pParts.add(pText);
  }
}
