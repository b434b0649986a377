/*
 * Offers the properties of the context's content item as choices and rebuilds them whenever the
 * context changes. refreshPropertyChoices builds a ChoiceRule from three things: the grammar
 * construct's attributes, an optional leading "choose a property" token, and one token per
 * accepted property descriptor. It then reselects the previously chosen property by name.
 * setPropertyPath selects a first property and checks the rest of a dotted path against the bean
 * infos of property values. getPropertyPath returns that path while its first name is still the
 * chosen one.
 */
package atg.web.expreditor.targeting;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicPropertyDescriptor;
import atg.ui.common.model.PropertyFilter;
import atg.ui.expreditor.ChoiceExpression;
import atg.ui.expreditor.ChoiceRule;
import atg.ui.expreditor.Construct;
import atg.ui.expreditor.ConstructImpl;
import atg.ui.expreditor.ExpressionChangeEvent;
import atg.ui.expreditor.ExpressionContext;
import atg.ui.expreditor.ExpressionValidationException;
import atg.ui.expreditor.RefreshableExpression;
import atg.ui.expreditor.TokenConstruct;
import atg.ui.expreditor.ValidateableExpression;
import atg.ui.expreditor.targeting.TargetingExpressionContext;
import atg.web.expreditor.Utils;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.Map;

/**
 * A choice among the properties of the content item of the targeting context. The first choice
 * asks the user to choose a property; the chosen property may be followed by the names of
 * properties of its value, forming a property path such as "address.city". Subclasses may take
 * the properties from another bean info and filter them.
 */
