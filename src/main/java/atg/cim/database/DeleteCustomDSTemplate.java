/*
 * Builds one confirmation step for deleting a named datasource, with two navigation options.
 * Delete runs the step's tasks, shows a confirmation text naming the datasource and completes the
 * template. Cancel is the default option, has hotkey C and completes the template without running
 * any tasks.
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
 * Generates the Delete/Cancel template for 
 * deleting custom datasource
 *
 */
public class DeleteCustomDSTemplate extends Template {

    /** The class version string */
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/database/DeleteCustomDSTemplate.java#3 $$Change: 788278 $";
    
    public void generate(){
        // The datasource property must be set, because it is converted with toString to get the
        // name shown in both messages.
        String dsName = getProperty("datasource").toString();
        Step delDSStep = 
            ModelFactory.getBasicStep("delDSStep", Util.getMsgResource("DeleteCustomDSTemplate.delete.ds", dsName), "");
        
        NavigationOption yesNavOpt = new NavigationOption();
        yesNavOpt.setDisplayLabel(new Label(Util.getMsgResource("common.Delete")));
        // The order of the commands matters: the step's tasks run before the confirmation text is
        // shown.
        yesNavOpt.addCommand(new Command("EXECUTE_STEP_TASKS"));
        yesNavOpt.addCommand(new Command("DISPLAY_TEXT",Util.getMsgResource("DeleteCustomDSTemplate.ds.deleted", dsName)));
        yesNavOpt.addCommand(new Command("TEMPLATE_COMPLETE"));
        delDSStep.addNavigationOption(yesNavOpt);
        
        NavigationOption noNavOpt = new NavigationOption();
        noNavOpt.setDefaultOption(true);
        noNavOpt.setDisplayLabel(new Label(Util.getMsgResource("common.Cancel")));
        noNavOpt.setHotkey('C');
        noNavOpt.addCommand(new Command("TEMPLATE_COMPLETE"));
        delDSStep.addNavigationOption(noNavOpt);
        
        mSteps.add(delDSStep);
    }

}
