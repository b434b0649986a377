package atg.cim.productconfig.deploy;

import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.ServerInstance;
import atg.cim.status.StatusMonitorStore;
import atg.cim.util.Util;
import atg.cim.worker.INavigationOptionProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * This worker shows the Raw Deploy options when the user selects to deploy to a Raw Appserver.
 * These options includes:
 * 1) Deploy the application to the Raw output location
 * 2) Edit the application assembly options
 * 3) Configure additional utilities.
 * <P>
 */
public class RawDeployNavOptProvider implements INavigationOptionProvider {

    /**
     * class version string
     */
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/RawDeployNavOptProvider.java#3 $$Change: 788278 $";
    
    
    // Properties
    /**
     * The property name of the server instance to deploy.
     */
    public static final String SERVER_INSTANCE_PROP_NAME = "serverInstance";
    
    /**
     * Property name matching setRawEarOutputPath.
     */
    public static final String RAW_EAR_OUTPUT_PATH_PROP_NAME = "rawEarOutputPath";
    
    // The selected server instance and the Raw Ear Output path
    private ServerInstance mServerInstance = null;
    private String mRawEarOutputPath = null;
    
    /**
     * The path the raw EAR file is written to
     * @return the raw EAR output path
     */
    public String getRawEarOutputPath() {return mRawEarOutputPath;}
    public void setRawEarOutputPath(String pRawEarOutputPath) {
        this.mRawEarOutputPath = pRawEarOutputPath;
    }
    
    /**
     * The selected Server Instance we need to deploy
     */
    public ServerInstance getServerInstance() { return mServerInstance; }
    public void setServerInstance(ServerInstance pServerInstance) {
        this.mServerInstance = pServerInstance;
    }
    
    /**
     * Provides a list of navigation options.  This How:
     *  1) Deploy the application to the Raw output location
     *  2) Edit the application assembly options
     *  3) Configure additional utilities.
     *  
     * @see atg.cim.worker.INavigationOptionProvider#provide()
     */
    @Override
    public List<NavigationOption> provide() {

        // The order is fixed: deploy, edit assembly options, then Done.
        List<NavigationOption> navOptList = new ArrayList<NavigationOption>();
       
        // getDeployNavOpt runs before this flag is read, so the "DeployStep" monitor already
        // exists when it is checked.
        boolean deployDone = false;

        // 1) Deploy the application to the Raw output location
        NavigationOption deployEar = this.getDeployNavOpt();
        
        // check whether the deploy option is already done
        if (StatusMonitorStore.getInstance().isDone(this.getServerInstance().getServerInstanceName() + "DeployStep")) {
            
            deployDone = true;
            
        }
        navOptList.add(deployEar);
        
        // 2) Edit the application assembly options
        navOptList.add(this.getEditAssemblyOptionNavigationOption());
        
        // 3) Done/close out this template and option
        NavigationOption doneNavOpt = this.getDoneNavOpt();
        navOptList.add(doneNavOpt);
        
        // When the deploy has not been done, nothing is marked default here.
        if (deployDone) {
            // if deployment is already done, then display Done/close out this template as the default option
            doneNavOpt.setDefaultOption(true);
        }
        
        return navOptList;

    }
    
    /**
     * Create the "Deploy the application to the Raw output location" navigation option
     */
    protected NavigationOption getDeployNavOpt() {
        // 1) Deploy the application to the Raw output location
        NavigationOption deployEar = new NavigationOption();
        
        deployEar.setId("deploy");
        
        Label deployEarLabel = new Label();
        // The output path is joined directly to the EAR file name, so it needs a trailing
        // separator. For example "/out/" plus "app.ear" gives "/out/app.ear".
        deployEarLabel.setValue(
            Util.getMsgResource("RawDeployNavOptProvider.deploy.to", 
                                getServerInstance().getTitle().getValue(),
                                getRawEarOutputPath() + getServerInstance().getEarFileName()));
        
        deployEar.setDisplayLabel(deployEarLabel);
        // 'D' here and 'O' on Done keep the two hotkeys distinct.
        deployEar.setHotkey('D');
        
        Command deployEarCmd = new Command();
        deployEarCmd.setType("GOTO_STEP");
        // The target is the instance name plus "DeployStep", the same key used for the status
        // monitor.
        deployEarCmd.setValue(this.getServerInstance().getServerInstanceName() + "DeployStep");
        deployEar.addCommand(deployEarCmd);
        
        // Add status monitor for this navigation option
        StatusMonitorStore.getInstance().newStatusMonitor(this.getServerInstance().getServerInstanceName() + "DeployStep");
        // Links the hyphenated key to the unhyphenated one, for example "prod-DeployStep" to
        // "prodDeployStep". Each provide() call repeats this registration.
        StatusMonitorStore.getInstance().addChild(new StringBuilder().append(this.getServerInstance().getServerInstanceName()).append("-").append("DeployStep").toString(), 
                              this.getServerInstance().getServerInstanceName() + "DeployStep");
        
        if (StatusMonitorStore.getInstance().isDone(this.getServerInstance().getServerInstanceName() + "DeployStep")) {
            
            // set the description label to done
            deployEar.setDescription(new Label(Util.getMsgResource("common.Done")));
        }
        return deployEar;
    }
    
    /**
     * Create the "Configure the additional utilities" navigation option
     * @return the done navigation option
     */
    protected NavigationOption getDoneNavOpt() { 
        NavigationOption doneNavOpt = new NavigationOption();
        doneNavOpt.setId("done");
        doneNavOpt.setHotkey('O');
        // Despite the "Configure additional utilities" wording, this option ends the template
        // through TEMPLATE_COMPLETE.
        doneNavOpt.setDisplayLabel(new Label(Util.getMsgResource("RawDeployNavOptProvider.config.instance")));
        doneNavOpt.addCommand(new Command("TEMPLATE_COMPLETE"));
        return doneNavOpt; 
    }
    
    
    /**
     * Create the "Edit the application assembly options" navigation option
     */
    protected NavigationOption getEditAssemblyOptionNavigationOption() {
        NavigationOption editAppAssemblyOptions = new NavigationOption();
        editAppAssemblyOptions.setId("editOpts");
        
        Label editAppAssemblyOptionsLabel = new Label();
        editAppAssemblyOptionsLabel.setValue(Util.getMsgResource("RawDeployNavOptProvider.edit.runassemb"));
        editAppAssemblyOptions.setDisplayLabel(editAppAssemblyOptionsLabel);
        
        Command editAppAssemblyOptionsCmd = new Command();
        editAppAssemblyOptionsCmd.setType("GOTO_STEP");
        // The target step id is fixed and does not depend on the server instance.
        editAppAssemblyOptionsCmd.setValue("EditAppAssemblyOptionsTemplateStep");
        editAppAssemblyOptions.addCommand(editAppAssemblyOptionsCmd);
        
        return editAppAssemblyOptions;
    }
    
    
}
