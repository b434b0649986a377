package atg.cim.productconfig.serverinstance;

import atg.cim.ProductContext;
import atg.cim.model.ProductSelection;
import atg.cim.model.Property;
import atg.cim.model.PropertyFile;
import atg.cim.model.ServerInstanceType;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.factory.ModelFactory;
import atg.cim.util.Util;
import atg.cim.worker.TemplateException;
import atg.cim.worker.common.PersistedFileWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Generates the config file steps for one server instance from the property files and config files
 * of its server instance type.
 */
public class ServerInstanceTypeConfigDirTemplate extends ServerInstanceConfigDirTemplate {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/"
      + "atg/cim/productconfig/serverinstance/ServerInstanceTypeConfigDirTemplate.java#3 $$Change: 788278 $";

  // ----------------------------------------
  // member variables
  // ----------------------------------------
  private ServerInstanceType mServerInstanceType = null;

  public ServerInstanceType getServerInstanceType() {
    return mServerInstanceType;
  }

  public void setServerInstanceType(ServerInstanceType pServerInstanceType) {
    mServerInstanceType = pServerInstanceType;
  }

  /**
   * @see atg.cim.worker.Template#generate()
   */
  @Override
  public void generate() throws TemplateException {
    // Fetch the server instance type property from the template parameter
    // list. The Template Step creater needs to set this parameter in the
    // step that creates this object.

    mServerInstanceType = (ServerInstanceType) getProperty("serverInstanceType");
    // The type always comes from the template parameter and overrides any value set through the
    // setter. Without it no files can be looked up, so generation stops here.
    if (mServerInstanceType == null) {
      throw new TemplateException(Util.getMsgResource("ServerInstanceTypeConfigDirTemplate.type.id.cantbe.null"));
    }
    // The type is checked before the parent generates anything.
    super.generate();

    // The completion step is added after all generated steps.
    addTemplateCompleteStep("complete");
  }

  // ----------------------------------------
  /**
   * Processes the property files and the config files of the server instance type.
   */
  @Override
  protected void processConfigDir() throws TemplateException {
    // get the direct reference to the global product selection object
    ProductSelection productSelection = ProductContext.getProductSelection();
    List<PropertyFile> propFiles = // instructions
        productSelection.getServerInstanceTypePropertyFiles(getServerInstanceType().getId());
    Map<String, String> configFiles = // data files
        productSelection.getServerInstanceTypeConfigFiles(getServerInstanceType().getId());

    // Both the property files and the config files are looked up by the type id, not by the
    // instance name.
    processConfigDir(propFiles, getConfigFileSteps(configFiles));
  }

  // ----------------------------------------
  /**
   * Returns a List of Steps corresponding to the given config files Map.
   * 
   * @param pFiles - Map of file paths / contents
   * @return a list holding one step that writes all files, or an empty list if there are no files
   */
  private List<Step> getConfigFileSteps(Map<String, String> pFiles) {
    ArrayList<Step> steps = new ArrayList<Step>();
    // A null or empty map gives no step at all, rather than an empty step.
    if (pFiles != null && pFiles.size() > 0) {
      // With a type id of "t", the step id is "t-ConfigFileCreation".
      Step step = ModelFactory.getBasicStep(getServerInstanceType().getId() + "-ConfigFileCreation", "", "");
      for (String filePath : pFiles.keySet()) {
        // Adds one writer task per file, each carrying the instance name, path and contents. All
        // of these tasks go into the single step.
        Task task = new Task(PersistedFileWriter.class.getSimpleName());
        task.addProperty(new Property("serverInstanceName", getServerInstanceName()));
        task.addProperty(new Property("filePath", filePath));
        task.addProperty(new Property("fileContents", pFiles.get(filePath)));
        step.addTaskHolder(task);
      }
      ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(step);
      steps.add(step);
    }
    return steps;
  }

}
