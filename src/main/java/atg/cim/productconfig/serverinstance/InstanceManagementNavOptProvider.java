/*
 * Builds the navigation menu for managing the server instances of one type. The menu has one
 * option per instance already selected for that type, followed by add, remove and done options.
 * The type must be set through setServerInstanceType before provide is called, otherwise provide
 * returns null. Add is the default option until the add-instance status for the type is done;
 * after that, done is the default.
 */
package atg.cim.productconfig.serverinstance;

import atg.cim.ProductContext;
import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.ProductSelection;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;
import atg.cim.status.StatusMonitorStore;
import atg.cim.util.Util;
import atg.cim.worker.INavigationOptionProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Provides the dynamic navigation options for instance management.
 * <br>This provides an option for each existing instance of the server instance type, plus options
 * for adding and removing instances and for finishing.</br>
 */
public class InstanceManagementNavOptProvider implements INavigationOptionProvider {
  static public String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/serverinstance/InstanceManagementNavOptProvider.java#3 $$Change: 788278 $";

  ServerInstanceType mServerInstanceType = null;
  public ServerInstanceType getServerInstance(){ return mServerInstanceType;}
  public void setServerInstanceType(ServerInstanceType pServerInstanceType){
    this.mServerInstanceType = pServerInstanceType;
  }


  @Override
  public List<NavigationOption> provide() {
    // Returns null rather than an empty list when no type has been set.
    if(mServerInstanceType == null) return null;

    List<NavigationOption> navOptList = new ArrayList<NavigationOption>();

    ProductSelection prodSelection = ProductContext.getProductSelection();
    StatusMonitorStore statusStore = StatusMonitorStore.getInstance();

    boolean defaultSet = false;

    Map<String, List<ServerInstance>> typeInstances = prodSelection.getSelectedServerInstanceTypeMap();
    // With no instances for this type, the menu holds only the add, remove and done options.
    List<ServerInstance> srvInstList=typeInstances.get(mServerInstanceType.getId());
    if(srvInstList!=null){
      for(ServerInstance serverInst : srvInstList) {
        // The label suffix is the title of the entry that the product selection returns for the
        // instance id.
        String patternName = prodSelection.getServerInstance(serverInst.getId()).getTitle().getValue();

        NavigationOption instanceNavOpt = new NavigationOption();
        instanceNavOpt.setId(serverInst.getId());
        instanceNavOpt.setDisplayLabel(new Label(serverInst.getServerInstanceName() + " - " + patternName));
        // The target step id is the instance name plus ServerInstanceConfigDirTemplate, for
        // example s1ServerInstanceConfigDirTemplate for an instance named s1.
        instanceNavOpt.addCommand(new Command("GOTO_STEP",serverInst.getServerInstanceName() + ServerInstanceConfigDirTemplate.class.getSimpleName()));
        navOptList.add(instanceNavOpt);

      }
    }
    // Add Add Option
    String addServerInstanceStatus=mServerInstanceType.getId() + "-"+AddServerInstanceTemplate.class.getSimpleName();
    // Registers the add status, for example abc-AddServerInstanceTemplate, as a child of this
    // type's InstanceManagementTemplate status on every call.
    statusStore.addChild(mServerInstanceType.getId() + "-" + InstanceManagementTemplate.class.getSimpleName(),addServerInstanceStatus);

    NavigationOption addNavOpt = new NavigationOption();
    addNavOpt.setId("addServerInstance");
    addNavOpt.setDepth(-1);
    addNavOpt.setDisplayLabel(new Label(Util.getMsgResource("InstanceManagementNavOptProvider.add.server.inst")));
    addNavOpt.setHotkey('A');
    addNavOpt.addCommand(new Command("GOTO_STEP", mServerInstanceType.getId() + "-"+AddServerInstanceTemplate.class.getSimpleName()));
    // Makes add the default until the add status is done; the flag then keeps done from also
    // becoming the default.
    if(!statusStore.isDone(addServerInstanceStatus)){
      defaultSet = true;
      addNavOpt.setDefaultOption(true);
    }
    navOptList.add(addNavOpt);

    // Add Remove Option
    NavigationOption rmvNavOpt = new NavigationOption();
    rmvNavOpt.setId("removeServerInstance");
    rmvNavOpt.setHotkey('R');
    rmvNavOpt.setDisplayLabel(new Label(Util.getMsgResource("InstanceManagementNavOptProvider.remove.server.inst")));
    // The target step id is the type id, a dash and RemoveServerInstanceTemplate, built the same
    // way as the add target.
    rmvNavOpt.addCommand(new Command("GOTO_STEP", mServerInstanceType.getId() + "-"+RemoveServerInstanceTemplate.class.getSimpleName()));
    navOptList.add(rmvNavOpt);


    NavigationOption doneNavOpt = new NavigationOption();
    doneNavOpt.setId("done");
    doneNavOpt.setDisplayLabel(new Label(Util.getMsgResource("common.Done")));
    doneNavOpt.setHotkey('D');

    // Done is the default only when add did not take the default.
    if(!defaultSet) doneNavOpt.setDefaultOption(true);

    // Add Done Option --- Needs to call Redirection Complete.
    doneNavOpt.addCommand(new Command("TEMPLATE_COMPLETE", "RedirectionCompleteStep"));
    navOptList.add(doneNavOpt);

    return navOptList;
  }
}
