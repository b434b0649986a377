/*
 * Offers the groups of a subclass's bean info as a choice rule that always begins with a prompt
 * token. refreshGroups runs on initialize and on every refresh: it remembers the chosen group by
 * property name and rebuilds the rule with the old name and bundle and the grammar construct's
 * attributes. It then selects the matching group, an INVALID_TOKEN when that group is gone, or the
 * prompt. An IntrospectionException replaces everything with a single ERROR_TOKEN, and each
 * rebuild fires CHOICE_CHANGED.
 */
package atg.ui.expreditor.targeting;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicPropertyDescriptor;
import atg.ui.expreditor.ChoiceExpression;
import atg.ui.expreditor.ChoiceRule;
import atg.ui.expreditor.Construct;
import atg.ui.expreditor.ConstructImpl;
import atg.ui.expreditor.ExpressionChangeEvent;
import atg.ui.expreditor.RefreshableExpression;
import atg.ui.expreditor.TokenConstruct;
import java.beans.IntrospectionException;
import java.util.Iterator;
import java.util.Map;

/**
 * A choice among the groups of a bean info. A group is a Boolean property that carries a
 * GroupName value. The first choice asks the user to choose a group; a chosen group that is no
 * longer offered is kept as an invalid choice, and a failure to read the bean info leaves only
 * an error choice. Subclasses say where the bean info comes from.
 */
public abstract class GroupChoiceExpression extends ChoiceExpression
  implements RefreshableExpression
{
  public static String CLASS_VERSION = "$Id$";

  /** The first choice, asking for a group. */
  public static final TokenConstruct CHOOSE_GROUP_TOKEN = createToken("chooseGroupToken", "choose a group");
  /** Stands for a chosen group that is no longer offered. */
  public static final TokenConstruct INVALID_TOKEN = createToken("invalidGroupToken", "invalid group");
  /** Stands for a failure to read the groups. */
  public static final TokenConstruct ERROR_TOKEN = createToken("errorGroupToken", "error reading groups");

  /** The construct the grammar gave this expression; its attributes are kept on every rebuild. */
  Construct mGrammarConstruct;

  /**
   * The marker tokens get no value and are recognized by identity in refreshGroups.
   */
  static TokenConstruct createToken(String pResource, String pDescription)
  {
    TokenConstruct token = new TokenConstruct();
    token.setDescriptionResource(pResource);
    token.setDescription(pDescription);
    return token;
  }

  /** The bean info whose group properties are offered. */
  public abstract DynamicBeanInfo getChoiceBeanInfo() throws IntrospectionException;

  /** Tells whether a group is left out of the choices; none is by default. */
  protected boolean isGroupExcluded(String pGroup)
  {
    return false;
  }

  /** Tells whether a property is a group: a Boolean property carrying a GroupName value. */
  protected boolean isGroupProperty(DynamicPropertyDescriptor pProperty)
  {
    // The type must be exactly Boolean.class, so a primitive boolean property is never a group.
    return pProperty != null && pProperty.getPropertyType() == Boolean.class &&
      pProperty.getValue("GroupName") != null;
  }

  public void initialize()
  {
    super.initialize();
    // Builds the choices as soon as the expression is ready, so a new expression opens on the
    // prompt token.
    refreshGroups();
  }

  public void refresh()
  {
    refreshGroups();
  }

  /**
   * Rebuilds the choices from the current bean info, keeping the chosen group when it is still
   * offered.
   */
  public void refreshGroups()
  {
    Object chosen = null;
    if (getCurrentChoice() != null && getCurrentChoice().getConstruct() instanceof TokenConstruct) {
      TokenConstruct current = (TokenConstruct)getCurrentChoice().getConstruct();
      // Marker tokens never count as a chosen group, so a refresh made while the invalid token is
      // chosen falls back to the prompt.
      if (current != CHOOSE_GROUP_TOKEN && current != INVALID_TOKEN && current != ERROR_TOKEN)
        chosen = current.getValue();
    }
    Construct old = getConstruct();
    // The first construct seen is the grammar's, and later ones are rules built here, so it is
    // captured only once.
    if (mGrammarConstruct == null)
      mGrammarConstruct = old;
    ChoiceRule rule = new ChoiceRule(getClass());
    if (old instanceof ChoiceRule) {
      rule.setName(((ChoiceRule)old).getName());
      rule.setResourceBundle(((ChoiceRule)old).getResourceBundle());
    }
    // Each rebuilt rule takes the grammar construct's attributes rather than those of the previous
    // rebuild.
    if (mGrammarConstruct instanceof ConstructImpl) {
      Map attributes = ((ConstructImpl)mGrammarConstruct).getAttributes();
      if (attributes != null) {
        for (Iterator i = attributes.entrySet().iterator(); i.hasNext(); ) {
          Map.Entry entry = (Map.Entry)i.next();
          rule.setAttribute((String)entry.getKey(), entry.getValue());
        }
      }
    }

    // Index 0 is the prompt token, the default selection.
    int index = 0;
    try {
      // Added before getChoiceBeanInfo is called, so the prompt is always first.
      rule.addConstruct(CHOOSE_GROUP_TOKEN);
      DynamicBeanInfo info = getChoiceBeanInfo();
      // A null bean info or descriptor array leaves only the prompt, plus INVALID_TOKEN when a
      // group was chosen.
      DynamicPropertyDescriptor[] props = (info == null) ? null : info.getPropertyDescriptors();
      if (props != null) {
        for (int i = 0; i < props.length; i++) {
          if (!isGroupProperty(props[i]) || isGroupExcluded(props[i].getName()))
            continue;
          TokenConstruct token = new TokenConstruct(props[i].getName());
          String displayName = props[i].getDisplayName();
          // A missing or empty display name falls back to the property name.
          token.setDescription((displayName == null || displayName.length() == 0) ? props[i].getName() : displayName);
          // Matches on the property name, which is the token value; the index is read before
          // adding, so a group that follows the prompt and two other groups gets 3.
          if (chosen != null && chosen.equals(props[i].getName()))
            index = rule.getNumElements();
          rule.addConstruct(token);
        }
      }
      // An index still at 0 with a remembered group means that group was not found; INVALID_TOKEN
      // is appended and selected, for example at 4 after the prompt and three groups.
      if (chosen != null && index == 0) {
        index = rule.getNumElements();
        rule.addConstruct(INVALID_TOKEN);
      }
    }
    catch (IntrospectionException exc) {
      // The fresh rule also drops the name, the bundle, the attributes and any groups already
      // added.
      rule = new ChoiceRule(getClass());
      rule.addConstruct(ERROR_TOKEN);
      index = 0;
    }
    setConstruct(rule);
    setChoiceIndex(index);
    fireExpressionChanged(new ExpressionChangeEvent(this, this, ExpressionChangeEvent.CHOICE_CHANGED));
  }
}
