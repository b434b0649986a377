/*
 * Builds, at run time, the wizard steps for choosing and launching a custom CIM plugin from the
 * wizards that the session's wizard store lists for display. generate delegates to addSteps, which
 * fills the inherited mSteps list. It adds a selection step first, with one navigation option per
 * wizard, and then a launch step and a return step for each wizard. The launch step runs
 * CustomPluginLauncherTemplate with the wizard's id as a property, and the return step leads back
 * to the selection step. With no wizards, only the selection step is added, carrying a message and
 * a single done option.
 */
package atg.cim.worker.base;

import atg.cim.CimRuntimeException;
import atg.cim.SessionContext;
import atg.cim.model.Command;
import atg.cim.model.Detail;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.factory.ModelFactory;
import atg.cim.plugin.WizardInfo;
import atg.cim.util.Util;
import atg.cim.worker.Template;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * This template dynamically generates a set of steps that allow a user to launch a CIM plugin
 * that is on the classpath.
 * 
 */
public class CustomPluginSelectTemplate extends Template
{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/base/CustomPluginSelectTemplate.java#3 $$Change: 788278 $";

  public CustomPluginSelectTemplate()
  {
    super();
  }
  
  @Override
  public void generate()
  {
    addSteps();
  }

  private void addSteps()
  {
    Step selectCustomPluginStep = ModelFactory.getBasicStep(
      "CustomPluginSelectionStep",
      Util.getMsgResource("CustomPluginSelectTemplate.select.custom.wizard"),
      Util.getMsgResource("CustomPluginSelectTemplate.select.custom.wizard.launch"));
    
    // Launch and return steps are collected here and appended only after the loop, so the
    // selection step comes first in mSteps and the per-wizard steps follow in wizard order.
    List<Step> deferredSteps = new ArrayList<Step>();
    
    try
    {
      // The list is read before anything is added to mSteps, so an IOException here leaves the
      // step list untouched.
      List<WizardInfo> wizards = SessionContext.getWizardStore().getWizardsForDisplay();
      
      mSteps.add(selectCustomPluginStep);
      
      // A null or empty list takes this branch: the step shows a not-found message, and its only
      // option completes the template; returning early skips the final addAll.
      if(wizards == null || wizards.size() < 1)
      {
        Detail detail = new Detail();
        detail.setValue(Util.getMsgResource("CustomPluginSelectTemplate.no.custom.plugins.found"));
        
        selectCustomPluginStep.setDetail(detail);
        
        NavigationOption doneNavOpt = new NavigationOption();
        
        doneNavOpt.setId("done");
        doneNavOpt.setDisplayLabel(new Label(Util.getMsgResource("CustomPluginSelectTemplate.done")));
        doneNavOpt.addCommand(new Command("TEMPLATE_COMPLETE"));

        selectCustomPluginStep.addNavigationOption(doneNavOpt);

        return;
      }
      
      for (WizardInfo wizardInfo : wizards)
      {
        NavigationOption navOption = new NavigationOption();
        
        navOption.setId(wizardInfo.getId());
        
        Label navLabel = new Label();
        navLabel.setValue(wizardInfo.getWizardTitle().getValue());
        navOption.setDisplayLabel(navLabel);
        
        Command command = new Command();
        command.setType("GOTO_STEP");
        // Example: a wizard with id foo gets option id foo, whose GOTO_STEP targets
        // LaunchCustomWizard_foo, the id of the launch step built just below; the two strings must
        // stay equal.
        command.setValue("LaunchCustomWizard_" + wizardInfo.getId());
        navOption.addCommand(command);
        
        selectCustomPluginStep.addNavigationOption(navOption);
  
        Step launchTemplateStep = ModelFactory.getBasicStep("LaunchCustomWizard_" + wizardInfo.getId(), "", "");
        
        launchTemplateStep.setType("template");
        launchTemplateStep.setTemplateClassName("atg.cim.worker.base.CustomPluginLauncherTemplate");
        
        Property wizardId = new Property();
        
        wizardId.setName("wizardId");
        wizardId.setValue(wizardInfo.getId());
        
        launchTemplateStep.addProperty(wizardId);
  
        deferredSteps.add(launchTemplateStep);
  
        Step returnStep = ModelFactory.getBasicStep("Return_" + wizardInfo.getId(), "", "");
        // Registers the selection step id as this step's pre-step goto target, so reaching
        // Return_foo sends the user back to the plugin list.
        ModelFactory.addPreStepGotoStepAlwaysTrueValidator(returnStep, "CustomPluginSelectionStep");
  
        deferredSteps.add(returnStep);
      }  
      
    }
    catch (IOException e)
    {
      // Wraps the checked exception so that generate needs no throws clause.
      throw new CimRuntimeException(e);
    }
    

    mSteps.addAll(deferredSteps);
  }

}
