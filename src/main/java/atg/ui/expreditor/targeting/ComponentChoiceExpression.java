/*
 * Rebuilds its choice rule from the component list that a subclass supplies, turning each accepted
 * component into a token whose value is its path. refresh keeps the name and resource bundle of
 * the old rule, restores the earlier choice by matching token values, and fires a CHOICE_CHANGED
 * event so that listeners see the new alternatives.
 */
package atg.ui.expreditor.targeting;

import atg.ui.component.model.ComponentTreeObject;
import atg.ui.expreditor.ChoiceExpression;
import atg.ui.expreditor.ChoiceRule;
import atg.ui.expreditor.Construct;
import atg.ui.expreditor.ExpressionChangeEvent;
import atg.ui.expreditor.RefreshableExpression;
import atg.ui.expreditor.TokenConstruct;
import java.util.Iterator;
import java.util.List;

/**
 * A choice among Nucleus components: its alternatives are one token for each
 * component that a subclass lists and accepts. refresh() rebuilds them.
 */

public abstract class ComponentChoiceExpression extends ChoiceExpression
  implements RefreshableExpression
{
  /**
   * Rebuild the alternatives from the current component list, keeping the
   * chosen component if it is still listed.
   */
  public void refresh()
  {
    // Only a token choice has a value that can be matched later; any other current construct
    // counts as no choice.
    Object chosen = null;
    if (getCurrentChoice() != null && getCurrentChoice().getConstruct() instanceof TokenConstruct)
      chosen = ((TokenConstruct)getCurrentChoice().getConstruct()).getValue();

    Construct old = getConstruct();
    ChoiceRule rule = new ChoiceRule(getClass());
    // The name and bundle carry over only when the old construct was itself a choice rule.
    if (old instanceof ChoiceRule) {
      rule.setName(((ChoiceRule)old).getName());
      rule.setResourceBundle(((ChoiceRule)old).getResourceBundle());
    }

    List components = getComponentList();
    int index = -1;
    for (Iterator i = components.iterator(); i.hasNext(); ) {
      ComponentTreeObject component = (ComponentTreeObject)i.next();
      if (!validateComponent(component))
        continue;
      TokenConstruct token = getComponentToken(component);
      // The index is read before the token is added, so it is that token's position; for example,
      // with two tokens already added, a match gets index 2.
      if (chosen != null && chosen.equals(token.getValue()))
        index = rule.getNumElements();
      rule.addConstruct(token);
    }

    setConstruct(rule);
    // When nothing was chosen or the chosen component is gone, setChoiceIndex is not called and
    // the index stays as setConstruct leaves it.
    if (index >= 0)
      setChoiceIndex(index);
    // The event fires on every refresh, even when the alternatives are unchanged.
    fireExpressionChanged(new ExpressionChangeEvent(this, this, ExpressionChangeEvent.CHOICE_CHANGED));
  }

  /**
   * Whether a listed component may be chosen.
   */
  protected abstract boolean validateComponent(ComponentTreeObject pComponent);

  /**
   * The components to choose among.
   */
  protected abstract List getComponentList();

  /**
   * The token that stands for one component: its value is the component path,
   * its description the component name.
   */
  protected TokenConstruct getComponentToken(ComponentTreeObject pComponent)
  {
    // Values are paths, so two components with the same name remain distinct choices that share a
    // description.
    TokenConstruct token = new TokenConstruct(pComponent.getPathname());
    token.setDescription(pComponent.getName());
    return token;
  }
}
