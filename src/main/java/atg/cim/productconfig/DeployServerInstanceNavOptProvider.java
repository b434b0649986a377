/*
 * Builds the menu that steps through deploying each selected server instance, then adds a final
 * "done" option. provide() reads the selected server instances from the ProductContext and makes
 * one navigation option per instance, in sorted key order. Each option jumps to that instance's
 * choice step, and each instance gets a deploy status monitor registered under the
 * "DeploymentWizard" monitor. The deploy status decides which options are marked default.
 */
package atg.cim.productconfig;

import atg.cim.ProductContext;
import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.ProductSelection;
import atg.cim.model.ServerInstance;
import atg.cim.status.StatusMonitorStore;
import atg.cim.util.Util;
import atg.cim.worker.INavigationOptionProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Creates the navigation options used to step through the deployment of
 * server instances. 
 */
public class DeployServerInstanceNavOptProvider implements INavigationOptionProvider {

  //-------------------------------------
  /** Class version string. */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/DeployServerInstanceNavOptProvider.java#3 $$Change: 788278 $";
  
  //-------------------------------------
  /** Returns a list of NavigationOption */
  public List<NavigationOption> provide() {
    List<NavigationOption> navOptList = new LinkedList<NavigationOption>();
    
    ProductSelection productSelection = ProductContext.getProductSelection();
    boolean foundDefault = false;
    
    Map<String, ServerInstance> srvInstMap = productSelection.getSelectedServerInstances();
    // The keys are copied and sorted so the menu order is stable: keys "b" and "a" give the
    // options a, then b.
    List<String> servInstIdList = new ArrayList<String>(productSelection.getSelectedServerInstances().keySet());
    Collections.sort(servInstIdList);

    for (String serverInstanceName : servInstIdList){
      ServerInstance serverInstance = srvInstMap.get(serverInstanceName);
      NavigationOption navOpt = new NavigationOption();
      // The option id and labels use the instance's own name, not the map key it was found under.
      navOpt.setId(serverInstance.getServerInstanceName());
      
      StringBuffer displayStr = new StringBuffer();
      displayStr.append(serverInstance.getServerInstanceName() + " - " + serverInstance.getTitle().getValue());
      navOpt.setDisplayLabel( new Label( displayStr.toString()));
      navOpt.addCommand(new Command("GOTO_STEP", serverInstance.getServerInstanceName() + 
                  DeployServerInstanceTemplate.SERVER_INSTANCE_CHOICE_SUFFIX));
      
      navOptList.add(navOpt);
      
      // register the deploy status of this server instance with the deployment wizard
      StatusMonitorStore.getInstance().newStatusMonitor(serverInstance.getServerInstanceName() + "-" +
          DeployServerInstanceTemplate.SERVER_INSTANCE_DEPLOY_SUFFIX);
      // The monitor id built here must match the one checked by isDone below, or the Done
      // description would never show.
      StatusMonitorStore.getInstance().addChild("DeploymentWizard", 
          serverInstance.getServerInstanceName() + "-" +
          DeployServerInstanceTemplate.SERVER_INSTANCE_DEPLOY_SUFFIX);
      
      // A deployed instance shows a Done description and is not default. Every undeployed instance
      // is marked default, so several options can be default at once.
      if (StatusMonitorStore.getInstance().isDone(serverInstance.getServerInstanceName() + "-" +
          DeployServerInstanceTemplate.SERVER_INSTANCE_DEPLOY_SUFFIX)) {
        navOpt.setDescription(new Label(Util.getMsgResource("common.Done")));
        navOpt.setDefaultOption(false);
      } else {
        navOpt.setDefaultOption(true);
        foundDefault = true;
      }
    }

    // add the done navigation option
    NavigationOption doneNavOpt = new NavigationOption();
    doneNavOpt.setId("done");
    doneNavOpt.setHotkey('D');
    doneNavOpt.setDisplayLabel( new Label( Util.getMsgResource("common.Done") ) );
    doneNavOpt.addCommand(new Command("TEMPLATE_COMPLETE"));
    navOptList.add(doneNavOpt);
    
    // The done option is default only when no instance option is, for example when all instances
    // are deployed or none are selected.
    if (!foundDefault) {
      doneNavOpt.setDefaultOption(true);
    }
           
    return navOptList;
  }

}
