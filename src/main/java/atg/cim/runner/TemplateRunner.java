package atg.cim.runner;

import atg.cim.SessionContext;
import atg.cim.command.TemplateRunnerCommandExecutor;
import atg.cim.globalaction.MainMenuAction;
import atg.cim.logging.CIMFileLogger;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.plugin.PluginConfig;
import atg.cim.util.Util;
import atg.cim.worker.ITemplate;
import atg.cim.worker.TemplateException;
import atg.xml.XMLTreePrinter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * This {@link Runner} is responsible for the CIM template plug-in execution
 * model and command execution syntax and semantics.
 */
public class TemplateRunner extends Runner {

  /** The class version string */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/runner/TemplateRunner.java#3 $$Change: 788278 $";

  /**
   * Constructor.
   */
  public TemplateRunner() {
    super();
    // M joins the Q, QUIT, EXIT and H actions that the Runner constructor registered.
    mGlobalActionManager.addAction("M", new MainMenuAction(this));
  }

  /**
   * Instantiates the templates tasks, steps, and other elements.
   * 
   * @param pTemplateClassName
   *          - The class name for the template.
   * @param pProperties
   *          - The properties for the template.
   * @param pRunner
   *          - The parent runner.
   * @throws TemplateException
   *           if any issue occurs.
   */
  public void init(String pTemplateClassName, List<Property> pProperties,
      Runner pRunner) throws TemplateException {

    // A parent is required because the step id and plugin name are read from it, and task lookups
    // that miss here fall back to it.
    if (pRunner == null) {
      throw new TemplateException(Util
          .getMsgResource("TemplateRunner.parentrunner.notnull"));
    }

    // The parent is linked before the checks below, so a later TemplateException leaves this
    // runner attached to pRunner.
    setParentRunner(pRunner);

    // Get the current step from the wizard.
    String stepId = pRunner.getStepWalker().getCurrentStep().getId();

    // Validate the class name
    if (pTemplateClassName == null || pTemplateClassName.equals("")) {

      throw new TemplateException(Util.getMsgResource(
          "TemplateRunner.classattrib.cantbenull", stepId));
    }

    // Get the class loader
    ClassLoader classLoader = SessionContext.getCimClassLoader();

    Object objectToLoad;
    try {
      // The class is loaded through the CIM class loader and needs an accessible no-arg
      // constructor. All three failures below give the same message with the class name and step
      // id.
      Class<?> clazz = classLoader.loadClass(pTemplateClassName);
      objectToLoad = clazz.newInstance();
    } catch (ClassNotFoundException e) {
      throw new TemplateException(Util.getMsgResource(
          "TemplateRunner.unabletoloadclass", pTemplateClassName,
          stepId), e);
    } catch (InstantiationException e) {
      throw new TemplateException(Util.getMsgResource(
          "TemplateRunner.unabletoloadclass", pTemplateClassName,
          stepId), e);
    } catch (IllegalAccessException e) {
      throw new TemplateException(Util.getMsgResource(
          "TemplateRunner.unabletoloadclass", pTemplateClassName,
          stepId), e);
    }

    // This check runs after instantiation, so the constructor of a class that is not a template
    // has already run when it throws.
    if (!(objectToLoad instanceof ITemplate)) { throw new TemplateException(Util
        .getMsgResource(
            "TemplateRunner.template.mustimplement.itemplate",
            pTemplateClassName)); }

    ITemplate template = (ITemplate) objectToLoad;

    // If there are any properties, pass them to the template to generate the
    // tasks and steps. However, run any replacements on those values first.
    if (pProperties != null) {
      // The caller's Property objects are changed in place, not copied. Null or blank values are
      // passed through unreplaced. With a null list, setProperties is never called.
      List<Property> props = new ArrayList<Property>();
      for (Property property : pProperties) {
        if (!Util.isNullOrBlank(property.getStringValue())) {
          property.setValue(getValueReplacer().replaceValues(
              property.getStringValue()));
        }
        props.add(property);
      }
      template.setProperties(props);
    }

    // Let the template generate the step model
    template.generate();

    // Get the generated steps
    Step[] steps = template.getSteps();

    // Set the steps in the step walker
    mStepWalker.setSteps(steps);

    // If there is at least one step, set the steps walking to true. This is
    // a signal where appropriate that we are in a 'walking' state meaning that
    // we should continue to process the steps.
    if (steps != null && steps.length > 0) {
      // Walking is only turned on here, never off. With no steps, the walker keeps whatever state
      // it already had.
      mStepWalker.setWalking(true);
    }

    // Set the tasks for this template
    mTaskStore.setTasks(template.getTasks());

    // Set the providers
    mProviderStore.setProviders(template.getProviders());

    // Now the select providers
    mSelectProviderStore.setSelectProviders(template.getSelectProviders());
    
    // Set the validators
    mValidatorStore.setValidators(template.getValidators());

    // Set the command executor specific to this runner.
    setCommandExecutor(new TemplateRunnerCommandExecutor(this));

    // We need to set a Plluginconfig on the TemplateRunner
    PluginConfig templateConfig = new PluginConfig();
    // The parent's plugin name is kept, but the step id becomes the id. The id also starts the
    // debug file names, e.g. step "s1" with template class Foo gives "s1-Foo-tasks.xml".
    templateConfig.setPluginName(pRunner.getPluginConfig().getPluginName());
    templateConfig.setId(stepId);
    setPluginConfig(templateConfig);

    // Get the logger to write out the various models we just built from this
    // template.
    CIMFileLogger logger = SessionContext.getLogger();
    // Model dumps are written only with debug logging on. A dump is skipped when its collection is
    // null or empty.
    if (logger.isLoggingDebug()) {
      String fileNameBase = templateConfig.getId() + "-"
          + template.getClass().getSimpleName();
      File logDir = logger.getLogPath();

      // Print the tasks if there are any
      if (mTaskStore.getTasks() != null
          && mTaskStore.getTasks().size() > 0) {
        String taskFilename = fileNameBase + "-tasks.xml";

        File taskXml = new File(logDir, taskFilename);
        // The file is registered for deletion before it is written, so it is removed when the JVM
        // exits normally even if the write fails, and it lasts only for the session.
        taskXml.deleteOnExit();

        PrintStream taskPS = null;
        try {
          // PrintStream(File) creates or truncates the file. A FileNotFoundException is only
          // logged, and the remaining dumps still run.
          taskPS = new PrintStream(taskXml);
          XMLTreePrinter.printTag(mTaskStore.getTaskLibrary().toXML(), 0, 2,
              taskPS);
        } catch (FileNotFoundException e) {
          logger.logError(Util.getMsgResource("TemplateRunner.error.saving.task"),
              e, this);
        } finally {
          // The stream is closed in finally so the file handle is released even if printing throws
          // an unchecked exception.
          if (taskPS != null) {
            taskPS.close();
          }
        }
      }

      // Print the steps if there are any
      if (mStepWalker.getSteps() != null
          && mStepWalker.getSteps().length > 0) {
        // Same create, delete-on-exit, write and close pattern as the task dump. It also applies
        // to the provider, select-provider and validator dumps.
        String stepFilename = fileNameBase + "-steps.xml";
        File stepXml = new File(logDir, stepFilename);
        stepXml.deleteOnExit();

        PrintStream stepPS = null;
        try {
          stepPS = new PrintStream(stepXml);
          XMLTreePrinter.printTag(mStepWalker.toXML(), 0, 1, stepPS);
        } catch (FileNotFoundException e) {
          logger.logError(Util.getMsgResource("TemplateRunner.error.saving.step"),
              e, this);
        } finally {
          if (stepPS != null) {
            stepPS.close();
          }
        }
      }

      // Print the providers if there are any
      if (mProviderStore.getProviders() != null
          && mProviderStore.getProviders().size() > 0) {
        String provFileName = fileNameBase + "-providers.xml";
        File provXml = new File(logDir, provFileName);
        provXml.deleteOnExit();

        PrintStream provPS = null;
        try {
          provPS = new PrintStream(provXml);
          XMLTreePrinter.printTag(mProviderStore.getProviderLibrary().toXML(), 0,
              1, provPS);
        } catch (FileNotFoundException e) {
          logger.logError(Util.getMsgResource("TemplateRunner.error.saving.providers"),
              e, this);
        } finally {
          if (provPS != null) {
            provPS.close();
          }
        }
      }

      // Print the select providers if there are any
      if (mSelectProviderStore.getSelectProviders() != null
          && mSelectProviderStore.getSelectProviders().size() > 0) {
        String selProvFileName = fileNameBase + "-selectproviders.xml";
        File selProvXml = new File(logDir, selProvFileName);
        selProvXml.deleteOnExit();

        PrintStream selProvPS = null;
        try {
          selProvPS = new PrintStream(selProvXml);
          XMLTreePrinter.printTag(mSelectProviderStore.getSelectProviderLibrary()
              .toXML(), 0, 1, selProvPS);
        } catch (FileNotFoundException e) {
          logger.logError(
              Util.getMsgResource("TemplateRunner.error.saving.selectproviders"),
              e, this);
        } finally {
          if (selProvPS != null) {
            selProvPS.close();
          }
        }
      }      
      // Print the validators if there are any
      if (mValidatorStore.getValidators() != null
          && mValidatorStore.getValidators().size() > 0) {
        String valFileName = fileNameBase + "-validators.xml";
        File valXml = new File(logDir, valFileName);
        valXml.deleteOnExit();

        PrintStream valPS = null;
        try {
          valPS = new PrintStream(valXml);
          XMLTreePrinter.printTag(mValidatorStore.getValidatorLibrary()
              .toXML(), 0, 1, valPS);
        } catch (FileNotFoundException e) {
          logger.logError(
              Util.getMsgResource("TemplateRunner.error.saving.validators"),
              e, this);
        } finally {
          if (valPS != null) {
            valPS.close();
          }
        }
      }

    }
  }

}
