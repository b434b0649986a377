package atg.ui.scenario.expression;

import atg.ui.expreditor.ChoiceExpression;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.ExpressionChangeEvent;
import atg.ui.expreditor.ExpressionContext;
import atg.ui.expreditor.ExpressionType;
import atg.ui.expreditor.ExpressionValidationException;
import atg.ui.expreditor.InvalidTokenExpression;
import atg.ui.expreditor.TerminalExpression;
import atg.ui.expreditor.TokenConstruct;
import atg.ui.expreditor.ValidateableExpression;
import atg.ui.expreditor.targeting.TargetingExpressionContext;
import atg.ui.process.expression.ProcessExpressionContext;
import atg.ui.repository.model.RepositoryNode;
import atg.ui.repository.model.RepositoryViewNode;
import atg.ui.scenario.common.ScenarioResources;
import atg.ui.scenario.model.ScenarioSegmentNode;
import atg.ui.seqeditor.model.BranchNode;
import atg.ui.seqeditor.model.expression.ExpressionNode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.TreeNode;

/**
 * ProfileTypeChoiceExpression is used to choose from the profile types accessible from
 * the profile repository of the current context: the view of the default profile type
 * and all views nested below it.  Editing the ChoiceExpression contents is not possible
 * with this expression; you can only choose from the available types.
 */
