package atg.cim.step;

import atg.cim.CimException;
import atg.cim.CimRuntimeException;
import atg.cim.CommandException;
import atg.cim.SessionContext;
import atg.cim.StepException;
import atg.cim.ValidatorExecutionException;
import atg.cim.model.Input;
import atg.cim.model.PropertiesCommand;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.Validator;
import atg.cim.model.ValidatorHolder;
import atg.cim.runner.Runner;
import atg.cim.util.Util;
import atg.cim.worker.IValidator;
import atg.cim.worker.ValidatorException;

import java.util.List;

/**
 * This is responsible for processing a step.
 */

public class StepExecutor 
{
 //---------------------------------------------------------------------------
    
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/step/StepExecutor.java#3 $$Change: 788278 $";

  //---------------------------------------------------------------------------
  
  Runner mRunner;
  
 //---------------------------------------------------------------------------
  
  public StepExecutor(Runner pRunner) 
  {
    mRunner = pRunner;
  }

 //---------------------------------------------------------------------------
  

  /**
   * Processes the step at the walker's current index, falling back to the
   * step's error-step when processing fails.
   * @throws StepException  
   */
  public void processCurrentStep() throws StepException
  {
    StepWalker walker = mRunner.getStepWalker();
    Step step = walker.getStep(walker.getIndex());

    // This is counter-intuitive at first but this routine walks us forward so we set this initially to false
    // then if there really are more steps we will set it again to true.
    walker.setHasAnotherStepToProcess(false);

    // This loop is to give us an opportunity to handle a step itself failing.
    //
    // When a step 'fails' (which will happen when an exception is thrown) and there is an error-step defined on the
    // failed step (step.getErrorStep() != null) then we will process the error-step otherwise we will throw a StepException.

    boolean done = false;
    // If the error-step also fails, its own error-step is tried in turn. The loop ends only when
    // some step succeeds or a step with no error-step fails.
    while ( ! done )
    {
      try
      {
        processStep(step);
        done = true;
      }
      catch (Throwable t)
      {
        // Because we are about to walk to another step we should clear any pending commands in case the step that
        // just 'failed' left some in the queue
        mRunner.getCommands().clear();

        // Move on to the error-step if one is defined
        if ( step.getErrorStep() != null )
        {
          CimException se = new StepException(Util.getMsgResource("StepExecutor.error.exec.step"), step.getId(), t);
          // The root cause goes into the session environment under error.message before switching,
          // so the error-step that runs next can read it.
          SessionContext.addToEnvironment("error.message", se.getRootCauseMessage());
          SessionContext.getLogger().logError(se, this);
          step = step.getErrorStep();
        }
        else
        {
          // There is no error step defined so throw the exception out to the caller.
          throw new StepException(Util.getMsgResource("StepExecutor.error.exec.step"), step.getId(), t);
        }
      }
    }

    // By now we have processed a step successfully. If the wizard is still walking and the step
    // did not flag another step to process, the step is treated as a dead-end.
    if (walker.isWalking() && !(walker.isHasAnotherStepToProcess()) ) 
    {
      throw new CimRuntimeException (Util.getMsgResource("StepExecutor.cim.noclue",step.getId()));
    }
  }

