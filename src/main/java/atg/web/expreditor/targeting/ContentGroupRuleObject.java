/*
 * Holds one rule of a rule set as literal text in an expression, so the editor can change it like
 * any other expression. The text is only parsed when getRule is called: textOf trims it and treats
 * blank as empty, and getRule turns it into a RuleNode with a new RuleSetBuilder, collecting parse
 * errors instead of throwing them.
 */
package atg.web.expreditor.targeting;

import atg.core.util.StringUtils;
import atg.targeting.TargetingValidationException;
import atg.targeting.rules.RuleNode;
import atg.targeting.rules.RuleSetBuilder;
import atg.targeting.rules.RulesFileParseException;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.LiteralConstruct;
import atg.ui.expreditor.LiteralExpression;

import java.util.List;

/**
 * One accept or reject rule of a rule set being edited. The rule is held as an expression whose
 * value is the rule in the rule set text format; the expression editor changes that value, and the
 * rule is read back from it when the rule set is written.
 */
public class ContentGroupRuleObject
{
  /** The service the rule belongs to; its context is the context of the rule's expressions. */
  private TargetingExpressionService mService;

  private LiteralExpression mContentSubExpression;

  public ContentGroupRuleObject(TargetingExpressionService pService) {
    mService = pService;
    // The expression exists from construction on, so setRuleText and getRuleText never meet a null
    // expression.
    mContentSubExpression = createSubExpression("content");
  }

  public TargetingExpressionService getService() {
    return mService;
  }

  /** Creates an empty rule-text expression in the context of the service. */
  protected LiteralExpression createSubExpression(String pDescription) {
    LiteralExpression expr = (LiteralExpression)new LiteralConstruct(pDescription)
      .createExpression(mService == null ? null : mService.getJspExpressionContext());
    return expr;
  }

  /** The expression holding the rule's text. */
  public Expression getContentSubExpression() {
    return mContentSubExpression;
  }

  /** Sets the rule from its text in the rule set format. */
  public void setRuleText(String pText) {
    mContentSubExpression.setValue(pText);
  }

  /** The rule's text; null or blank when the rule is still empty. */
  public String getRuleText() {
    return textOf(mContentSubExpression);
  }

  /** The text an expression of this rule holds, trimmed; null when it holds none. */
  protected static String textOf(Expression pExpression) {
    if (!(pExpression instanceof LiteralExpression))
      return null;
    Object value = ((LiteralExpression)pExpression).getValue();
    // So "  x  " comes back as "x" and "   " as null; getRuleText never returns a blank string.
    return (value == null || StringUtils.isBlank(value.toString())) ? null : value.toString().trim();
  }

  /**
   * Reads the rule from its text; returns null for an empty rule. A rule that cannot be read adds
   * a TargetingValidationException to pErrors (when given) and returns null.
   */
  public RuleNode getRule(List pErrors) {
    String text = getRuleText();
    if (text == null)
      return null;
    try {
      return new RuleSetBuilder().parseRule(text);
    }
    catch (RulesFileParseException exc) {
      // An unreadable rule and an empty one both return null; callers tell them apart only by a
      // new entry in pErrors, which holds the parser's message followed by the rule text.
      if (pErrors != null)
        pErrors.add(new TargetingValidationException(exc.getMessage() + ": " + text, exc));
      return null;
    }
  }
}
