/*
 * Holds the targeting editor's shared state: the chosen repository, item type, view filter,
 * supported-operator set and localized resource bundle. Setters notify registered listeners
 * through a PropertyChangeSupport. Subclasses supply the repository node, project model and bean
 * info; the item descriptor queries read views from the repository node and keep those the view
 * filter accepts. setSupportedOperatorsFromBeanInfo derives operator names from a descriptor's
 * SupportedQueries, caching them in a static weak map, and supportsExpression checks operator
 * expressions against that set. cloneContext copies the context but gives the copy its own
 * listener list.
 */
package atg.ui.expreditor.targeting;

import atg.beans.DynamicBeanDescriptor;
import atg.beans.DynamicBeanInfo;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.StringUtils;
import atg.repository.query.SupportedQueries;
import atg.servlet.ServletUtil;
import atg.ui.common.model.ProjectModel;
import atg.ui.expreditor.ClassType;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.ExpressionConstants;
import atg.ui.expreditor.ExpressionContext;
import atg.ui.expreditor.ExpressionUtils;
import atg.ui.expreditor.LocalizedContext;
import atg.ui.expreditor.dynamo.OperatorExpression;
import atg.ui.repository.model.RepositoryNode;
import atg.ui.repository.model.RepositoryViewNode;
import atg.ui.repository.model.RepositoryViewNodeFilter;

import java.beans.IntrospectionException;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The Targeting tool's specialized version of the expression builder context. This
 * enhances the ExpressionContext abstract class by providing Targeting-exclusive
 * implementations of the context operations. It augments ExpressionContext by providing
 * a queries for available operators.
 *
 *
 **/