  void  processStep(Step pStep)
    throws StepException
  {
    SessionContext.getLogger().logDebug(Util.getMsgResource("StepExecutor.process.step",pStep.getId()), this);

    // Template steps skip validation, task setup, the UI and navigation commands. Only the launch
    // command is run, together with anything already queued.
    if("template".equals(pStep.getType()))
    {
      SessionContext.getLogger().logDebug(Util.getMsgResource("StepExecutor.found.template.step",pStep.getId()), this);
      
      PropertiesCommand launchCmd = new PropertiesCommand();
      launchCmd.setType("LAUNCH_TEMPLATE");
      launchCmd.setValue(pStep.getTemplateClassName());
      launchCmd.setProperties(pStep.getProperties());
      mRunner.addCommand(launchCmd);
      
      try
      {
        mRunner.getCommandExecutor().executeCommands();
      }
      catch (CommandException cmdEx)
      {
        throw new StepException(Util.getMsgResource("StepExecutor.error.exec.template"),pStep.getId(),cmdEx);
      }
      
      return;
    }
    
    boolean continueProcessingStep = false;

    //PROCESS PRESTEP VALIDATION
    try
    {
      // False means a validator's commands asked to stop. The step then ends normally, without
      // tasks or UI, and no exception reaches processCurrentStep.
      continueProcessingStep = executeValidations(pStep, "PRESTEP");

      if (!continueProcessingStep)
      {
        return;
      }
    }
    catch (ValidatorExecutionException ex)
    {
      throw new StepException(Util.getMsgResource("StepExecutor.error.exec.prestep.val"),pStep.getId(),ex);
    }

    //COPY ALL TASKS FROM THE RUNNER INTO THIS STEP, IN PLACE OF ITS TASK HOLDERS

    pStep.clearTasks();
    // Tasks were cleared just above, so processing the same step again rebuilds its list instead
    // of appending to the previous one.
    for (Task task : pStep.getTaskHolders())
    {
      //ABSTRACT TASKS ARE TREATED DIFFERENTLY: THE STEP'S OWN PROPERTY VALUES ARE
      //ADDED TO THE TASK TAKEN FROM THE RUNNER
      if (task.hasAbstractProperties())
      {
        //GRAB THE ABSTRACT TASK FROM THE RUNNER
        Task stepTask = mRunner.getAbstractTask(task.getId());

        //NOW DROP IN TASK PROPERTY VALUES FROM THE STEP ON THIS TASK
        for (Property prop : task.getProperties())
        {
          stepTask.addProperty(prop);
        }
        //ADD THE TASK TO THE STEP
        pStep.addTask(stepTask);
      }
      else
      {
        pStep.addTask(mRunner.getTask(task.getId()));
      }
    }

    //We need to "instantiate" any ISelectProviders and any validators for input fields.

    for (Task task : pStep.getTasks())
    {
      for (Property property : task.getProperties()) 
      {
        Input input = property.getInput();
        if (input != null)
        {
          // select-object inputs need a select provider
          if (input.getType() == Input.SELECT)
          {
            String selectProviderId = input.getSelectProvider();

            // Both a missing and an empty provider id are rejected, and the message names the task
            // and property.
            if (selectProviderId == null || selectProviderId.equals(""))
            {
              throw new CimRuntimeException(Util.getMsgResource("StepExecutor.selectobject.requires.selectprovider.attrib",task.getId(),property.getName()));
            }

            input.setISelectProvider(mRunner.getSelectProviderStore().getSelectProvider(selectProviderId,mRunner.getValueReplacer()).getBean());
          }

          // Input validators are resolved here, not run.
          processValidatorHolders(input.getValidators());
        }
      }
    }

    //PASS CONTROL TO UI FOR PROCESING OF THIS STEP
    continueProcessingStep = SessionContext.getUIDispatch().processStep(pStep, mRunner);
    // A false result from the UI ends the step before the chosen navigation option's commands are
    // queued.
    if(!continueProcessingStep)
    {
      return;
    }

    //QUEUE THE COMMANDS OF THE CHOSEN NAVIGATION OPTION ON THE RUNNER
    mRunner.addCommands(pStep.getChosenNavigationOption().getCommands());

    //Now execute all the commands.  Note if a command fails here then just think of it like an exception.
    try
    {
      // A false result skips post-step validation.
      continueProcessingStep = mRunner.getCommandExecutor().executeCommands();
    }
    catch (CommandException cmdEx)
    {
      throw new StepException(Util.getMsgResource("StepExecutor.error.exec.step.commands"), pStep.getId(), cmdEx);
    }
    if (!continueProcessingStep)
    {
      return;
    }

    try
    {
      continueProcessingStep = executeValidations(pStep, "POSTSTEP");
    }
    catch (ValidatorExecutionException cmdEx)
    {
      throw new StepException(Util.getMsgResource("StepExecutor.error.exec.poststep.validation"), pStep.getId(), cmdEx);
    }
  }

