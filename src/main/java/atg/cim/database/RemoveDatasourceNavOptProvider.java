package atg.cim.database;

import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.worker.INavigationOptionProvider;

import java.util.LinkedList;
import java.util.List;

/**
 * Generate navigation options the remove datasource data.
 */
public class RemoveDatasourceNavOptProvider implements INavigationOptionProvider {
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/database/RemoveDatasourceNavOptProvider.java#3 $$Change: 788278 $";
  
  /**
   * Layout the navigation options that let the user remove a data source.
   * If the user selects one of the existing data sources, this provider
   * adds commands to go to the step to remove that data source.
   */
  @Override
  public List<NavigationOption> provide() {
    // Only the "customDS1" option and Cancel are offered.
    List<NavigationOption> navOptList = new LinkedList<NavigationOption>();
    
    NavigationOption custDSNavOpt = new NavigationOption();
    custDSNavOpt.setDisplayLabel(new Label("CustomDS1"));
    custDSNavOpt.setId("customDS1");
    // The target has no hyphen. It must equal the step id RemoveDatasourceTemplate builds from the
    // same suffix.
    custDSNavOpt.addCommand(new Command(
        "GOTO_STEP",
        "customDS1" + RemoveDatasourceTemplate.DATASOURCE_STEP_SUFFIX));
    navOptList.add(custDSNavOpt);

    NavigationOption cancelNavOpt = new NavigationOption();
    // Cancel is the default and ends the template.
    cancelNavOpt.setDefaultOption(true);
    cancelNavOpt.setHotkey('C');
    cancelNavOpt.setDisplayLabel(new Label(atg.cim.util.Util
        .getMsgResource("common.Cancel")));
    cancelNavOpt.setId("cancelNavOpt");
    cancelNavOpt.addCommand(new Command("TEMPLATE_COMPLETE"));
    navOptList.add(cancelNavOpt);

    return navOptList;
  }
}