public abstract class TargetingExpressionContext 
  implements ExpressionContext, ExpressionConstants, Cloneable, LocalizedContext
{
  public static String CLASS_VERSION = 
    "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/targeting/TargetingExpressionContext.java#2 $$Change: 768647 $";

  //----------------------------------------
  // Fields
  //----------------------------------------
  
  String mItemRepository = null;
  String mItemType = null;
  /**
   * Bound to this instance; cloneContext replaces it so a copy never shares listeners with its
   * source.
   */
  PropertyChangeSupport mSupport = new PropertyChangeSupport(this);
  /**
   * A null filter means every view is accepted.
   */
  RepositoryViewNodeFilter mViewFilter;
  /**
   * A null set means operator filtering is off and supportsExpression accepts everything.
   */
  Set mSupportedOperators = null;
  protected ResourceBundle mLocalizedResourceBundle = null;
  /**
   * The locale the cached bundle was loaded for.
   */
  protected Locale mLocalizedResourceLocale = null;
  /**
   * Static and shared by every instance; keys are held weakly, so an entry goes once its
   * descriptor is no longer otherwise reachable. Values may be null.
   */
  static Map sSupportedOperatorsCache = new WeakHashMap();

  //----------------------------------------
  // Protected members
  //----------------------------------------
  
  /** Name of the resource Bundle to use for localization. */
  protected String mResourceBundleName = null;

  //----------------------------------------
  // Abstract methods
  //----------------------------------------

  public abstract DynamicBeanInfo getContentItemBeanInfo() throws IntrospectionException;

  public abstract ProjectModel getProjectModel();

  protected abstract RepositoryNode getRepositoryNode();

  //----------------------------------------
  // Methods: getResourceBundleName, setResourceBundleName
  //----------------------------------------

  public String getResourceBundleName () {
    return mResourceBundleName;
  }

  public void setResourceBundleName (String pResourceBundleName) {
    mResourceBundleName = pResourceBundleName;
  }
  
  //----------------------------------------
  // Method: setItemRepository
  //----------------------------------------

  public void setItemRepository (String pItemRepository)
  {
    mItemRepository = pItemRepository;
    // Passing null for both values makes PropertyChangeSupport always fire, since it suppresses an
    // event only when both values are non-null and equal; listeners must call the getter to learn
    // the new value.
    firePropertyChange("itemRepository", null, null);
  }

  //----------------------------------------
  // Method: getItemRepository
  //----------------------------------------

  public String getItemRepository()
  {
    return mItemRepository;
  }

  //----------------------------------------
  // Method: setItemType
  //----------------------------------------

  public void setItemType (String pItemType)
  {
    mItemType = pItemType;
    firePropertyChange("itemType", null, null);
  }

  //----------------------------------------
  // Method: getItemType
  //----------------------------------------

  public String getItemType()
  {
    return mItemType;
  }

  //----------------------------------------
  // Method: getItemDescriptorNodes()
  //----------------------------------------

  public RepositoryViewNode[] getItemDescriptorNodes ()
  {
    RepositoryNode node = getRepositoryNode();
    if (node != null) {
      // The result keeps view order: views A, B, C with a filter accepting A and C give [A, C].
      // Without a repository node the result is null, not an empty array.
      RepositoryViewNode[] views = node.getViews();
      List nodes = new ArrayList(views.length);
      for (int i = 0; i < views.length; i++) {
        if (mViewFilter == null || mViewFilter.accept(views[i]))
          nodes.add(views[i]);
      }
      return (RepositoryViewNode[])nodes.toArray(new RepositoryViewNode[nodes.size()]);
    }
    return null;
  }

  //----------------------------------------
  // Method: getItemDescriptorNames()
  //----------------------------------------

  public String[] getItemDescriptorNames()
  {
    RepositoryNode node = getRepositoryNode();
    if (node != null) {
      // Uses the same filter as getItemDescriptorNodes, so for unchanged state the names line up
      // index by index with those nodes.
      RepositoryViewNode[] views = node.getViews();
      List names = new ArrayList(views.length);
      for (int i = 0; i < views.length; i++) {
        if (mViewFilter == null || mViewFilter.accept(views[i]))
          names.add(views[i].getName());
      }
      return (String[])names.toArray(new String[names.size()]);
    }
    return null;
  }
  
  //----------------------------------------
  // Method: getDefaultViewName()
  //----------------------------------------

  public String getDefaultViewName()
  {
    RepositoryNode node = getRepositoryNode();
    if (node != null) {
      return node.getDefaultView();
    }
    return null;
  }

  //----------------------------------------
  // Method: setViewFilter
  //----------------------------------------

  public void setViewFilter (RepositoryViewNodeFilter pViewFilter)
  {
    mViewFilter = pViewFilter;
    firePropertyChange("viewFilter", null, null);
  }

  //----------------------------------------
  // Method: getViewFilter
  //----------------------------------------

  public RepositoryViewNodeFilter getViewFilter()
  {
    return mViewFilter;
  }

  //----------------------------------------
  // Method: getDefaultRepository
  //----------------------------------------

  public String getDefaultRepository()
  {
    // This context names no default repository; subclasses may override.
    return null;
  }
  
  //----------------------------------------
  // Method: addPropertyChangeListener
  //----------------------------------------

  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    mSupport.addPropertyChangeListener(listener);
  }

  //----------------------------------------
  // Method: removePropertyChangeListener
  //----------------------------------------

  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
    mSupport.removePropertyChangeListener(listener);
  }

  //----------------------------------------
  // Method: firePropertyChange
  //----------------------------------------

  protected void firePropertyChange(String pPropertyName, 
                                    Object pOldValue, Object pNewValue)
  {
    mSupport.firePropertyChange(pPropertyName, pOldValue, pNewValue);
  }

  //----------------------------------------------------
  // ExpressionContext methods
  //----------------------------------------------------

  //----------------------------------------
  // Method: getBeanInfo
  //----------------------------------------

  public DynamicBeanInfo getBeanInfo(String pPath)
    throws IllegalArgumentException, atg.security.SecurityException, IntrospectionException
  {
    // Always fails: the message is the localized "unknownBeanName" text followed by the path, so
    // this context resolves no bean paths.
    throw new IntrospectionException(ExpressionUtils.getExpressionResourceBundle().getString("unknownBeanName")+pPath);
  }

  //----------------------------------------
  // Method: getBeanDescription
  //----------------------------------------

  public String getBeanDescription(String pPath)
  {
    return pPath;
  }

  /**
   * Allow an ExpressionContext to implement operator filtering. Operator expressions are
   * checked against the operators set from the bean info; if none were set, every
   * expression is supported.
   */

  public boolean supportsExpression(Expression pExpression)
  {
    // Expressions that are not operators, and all expressions while no operator set exists, count
    // as supported.
    if (!(pExpression instanceof OperatorExpression) || mSupportedOperators == null)
      return true;
    // The operator's value must be one of the names added below; containsItem and notContainsItem
    // are never added, so they are rejected whenever a set exists.
    return mSupportedOperators.contains(((OperatorExpression)pExpression).getValue());
  }

  public boolean supportsObjectProperties()
  {
    return false;
  }
  
  //----------------------------------------
  // Method: cloneContext
  //----------------------------------------

  public ExpressionContext cloneContext()
  {
    try {
      // Object.clone copies fields shallowly, so repository, item type, filter, operator set and
      // bundle are shared with the copy.
      TargetingExpressionContext newContext = (TargetingExpressionContext)clone();
      // A fresh support object keeps the copy's listeners apart from the original's, so changes on
      // one do not notify the other's listeners.
      newContext.mSupport = new PropertyChangeSupport(newContext);
      return newContext;
    }
    catch (CloneNotSupportedException exc) {}
    // Reached only when clone throws CloneNotSupportedException; the caller then gets null.
    return null;
  }

  // Protected methods
  // Method: setSupportedOperatorsFromBeanInfo
  //----------------------------------------

  protected void setSupportedOperatorsFromBeanInfo(DynamicBeanInfo pDescriptor)
  {
    // A null descriptor leaves the current operator set as it was.
    if (pDescriptor == null)
      return;
    
    // containsKey rather than a null check on get, so a cached null result (no SupportedQueries
    // found) is reused as well.
    if (sSupportedOperatorsCache.containsKey(pDescriptor)) {
      mSupportedOperators = (Set)sSupportedOperatorsCache.get(pDescriptor);
      return;
    }
    
    // Stays null when there is no bean descriptor or no SupportedQueries, which turns filtering
    // off.
    Set ops = null;
    DynamicBeanDescriptor dbd = pDescriptor.getBeanDescriptor();
    if (dbd != null) {
      // The descriptor carries its SupportedQueries as a value keyed by that class's name.
      SupportedQueries sq = (SupportedQueries)dbd.getValue(SupportedQueries.class.getName());
      if (sq != null) {
        ops = new HashSet();

        // Example: comparison and AND supported but NOT unsupported gives eq, ne, gt, ge, lt, le,
        // isTrue, isFalse and isBetween, nine names, without isNotBetween.
        if (sq.isComparisonQuerySupported()) {
          ops.add(TargetingExpressionConstants.OP_EQ);
          ops.add(TargetingExpressionConstants.OP_NE);
          ops.add(TargetingExpressionConstants.OP_GT);
          ops.add(TargetingExpressionConstants.OP_GE);
          ops.add(TargetingExpressionConstants.OP_LT);
          ops.add(TargetingExpressionConstants.OP_LE);
          ops.add(TargetingExpressionConstants.OP_IS_TRUE);
          ops.add(TargetingExpressionConstants.OP_IS_FALSE);
          if (sq.isAndQuerySupported()) {
            ops.add(TargetingExpressionConstants.OP_IS_BETWEEN);
            // isNotBetween needs comparison, AND and NOT queries together.
            if (sq.isNotQuerySupported())
              ops.add(TargetingExpressionConstants.OP_IS_NOT_BETWEEN);
          }
        }
        // Case-sensitive pattern operators; the ignore-case variants depend on a separate flag
        // below.
        if (sq.isPatternMatchQuerySupported()) {
          ops.add(TargetingExpressionConstants.OP_STARTS_WITH);
          ops.add(TargetingExpressionConstants.OP_ENDS_WITH);
          ops.add(TargetingExpressionConstants.OP_CONTAINS);
        }
        if (sq.isPatternMatchIgnoreCaseSupported()) {
          ops.add(TargetingExpressionConstants.OP_STARTS_WITH_IGNORE_CASE);
          ops.add(TargetingExpressionConstants.OP_ENDS_WITH_IGNORE_CASE);
          ops.add(TargetingExpressionConstants.OP_CONTAINS_IGNORE_CASE);
        }
        if (sq.isIsNullQuerySupported()) {
          ops.add(TargetingExpressionConstants.OP_IS_NULL);
          // isNotNull requires both the is-null and the NOT capability.
          if (sq.isNotQuerySupported())
            ops.add(TargetingExpressionConstants.OP_IS_NOT_NULL);
        }
        if (sq.isIncludesQuerySupported()) {
          ops.add(TargetingExpressionConstants.OP_INCLUDES);
          // notIncludes is added with includes unconditionally; only isNotOneOf additionally
          // depends on NOT support.
          ops.add(TargetingExpressionConstants.OP_NOT_INCLUDES);
          ops.add(TargetingExpressionConstants.OP_IS_ONE_OF);
          if (sq.isNotQuerySupported()) {
            ops.add(TargetingExpressionConstants.OP_IS_NOT_ONE_OF);
          }
        }
        // includesAny and notIncludesAny share one capability flag, with no NOT check.
        if (sq.isIncludesAnyQuerySupported()) {
          ops.add(TargetingExpressionConstants.OP_INCLUDES_ANY);
          ops.add(TargetingExpressionConstants.OP_NOT_INCLUDES_ANY);
        }
        if (sq.isIncludesAllQuerySupported()) {
          ops.add(TargetingExpressionConstants.OP_INCLUDES_ALL);
        }
      }
    }
    // The result is cached even when null, so later calls with this descriptor skip the lookup.
    sSupportedOperatorsCache.put(pDescriptor, ops);
    mSupportedOperators = ops;
  }

  //----------------------------------------
  // Method: setLocalizedResourceBundle
  //----------------------------------------

  protected void setLocalizedResourceBundle (ResourceBundle pBundle)
  {
    mLocalizedResourceBundle = pBundle;
  }

  //----------------------------------------
  // Method: getLocalizedResourceBundle
  //----------------------------------------

  public ResourceBundle getLocalizedResourceBundle ()
  {
    // Resolves against the current user's locale from ServletUtil.
    return getLocalizedResourceBundle(ServletUtil.getUserLocale());
  }
    
  //----------------------------------------
  // Method: getLocalizedResourceBundle
  //----------------------------------------

  public ResourceBundle getLocalizedResourceBundle (Locale pLocale)
  {
    // Reloads when nothing is cached or the locale is a different object; the comparison is by
    // identity, so an equal but distinct Locale reloads. The locale is recorded with the bundle.
    // With an empty bundle name, whatever was cached before (possibly null) is returned.
    if (mLocalizedResourceBundle == null || pLocale != mLocalizedResourceLocale) {
      String name = getResourceBundleName();
      if (!StringUtils.isEmpty(name)) {

        if (pLocale != null) {
          setLocalizedResourceBundle(LayeredResourceBundle.getBundle(name, pLocale));
          mLocalizedResourceLocale = pLocale;
        }
        else {
          setLocalizedResourceBundle(LayeredResourceBundle.getBundle(name));      
          mLocalizedResourceLocale = null;
        }
      }
    }
    return mLocalizedResourceBundle;
  }

  //----------------------------------------
  // Method: getLocalizedResourceBundle
  //----------------------------------------

  public ResourceBundle getLocalizedResourceBundle (String pBundleName)
  {
    return getLocalizedResourceBundle(pBundleName, ServletUtil.getUserLocale());
  }

  //----------------------------------------
  // Method: getLocalizedResourceBundle
  //----------------------------------------

  public ResourceBundle getLocalizedResourceBundle (String pBundleName, Locale pLocale)
  {
    // Nothing is cached here: each call loads the bundle, and a null or empty name returns null.
    if (!StringUtils.isEmpty(pBundleName)) {
      if (pLocale != null)
        return LayeredResourceBundle.getBundle(pBundleName, pLocale);
      return LayeredResourceBundle.getBundle(pBundleName);
    }
    return null;
  }

  //----------------------------------------
  // Method: getLocalizedPropertyEditor
  //----------------------------------------

  /** Returns the locale-specific PropertyEditor of the given type, or null if no type is given. */
  
  public PropertyEditor getLocalizedPropertyEditor (ClassType pType)
  {
    if (pType != null)
      return pType.getLocalePropertyEditor();
    return null;
  }
  
}
