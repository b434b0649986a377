package atg.ui.bizui.dcteditor;

import atg.core.util.StringUtils;
import atg.targeting.rules.InFoldersRuleTree;
import atg.targeting.rules.RuleSet;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;

import javax.swing.JLabel;

/**
 * A view for a dynamic content <code>InFoldersRuleTree</code>
 * object at the "sources" step.
 **/
public class ContentFoldersView 
  extends JLabel
  implements 
    TargeterComponentView,
    ShowsSelectionColors
{
    public static String CLASS_VERSION =
	  "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/ContentFoldersView.java#2 $$Change: 768647 $";
  
  /**
   * The string for prefixing all the content source texts.
   **/
  private static String INDENT = "   ";


  // Set in setFoldersRule():
  protected DynamicContentModel mContentModel;
  protected RuleSet mRuleSet;
  protected InFoldersRuleTree mFoldersRule;

  // Set in setSelectionModel():
  protected DCTSelectionModel mSelection;

  // Set in setComponentMap():
  protected ViewCache mComponentMap;

  // Set in setInvalidViewList():
  protected ViewList mInvalidViewList;
  
  // Updated in analyzeRule():
  protected String mFoldersText;

  
 
  /**
   * Create a <code>ContentFoldersView</code> object; the
   * <code>InFoldersRuleTree</code> is set with <code>setFoldersRule()</code>.
   **/
  protected ContentFoldersView()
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
	      "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/ContentFoldersView.java#2 $$Change: 768647 $";

        public void mouseClicked(MouseEvent evt) {
          DCTSelectionModel seln = ContentFoldersView.this.getSelectionModel();
          RuleSet ruleset = ContentFoldersView.this.getRuleSet();
          InFoldersRuleTree folders = ContentFoldersView.this.getFoldersRule();

          // Identity check: a click on the folders rule that is already selected does nothing.
          // With no selection model set, clicks are ignored.
          if (seln != null && seln.getSelection() != folders)
          { seln.selectContentSourceFolders(ruleset, folders); }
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
   * Set the component's content model, rule set and folders rule tree
   * objects.
   */
  protected void setFoldersRule(DynamicContentModel pContentModel,
                                RuleSet pRuleSet, InFoldersRuleTree pFoldersRule)
  {
    // The label is cleared only when one of the three references changes. Passing the same objects
    // again keeps the current text. New text appears only on createComponents or updateComponents.
    if (mContentModel != pContentModel || mRuleSet != pRuleSet ||
        mFoldersRule != pFoldersRule)
    {
      clearComponents();
      mContentModel = pContentModel;
      mRuleSet = pRuleSet;
      mFoldersRule = pFoldersRule;                      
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
   * Return the current folders rule tree.
   */
  protected InFoldersRuleTree getFoldersRule()
  {
    return mFoldersRule;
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
    // The folders rule is the key in the map, so without a rule there is no entry to remove.
    if (mComponentMap != null && mFoldersRule != null) {
      mComponentMap.remove(mFoldersRule);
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
   * Analyze the folders rule and show its text in this label.
   */
  public void createComponents()
    throws DCTNotEditableException
  {
    analyzeRule();
    setText(mFoldersText);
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
   * Reanalyze the folders rule and show its updated text in this label.
   */
  public void updateComponents()
    throws DCTNotEditableException
  {
    analyzeRule();
    setText(mFoldersText);
    revalidate();
  }


  /**
   * Derives information from the edited rule tree object,
   * storing the results in member vars of this object.
   */
  protected void analyzeRule()
    throws DCTNotEditableException
  {
    boolean valid;
    // A null rule and a rule with zero nodes are both incomplete and show the choose-folders
    // prompt. That prompt still reads mContentModel, so the model must be set.
    if (mFoldersRule == null)
    {      
      valid = false;
      mFoldersText = getIncompleteString();
    }
    else
    {
      switch (mFoldersRule.getNumNodes()) {
      case 0:                     // incomplete
        valid = false;
        mFoldersText = getIncompleteString();
        break;

      case 1:                     // single folder
        valid = true;
        mFoldersText = getSingleItemString();
        break;

      default:                    // multiple folders
        valid = true;
        mFoldersText = getMultiItemString();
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

  private static MessageFormat CHOOSE_FOLDERS = 
    new MessageFormat(INDENT + Strings.CHOOSE_FOLDERS);

  /**
   * Called to generate a single line of text to represent this folders view.
   * This version of the method is used when the rule being edited is incomplete.
   **/
  protected String getIncompleteString()
  {
    // The pattern receives the model's items label as its first argument.
    String[] args = {mContentModel.labels().items, null};
    return CHOOSE_FOLDERS.format(args);
  }


  private static MessageFormat IN_THIS_FOLDER =
    new MessageFormat(INDENT + Strings.IN_THIS_FOLDER);

  /**
   * Called to generate a single line of text to represent this condition.
   * This version of the method is used when the rule has a single folder.
   **/
  protected String getSingleItemString()
  {
    FolderEnumeration e = new FolderEnumeration(mContentModel, mFoldersRule);
    // Only the first folder name is used. analyzeRule calls this only when the rule has exactly
    // one node.
    String name = (String) e.nextElement();

    ItemLabels labels = mContentModel.labels();
    Object[] args = {labels.items, name};
    return IN_THIS_FOLDER.format(args);
  }


  private static MessageFormat IN_THESE_FOLDERS =
    new MessageFormat(INDENT + Strings.IN_THESE_FOLDERS);

  /**
   * Called to generate a single line of text to represent this condition.
   * This version of the method is used when the rule has multiple folders.
   **/
  protected String getMultiItemString()
  {
    // The count comes from the rule's node count, not from the enumeration. For example, three
    // folders give 3 as the second argument and their names, joined by LIST_SEPARATOR, as the
    // third.
    Integer folderCount = new Integer(mFoldersRule.getNumNodes());
    FolderEnumeration e = new FolderEnumeration(mContentModel, mFoldersRule);
    String folderList = StringUtils.makeList(e, Strings.LIST_SEPARATOR);

    Object[] args =
      {mContentModel.labels().items, folderCount, folderList};
    return IN_THESE_FOLDERS.format(args);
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
