package atg.cim.productconfig.serverinstance;

import atg.cim.ProductContext;
import atg.cim.model.OptionalConfigDirectory;
import atg.cim.model.ProductSelection;
import atg.cim.model.Property;
import atg.cim.model.PropertyFile;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.util.Util;
import atg.cim.worker.TemplateException;
import atg.cim.worker.common.PropertyFileClearPersistanceTask;
import atg.cim.worker.common.PropertyFilePersisterTask;
import atg.cim.worker.status.StatusClearValidator;
import atg.cim.worker.status.StatusUpdateValidator;

import java.io.File;
import java.util.List;

/**
 * Generates the configuration of a server instance type, or of one of its optional config
 * directories. It adds, in order, a clear step, the property file and declared config steps, one
 * config dir template step per selected instance of the type, a status update step and a
 * completion step.
 */
public class ServerInstanceTypeConfigurationTemplate extends ServerInstanceConfigDirTemplate {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/"
      + "atg/cim/productconfig/serverinstance/ServerInstanceTypeConfigurationTemplate.java#3 $$Change: 788278 $";

  private String mOptionalConfigId = null;

  public String getOptionalConfigId() {
    return mOptionalConfigId;
  }

  public void setOptionalConfigId(String pOptionalConfigId) {
    mOptionalConfigId = pOptionalConfigId;
  }

  // ----------------------------------------
  // member variables
  // ----------------------------------------
  private String mServerInstanceTypeId = null;

  public String getServerInstanceTypeId() {
    return mServerInstanceTypeId;
  }

  public void setServerInstanceTypeId(String pServerInstanceTypeId) {
    mServerInstanceTypeId = pServerInstanceTypeId;
  }

  /**
   * @see atg.cim.worker.Template#generate()
   */
  @Override
  public void generate() throws TemplateException {
    // Fetch the optional config id and the server instance type id from the
    // template parameter list. The Template Step creater needs to set these
    // parameters in the step that creates this object.

    mOptionalConfigId = (String) getProperty("optionalConfigId");
    // Both ids come from template parameters and override setter values. The type id must not be
    // null, because equals is called on it below.
    mServerInstanceTypeId = (String) getProperty("serverInstanceTypeId");

    // Done before any steps are built.
    ProductContext.loadPluginClasspath();
    ProductContext.addProductsWorkerObjects(this);
    processConfigDir();
    // Appends one template step for each selected instance whose type id matches. The step passes
    // the type object and the instance name as parameters. An instance "s1" gives the step id
    // "s1-ServerInstanceTypeConfigDirTemplate".
    for (ServerInstance srvInst : ProductContext.getProductSelection().getSelectedServerInstances().values()) {
      if (getServerInstanceTypeId().equals(srvInst.getServerInstanceTypeId())) {
        Property srvInstTypeProp = new Property();
        srvInstTypeProp.setName("serverInstanceType");
        srvInstTypeProp.setValue(ProductContext.getProductSelection().getServerInstanceType(getServerInstanceTypeId()));
        // Adding at index mSteps.size() appends at the end.
        mSteps.add(mSteps.size(), ModelFactory.getTemplateStep(srvInst.getServerInstanceName() + "-"
            + ServerInstanceTypeConfigDirTemplate.class.getSimpleName(), ServerInstanceTypeConfigDirTemplate.class
            .getCanonicalName(), new Property[] { srvInstTypeProp,
            new Property("serverInstanceName", srvInst.getServerInstanceName()) }));
      }
    }

    // The status update step comes after all per-instance steps. Its status id uses the same id as
    // the clear step, so type "t" gives "t-ServerInstanceTypeConfigurationTemplate".
    Step typeConfigStatusStep = ModelFactory.getBasicStep("ServerInstanceTypeStatusUpdate", "", "");
    ValidatorHolder instStatusUpdateVal = new ValidatorHolder();
    instStatusUpdateVal.setId(StatusUpdateValidator.class.getSimpleName());
    instStatusUpdateVal.setPhase("PRESTEP");
    instStatusUpdateVal.addAbstractProperty(new Property("statusId", getConfigId() + "-"
        + ServerInstanceTypeConfigurationTemplate.class.getSimpleName()));
    typeConfigStatusStep.addValidator(instStatusUpdateVal);
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(typeConfigStatusStep);
    mSteps.add(typeConfigStatusStep);
    addTemplateCompleteStep("configdircomplete");
  }

  /**
   * @return the id of this configuration: type "t" with optional id "o" gives "t-o". A null or
   *         blank optional id gives "t".
   */
  private String getConfigId() {
    if (Util.isNullOrBlank(mOptionalConfigId)) {
      return getServerInstanceTypeId();
    }
    return getServerInstanceTypeId() + "-" + mOptionalConfigId;
  }

