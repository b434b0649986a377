/*
 * Turns a search expression into a rule tree for one item type. buildTree checks that an item type
 * is set and that the expression is a sequence, then createAnyTree collects the literal terms by
 * visiting the expression into a container tree. It pairs every term with every searchable
 * property (the display property first, then the id properties not already listed) as a contains
 * match, and any single match selects the item. Example: two terms and the properties displayName
 * and id give four matches.
 */
package atg.web.expreditor.targeting;

import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.targeting.rules.AnyRuleTree;
import atg.targeting.rules.PatternMatchRuleTree;
import atg.targeting.rules.RuleNode;
import atg.targeting.rules.RuleTree;
import atg.targeting.rules.TargetRuleNode;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.SequenceExpression;
import atg.ui.expreditor.targeting.RuleBuilder;
import atg.web.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the rules of a search expression over the items of one item type:
 * an item matches when its display name or one of its id properties contains
 * (ignoring case) any of the terms of the expression's literals.
 */
public class TargetedRuleBuilder extends RuleBuilder {

  private final RepositoryItemDescriptor mItemDescriptor;

  public TargetedRuleBuilder(RepositoryItemDescriptor pItemDescriptor) {
    mItemDescriptor = pItemDescriptor;
  }

  /** The item type the rules select. */
  public RepositoryItemDescriptor getItemDescriptor() {
    return mItemDescriptor;
  }

  protected RuleTree buildTree(Expression pExpression) throws RepositoryException {
    // The item type is checked before the expression, so a builder without one fails the same way
    // whatever it is given.
    if (getItemDescriptor() == null)
      throw new RepositoryException("No item type set to build rules for");
    if (!(pExpression instanceof SequenceExpression))
      throw new RepositoryException("Not a search expression: " + pExpression);
    // Searches built through buildTree always ignore case.
    return createAnyTree((SequenceExpression) pExpression, getItemDescriptor(), true);
  }

  /** The rules of a search expression: any term in the display name or an id. */
  protected AnyRuleTree createAnyTree(SequenceExpression pExpression, RepositoryItemDescriptor pItemDescriptor,
                                      boolean pIgnoreCase)
    throws RepositoryException
  {
    RepositoryItemDescriptor desc = Utils.unwrapItemDescriptor(pItemDescriptor);
    ContainerRuleTree terms = new ContainerRuleTree();
    // The visit fills terms with one node per term of the expression.
    pExpression.accept(this, terms);

    List<String> properties = new ArrayList<String>();
    String display = Utils.getItemDisplayPropertyName(desc);
    if (display != null)
      properties.add(display);
    for (String id : Utils.getItemIdPropertyNames(desc))
      if (!properties.contains(id))
        properties.add(id);

    AnyRuleTree any = new AnyRuleTree();
    for (int i = 0; i < terms.getNumNodes(); i++) {
      RuleNode term = terms.getNode(i);
      for (String property : properties) {
        PatternMatchRuleTree match = new PatternMatchRuleTree(PatternMatchRuleTree.CONTAINS, pIgnoreCase);
        match.addNode(new TargetRuleNode(property));
        // Each match gets its own copy, because one term node is placed under several matches.
        match.addNode(term.copy());
        any.addNode(match);
      }
    }
    return any;
  }
}
