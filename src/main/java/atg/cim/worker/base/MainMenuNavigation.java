/*
 * Builds the main menu's navigation options, most of which launch a configuration wizard and then
 * advance to the next step. provide checks whether the admin password is set: if it is not, only
 * the admin-password option and a quit option are returned; otherwise showAll returns the full
 * menu. Both paths read completion flags from the shared StatusMonitorStore singleton, registering
 * a monitor for each wizard before asking whether it is done. Both also force the admin-password
 * monitor to completion once the password has been pushed to the database. In showAll these flags
 * decide which options read as done, which are flagged as default and whether the three
 * configuration options appear at all.
 */
package atg.cim.worker.base;

import atg.cim.SessionContext;
import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.status.StatusMonitorStore;
import atg.cim.util.AdminUtils;
import atg.cim.util.Util;
import atg.cim.worker.INavigationOptionProvider;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Provider to generate nav options for main menu
 *
 */
public class MainMenuNavigation implements INavigationOptionProvider
{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/base/MainMenuNavigation.java#3 $$Change: 788278 $";

  @Override
  public List<NavigationOption> provide()
  {
    // The password check is re-evaluated on every call, so the menu switches to the full list as
    // soon as a password is set.
    if(AdminUtils.isPasswordSet())
      return showAll();
    else
      return showPasswordChangeOnly();
  }

  /**
   * Returns exactly two options, in this order: the admin-password option, flagged as the default,
   * and a quit option that launches QuitWizard.
   */
  public List<NavigationOption> showPasswordChangeOnly()
  {
    StatusMonitorStore statusMonStore = StatusMonitorStore.getInstance();
    List<NavigationOption> navOptions = new ArrayList<NavigationOption>();

    // One NEXT_STEP command instance is shared by every option here that follows its wizard launch
    // with a step advance.
    Command nextStep = new Command();
    nextStep.setType("NEXT_STEP");

    // Admin password setup
    statusMonStore.newStatusMonitor("ResetAdminPasswordWizard");
    // This is read right after the monitor is registered, and it may be updated below when the
    // password is already in the database.
    boolean resetAdminDone = statusMonStore.isDone("ResetAdminPasswordWizard");
      
    NavigationOption adminReset = new NavigationOption();
    adminReset.setId("resetAdmin");
    Label adminResetLabel = new Label();
    String adminResetText = Util.getMsgResource("MainMenuNavigation.set.admin.password");
    adminResetLabel.setValue(adminResetText);
    adminReset.setDisplayLabel(adminResetLabel);
    adminReset.setHotkey('R');

    NavigationOption quitReset = new NavigationOption();
    quitReset.setId("quitReset");
    Label quitResetLabel = new Label();
    String quitResetText = Util.getMsgResource("MainMenuNavigation.quit.admin.reset");
    quitResetLabel.setValue(quitResetText);
    quitReset.setDisplayLabel(quitResetLabel);
    Command quitCommand = new Command();
    quitCommand.setType("LAUNCH_WIZARD");
    quitCommand.setValue("QuitWizard");
    quitReset.addCommand(quitCommand);

    // When the password is already in the database, the option's label itself becomes the done
    // text, and the monitor is completed by setting its done work to its total work, so later
    // isDone calls agree.
    if (AdminUtils.hasBeenPushedToDatabase())
    {
      adminResetLabel.setValue(Util.getMsgResource("common.Done"));
      // make sure status monitor also reflects this
      if (! resetAdminDone) {
        statusMonStore.setWorkDone("ResetAdminPasswordWizard", statusMonStore.getTotalWork("ResetAdminPasswordWizard"));
      }
      resetAdminDone = statusMonStore.isDone("ResetAdminPasswordWizard");
    }

    // A description is added only when the reset is done and a password is set; it then reads done
    // or done-pending-import, depending on whether the password has reached the database.
    if (resetAdminDone && AdminUtils.isPasswordSet())
    {
      Label adminResetDescrLabel = new Label();
      
      if (AdminUtils.hasBeenPushedToDatabase())
      {
        adminResetDescrLabel.setValue(Util.getMsgResource("common.Done"));
      }
      else
      {
        adminResetDescrLabel.setValue(Util.getMsgResource("common.done.pending.import"));
      }
      
      adminReset.setDescription(adminResetDescrLabel);
    }

    Command launchAdminResetWizard = new Command();
    launchAdminResetWizard.setType("LAUNCH_WIZARD");
    launchAdminResetWizard.setValue("ResetAdminPasswordWizard");
    // The launch command is added before NEXT_STEP, so choosing the option first starts the wizard
    // and then advances.
    adminReset.addCommand(launchAdminResetWizard);
    adminReset.addCommand(nextStep);
    adminReset.setDefaultOption(true);
    navOptions.add(adminReset);
    navOptions.add(quitReset);
    return navOptions;
}