public class JspContextContentPropertyChoiceExpression extends ChoiceExpression
  implements RefreshableExpression, ValidateableExpression, PropertyChangeListener
{
  public static String CLASS_VERSION = "$Id$";

  /** The first choice, asking for a property. */
  public static final TokenConstruct CHOOSE_PROPERTY_TOKEN = new TokenConstruct();
  static {
    // The resource key and the plain description are both set on this one shared token, which
    // every instance uses.
    CHOOSE_PROPERTY_TOKEN.setDescriptionResource("choosePropertyToken");
    CHOOSE_PROPERTY_TOKEN.setDescription("choose a property");
  }

  /** The path last set; its first name is the chosen property. */
  String[] mPropertyPath = new String[0];

  /** The construct the grammar gave this expression; its attributes are kept on every rebuild. */
  Construct mGrammarConstruct;

  /** Listens to the targeting context, whose item type decides the properties. */
  public void setContext(ExpressionContext pCtx)
  {
    super.setContext(pCtx);
    // After this, every property change of the context, whichever property it is, rebuilds the
    // choices through propertyChange.
    if (pCtx instanceof TargetingExpressionContext)
      ((TargetingExpressionContext)pCtx).addPropertyChangeListener(this);
  }

  /** The bean info whose properties are offered: the context's content item. */
  public DynamicBeanInfo getChoiceBeanInfo()
    throws IntrospectionException, atg.security.SecurityException
  {
    // Without a targeting context, no properties are offered.
    if (getContext() instanceof TargetingExpressionContext)
      return ((TargetingExpressionContext)getContext()).getContentItemBeanInfo();
    return null;
  }

  /** The filter the offered properties must pass; none by default. */
  public PropertyFilter getPropertyFilter()
  {
    return null;
  }

  /** Tells whether the first choice asks the user to choose a property. */
  public boolean usesChoosePropertyToken()
  {
    // Subclasses that return false get no leading token, so their first property is selected by
    // default.
    return true;
  }

  public void initialize()
  {
    super.initialize();
    // This runs after super.initialize so the choices are built on the construct the grammar gave.
    refreshPropertyChoices();
  }

  public void refresh()
  {
    refreshPropertyChoices();
  }

  public void propertyChange(PropertyChangeEvent pEvent)
  {
    refreshPropertyChoices();
  }

  /** The name of the chosen property, or null when none is chosen. */
  String getChosenProperty()
  {
    // The result is also null when the selection is the leading token or a token without a value.
    if (getCurrentChoice() == null || !(getCurrentChoice().getConstruct() instanceof TokenConstruct))
      return null;
    TokenConstruct token = (TokenConstruct)getCurrentChoice().getConstruct();
    if (token == CHOOSE_PROPERTY_TOKEN || token.getValue() == null)
      return null;
    return token.getValue().toString();
  }

  /**
   * Rebuilds the choices from the properties of the choice bean info that pass the filter,
   * keeping the chosen property when it is still offered.
   */
  protected void refreshPropertyChoices()
  {
    // The chosen property is read before the construct is replaced, because setConstruct below
    // discards the current choice.
    String chosen = getChosenProperty();
    Construct old = getConstruct();
    // Captured only once, so later refreshes copy attributes from the grammar's construct rather
    // than from a rule rebuilt here.
    if (mGrammarConstruct == null)
      mGrammarConstruct = old;
    ChoiceRule rule = new ChoiceRule(getClass());
    // On later calls the current construct is the previously rebuilt rule, which carries the name
    // and bundle forward.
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
    // The token goes first, at index 0. That is also the index selected when the chosen property
    // is no longer offered.
    if (usesChoosePropertyToken())
      rule.addConstruct(CHOOSE_PROPERTY_TOKEN);
    int index = 0;
    DynamicPropertyDescriptor[] props = null;
    try {
      DynamicBeanInfo info = getChoiceBeanInfo();
      props = (info == null) ? null : info.getPropertyDescriptors();
    }
    catch (Exception exc) {
      props = null;
    }
    PropertyFilter filter = getPropertyFilter();
    if (props != null) {
      for (int i = 0; i < props.length; i++) {
        // Null descriptors and descriptors the filter rejects get no token.
        if (props[i] == null || (filter != null && !filter.acceptProperty(props[i])))
          continue;
        TokenConstruct token = new TokenConstruct(props[i].getName());
        String displayName = props[i].getDisplayName();
        token.setDescription((displayName == null || displayName.length() == 0) ? props[i].getName() : displayName);
        // The token's index is the element count before it is added. Example: with the leading
        // token and two properties already added, a chosen third property gets index 3.
        if (props[i].getName().equals(chosen))
          index = rule.getNumElements();
        rule.addConstruct(token);
      }
    }
    setConstruct(rule);
    // With no leading token and no properties, the rule is empty and no index is set.
    if (rule.getNumElements() > 0)
      setChoiceIndex(index);
    // This event fires on every refresh, even when the choices come out the same.
    fireExpressionChanged(new ExpressionChangeEvent(this, this, ExpressionChangeEvent.CHOICE_CHANGED));
  }

  /** The chosen property path; empty when no property is chosen. */
  public String[] getPropertyPath()
  {
    String chosen = getChosenProperty();
    if (chosen == null)
      return new String[0];
    // Example: a stored path {"address","city"} is returned while "address" is chosen; if "email"
    // is chosen instead, the result is {"email"}. The stored path is returned as a copy so callers
    // cannot change it.
    if (mPropertyPath.length > 0 && chosen.equals(mPropertyPath[0]))
      return mPropertyPath.clone();
    return new String[] { chosen };
  }

  /**
   * Chooses the property path: its first name must be one of the offered properties and each
   * following name a property of the value of the one before.
   * @return false, changing nothing, when the path does not name such properties
   */
  public boolean setPropertyPath(String[] pPath)
  {
    if (pPath == null || pPath.length == 0 || getConstruct() == null)
      return false;
    ChoiceRule rule = (getConstruct() instanceof ChoiceRule) ? (ChoiceRule)getConstruct() : null;
    if (rule == null)
      return false;
    int index = -1;
    // Looks for the offered token whose value equals the first name, skipping the leading token
    // even if it holds that value.
    for (int i = 0; i < rule.getNumElements(); i++) {
      Construct c = rule.getElement(i);
      if (c instanceof TokenConstruct && c != CHOOSE_PROPERTY_TOKEN &&
          pPath[0].equals(((TokenConstruct)c).getValue())) {
        index = i;
        break;
      }
    }
    if (index < 0)
      return false;
    if (pPath.length > 1) {
      try {
        DynamicBeanInfo info = getChoiceBeanInfo();
        DynamicPropertyDescriptor prop = (info == null) ? null : info.getPropertyDescriptor(pPath[0]);
        // Example: for {"address","city"}, the address descriptor is found in the choice bean
        // info, then city in the bean info of the address value. Any missing step returns false.
        for (int i = 1; i < pPath.length; i++) {
          DynamicBeanInfo valueInfo = (prop == null) ? null : prop.getPropertyBeanInfo();
          prop = (valueInfo == null) ? null : valueInfo.getPropertyDescriptor(pPath[i]);
          if (prop == null)
            return false;
        }
      }
      catch (Exception exc) {
        // Any error while reading bean infos counts as a path that does not resolve.
        return false;
      }
    }
    // The path is stored as a copy, and only after every check has passed, so a rejected path
    // leaves the choice and the stored path as they were.
    mPropertyPath = pPath.clone();
    setChoiceIndex(index);
    return true;
  }

  /** A property must be chosen. */
  public void validate() throws ExpressionValidationException
  {
    // This fails alike when the leading token is selected and when there is no choice at all,
    // using the message from the user resources.
    if (getChosenProperty() == null)
      throw new ExpressionValidationException(Utils.getUserResource("JspContextContentPropertyChoiceExpression.error.missingProperty"));
  }
}
