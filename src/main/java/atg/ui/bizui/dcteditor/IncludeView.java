/*
 * A label that shows a rule-set reference (an include) as one sentence built around the referenced
 * name's base name. setInclude binds the content model, rule set and reference. createComponents
 * or updateComponents runs analyzeRule and sets the label text. A click selects the reference
 * through the selection model. setSelected swaps colors, using opacity as the selected flag. A
 * missing reference, or one without a name, leaves the text empty and puts the view on the invalid
 * view list.
 */
package atg.ui.bizui.dcteditor;

import atg.targeting.rules.RuleSet;
import atg.targeting.rules.RuleSetReference;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;

import javax.swing.JLabel;

/**
 * Represent includes in the targeting page.
 */
public
class IncludeView
  extends JLabel
  implements TargeterComponentView,
             ShowsSelectionColors 
{
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/IncludeView.java#2 $$Change: 768647 $";

  //-------------------------------------
  // Instance variables shared by all levels of the hierarchy.
  protected DynamicContentModel mContentModel;
  protected RuleSet mRuleSet;
  protected RuleSetReference mInclude;
  protected DCTSelectionModel mSelection;
  protected ViewCache mComponentMap;
  protected ViewList mInvalidViewList; // problem rule display stuff
  /**
   * Written only by analyzeRule.
   */
  protected String mIncludeText; // text to display

  //-------------------------------------
  protected
  IncludeView()
  {
    super();
    // Starts non-opaque because setSelected reads opacity as the selection state.
    setOpaque(false);
    ViewColors.applyNormalColors(this);
    ViewColors.applyLabelFont(this);
    addMouseListener(new MouseAdapter()
    {
      //---------------------------------------
      /**
       * Class version string
       */
      public static final String CLASS_VERSION =
	"$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/IncludeView.java#2 $$Change: 768647 $";

      public void
      mouseClicked(MouseEvent evt)
      {
	DCTSelectionModel seln = getSelectionModel();
	RuleSet ruleset = getRuleSet();
	RuleSetReference ref = getInclude();

	// Identity comparison, so a click on the already selected reference is ignored.
	if (seln != null && seln.getSelection() != ref)
	{
	  seln.selectReference(ruleset, ref);
	}

      } // mouseClicked
    });
  } // IncludeView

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
  setInclude(DynamicContentModel pContentModel,
                RuleSet pRuleSet,
		RuleSetReference pInclude)
  {
    // Rebinds only on an identity change; clearComponents runs first against the old reference and
    // does nothing when there was none.
    if (mContentModel != pContentModel ||
	mRuleSet != pRuleSet ||
	mInclude != pInclude)
    {
      clearComponents();
      mContentModel = pContentModel;
      mRuleSet = pRuleSet;
      mInclude = pInclude;
    }

  } // setInclude

  protected DynamicContentModel getContentModel()
  {
    return mContentModel;
  }

  protected RuleSet getRuleSet()
  {
    return mRuleSet;
  }

  protected RuleSetReference getInclude()
  {
    return mInclude;
  }

  //-------------------------------------
  /**
   * Create include components
   */
  public void
  createComponents()
    throws DCTNotEditableException
  {
    // With no reference, createComponents leaves the label untouched and never reports the view as
    // invalid.
    if (mInclude != null)
    {
      analyzeRule();
      setText(mIncludeText);
      // Marks the layout stale before revalidate queues the new layout pass, so the new text width
      // is measured.
      invalidate();
      revalidate();
    }

  } // createComponents

  /**
   * Remove include components
   */
  public void
  clearComponents()
  {
    if (mInclude == null) return;
    setText("");
    revalidate();
  }

  /**
   * Called after the rule has been changed.
   */
  public void
  updateComponents()
    throws DCTNotEditableException
  {
    // Unlike createComponents, this does not check for a null reference. analyzeRule then sets
    // empty text and adds the view to the invalid list.
    analyzeRule();
    setText(mIncludeText);
    invalidate();
    revalidate();
  }

  /**
   * Caps the preferred size's width at 32767 so the view can stretch
   * horizontally.
   */
  public Dimension
  getMaximumSize()
  {
    // Keeps the preferred height and sets the maximum width to 32767, so the label can stretch
    // across its row.
    Dimension size = getPreferredSize();
    size.width = 32767;
    return size;
  } // getMaximumSize

  //-------------------------------------
  private MessageFormat INCLUDE_RULES_FROM =
    new MessageFormat(Strings.INCLUDE_RULES_FROM);

  protected void
  analyzeRule()
  {
    // path stays null when there is no reference or when the reference has no name; both cases are
    // handled below.
    String path = null;

    if (mInclude != null)
    {
      if ((path = mInclude.getReferenceName()) != null)
      {
	// Example: "/atg/rules/Foo.rules" has its last '/' at index 10 and the next '.' at 14, so the
	// message gets "Foo".
	String[] args = {basename(path)};
	mIncludeText = INCLUDE_RULES_FROM.format(args);
      }
    }

    if (path == null)
    {
      mIncludeText = "";

      if (mInvalidViewList != null)
      {
	mInvalidViewList.add(this);
      }
    }

  } // analyzeRule

  /**
   * Returns the part of a '/'-separated path after the last '/',
   * cut off at the first '.' that follows.  Returns the input
   * unchanged if there is nothing to strip.
   */
  String
  basename(String pPath)
  {
    int len = pPath.length();
    int start;
    int end;

    // Without a '/', the whole string is the candidate; otherwise the slash itself is skipped.
    if ((start = pPath.lastIndexOf('/')) == -1)
    {
      start = 0;
    }
    else
    {
      start++;
    }

    // The dot search starts after the last slash, so a dot in a directory name is ignored; "a.b/c"
    // gives "c".
    if ((end = pPath.indexOf('.', start)) == -1)
    {
      end = len;
    }

    // The input object itself is returned when there is no slash and no dot, including for an
    // empty string. A trailing slash, as in "dir/", gives an empty result.
    if (start == 0 && end == len)
    {
      return pPath;
    }
    else
    {
      // Get the basename.
      return pPath.substring(start, end);
    }

  } // basename

  public void
  setSelected(boolean pSelected)
  {
    // Unlike the groups view, only colors change here; the label font stays the same.
    boolean is_selected = isOpaque();

    if (is_selected && !pSelected)
    {
      ViewColors.applyNormalColors(this);
      setOpaque(false);
    }
    else if (!is_selected && pSelected)
    {
      ViewColors.applySelectedColors(this);
      setOpaque(true);
    }

  } // setSelected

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
    if (mComponentMap != null && mInclude != null)
    {
      // The reference object is the map key for this view.
      mComponentMap.remove(mInclude);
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

} // IncludeView
