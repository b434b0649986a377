package atg.ui.bizui.dcteditor;

import atg.core.util.StringUtils;
import atg.targeting.rules.MatchIdRuleTree;
import atg.targeting.rules.RuleSet;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;

import javax.swing.JLabel;

/**
 * A view for a dynamic content <code>MatchIdRuleTree</code>
 * object that selects dynamic content items by their id.
 **/
public class ContentIdsView
  extends JLabel
  implements 
    TargeterComponentView,
    ShowsSelectionColors
{
    public static String CLASS_VERSION =
	  "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/ContentIdsView.java#2 $$Change: 768647 $";
  
  /**
   * The string for prefixing all the content source ids texts.
   **/
  private static String INDENT = "   ";


  // Set in setIdsRule():
  protected DynamicContentModel mContentModel;
  protected RuleSet mRuleSet;
  protected MatchIdRuleTree mIdsRule;

  // Set in setSelectionModel():
  protected DCTSelectionModel mSelection;

  // Set in setComponentMap():
  protected ViewCache mComponentMap;

  // Set in setInvalidViewList():
  protected ViewList mInvalidViewList;
  
  // Updated in analyzeRule():
  protected String mIdsText;

  
 
  /**
   * Create a <code>ContentIdsView</code> object; the
   * <code>MatchIdRuleTree</code> is set with <code>setIdsRule()</code>.
   **/
  protected ContentIdsView()
  {
    super();

    // Opacity doubles as the selection flag in setSelected, so an unselected view must start
    // non-opaque with the normal colors and font.
    setOpaque(false);
    ViewColors.applyNormalColors(this);
    ViewColors.applyConditionFont(this);

    // Clicking on the view causes it to be selected.
    addMouseListener(new MouseAdapter() {
        public static final String CLASS_VERSION =
	      "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/ContentIdsView.java#2 $$Change: 768647 $";

        public void mouseClicked(MouseEvent evt) {
          DCTSelectionModel seln = ContentIdsView.this.getSelectionModel();
          RuleSet ruleset = ContentIdsView.this.getRuleSet();
          MatchIdRuleTree ids = ContentIdsView.this.getIdsRule();

          // Identity check: a click on the ids rule that is already selected does nothing. With no
          // selection model set, clicks are ignored.
          if (seln != null && seln.getSelection() != ids)
          { seln.selectContentSourceIds(ruleset, ids); }
        }
      });
  }

  //-------------------------------------
  // State retrieval methods
  //-------------------------------------

  // Implementation of TargeterComponentView:
  public void removeFromLayout()
  {
    Container parent;
    if ((parent = getParent()) != null)
    { parent.remove(this); }
  }


  /**
   * Set the component's content model, rule set and ids rule tree
   * objects.
   */
  protected void setIdsRule(DynamicContentModel pContentModel,
                            RuleSet pRuleSet, MatchIdRuleTree pIdsRule)
  {
    // The label is cleared only when one of the three references changes. New text appears only on
    // createComponents or updateComponents.
    if (mContentModel != pContentModel || mRuleSet != pRuleSet ||
        mIdsRule != pIdsRule)
    {
      clearComponents();
      mContentModel = pContentModel;
      mRuleSet = pRuleSet;
      mIdsRule = pIdsRule;                      
    }
  }

  /**
   * Return the current content model.
   */
  protected DynamicContentModel getContentModel()
  {
    return mContentModel;
  }

  /**
   * Return the current rule set.
   */
  protected RuleSet getRuleSet()
  {
    return mRuleSet;
  }

  /**
   * Return the current ids rule tree.
   */
  protected MatchIdRuleTree getIdsRule()
  {
    return mIdsRule;
  }


  /**
   * Set the current selection model object.
   */
  public void setSelectionModel(DCTSelectionModel pSelection) 
  { mSelection = pSelection; }


  /**
   * Get the current selection model object.
   */
  public DCTSelectionModel getSelectionModel() 
  { return mSelection; }


  /**
   * Set a map of the components currently being used to visualize
   * a dynamic content set by this object.
   */
  public void setComponentMap(ViewCache pComponentMap)
  { mComponentMap = pComponentMap; }


  /**
   * Return the current component map.
   */
  public ViewCache getComponentMap()
  { return mComponentMap; }


  /**
   * Remove the component from the component map.
   */
  public void removeFromComponentMap()
  {
    // The ids rule is the key in the map, so without a rule there is no entry to remove.
    if (mComponentMap != null && mIdsRule != null) {
      mComponentMap.remove(mIdsRule);
    }
  }
  
  /**
   * Set the list in which to register invalid views.
   **/
  public void setInvalidViewList(ViewList pInvalidViewList)
  {
    mInvalidViewList = pInvalidViewList;
  }

  /**
   * Return the list in which invalid views are registered.
   **/
  public ViewList getInvalidViewList()
  {
    return mInvalidViewList;
  }
  
  //-------------------------------------
  // TargeterComponentView implementation
  //-------------------------------------

  /**
   * Analyze the ids rule and show its text in this label.
   */
  public void createComponents()
    throws DCTNotEditableException
  {
    analyzeRule();
    setText(mIdsText);
    revalidate();
  }


  /**
   * Clear the text of this label.
   */
  public void clearComponents()
  {
    setText("");
    revalidate();
  }


  /**
   * Reanalyze the ids rule and show its updated text in this label.
   */
  public void updateComponents()
    throws DCTNotEditableException
  {
    analyzeRule();
    setText(mIdsText);
    revalidate();
  }


  /**
   * Derives information from the edited rule tree object,
   * storing the results in member vars of this object.
   */
  protected void analyzeRule()
    throws DCTNotEditableException
  {
    boolean valid = false;
    // A null rule and a rule with zero nodes both count as incomplete. The prompt still reads
    // mContentModel, so the model must be set.
    if (mIdsRule == null)
    {      
      valid = false;
      mIdsText = getIncompleteString();
    }
    else
    {
      switch (mIdsRule.getNumNodes()) {
      case 0:                     // incomplete
        valid = false;
        mIdsText = getIncompleteString();
        break;

      case 1:                     // single item name
        valid = true;
        mIdsText = getSingleItemString();
        break;

      default:                    // multiple item names
        valid = true;
        mIdsText = getMultiItemString();
        break;
      }
    }

    // Only incomplete rules register this view. A null list turns registration off.
    if (!valid && mInvalidViewList != null)
    { mInvalidViewList.add(this); }
  }


  /**
   * Indicate whether or not this condition is selected.
   */
  public void setSelected(boolean pSelected)
  {
    // Colors and font change only on a real transition, so repeated calls with the same value do
    // nothing.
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
  }

  //-------------------------------------
  // GUI methods
  //-------------------------------------

  //
  // The pattern depends on the model's item labels, so it is
  // reapplied only when it changes.
  //
  private static MessageFormat CHOOSE_ITEMS = new MessageFormat("");
  /**
   * Starts as null, so the first call always applies a pattern.
   */
  private static String CHOOSE_ITEMS_PATTERN = null;

  /**
   * Called to generate a single line of text to represent this condition.
   *
   * This version of the method is used when the rule being edited is incomplete.
   **/
  protected String getIncompleteString()
  {
    ItemLabels labels = mContentModel.labels();
    String pattern = INDENT + labels.chooseItems;    
    // The formatter is static and shared by every view. The pattern is re-parsed only when the
    // label text differs from the last one applied, so alternating between models with different
    // labels re-parses each time.
    if (!pattern.equals(CHOOSE_ITEMS_PATTERN))
    {
      CHOOSE_ITEMS.applyPattern(pattern);
      CHOOSE_ITEMS_PATTERN = pattern;
    }

    String[] args = {labels.items, null};
    return CHOOSE_ITEMS.format(args);
  }


  //
  // The pattern depends on the model's item labels, so it is
  // reapplied only when it changes.
  //
  private static MessageFormat THIS_ITEM = new MessageFormat("");
  private static String THIS_ITEM_PATTERN = null;


  /**
   * Called to generate a single line of text to represent this condition.
   *
   * This version of the method is used when the rule has a single item name.
   **/
  protected String getSingleItemString()
  {
    ItemEnumeration e = new ItemEnumeration(mContentModel, mIdsRule);
    // Only the first item name is used. analyzeRule calls this only when the rule has exactly one
    // node.
    String name = (String) e.nextElement();

    ItemLabels labels = mContentModel.labels();
    String pattern = INDENT + labels.thisItem;
    if (!pattern.equals(THIS_ITEM_PATTERN))
    {
      THIS_ITEM.applyPattern(pattern);
      THIS_ITEM_PATTERN = pattern;
    }


    // Unlike the other two cases, this one passes the singular item label.
    Object[] args = {labels.item, name};
    return THIS_ITEM.format(args);
  }


  //
  // The pattern depends on the model's item labels, so it is
  // reapplied only when it changes.
  //
  private static MessageFormat THESE_ITEMS = new MessageFormat("");
  private static String THESE_ITEMS_PATTERN = null;


  /**
   * Called to generate a single line of text to represent this condition.
   *
   * This version of the method is used when the rule has multiple item names.
   **/
  protected String getMultiItemString()
  {
    ItemLabels labels = mContentModel.labels();
    String pattern = INDENT + labels.theseItems;
    // The count comes from the rule's node count. For example, four ids give 4 as the second
    // argument and four names joined by LIST_SEPARATOR as the third.
    Integer itemCount = new Integer(mIdsRule.getNumNodes());
    ItemEnumeration e = new ItemEnumeration(mContentModel, mIdsRule);
    String itemList = StringUtils.makeList(e, Strings.LIST_SEPARATOR);
    if (!pattern.equals(THESE_ITEMS_PATTERN))
    {
      THESE_ITEMS.applyPattern(pattern);
      THESE_ITEMS_PATTERN = pattern;
    }

    Object[] args = {labels.items, itemCount, itemList};
    return THESE_ITEMS.format(args);
  }	  

  /*
   * Returns the preferred size, but with an unlimited width.
   */
  public Dimension getMaximumSize()
  {
      Dimension size = getPreferredSize();
      // A width of Short.MAX_VALUE lets a layout stretch the label as wide as it likes, while the
      // height stays at the preferred value.
      size.width = Short.MAX_VALUE;

      return size;
  }
}