  // ----------------------------------------
  /**
   * Adds the steps and tasks that clear and then create the configuration of the server instance type, or of its
   * optional config directory if one is set.
   */
  @Override
  protected void processConfigDir() throws TemplateException {
    // get the direct reference to the global product selection object
    ProductSelection productSelection = ProductContext.getProductSelection();
    // The combined type lookup returns null for an unknown id, which is reported together with
    // that id.
    ServerInstanceType serverInstType = productSelection.getCombinedServerInstanceType(getServerInstanceTypeId());

    if (serverInstType == null) {
      throw new TemplateException(Util.getMsgResource("ServerInstanceTypeConfigurationTemplate.cant.find.typeid",
          getServerInstanceTypeId()));
    }
    String srvInstTypeId = getConfigId();
    // Add a step that clears the status of this configuration and runs the
    // task clearing its persisted property files.

    Step clearSrvInstTypeConfigDir = ModelFactory.getBasicStep("clearServerInstanceTypeConfigDirStep", "", "");
    ValidatorHolder clearStatusVal = new ValidatorHolder();
    clearStatusVal.setPhase("PRENAVIGATION");
    clearStatusVal.setId(StatusClearValidator.class.getSimpleName());
    clearStatusVal.addAbstractProperty(new Property("statusId", srvInstTypeId + "-"
        + ServerInstanceTypeConfigurationTemplate.class.getSimpleName()));
    clearSrvInstTypeConfigDir.addValidator(clearStatusVal);
    // The step refers to the task only by id, so the task built below must get exactly this id.
    clearSrvInstTypeConfigDir
        .addTaskId(srvInstTypeId + "-" + PropertyFileClearPersistanceTask.class.getSimpleName());
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(clearSrvInstTypeConfigDir);
    mSteps.add(clearSrvInstTypeConfigDir);
    Task clearSrvInstTypeConfigDirTask = new Task();
    clearSrvInstTypeConfigDirTask.setId(srvInstTypeId + "-"
        + PropertyFileClearPersistanceTask.class.getSimpleName());
    clearSrvInstTypeConfigDirTask.setClassName(PropertyFileClearPersistanceTask.class.getCanonicalName());
    clearSrvInstTypeConfigDirTask.addProperty(new Property("serverInstanceTypeId", srvInstTypeId));

    // Registered under its id so the clear step can resolve it.
    mTasks.put(clearSrvInstTypeConfigDirTask.getId(), clearSrvInstTypeConfigDirTask);

    if (Util.isNullOrBlank(mOptionalConfigId)) {
      processConfigDir(serverInstType.getConfigPropertyFiles(), serverInstType.getConfigDirectorySteps());
    } else {
      // The optional config id must be a key in the type's optional directories. That entry
      // supplies both the property files and the steps.
      processConfigDir(serverInstType.getOptionalConfigDirectories().get(
          mOptionalConfigId).getConfigPropertyFiles(),
          serverInstType.getOptionalConfigDirectories().get(mOptionalConfigId)
              .getConfigDirectorySteps());
    }
  }

  @Override
  protected void processConfigDir(List<PropertyFile> pPropertyFiles, List<Step> pSteps) throws TemplateException {
    if (pPropertyFiles != null) {
      for (PropertyFile propFile : pPropertyFiles) {
        // Creation is keyed by mServerInstanceTypeId without the optional suffix. The suffix is
        // added only to the id passed in the overload below.
        addGeneratePropertyFileCreation(mServerInstanceTypeId, propFile);
      }
    }
    if (pSteps != null) {
      for (Step configStep : pSteps) {
        // Steps of type "template" become generated template steps for this type. All other steps
        // are added as declared.
        if ("template".equals(configStep.getType())) {
          addGenerateServerInstanceStepUsingDeclaredTemplateStep(mServerInstanceTypeId, configStep);
        } else {
          addDeclaredConfigStep(configStep);
        }
      }
    }
  }

  /**
   * Adds the creation of the given property file for this server instance type, using the
   * PropertyFilePersisterTask class.
   */
  @Override
  protected void addGeneratePropertyFileCreation(String pServerInstanceTypeName, PropertyFile pPropFile)
    throws TemplateException {
    // Uses File.separator, with the type id plus "-" and the optional id when one is set. This
    // matches the id given to the clear task for a non-blank optional id.
    addGeneratePropertyFileCreation(pServerInstanceTypeName, pPropFile, PropertyFilePersisterTask.class
        .getCanonicalName(), File.separator, (mOptionalConfigId == null ? getServerInstanceTypeId()
        : getServerInstanceTypeId() + "-" + mOptionalConfigId), false);
  }

}
