/*
 * Profile-group form of GroupEditorPanel. It provides a ProfileGroupRuleEditorPanel, the profile
 * rule label and the people-specific show/hide texts, all of which the base constructor reads
 * while laying out the editor.
 */
package atg.ui.bizui.groupeditor;

import atg.ui.bizui.dcteditor.Strings;
import atg.ui.bizui.ruleeditor.ProfileGroupRuleEditorPanel;
import atg.ui.bizui.ruleeditor.RuleEditorPanel;
import atg.ui.common.DevApp;

/**
 * Group editor panel for profile group rules.
 */
public class ProfileGroupPanel extends GroupEditorPanel
{
  //---------------------------------------
  /**
   * Class Version
   */
	public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/groupeditor/ProfileGroupPanel.java#2 $$Change: 768647 $";

  //---------------------------------------
  /**
   * Default constructor.
   */
  public ProfileGroupPanel () {
  	super();
  }

  //---------------------------------------
  /**
   * @see GroupEditorPanel#createRuleEditor
   */
  public RuleEditorPanel createRuleEditor () {
    // Invoked by the GroupEditorPanel constructor, which then attaches the shared selection model
    // to the returned editor and places it at the bottom of the panel.
    return new ProfileGroupRuleEditorPanel ();
  }

  //---------------------------------------
  /**
   * @see GroupEditorPanel#getRuleDisplayLabel
   */
  public String getRuleDisplayLabel () {
    return DevApp.getResourceString ("profileGroupRuleLabel");
  }

  //---------------------------------------  
  /**
   * @see GroupEditorPanel#getShowButtonText
   */
  public String getShowButtonText () {
    // The header button with this text calls createShowRule on the editor built above; the hide
    // text labels createHideRule.
    return Strings.INCLUDE_PEOPLE_BUTTON;
  }

  //---------------------------------------
  /**
   * @see GroupEditorPanel#getHideButtonText
   */
  public String getHideButtonText () {
    return Strings.EXCLUDE_PEOPLE_BUTTON;
  }
}
