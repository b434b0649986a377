/*
 * Base for nodes of an expression tree: each node keeps a construct, an editing context, a parent
 * link, an identifier and a listener list, all transient. By default a node is a leaf with no
 * elements. Its display text and enabled state come from construct attributes. Change events go
 * first to the node's own listeners and then up through each parent's expressionChanged, which
 * re-fires them. Subclasses supply getType and getLeadingTerminals, which coerceType builds on.
 */
package atg.ui.expreditor;

import java.io.Serializable;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * This class provides default implementations of several methods
 * in the Expression interface.
 */
public abstract class ExpressionImpl
  implements Expression, ExpressionConstants,
  Cloneable, Serializable {
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/ExpressionImpl.java#2 $$Change: 768647 $";


  public static final String DEFAULT_IDENTIFIER = "0";

  private transient Construct mConstruct;
  private transient ExpressionContext mCtx;
  private transient Vector mExpressionChangeListeners = new Vector();

  /**
   * Every node reports "0" until an identifier is set.
   */
  private transient String mIdentifier = DEFAULT_IDENTIFIER;
  private transient Expression mParent;
  //mCoercableEnabled can be true (i.e. enabled), false (i.e. disabled) or null
  //(i.e. no explicit enabled or disabled override).
  private transient Boolean mCoercableEnabled = null;
  
  public String getIdentifier() {
    return mIdentifier;
  }

  public void setIdentifier(String pIdentifier) {
    mIdentifier = pIdentifier;
  }

  public Expression getParent() {
    return mParent;
  }

  public void setParent(Expression pExpression) {
    mParent = pExpression;
  }

  /**
   * Leaf defaults: zero elements, null for any index or name, and an immutable empty list; nodes
   * with children override these.
   */
  public int getNumElements() {
    return 0;
  }

  public Expression getElement(int pIndex) {
    return null;
  }

  public Expression getElement(String pName) {
    return null;
  }

  public List getElements() {
    return Collections.EMPTY_LIST;
  }

  public Construct getConstruct() {
    return mConstruct;
  }

  public void setConstruct(Construct pConstruct) {
    this.mConstruct = pConstruct;
  }

  /**
   * Requires a construct. A localized editor text found under the editorTextResource/editorText
   * attributes wins; otherwise the construct's description is used.
   */
  public String getText() {
    String editorText = 
      getConstruct().getLocalizedAttribute(EDITOR_TEXT_RESOURCE_ATTR, EDITOR_TEXT_ATTR);
    if (editorText != null) return editorText;
    return getConstruct().getDescription();
  }

  public String toString() {
    return getText();
  }

  public void setDefaults(Object pDefaults) {
  }

  /**
   * Gives the construct the context's resource bundle only if the context is a LocalizedContext,
   * the construct is a ConstructImpl with no bundle yet, and the context's bundle is non-null, so
   * a bundle the construct already has is kept.
   */
  public void initialize() {
    ExpressionContext ctx = getContext();
    if (ctx instanceof LocalizedContext) {
      Construct construct = getConstruct();
      if ((construct instanceof ConstructImpl) &&
          (((ConstructImpl) construct).getResourceBundle() == null)) {
        ResourceBundle bundle = 
          ((LocalizedContext) ctx).getLocalizedResourceBundle();
        if (bundle != null)  
          ((ConstructImpl) construct).setResourceBundle(bundle);
      }
    }
  }

  public boolean startsWith(Expression expr) {
    return false;
  }

  /**
   * Returns this node's own type when it is a pType, and null when it is not or when getType is
   * null.
   */
  public ExpressionType coerceType(ExpressionType pType) {
    ExpressionType t = getType();
    if ((t != null) && (t.isA(pType))) {
      return t;
    }
    else {
      return null;
    }
  }

  public ExpressionContext getContext() {
    return mCtx;
  }

  public void setContext(ExpressionContext pCtx) {
    mCtx = pCtx;
  }
  
  public Boolean getCoercableEnabled() {
    return mCoercableEnabled;
  }
  
  public void setCoercableEnabled(Boolean pCoercableEnabled) {
    mCoercableEnabled = pCoercableEnabled;
  }

  /**
   * An explicit override wins: FALSE disables the node even without the disabled attribute, and
   * TRUE enables it even with that attribute. With no override (null), the node is disabled only
   * if its construct has the disabled attribute.
   */
  public boolean isEnabled() {
    boolean isEnabled = true;
    Boolean coercableEnabled = getCoercableEnabled();
    if (coercableEnabled == null) {
      if (getConstruct().hasAttribute(DISABLED_TERMINAL_ATTR))
        isEnabled = false;
    }
    else {
      isEnabled = coercableEnabled.booleanValue();
    }
    return isEnabled;
  }

  //////////////////////////////////////////////////////////////////////
  //// Methods in Cloneable interface.
  ////

  /**
   * Shallow copy this particular expression and return it.
   * By default an expression is cloned with no parent.
   * This is desirable in the case of contained sub-expressions.
   */
  public Expression cloneExpression() {
    try {
      // The shallow copy shares construct, context and identifier. Clearing the parent and giving
      // it a new listener list keeps the clone's events away from the original's parent and
      // listeners.
      ExpressionImpl exp = (ExpressionImpl)super.clone();
      exp.mParent = null;
      exp.mExpressionChangeListeners = new Vector();
      return exp;
    }
    catch (CloneNotSupportedException exc) {
      return null;
    }
  }

  ////////////////////////////////////////////////////////////////////////////
  //
  // Methods for ExpressionListener interface
  //

  public void addExpressionChangeListener(ExpressionChangeListener l) {
    // A listener that is already registered is not added again.
    if (!mExpressionChangeListeners.contains(l))
      mExpressionChangeListeners.addElement(l);
  }

  public void removeExpressionChangeListener(ExpressionChangeListener l) {
    mExpressionChangeListeners.removeElement(l);
  }

  protected void fireExpressionChanged(ExpressionChangeEvent evt) {
    Enumeration e = mExpressionChangeListeners.elements();
    while (e.hasMoreElements()) {
      ExpressionChangeListener l = (ExpressionChangeListener) e.nextElement();
      l.expressionChanged(evt);
    }
    // The parent re-fires the event as its own, so the change climbs to the root.
    if (mParent != null) 
      mParent.expressionChanged(evt);
  }

  public ExpressionEditor createEditor(ExpressionEditorContext pEditorCtx) {
    return getConstruct().createEditor(this,pEditorCtx);
  }

  public void expressionChanged(ExpressionChangeEvent evt) {
    // Keeps the original source and id, but names this node as the changed expression.
    fireExpressionChanged(new ExpressionChangeEvent(evt.getSource(),this,evt.getId()));
  }

  /**
   * Return the ExpressionType of an expression
   */
  public abstract ExpressionType getType();

  /**
   * Return a TerminalSet containing the terminals that can be leading Terminals
   */
  public abstract TerminalSet getLeadingTerminals();
}
