/*
 * Specializes GroupModel for content groups. Its constructors forward to the GroupModel
 * constructors, except the registry-object one, which builds the base model and then loads the
 * group from that object. It reports its component variety from the propertiesContentGroupType
 * resource and supplies item-oriented labels through a static ItemLabels filled on first use.
 */
package atg.ui.bizui.groupeditor;

import atg.nucleus.ConfigurationState;
import atg.ui.bizui.dcteditor.DCTModelException;
import atg.ui.bizui.dcteditor.ItemLabels;
import atg.ui.bizui.dcteditor.SourceMapModel;
import atg.ui.bizui.dcteditor.Strings;
import atg.ui.common.DevApp;
import atg.ui.common.model.ProjectModel;
import atg.ui.targeting.common.registry.RuleComponentRegistryTreeObject;

public class ContentGroupModel extends GroupModel {
  //---------------------------------------
  /**
   * Class Version
   */
	public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/groupeditor/ContentGroupModel.java#2 $$Change: 768647 $";

  //---------------------------------------
  /**
   * Default constructor.
   */
  public ContentGroupModel () {}
  
  public ContentGroupModel (ProjectModel pProject,
      SourceMapModel pSourceModel, ConfigurationState pGroupConfig)
      throws DCTModelException
  {
    super (pProject, pSourceModel, pGroupConfig);
  }

  public ContentGroupModel (ProjectModel pProject,
      SourceMapModel pSourceModel, String pGroupPath)
      throws DCTModelException, atg.security.SecurityException
  {
    super (pProject, pSourceModel, pGroupPath);
  }

  public ContentGroupModel (ProjectModel pProject,
      SourceMapModel pSourceModel, RuleComponentRegistryTreeObject pObject)
      throws DCTModelException, atg.security.SecurityException
  {
    super (pProject, pSourceModel);
    // This is a separate step because the two-argument base constructor takes no group. setGroup
    // parses the object's rule strings and fails with DCTModelException on a malformed rule.
    setGroup( pObject );
  }

  
  // ---------------------------------------
  
  private final String VARIETY = DevApp.getResourceString ("propertiesContentGroupType");
  
  public String getComponentVariety () {
  	// VARIETY is read from resources once per instance, when the instance is created.
  	return VARIETY;
  }  
  
  // ---------------------------------------
  /**
  * return the labels to be used.
  */
  protected static ItemLabels sLabels;
  
  public ItemLabels labels() {
    // Built on the first call and cached in the static sLabels, so every ContentGroupModel shares
    // one object, kept apart from the one ProfileGroupModel builds in its own static field.
    if( sLabels == null ) 
    {
	    sLabels = new ItemLabels();
	    sLabels.show = Strings.INCLUDE_ITEMS;
	    sLabels.showAll = Strings.INCLUDE_ALL_ITEMS;
	    sLabels.showIncomplete = Strings.INCLUDE_ITEMS_INCOMPLETE;
	    sLabels.hide = Strings.EXCLUDE_ITEMS;
	    sLabels.hideAll = Strings.EXCLUDE_ALL_ITEMS;
	    sLabels.hideIncomplete = Strings.EXCLUDE_ITEMS_INCOMPLETE;
	    sLabels.item = Strings.ITEM;
	    sLabels.items = Strings.ITEMS;
	    sLabels.chooseItems = Strings.CHOOSE_ITEMS;
	    sLabels.thisItem = Strings.THIS_ITEM;
	    sLabels.theseItems = Strings.THESE_ITEMS;
	    sLabels.itemsWhose = Strings.ITEMS_WHOSE;
	    sLabels.unknownItemId = Strings.UNKNOWN_ITEM_ID;
  	}
    return sLabels;
	}
}
