package atg.cim.productconfig.deploy.weblogic;

import atg.cim.ProductContext;
import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.ServerInstance;
import atg.cim.util.Util;
import atg.cim.worker.INavigationOptionProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Provide the option for overwriting the EAR to a server instance. 
 */
public class WeblogicOverwriteNavOptProvider implements INavigationOptionProvider
{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/weblogic/WeblogicOverwriteNavOptProvider.java#3 $$Change: 788278 $";
  
 
  
  /**
   * This nav opt provider will return a Yes/No option asking user if they want 
   * to re-deploy the ear to the server instance. 
   * 
   * @return <br>[0] Yes, overwrite the ear<br>
   *         [1] No, don't overwrite the ear
   */
  public List<NavigationOption> provide()
  {
    // There are always exactly two options. [0] Yes completes the template at
    // "<instance>DeployStep", the name the choice template gives its deploy step. [1] No completes
    // it back at "WeblogicDeployChoiceStep".
    NavigationOption yesOption = null;
    NavigationOption noOption = null;

    List<NavigationOption> choices = new ArrayList<NavigationOption>(2);
    
     // "Yes" option
      yesOption = new NavigationOption();
      yesOption.setId("yes");
      Label yesLabel = new Label();
      // The instance name must be among the selected server instances, since its EAR file name
      // fills both labels.
      yesLabel.setValue(Util.getMsgResource("WeblogicOverwriteNavOptProvider.yes.overwrite", 
          getServerInstance().getEarFileName()));
      
      yesOption.setDisplayLabel(yesLabel);
      yesOption.setHotkey('Y');
      Command yesCmd = new Command();
      yesCmd.setType("TEMPLATE_COMPLETE");
      yesCmd.setValue( mServerInstanceName + "DeployStep");
      yesOption.addCommand(yesCmd);
      // add at top of the list
      choices.add(0, yesOption);
      
      // "No" option
      noOption = new NavigationOption();
      noOption.setId("no");
      Label noLabel = new Label();
      noLabel.setValue(Util.getMsgResource("WeblogicOverwriteNavOptProvider.no.overwrite", 
          getServerInstance().getEarFileName()));
      noOption.setDisplayLabel(noLabel);
      noOption.setHotkey('N');
      Command completeCmd = new Command();
      completeCmd.setType("TEMPLATE_COMPLETE");
      completeCmd.setValue("WeblogicDeployChoiceStep");
      noOption.addCommand(completeCmd);
      // add as second entry of the list
      choices.add(1, noOption);
     
    return choices;
  }
  
  /**
   * Empty until set; the overwrite template supplies it as the serverInstanceName property.
   */
  String mServerInstanceName = "";

  /**
   * 
   * @return the serverInstanceName
   */
  public String getServerInstanceName()
  {
    return mServerInstanceName;
  }
  
  /**
   * 
   * @param pServerInstanceName Set the server instance name  
   */
  public void setServerInstanceName(String pServerInstanceName)
  {
    mServerInstanceName = pServerInstanceName;
  }

  /**
   * This nav opt provider can always provide its options.
   * @return true, always
   */
  public boolean canProvide()
  {
    return true;
  }
  
  /**
   * Return the server instance for this nav opt provider
   */
  private ServerInstance getServerInstance()
  {
    return ProductContext.getProductSelection().getSelectedServerInstances().get(mServerInstanceName);
  }
}
