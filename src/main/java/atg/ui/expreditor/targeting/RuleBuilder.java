/*
 * Visits the terminals of an expression and adds a ConstantRuleNode for each literal value to the
 * ContainerRuleTree passed as the visit parameter; a delimited-list literal is split into trimmed,
 * non-blank terms. A full rule tree is built through buildRuleTree, which calls buildTree, and
 * this class's buildTree always throws, so rule trees come only from subclasses that override it.
 */
package atg.ui.expreditor.targeting;

import atg.core.util.StringUtils;
import atg.repository.RepositoryException;
import atg.targeting.rules.ConstantRuleNode;
import atg.targeting.rules.RuleException;
import atg.targeting.rules.RuleTree;
import atg.ui.expreditor.DefaultExpressionVisitor;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.LiteralExpression;
import atg.ui.expreditor.TerminalExpression;
import atg.naming.NameResolver;

/**
 * Turns expressions of the editor into targeting rules. As a visitor it
 * collects the values of an expression's literals into a ContainerRuleTree:
 * one constant a literal, or one constant a term for a delimited-list
 * literal (construct name content-delimited-list, terms separated by the
 * list delimiter). Building the rules of a whole expression needs the item
 * type the rules select (see atg.web.expreditor.targeting.TargetedRuleBuilder).
 */
public class RuleBuilder extends DefaultExpressionVisitor {

  /** The construct name of a literal that holds a delimited list of terms. */
  public static final String DELIMITED_LIST = "content-delimited-list";

  /**
   * A holder of the rule nodes collected from an expression; it is no rule
   * itself.
   */
  public static class ContainerRuleTree extends RuleTree {
    public String getOperationName() {
      return "container";
    }

    public Object evaluate(Object pTarget, NameResolver pNameResolver) throws RuleException {
      // Evaluating a container always throws, because it only holds the collected nodes.
      throw new RuleException("A container of rule nodes cannot be evaluated: " + toString());
    }
  }

  private String mListDelimiter = ",";

  public RuleBuilder() {
  }

  /** The separator of the terms of a delimited-list literal. */
  public String getListDelimiter() { return mListDelimiter; }
  public void setListDelimiter(String pListDelimiter) { mListDelimiter = pListDelimiter; }

  /** The rules of pExpression, as pBuilder builds them. */
  public static RuleTree buildRuleTree(RuleBuilder pBuilder, Expression pExpression) throws RepositoryException {
    // A null expression is refused here, before buildTree is called.
    if (pExpression == null)
      throw new RepositoryException("No expression to build rules of");
    return pBuilder.buildTree(pExpression);
  }

  /** The rules of an expression; this builder knows no item type to target. */
  protected RuleTree buildTree(Expression pExpression) throws RepositoryException {
    throw new RepositoryException("No item type to build the rules of " + pExpression + " for");
  }

  /** Adds the value(s) of a literal to the ContainerRuleTree pParam. */
  public boolean visit(TerminalExpression pExpression, Object pParam) {
    // Non-literal terminals, and visits without a container, add nothing but still return true so
    // the traversal goes on.
    if (!(pExpression instanceof LiteralExpression) || !(pParam instanceof ContainerRuleTree))
      return true;
    String text = ((LiteralExpression) pExpression).getValueAsText();
    // A null value counts as empty text, so a plain literal then adds a constant of the empty
    // string.
    if (text == null)
      text = "";
    ContainerRuleTree container = (ContainerRuleTree) pParam;
    // A literal without a construct is treated as a single value.
    if (pExpression.getConstruct() != null && DELIMITED_LIST.equals(pExpression.getConstruct().getName())) {
      // Each term the split returns is checked: blank terms are dropped and the others are
      // trimmed, so " blue" becomes blue.
      String[] terms = StringUtils.splitStringAtString(text, getListDelimiter());
      // A null split result adds no nodes.
      for (int i = 0; terms != null && i < terms.length; i++)
        if (!StringUtils.isBlank(terms[i]))
          container.addNode(new ConstantRuleNode(terms[i].trim()));
    }
    else
      container.addNode(new ConstantRuleNode(text.trim()));
    return true;
  }
}