 //---------------------------------------------------------------------------

  public boolean executeValidations(Step pStep, String pPhase)
    throws ValidatorExecutionException
  {
    boolean continueProcessingStep = true;

    for (ValidatorHolder validatorHolder : pStep.getValidators())
    {
      if (!validatorHolder.getPhase().equals(pPhase))
      {
        continue;
      }
      // setup the validator
      processValidatorHolder(validatorHolder);

      Validator cimValidator = validatorHolder.getValidator();
      IValidator validator   = cimValidator.getBean();

      // Provide value replacer to validator if applicable
      if (validator instanceof atg.cim.worker.Validator) {
        ((atg.cim.worker.Validator)validator).setValueReplacer(mRunner.getValueReplacer());
      }

      // Check to see if the validator can validate itself
      if (!validator.canValidate())
      {
        // A validator that cannot validate is a configuration error and is thrown unwrapped.
        // processCurrentStep still catches it and may route to the error-step.
        throw new CimRuntimeException(Util.getMsgResource("StepExecutor.validator.cannot.validate",validatorHolder.getId()));
      }
      
      try
      {
        boolean pass = validator.validate();
        if (pass)
        {
          SessionContext.getLogger().logDebug(Util.getMsgResource("StepExecutor.passed.validation",validatorHolder.getId(),pPhase), this);
          mRunner.addCommands(validatorHolder.getOnPassCommands());
          // This executes everything queued on the runner, not only this validator's commands.
          continueProcessingStep = mRunner.getCommandExecutor().executeCommands();
        }
        else
        {
          SessionContext.getLogger().logDebug(Util.getMsgResource("StepExecutor.failed.validation",validatorHolder.getId(),pPhase), this);
          mRunner.addCommands(validatorHolder.getOnFailCommands());
          continueProcessingStep = mRunner.getCommandExecutor().executeCommands();
        }

        if (! continueProcessingStep)
        {
          // The first validator whose commands return false stops the remaining validators of this
          // phase.
          break;
        }
      }
      catch (ValidatorException ex)
      {
        throw new ValidatorExecutionException(Util.getMsgResource("StepExecutor.error.exec.validator"), validatorHolder.getId(), ex);
      }
      catch (CommandException cmdEx)
      {
        throw new ValidatorExecutionException(Util.getMsgResource("StepExecutor.error.exec.validator.comm"), validatorHolder.getId(), cmdEx);
      }  
    }
    
    // This reports the outcome of the last validator that ran. It is true when no validator
    // matches the phase.
    return continueProcessingStep;
  }

  /**
   * This resolves each holder's validator. An empty list does nothing.
   */
  private void processValidatorHolders(List<ValidatorHolder> pValidatorHolders)
  {
    for (ValidatorHolder validatorHolder : pValidatorHolders)
    {
      processValidatorHolder(validatorHolder);
    }
  }

  /**
   * Abstract holders get their abstract properties set on the resolved validator's bean after
   * lookup. In either case the holder's validator is reassigned on every call.
   */
  private void processValidatorHolder(ValidatorHolder pValidatorHolder)
  {
    Validator validator = null;
    if (pValidatorHolder.hasAbstractProperties())
    {
      validator = mRunner.getValidatorStore().getAbstractValidator(pValidatorHolder.getId(), mRunner.getValueReplacer(), mRunner.getBaseRunner().getValidatorStore());
      mRunner.getValueReplacer().setValuesOnBeanFromXmlFile(validator.getBean(), pValidatorHolder.getAbstractProperties());
    }
    else
    {
      validator = mRunner.getValidatorStore().getValidator(pValidatorHolder.getId(), mRunner.getValueReplacer(), mRunner.getBaseRunner().getValidatorStore());
    }
    pValidatorHolder.setValidator(validator);
  }
  
}
