/*
 * A label that sums up a group-membership rule in one sentence. setGroupsRule binds the content
 * model, rule set and rule. createComponents or updateComponents then runs analyzeRule, which
 * picks a message pattern by child count and rule type. It fills that pattern with the subclass's
 * items label and the names from the subclass's GroupEnumeration, then sets the label text. A
 * click routes the rule to the subclass's selectGroups. setSelected swaps colors and fonts, using
 * opacity as the selected flag. A null or empty rule is the only case put on the invalid view
 * list.
 */
package atg.ui.bizui.dcteditor;

import atg.core.util.StringUtils;
import atg.targeting.rules.AndRuleTree;
import atg.targeting.rules.AnyRuleTree;
import atg.targeting.rules.RuleSet;
import atg.targeting.rules.RuleTree;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;

import javax.swing.JLabel;

/**
 *<p>
 *An abstract component capable of representing a repository item's 
 *group membership rule.  Each child of the rule is a comparison 
 *whose first node names the group property.
 *</p>
 *
 */
public abstract
class GroupsView
  extends JLabel
  implements TargeterComponentView,
             ShowsSelectionColors
{
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/GroupsView.java#2 $$Change: 768647 $";

  //-------------------------------------
  private static String INDENT = "   ";

  //-------------------------------------
  // Instance variables shared by all levels of the hierarchy.
  protected DynamicContentModel mContentModel;
  protected RuleSet mRuleSet;
  protected RuleTree mGroupsRule;
  protected DCTSelectionModel mSelection;
  protected ViewCache mComponentMap;
  protected ViewList mInvalidViewList; // problem rule display stuff
  /**
   * Written only by analyzeRule, and read right after it by createComponents and updateComponents.
   */
  protected String mGroupsText; // text for the label

  //-------------------------------------
  protected
  GroupsView()
  {
    super();
    // Starts non-opaque because setSelected reads opacity as the current selection state.
    setOpaque(false);
    ViewColors.applyNormalColors(this);
    ViewColors.applyConditionFont(this);
    addMouseListener(new MouseAdapter()
    {
      //---------------------------------------
      /**
       * Class version string
       */
      public static final String CLASS_VERSION =
	"$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/GroupsView.java#2 $$Change: 768647 $";

      public void
      mouseClicked(MouseEvent evt)
      {
	DCTSelectionModel seln = getSelectionModel();
	RuleSet ruleset = getRuleSet();
	RuleTree groups = getGroupsRule();

	// Compares by identity, so clicking an already selected rule does nothing.
	if (seln != null && seln.getSelection() != groups)
	{
	  // The subclass decides which selection-model call records the groups selection.
	  selectGroups(seln, ruleset, groups);
	}

      } // mouseClicked
    });

  } // GroupsView

  //-------------------------------------
  abstract GroupEnumeration getGroupNames(
  					  DynamicContentModel pContentModel,
                                          RuleTree pGroups);
  /**
   * Each subclass maps the click to its own kind of selection.
   */
  abstract void selectGroups(DCTSelectionModel pSelection,
			     RuleSet pRuleSet,
			     RuleTree pGroups);
  /**
   * Becomes argument {0} of every groups message pattern.
   */
  abstract String getItemsLabel();
  /**
   * Used only as the tag passed to DCTNotEditableException when the rule type is not recognized.
   */
  abstract String getNotEditableExceptionTag();

  //-------------------------------------
  public void
  removeFromLayout()
  {
    Container parent;

    if ((parent = getParent()) != null)
    {
      parent.remove(this);
    }
  }

  //-------------------------------------
  protected void
  setGroupsRule(DynamicContentModel pContentModel,
                RuleSet pRuleSet,
		RuleTree pGroups)
  {
    // Identity comparison: the label is blanked only when a binding really changes, and it is not
    // rebuilt here, so callers must follow with createComponents or updateComponents.
    if (mContentModel != pContentModel ||
	mRuleSet != pRuleSet ||
	mGroupsRule != pGroups)
    {
      clearComponents();
      mContentModel = pContentModel;
      mRuleSet = pRuleSet;
      mGroupsRule = pGroups;
    }

  } // setGroupsRule

  protected DynamicContentModel getContentModel()
  {
    return mContentModel;
  }

  protected RuleSet getRuleSet()
  {
    return mRuleSet;
  }

  protected RuleTree getGroupsRule()
  {
    return mGroupsRule;
  }

  //-------------------------------------
  public void
  setSelectionModel(DCTSelectionModel pSelection)
  {
    mSelection = pSelection;
  }

  public DCTSelectionModel
  getSelectionModel()
  {
    return mSelection;
  }

  //-------------------------------------
  public void
  setComponentMap(ViewCache pComponentMap)
  {
    mComponentMap = pComponentMap;
  }

  public ViewCache
  getComponentMap()
  {
    return mComponentMap;
  }

  public void
  removeFromComponentMap()
  {
    if (mComponentMap != null && mGroupsRule != null)
    {
      // The rule object itself is the map key for this view.
      mComponentMap.remove(mGroupsRule);
    }
  }

  //-------------------------------------
  public void
  setInvalidViewList(ViewList pInvalidViewList)
  {
    mInvalidViewList = pInvalidViewList;
  }

  public ViewList
  getInvalidViewList()
  {
    return mInvalidViewList;
  }

  //-------------------------------------
  /**
   * Update the group member label
   * @exception DCTNotEditableException if the <code>RuleBuilder</code>
   * cannot produce valid code for an existing <code>RuleTree</code>
   */
  public void
  createComponents()
    throws DCTNotEditableException
  {
    // Does the same work as updateComponents; both rebuild the full text from the current rule.
    analyzeRule();
    setText(mGroupsText);
    revalidate();
  }

  /**
   * Replace the group member label's text with an empty string.
   */
  public void
  clearComponents()
  {
    // Blanks the text only; the component map and the invalid view list are left as they are.
    setText("");
    revalidate();
  }

  /**
   * Equivalent to <code>createComponents()</code>, but called 
   * after the first full build.
   * @exception DCTNotEditableException if the <code>RuleBuilder</code>
   * cannot produce valid code for an existing <code>RuleTree</code>
   */
  public void
  updateComponents()
    throws DCTNotEditableException
  {
    analyzeRule();
    setText(mGroupsText);
    revalidate();
  }

  //-------------------------------------
  /**
   * Produce a phrase to display for the represented item group.
   */
  protected void
  analyzeRule()
    throws DCTNotEditableException
  {
    boolean valid;

    // Cases by child count: null or zero children gives the incomplete prompt, one child gives the
    // single-group sentence, and two or more give the multi-group sentence.
    if (mGroupsRule == null ||
	mGroupsRule.getNumNodes() == 0)
    {
      valid = false;
      mGroupsText = getIncompleteString();
    }
    else if (mGroupsRule.getNumNodes() == 1)
    {
      valid = true;
      mGroupsText = getSingleItemString();
    }
    else
    {
      valid = true;
      mGroupsText = getMultiItemString();
    }

    if (!valid && mInvalidViewList != null)
    {
      mInvalidViewList.add(this);
    }

  } // analyzeRule

  public void
  setSelected(boolean pSelected)
  {
    // Opacity doubles as selection state, so colors and fonts change only on a real transition.
    boolean is_selected = isOpaque();

    if (is_selected && !pSelected)
    {
      ViewColors.applyNormalColors(this);
      ViewColors.applyConditionFont(this);
      setOpaque(false);
    }
    else if (!is_selected && pSelected)
    {
      ViewColors.applySelectedColors(this);
      ViewColors.applySelectedConditionFont(this);
      setOpaque(true);
    }

  } // setSelected

  //-------------------------------------
  private static MessageFormat CHOOSE_GROUPS =
    new MessageFormat(INDENT + Strings.CHOOSE_GROUPS);

  protected String
  getIncompleteString()
  {
    // The pattern receives the items label as {0} and null as {1}.
    String[] args = {getItemsLabel(), null};
    return CHOOSE_GROUPS.format(args);
  }

  //-------------------------------------
  private static MessageFormat IN_THIS_GROUP =
    new MessageFormat(INDENT + Strings.IN_THIS_GROUP);

  protected String
  getSingleItemString()
  {
    // A fresh enumeration is built on each call, and only its first name is read, since the rule
    // has exactly one child here.
    GroupEnumeration e = getGroupNames(mContentModel, mGroupsRule);
    String name = (String)e.nextElement();
    Object[] args = {getItemsLabel(), name};
    return IN_THIS_GROUP.format(args);
  }

  //-------------------------------------
  private static MessageFormat IN_ANY_GROUP =
    new MessageFormat(INDENT + Strings.IN_ANY_GROUP);

  private static MessageFormat IN_ALL_GROUPS =
    new MessageFormat(INDENT + Strings.IN_ALL_GROUPS);

  protected String
  getMultiItemString()
    throws DCTNotEditableException
  {
    MessageFormat formatter = null;

    // AnyRuleTree is checked first and maps to the any-group wording; AndRuleTree maps to the
    // all-groups wording.
    if (mGroupsRule instanceof AnyRuleTree)
    {
      formatter = IN_ANY_GROUP;
    }
    else if (mGroupsRule instanceof AndRuleTree)
    {
      formatter = IN_ALL_GROUPS;
    }
    else
    {
      // Any other tree type is reported with the subclass's tag, the class name and the rule
      // itself.
      DCTNotEditableException.throwException(
	getNotEditableExceptionTag(),
	"Wrong type: " + mGroupsRule.getClass().getName(),
	mGroupsRule);
    }

    // Example: a rule with three children yields {0} the items label, {1} the count 3, and {2} the
    // three names joined by Strings.LIST_SEPARATOR.
    Integer group_count = new Integer(mGroupsRule.getNumNodes());
    GroupEnumeration e = getGroupNames(mContentModel, mGroupsRule);
    // Consumes a fresh enumeration, so each child's name is looked up once per call.
    String group_list = StringUtils.makeList(e, Strings.LIST_SEPARATOR);
    Object[] args = {getItemsLabel(), group_count, group_list};

    return formatter.format(args);
  } // getMultiItemString

  //-------------------------------------
  /**
   * Caps the preferred size's width at 32767 so the view can stretch
   * horizontally.
   */
  public Dimension
  getMaximumSize()
  {
    // Keeps the preferred height but widens the maximum so a stretching layout can give the label
    // the full row.
    Dimension size = getPreferredSize();
    size.width = 32767;
    return size;
  } // getMaximumSize

} // GroupsView