  public List<NavigationOption> showAll()
  {  	
    // Logs a debug message each time the full menu is built.
    SessionContext.getLogger().logDebug(Util.getMsgResource("MainMenuNavigation.generate.mainmenu.nav.options"), this);

    StatusMonitorStore statusMonStore = StatusMonitorStore.getInstance();
    List<NavigationOption> navOptions = new ArrayList<NavigationOption>();

    Command nextStep = new Command();
    nextStep.setType("NEXT_STEP");

    // Each wizard's monitor is registered before isDone is queried; the same pattern repeats for
    // every wizard-backed option below.
    statusMonStore.newStatusMonitor("DatabaseConfigWizard");
    boolean dbConfDone = statusMonStore.isDone("DatabaseConfigWizard");

    NavigationOption database = new NavigationOption();
    database.setId("database");
    Label databaseLabel = new Label();
    String dbLabelTxt = Util.getMsgResource("MainMenuNavigation.database.configuration");
    databaseLabel.setValue(dbLabelTxt);
    database.setDisplayLabel(databaseLabel);
    database.setHotkey('1');

       // A finished wizard gets a done description, while its display label and hotkey stay
       // unchanged; the server instance and deployment options below follow the same rule.
       if (dbConfDone) {
       Label databaseDescpLbl = new Label();
       databaseDescpLbl.setValue(Util.getMsgResource("common.Done"));
       database.setDescription(databaseDescpLbl);
       }

    Command launchDatabaseConfigWizard = new Command();
    launchDatabaseConfigWizard.setType("LAUNCH_WIZARD");
    launchDatabaseConfigWizard.setValue("DatabaseConfigWizard");
    database.addCommand(launchDatabaseConfigWizard);
    database.addCommand(nextStep);

    statusMonStore.newStatusMonitor("ServerInstanceConfigWizard");
    boolean servInsConfDone = statusMonStore.isDone("ServerInstanceConfigWizard");

    NavigationOption serverInstance = new NavigationOption();
    serverInstance.setId("serverinstance");
    Label serverInstanceLabel = new Label();
    String serverInsTxt = Util.getMsgResource("MainMenuNavigation.server.instance.config");
    serverInstanceLabel.setValue(serverInsTxt);
    serverInstance.setDisplayLabel(serverInstanceLabel);
    serverInstance.setHotkey('2');

       if (servInsConfDone) {
       Label serverInstDescrpLbl = new Label();
       serverInstDescrpLbl.setValue(Util.getMsgResource("common.Done"));
       serverInstance.setDescription(serverInstDescrpLbl);
       }

    Command launchServerInstanceWizard = new Command();
    launchServerInstanceWizard.setType("LAUNCH_WIZARD");
    launchServerInstanceWizard.setValue("ServerInstanceConfigWizard");
    serverInstance.addCommand(launchServerInstanceWizard);
    serverInstance.addCommand(nextStep);

    statusMonStore.newStatusMonitor("DeploymentWizard");
    boolean appAssembDone = statusMonStore.isDone("DeploymentWizard");

    NavigationOption appAssembly = new NavigationOption();
    appAssembly.setId("appassembly");
    Label appAssemblyLabel = new Label();
    String appAssemblyLblTxt = Util.getMsgResource("MainMenuNavigation.application.assembly.deployment");
    appAssemblyLabel.setValue(appAssemblyLblTxt);
    appAssembly.setDisplayLabel(appAssemblyLabel);
    appAssembly.setHotkey('3');

       if (appAssembDone) {
       Label appAssmDescpLbl = new Label();
       appAssmDescpLbl.setValue(Util.getMsgResource("common.Done"));
       appAssembly.setDescription(appAssmDescpLbl);
       }

    Command launchAppAssemblyWizard = new Command();
    launchAppAssemblyWizard.setType("LAUNCH_WIZARD");
    launchAppAssemblyWizard.setValue("DeploymentWizard");
    appAssembly.addCommand(launchAppAssemblyWizard);
    appAssembly.addCommand(nextStep);
            
    // Admin password setup
    statusMonStore.newStatusMonitor("ResetAdminPasswordWizard");
    boolean resetAdminDone = statusMonStore.isDone("ResetAdminPasswordWizard");
      
    NavigationOption adminReset = new NavigationOption();
    adminReset.setId("resetAdmin");
    Label adminResetLabel = new Label();
    String adminResetText = Util.getMsgResource("MainMenuNavigation.set.admin.password");

    //Label for status
    Label adminResetDescrLabel = new Label();

    // Unlike the other options, the admin option always gets a description: done when the password
    // is in the database, otherwise done-pending-import. Being in the database also counts as
    // finished, so resetAdminDone is forced to true and the monitor is brought up to its total
    // work.
    if (AdminUtils.hasBeenPushedToDatabase())
    {
      adminResetDescrLabel.setValue(Util.getMsgResource("common.Done"));
    
      // make sure status monitor also reflects this
      if (!resetAdminDone)
      {
        statusMonStore.setWorkDone("ResetAdminPasswordWizard", statusMonStore.getTotalWork("ResetAdminPasswordWizard"));
      }
      resetAdminDone = true;
    }
    else
    {
      adminResetDescrLabel.setValue(Util.getMsgResource("common.done.pending.import"));
    } 
    
    adminReset.setDescription(adminResetDescrLabel);
    adminResetLabel.setValue(adminResetText);
    adminReset.setDisplayLabel(adminResetLabel);
    adminReset.setHotkey('R');

    // Replaces the description set above with a new label chosen by the same database test, so the
    // text shown follows the same rule as the earlier choice.
    if (resetAdminDone)
    {      
      Label newadminResetDescrLabel = new Label();
      
      if (AdminUtils.hasBeenPushedToDatabase())
      {
        newadminResetDescrLabel.setValue(Util.getMsgResource("common.Done"));
      }
      else
      {
        newadminResetDescrLabel.setValue(Util.getMsgResource("common.done.pending.import"));
      }

      adminReset.setDescription(newadminResetDescrLabel);    
    }

    Command launchAdminResetWizard = new Command();
    launchAdminResetWizard.setType("LAUNCH_WIZARD");
    launchAdminResetWizard.setValue("ResetAdminPasswordWizard");
    adminReset.addCommand(launchAdminResetWizard);
    adminReset.addCommand(nextStep);  
    
    statusMonStore.newStatusMonitor("ProductSelectorWizard");
    boolean prodSelDone = statusMonStore.isDone("ProductSelectorWizard");

    NavigationOption productSelector = new NavigationOption();
    productSelector.setId("productselector");
    Label productSelectorLabel = new Label();
    String prodSelTxt = Util.getMsgResource("MainMenuNavigation.product.selection");
    productSelectorLabel.setValue(prodSelTxt);
    productSelector.setDisplayLabel(productSelectorLabel);
    productSelector.setHotkey('P');
    // Example: if the done text is Done and the monitor's status message is X, the description
    // becomes Done (X); a null or blank message leaves plain Done.
    if (prodSelDone) {
    	String prodSelDescp = Util.getMsgResource("common.Done");
    	
    	// append the status message (in parens) if it is not blank/null
    	if (!Util.isNullOrBlank(statusMonStore.getStatusMessage("ProductSelectorWizard")))
    	{
    	  prodSelDescp += " (" + statusMonStore.getStatusMessage("ProductSelectorWizard") + ")";           	
    	}

       Label prodSelDescpLbl = new Label();
       prodSelDescpLbl.setValue(prodSelDescp);
       productSelector.setDescription(prodSelDescpLbl);
    }
    Command launchProductSelectorWizard = new Command();
    launchProductSelectorWizard.setType("LAUNCH_WIZARD");
    launchProductSelectorWizard.setValue("ProductSelectorWizard");
    productSelector.addCommand(launchProductSelectorWizard);
    productSelector.addCommand(nextStep);

    statusMonStore.newStatusMonitor("SelectAppServerWizard");
    boolean appServDone = statusMonStore.isDone("SelectAppServerWizard");

    NavigationOption selectAppServer = new NavigationOption();
    selectAppServer.setId("appselector");
    Label selectAppServerLabel = new Label();
    String selAppServTxt = Util.getMsgResource("MainMenuNavigation.select.application.server");
    // Unlike the product option, the app-server status goes into the display label itself: the
    // title, a dash and the done text, then the status message in parentheses when it is not
    // blank.
    if (appServDone) {
       selAppServTxt += " - " + Util.getMsgResource("common.Done");

    	// append the status message (in parens) if it is not blank/null
    	if (!Util.isNullOrBlank(statusMonStore.getStatusMessage("SelectAppServerWizard")))
    	{
    		selAppServTxt += " (" + statusMonStore.getStatusMessage("SelectAppServerWizard") + ")";
    	}
    }
    selectAppServerLabel.setValue(selAppServTxt);
    selectAppServer.setDisplayLabel(selectAppServerLabel);
    selectAppServer.setHotkey('A');

    Command launchSelectAppServerWizard = new Command();
    launchSelectAppServerWizard.setType("LAUNCH_WIZARD");
    launchSelectAppServerWizard.setValue("SelectAppServerWizard");
    selectAppServer.addCommand(launchSelectAppServerWizard);
    selectAppServer.addCommand(nextStep);

    // The custom plugin launcher has no status monitor and no done description; it is always
    // listed.
    NavigationOption customLauncher = new NavigationOption();
    customLauncher.setId("customPluginLauncher");
    
    Label customLauncherLabel = new Label();
    String customLauncherTxt = Util.getMsgResource("MainMenuNavigation.custom.cim.plugin.launcher");
    customLauncherLabel.setValue(customLauncherTxt);
    
    customLauncher.setDisplayLabel(customLauncherLabel);
    customLauncher.setHotkey('C');

    Command launchCustomLauncherWizard = new Command();
    launchCustomLauncherWizard.setType("LAUNCH_WIZARD");
    launchCustomLauncherWizard.setValue("CustomPluginLauncherWizard");
    customLauncher.addCommand(launchCustomLauncherWizard);
    customLauncher.addCommand(nextStep);
    
    // First default chain: the earliest unfinished of admin password, product selection and app
    // server selection is flagged, and if all three are done none of them is.
    if (!resetAdminDone)
      adminReset.setDefaultOption(true);
    else if (!prodSelDone)
      productSelector.setDefaultOption(true);
    else if (!appServDone)
      selectAppServer.setDefaultOption(true);

    // The database, server instance and deployment options are listed only after both the product
    // and the app server selections are done.
    if(prodSelDone && appServDone) {
      navOptions.add(database);
      navOptions.add(serverInstance);
      navOptions.add(appAssembly);
    }

    // This second chain runs regardless of the first, so up to two options can carry the default
    // flag, and it may flag a configuration option that was not added above. Example: admin done,
    // product not done and database not done flags both the product option and the unlisted
    // database option.
    if (!dbConfDone)
      database.setDefaultOption(true);
    else if (!servInsConfDone)
      serverInstance.setDefaultOption(true);
    else if (!appAssembDone)
      appAssembly.setDefaultOption(true);
    else
      customLauncher.setDefaultOption(true);

    // These four options are always listed, after the three configuration options when those are
    // present.
    navOptions.add(adminReset);
    navOptions.add(productSelector);
    navOptions.add(selectAppServer);
    navOptions.add(customLauncher);

    // Batch-file saving is offered only while the session is recording a batch, and it is appended
    // last.
    if (SessionContext.isRecordingBatch())
    {
      NavigationOption batchFileSave = new NavigationOption();
      batchFileSave.setId("batchsave");
      Label batchFileSaveLabel = new Label();
      batchFileSaveLabel.setValue(Util.getMsgResource("MainMenuNavigation.batch.file.save"));
      batchFileSave.setDisplayLabel(batchFileSaveLabel);
      batchFileSave.setHotkey('B');

      Command batchFileSaveLauncherStep = new Command();
      batchFileSaveLauncherStep.setType("LAUNCH_WIZARD");
      batchFileSaveLauncherStep.setValue("BatchFileSaveWizard");
      batchFileSave.addCommand(batchFileSaveLauncherStep);
      batchFileSave.addCommand(nextStep);

      navOptions.add(batchFileSave);
    }

    // Registers a parent ProductSelectionStatus monitor with the three configuration wizards'
    // monitors as its children; this runs on every call, after the options are built.
    statusMonStore.newStatusMonitor("ProductSelectionStatus");
    statusMonStore.addChild("ProductSelectionStatus", "DatabaseConfigWizard");
    statusMonStore.addChild("ProductSelectionStatus", "ServerInstanceConfigWizard");
    statusMonStore.addChild("ProductSelectionStatus", "DeploymentWizard");

    // Order of the result: database, server instance and deployment (only when both selections are
    // done), then admin password, product selection, app server, custom launcher, and batch save
    // when recording.
    return navOptions;
  }
}
