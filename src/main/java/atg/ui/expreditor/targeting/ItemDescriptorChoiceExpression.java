/*
 * Offers the item descriptor names of the context as choices and writes the selected name back to
 * the context as its item type. It listens to a targeting context and rebuilds on itemRepository
 * or viewFilter changes. Every setChoiceIndex also pushes the selection to the context, so the
 * context is updated whichever route makes the choice. A rebuild keeps the previous choice when
 * its name remains, otherwise picks the first name, and fires CHOICE_CHANGED.
 */
package atg.ui.expreditor.targeting;

import atg.ui.expreditor.ChoiceExpression;
import atg.ui.expreditor.ChoiceRule;
import atg.ui.expreditor.Construct;
import atg.ui.expreditor.ConstructImpl;
import atg.ui.expreditor.ExpressionChangeEvent;
import atg.ui.expreditor.TokenConstruct;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.Map;

/**
 * A choice among the item types (item descriptor names) of the context's repository, one token
 * a type whose value is the name. The type chosen becomes the context's item type, so the
 * property expressions that follow offer that type's properties. The choices are rebuilt when
 * the context's repository or view filter changes.
 */
public class ItemDescriptorChoiceExpression extends ChoiceExpression
  implements PropertyChangeListener
{
  public static String CLASS_VERSION = "$Id$";

  /** The construct the grammar gave this expression; its attributes are kept on every rebuild. */
  Construct mGrammarConstruct;

  public void initialize()
  {
    super.initialize();
    // Only a targeting context is listened to; under any other context the list stays empty and no
    // item type is set.
    if (getContext() instanceof TargetingExpressionContext)
      ((TargetingExpressionContext)getContext()).addPropertyChangeListener(this);
    refreshItemTypes();
  }

  public void setChoiceIndex(int pIndex)
  {
    super.setChoiceIndex(pIndex);
    // Runs after the superclass has moved the current choice, so updateItemType reads the new one.
    updateItemType();
  }

  public void propertyChange(PropertyChangeEvent pEvent)
  {
    // Other property names, including itemType, cause no rebuild.
    if ("itemRepository".equals(pEvent.getPropertyName()) ||
        "viewFilter".equals(pEvent.getPropertyName()))
      refreshItemTypes();
  }

  /** Sets the context's item type to the type chosen */
  void updateItemType()
  {
    // Nothing changes without a targeting context or a current choice.
    if (!(getContext() instanceof TargetingExpressionContext) || getCurrentChoice() == null)
      return;
    Construct construct = getCurrentChoice().getConstruct();
    if (construct instanceof TokenConstruct) {
      Object type = ((TokenConstruct)construct).getValue();
      TargetingExpressionContext context = (TargetingExpressionContext)getContext();
      String name = (type == null) ? null : type.toString();
      // Sets the item type only when it differs, comparing nulls without a NullPointerException,
      // so a repeated selection does not set it again.
      if (name == null ? context.getItemType() != null : !name.equals(context.getItemType()))
        context.setItemType(name);
    }
  }

  /**
   * Rebuilds the choices from the context's item types, keeping the type chosen when it is still
   * offered; with no type chosen the first one is.
   */
  public void refreshItemTypes()
  {
    Object chosen = null;
    if (getCurrentChoice() != null && getCurrentChoice().getConstruct() instanceof TokenConstruct)
      chosen = ((TokenConstruct)getCurrentChoice().getConstruct()).getValue();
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
    String[] names = (getContext() instanceof TargetingExpressionContext)
      ? ((TargetingExpressionContext)getContext()).getItemDescriptorNames() : null;
    // -1 means that no name has matched yet.
    int index = -1;
    for (int i = 0; names != null && i < names.length; i++) {
      TokenConstruct token = new TokenConstruct(names[i]);
      token.setDescription(names[i]);
      // The equals call is false when chosen is null, so with no earlier choice no index matches
      // here.
      if (names[i].equals(chosen))
        index = i;
      rule.addConstruct(token);
    }
    // Falls back to the first name; with no names the index stays -1 and is passed to
    // setChoiceIndex as it is.
    if (index < 0 && rule.getNumElements() > 0)
      index = 0;
    setConstruct(rule);
    setChoiceIndex(index);
    // setChoiceIndex has already run updateItemType, so this call finds the type unchanged and
    // sets nothing.
    updateItemType();
    fireExpressionChanged(new ExpressionChangeEvent(this, this, ExpressionChangeEvent.CHOICE_CHANGED));
  }
}