public class ProfileTypeChoiceExpression
extends ChoiceExpression
implements PropertyChangeListener, ValidateableExpression {
    public static String CLASS_VERSION =
        "$Id: //product/DSS/version/10.2/Java/atg/ui/scenario/expression/ProfileTypeChoiceExpression.java#2 $" +
        "$Change: 768666 $";
  //---------------------------------------
  // Token that is displayed when there are no profile types available
  static TokenConstruct INVALID_TOKEN = new TokenConstruct();

  //---------------------------------------
  static {
    // The description is resolved once, when the class is loaded.
    INVALID_TOKEN.setDescription(
        ScenarioResources.getString("noProfileTypesDefined"));
    INVALID_TOKEN.setExpressionClass(InvalidTokenExpression.class);
  }

  //---------------------------------------
  /**
   * Override the "change context" method to register this object as a property change
   * listener of the context (which is assumed to be a TargetingExpressionContext).
   */
  public void setContext(ExpressionContext pCtx) {
    // super runs first so getContext returns the new context during later refreshes. The context
    // must be a TargetingExpressionContext, or the cast throws.
    super.setContext(pCtx);
    TargetingExpressionContext ctx = (TargetingExpressionContext)pCtx;
    ctx.addPropertyChangeListener(this);
  }

  //---------------------------------------
  /**
   * Intialize is where profile types are populated.
   */
  public void initialize() {
    super.initialize();
    // This runs after super.initialize so the profile-type elements replace whatever the
    // superclass installed.
    refreshProfileTypes();
  }

  //---------------------------------------
  /**
   * Nothing can be coerced when this expression does not validate in its context
   * (for example, when it is a child of a branch node).
   */
  public ExpressionType coerceType(ExpressionType pType) {
    // A failed validation returns null, so nothing can be coerced. The exception is not
    // propagated.
    try {
      validate();
    } catch (ExpressionValidationException e) {
      return null;
    }
    return super.coerceType(pType);
  }

  //---------------------------------------
  /**
   * Return the currently selected profile type (or null)
   */
  public String getCurrentProfileType() {
    // only choices after the first one yield a profile type
    if (getChoiceIndex() > 0) {
      // Index 0 (the default view or the invalid token) and -1 (no choice) both give null. Every
      // element must be a TerminalExpression with a String value.
      return (String)((TerminalExpression)getCurrentChoice()).getValue();
    } else {
      return null;
    }
  }

  //---------------------------------------
  /**
   * Populate this choice expression with the profile views obtained from the current
   * context profile repository.  If no default profile view is found,
   * install a special token expression that displays no profile types are available.
   */
  protected void refreshProfileTypes() {
    // Create a list of TokenConstruct objects to hold the available profile types
    List tokens = new ArrayList();

    // Get the repository client from the context
    ProcessExpressionContext ctx = (ProcessExpressionContext)getContext();

    // Find the repository view for the current default profile type
    RepositoryViewNode defaultView = findDefaultProfileView(ctx);
    // If it exists add it's name as a token
    if (defaultView != null) {
      // Nested views are gathered depth-first below the default view. They are sorted next, and
      // the default is prepended afterwards. This keeps the default at index 0 outside the sort.
      List viewList = new ArrayList();
      findProfileViews(defaultView, viewList);
      // sort the collection by display name (or name), ignoring case
      Collections.sort(viewList, new Comparator() {
            public static final String CLASS_VERSION =
              "$Id: //product/DSS/version/10.2/Java/atg/ui/scenario/expression/ProfileTypeChoiceExpression.java#2 $" +
              "$Change: 768666 $";
        // Compares by display name, falling back to name; if both are null, compareToIgnoreCase
        // throws. "Account" and "account" compare equal. Collections.sort is stable, so they keep
        // their traversal order.
        public int compare(Object o1, Object o2) {
          RepositoryViewNode view1 = (RepositoryViewNode)o1;
          String name1;
          if ((name1 = view1.getDisplayName()) == null) {
            name1 = view1.getName();
          }
          RepositoryViewNode view2 = (RepositoryViewNode)o2;
          String name2;
          if ((name2 = view2.getDisplayName()) == null) {
            name2 = view2.getName();
          }
          return name1.compareToIgnoreCase(name2);
        }
      });
      // Prepend the default view to the list
      viewList.add(0, defaultView);
      // iterate over the list converting to tokens.
      for (Iterator i = viewList.iterator(); i.hasNext(); ) {
        RepositoryViewNode view = (RepositoryViewNode)i.next();
        String name = view.getName();
        // The token carries the view's name, and the shown description falls back to that name.
        TokenConstruct tc = new TokenConstruct(name);
        String displayName = view.getDisplayName();
        tc.setDescription((displayName != null) ? displayName : name);
        tokens.add(tc.createExpression(getContext()));
      }
    } else {
      // Create a token which signifies no profile types were available
      tokens.add(INVALID_TOKEN.createExpression(getContext()));
    }

    // Update the element array with these new expressions
    setElements((Expression[])tokens.toArray(new Expression[tokens.size()]));

    // Listeners are notified on every refresh, even when the list is unchanged. When only the
    // default view or only the invalid token is present, one element remains and validate fails.
    fireExpressionChanged(new ExpressionChangeEvent(this, this, ExpressionChangeEvent.CHOICE_CHANGED));
  }

  /**
   * Find the view of the profile repository whose name matches the
   * default profile type of the repository client.
   *
   * @param pCtx the expression editor context
   * @return a RepositoryViewNode representing the default profile type
   */
  private static RepositoryViewNode findDefaultProfileView(ProcessExpressionContext pCtx) {
    // Returns null for a missing context, no default type name, or no profile repository. Only
    // top-level views are searched, by exact, case-sensitive name, and the first match wins.
    if (pCtx == null) {
      return null;
    }

    String defaultProfileTypeName = pCtx.getRepositoryClient().getDefaultProfileType();

    if (defaultProfileTypeName == null) {
      return null;
    }

    RepositoryNode repository = pCtx.getRepositoryClient().getProfileRepository();

    if (repository == null) {
      return null;
    }

    RepositoryViewNode[] views = repository.getViews();

    for (int i = 0; i < views.length; i++) {
      String name = views[i].getName();
      if ((name != null) && name.equals(defaultProfileTypeName)) {
        return views[i];
      }
    }

    return null;
  }

  /**
   * Collects in preorder, each parent before its children. For example, a default view with
   * children A (holding A1) and B yields [A, A1, B]. A null child array ends that branch.
   */
  private static void findProfileViews(RepositoryViewNode pView, List pViewList) {
    RepositoryViewNode[] views = pView.getViews();

    if (views == null) {
      return;
    }

    for (int i = 0; i < views.length; i++) {
      pViewList.add(views[i]);
      findProfileViews(views[i], pViewList);
    }
  }

  //---------------------------------------
  public void propertyChange(PropertyChangeEvent evt) {
    // Any property change of the context rebuilds the elements, whatever the property name.
    refreshProfileTypes();
  }

  //---------------------------------------
  /**
   * Validate expression associated with this select profile type choice expression.
   * Provide better error reporting in cases where it is illegal to select a valid
   * profile type based on the context containing this choice expression
   */
  public void validate() throws ExpressionValidationException {
    // The checks run in order: element count first, then the parent type. The expression node must
    // be non-null. A parent that is neither a segment nor a branch passes.
    ExpressionNode node = ((ProcessExpressionContext)getContext()).getProcessExpressionNode();
    TreeNode parentNode = node.getParent();
    // One element is not a real choice, because index 0 never yields a profile type.
    if (getNumElements() <= 1) {
      throw new ExpressionValidationException(
          ScenarioResources.getString("noMultiProfileTypes"));

      // If this profile tag is not located on a segment node, then this is trying to select a profile type
      // on a branch node of some sort
    } else if (parentNode instanceof ScenarioSegmentNode) {
      ExpressionNode expNode = ((ScenarioSegmentNode)parentNode).getProfileTypeExpressionNode();

      // If the profile type expression node has already been set and it is not this node
      if (expNode != null && expNode != node) {
        throw new ExpressionValidationException(
            ScenarioResources.getString("noExtraProfileTypeElements"));
      }
    } else if (parentNode instanceof BranchNode) {
      throw new ExpressionValidationException(
          ScenarioResources.getString("noProfileTypeOnBranch"));
    }
  }

}
