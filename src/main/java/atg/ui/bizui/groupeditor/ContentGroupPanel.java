/*
 * Content-group form of GroupEditorPanel. It supplies a ContentGroupRuleEditorPanel, the rule
 * label and the item show/hide button texts, all of which the base constructor reads while
 * building the header and the editor.
 */
package atg.ui.bizui.groupeditor;

import atg.ui.bizui.dcteditor.Strings;
import atg.ui.bizui.ruleeditor.ContentGroupRuleEditorPanel;
import atg.ui.bizui.ruleeditor.RuleEditorPanel;
import atg.ui.common.DevApp;

public class ContentGroupPanel extends GroupEditorPanel {
  //---------------------------------------
  /**
   * Class Version
   */
	public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/groupeditor/ContentGroupPanel.java#2 $$Change: 768647 $";

  //---------------------------------------
  /**
   * Default constructor.
   */
  public ContentGroupPanel () {
  	super();
  }

  //---------------------------------------
  /**
   * @see GroupEditorPanel#createRuleEditor
   */
  public RuleEditorPanel createRuleEditor () {
    // Called from the GroupEditorPanel constructor, which attaches the shared selection model to
    // the returned editor and places it at the bottom of the panel.
    return new ContentGroupRuleEditorPanel ();
  }

  //---------------------------------------
  /**
   * @see GroupEditorPanel#getRuleDisplayLabel
   */
  public String getRuleDisplayLabel () {
    return DevApp.getResourceString ("contentGroupRuleLabel");
  }

  //---------------------------------------
  /**
   * @see GroupEditorPanel#getShowButtonText
   */
  public String getShowButtonText () {
    // The header button with this text calls createShowRule on the editor returned above.
    return Strings.INCLUDE_ITEMS_BUTTON;
  }

  //---------------------------------------
  /**
   * @see GroupEditorPanel#getHideButtonText
   */
  public String getHideButtonText () {
    return Strings.EXCLUDE_ITEMS_BUTTON;
  }

}
