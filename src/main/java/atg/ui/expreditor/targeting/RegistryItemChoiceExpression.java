/*
 * Offers registry items, each named by its descriptor ID, as a choice rule headed by a prompt
 * token. refreshItems runs on initialize and on refresh: it remembers the chosen ID, rebuilds the
 * rule with the old name and bundle and the grammar attributes, and adds one token for each
 * accepted item. It then selects the matching token, an INVALID_TOKEN when the chosen ID is gone,
 * or the prompt, and fires CHOICE_CHANGED.
 */
package atg.ui.expreditor.targeting;

import atg.service.registry.Descriptor;
import atg.ui.expreditor.ChoiceExpression;
import atg.ui.expreditor.ChoiceRule;
import atg.ui.expreditor.Construct;
import atg.ui.expreditor.ConstructImpl;
import atg.ui.expreditor.ExpressionChangeEvent;
import atg.ui.expreditor.RefreshableExpression;
import atg.ui.expreditor.TokenConstruct;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A choice among the items of a registry, each offered by its path (the descriptor's ID). The
 * first choice asks the user to choose an item; a chosen item that is no longer offered, or
 * that validateItem refuses, is kept as an invalid choice. Subclasses say where the items come
 * from.
 */
public abstract class RegistryItemChoiceExpression extends ChoiceExpression
  implements RefreshableExpression
{
  public static String CLASS_VERSION = "$Id$";

  /** The first choice, asking for an item. */
  public static final TokenConstruct CHOOSE_ITEM_TOKEN = createToken("chooseRegistryItemToken", "choose an item");

  /** Stands for a chosen item that is no longer offered. */
  public static final TokenConstruct INVALID_TOKEN = createToken("invalidRegistryItemToken", "invalid item");

  /** The construct the grammar gave this expression; its attributes are kept on every rebuild. */
  Construct mGrammarConstruct;

  static TokenConstruct createToken(String pResource, String pDescription)
  {
    // The marker tokens carry no value and are recognized by identity in refreshItems.
    TokenConstruct token = new TokenConstruct();
    token.setDescriptionResource(pResource);
    token.setDescription(pDescription);
    return token;
  }

  /** The descriptors of the items that may be offered */
  protected abstract List getItemList();

  /** Tells whether an item is offered; all are by default. */
  protected boolean validateItem(Descriptor pDescriptor)
  {
    return true;
  }

  public void initialize()
  {
    super.initialize();
    refreshItems();
  }

  public void refresh()
  {
    refreshItems();
  }

  /**
   * Rebuilds the choices from the current items, keeping the chosen item when it is still
   * offered.
   */
  public void refreshItems()
  {
    Object chosen = null;
    if (getCurrentChoice() != null && getCurrentChoice().getConstruct() instanceof TokenConstruct) {
      TokenConstruct current = (TokenConstruct)getCurrentChoice().getConstruct();
      // Markers are not remembered, so a refresh made while the invalid token is chosen goes back
      // to the prompt.
      if (current != CHOOSE_ITEM_TOKEN && current != INVALID_TOKEN)
        chosen = current.getValue();
    }
    Construct old = getConstruct();
    if (mGrammarConstruct == null)
      mGrammarConstruct = old;
    ChoiceRule rule = new ChoiceRule(getClass());
    if (old instanceof ChoiceRule) {
      rule.setName(((ChoiceRule)old).getName());
      rule.setResourceBundle(((ChoiceRule)old).getResourceBundle());
    }
    if (mGrammarConstruct instanceof ConstructImpl) {
      Map attributes = ((ConstructImpl)mGrammarConstruct).getAttributes();
      if (attributes != null) {
        for (Iterator i = attributes.entrySet().iterator(); i.hasNext(); ) {
          Map.Entry entry = (Map.Entry)i.next();
          rule.setAttribute((String)entry.getKey(), entry.getValue());
        }
      }
    }

    // Index 0, the prompt, is the default selection.
    int index = 0;
    rule.addConstruct(CHOOSE_ITEM_TOKEN);
    List items = getItemList();
    // A null list offers only the prompt, plus INVALID_TOKEN when an item was chosen.
    for (int i = 0; items != null && i < items.size(); i++) {
      Descriptor item = (Descriptor)items.get(i);
      // Null entries and items that validateItem refuses are left out, so a refused item that was
      // chosen ends up as the invalid choice.
      if (item == null || !validateItem(item))
        continue;
      TokenConstruct token = new TokenConstruct(item.getID());
      token.setDescription(item.getID());
      // The index is read before adding, so it is the token's position; the prompt and one item
      // before it give 2.
      if (chosen != null && chosen.equals(item.getID()))
        index = rule.getNumElements();
      rule.addConstruct(token);
    }
    // An index still at 0 with a remembered ID means no token matched; for example, after the
    // prompt and two items, INVALID_TOKEN goes in at 3.
    if (chosen != null && index == 0) {
      index = rule.getNumElements();
      rule.addConstruct(INVALID_TOKEN);
    }
    setConstruct(rule);
    setChoiceIndex(index);
    fireExpressionChanged(new ExpressionChangeEvent(this, this, ExpressionChangeEvent.CHOICE_CHANGED));
  }
}
