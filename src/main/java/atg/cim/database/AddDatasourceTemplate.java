/*
 * Builds a single step whose two options both end the template. The first option shows the
 * AddDatasourceTemplate.ds.added message and then completes. The cancel option, on hotkey C,
 * completes at once. The step is appended to the inherited mSteps list.
 */
package atg.cim.database;

import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.Step;
import atg.cim.model.factory.ModelFactory;
import atg.cim.util.Util;
import atg.cim.worker.Template;

/**
 * Template to add a datasource to a CIM install.
 *
 */
public class AddDatasourceTemplate extends Template {
	/** Class version string. */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/database/AddDatasourceTemplate.java#3 $$Change: 788278 $";
  
	public void generate() {
	  Step addDSStep = ModelFactory.getBasicStep("addDSStep", Util.getMsgResource("AddDatasourceTemplate.add.ds"), "");
	  
	  NavigationOption addNavOpt = new NavigationOption();
	  addNavOpt.setDisplayLabel(new Label(Util.getMsgResource("AddDatasourceTemplate.add.ds")));
	  // Commands run in the order they are added, so the message is shown before TEMPLATE_COMPLETE
	  // ends the template.
	  addNavOpt.addCommand(new Command("DISPLAY_TEXT", Util.getMsgResource("AddDatasourceTemplate.ds.added")));
	  addNavOpt.addCommand(new Command("TEMPLATE_COMPLETE"));
	  addDSStep.addNavigationOption(addNavOpt);
	  
	  NavigationOption cancelNavOpt = new NavigationOption();
	  cancelNavOpt.setDisplayLabel(new Label(Util.getMsgResource("common.cancel")));
	  cancelNavOpt.setHotkey('C');
	  cancelNavOpt.addCommand(new Command("TEMPLATE_COMPLETE"));
	  addDSStep.addNavigationOption(cancelNavOpt);
	  
	  mSteps.add(addDSStep);
	}
}
