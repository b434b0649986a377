/*
 * Builds the find tab's two criterion expressions, keeps them for reuse, and turns one of them
 * into a rule tree over an item type. Each expression is created from its grammar construct on
 * first use and then kept; setting a construct name discards the kept expression so that the next
 * getter builds the new one. A search sets the item descriptor, writes its text into the
 * criterion's first literal with setCriterionText, then calls getRuleTree. All of this is state on
 * one shared instance, so callers run that sequence one search at a time, as FindService does by
 * locking the model.
 */
package atg.remote.assetmanager.find.service;

import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.targeting.rules.RuleTree;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.LiteralExpression;
import atg.ui.expreditor.targeting.RuleBuilder;
import atg.web.expreditor.ExpressionModel;
import atg.web.expreditor.ExpressionModelException;
import atg.web.expreditor.targeting.TargetedRuleBuilder;

/**
 * The expression model of the find tab. Its grammar (from the construct
 * service) has two criteria: the filter text ("name or id contains", one
 * literal) and the id-or-name list ("name or id contains any of", a comma
 * separated literal). getRuleTree turns a criterion into the rules of a search over
 * the item type set in itemDescriptor.
 */
public class FindFlexExpressionModel extends ExpressionModel {

  //-------------------------------------
  private RepositoryItemDescriptor mItemDescriptor;

  /** The item type that is searched. */
  public RepositoryItemDescriptor getItemDescriptor() {
    return mItemDescriptor;
  }

  public void setItemDescriptor(RepositoryItemDescriptor pItemDescriptor) {
    mItemDescriptor = pItemDescriptor;
  }

  private String mFilterTextConstructName = "content-idorname-contains-scalar";
  public String getFilterTextConstructName() { return mFilterTextConstructName; }
  /**
   * Clearing the kept expression makes the next getFilterTextExpression build from the new
   * construct instead of returning the one made from the old name; setIdOrNameConstructName does
   * the same for its expression.
   */
  public void setFilterTextConstructName(String pName) { mFilterTextConstructName = pName; mFilterTextExpression = null; }

  private String mIdOrNameConstructName = "content-idorname-contains-list";
  public String getIdOrNameConstructName() { return mIdOrNameConstructName; }
  public void setIdOrNameConstructName(String pName) { mIdOrNameConstructName = pName; mIdOrNameExpression = null; }

  private Expression mFilterTextExpression;
  private Expression mIdOrNameExpression;

  //-------------------------------------
  /** The filter-text criterion. */
  public Expression getFilterTextExpression() throws ExpressionModelException {
    // Lazy creation needs the construct service in place before the first call; the built
    // expression is then reused by every later search, with its literal overwritten each time.
    if (mFilterTextExpression == null)
      mFilterTextExpression = createExpression(getFilterTextConstructName());
    return mFilterTextExpression;
  }

  /** The id-or-name criterion. */
  public Expression getIdOrNameExpression() throws ExpressionModelException {
    if (mIdOrNameExpression == null)
      mIdOrNameExpression = createExpression(getIdOrNameConstructName());
    return mIdOrNameExpression;
  }

  /** A new expression of a construct of the grammar. */
  protected Expression createExpression(String pConstructName) throws ExpressionModelException {
    // Without a construct service there is no grammar to look the construct up in, so this throws
    // ExpressionModelException before any lookup is tried.
    if (getConstructService() == null)
      throw new ExpressionModelException("No construct service set");
    return getConstructService().getGrammarConstruct(pConstructName, getGrammarLocale())
      .createExpression(getJspExpressionContext());
  }

  /** Sets the text of the (first) literal of a criterion. */
  public void setCriterionText(Expression pExpression, String pText) throws ExpressionModelException {
    LiteralExpression literal = findLiteral(pExpression);
    if (literal == null)
      throw new ExpressionModelException("The criterion " + pExpression + " has no value to set");
    // A null text is written as the empty string, so the literal never holds null.
    literal.setValueAsText(pText == null ? "" : pText);
  }

  static LiteralExpression findLiteral(Expression pExpression) {
    if (pExpression instanceof LiteralExpression)
      return (LiteralExpression) pExpression;
    // The search goes depth first in element order, so the first literal of the first branch that
    // has one wins; a null expression, or one with no literal anywhere, gives null.
    for (int i = 0; pExpression != null && i < pExpression.getNumElements(); i++) {
      LiteralExpression literal = findLiteral(pExpression.getElement(i));
      if (literal != null)
        return literal;
    }
    return null;
  }

  //-------------------------------------
  /**
   * The rules of a criterion: an item matches when, for any of the terms of
   * the criterion, its display name or id contains the term (ignoring case).
   */
  public RuleTree getRuleTree(Expression pExpression) throws RepositoryException {
    // The descriptor must be set before this call, because the TargetedRuleBuilder is made over
    // it; without one this throws RepositoryException.
    if (getItemDescriptor() == null)
      throw new RepositoryException("No item type set to search in");
    RuleTree tree = RuleBuilder.buildRuleTree(new TargetedRuleBuilder(getItemDescriptor()), pExpression);
    if (isLoggingDebug())
      logDebug("rule tree of " + pExpression + ": " + tree.toString("  "));
    return tree;
  }
}
