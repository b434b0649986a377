package atg.cim.model.factory;

import atg.cim.model.Command;
import atg.cim.model.Detail;
import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.Title;
import atg.cim.model.ValidatorHolder;
import atg.cim.util.Util;

/*
 * Utility class to create reusable objects
 * for the ModelManager.
 */
public class ModelFactory {

    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/model/factory/ModelFactory.java#3 $$Change: 788278 $";

    /** Always True Validator ID */
    private static final String ALWAYS_TRUE_VALIDATOR = "AlwaysTrueValidator";

    /**
     * Package-private shortcut; the step still gets Title and Detail objects, both holding empty
     * strings.
     */
    static Step getBasicStep(String pId ){
        return getBasicStep(pId, "", "");
    }

    
    /**
     * This is a utility method for creating steps that are inserted by the Engine. In the case
     * that a step is inserted by the NavigationHandler, to jump to a task that is already completed
     * or a bug fix is inserted the Step needs to be of a general or basic type.
     *
     * @param pId - ID must be a step it, obviously and must be unique in any project
     * (that is also in the same model provider chain)
     * @param pTitle title for the step
     * @return Step - return a basic step with the title and an empty detail inserted.
     */
    static Step getBasicStep(String pId, String pTitle){
        return getBasicStep(pId, pTitle, "");
    }

    /**
     * This is a utility method for creating steps that are inserted by the Engine. In the case
     * that a step is inserted by the NavigationHandler, to jump to a task that is already completed
     * or a bug fix is inserted the Step needs to be of a general or basic type.
     *
     * @param pId - ID must be a step it, obviously and must be unique in any project
     * (that is also in the same model provider chain).
     * @param pTitle title for the step
     * @param pDetail detail text (overview) for this step.
     * @return Step - return a basic step with the title and detail inserted.
     */
    public static Step getBasicStep(String pId, String pTitle, String pDetail){

        // Title and Detail are always created, even for empty text, so a basic step never has them
        // null. No navigation options or validators are added; callers add those with the helpers
        // below.
        Step step = new Step();
        step.setId(pId);

        Title title = new Title();
        title.setValue(pTitle);
        step.setTitle(title);

        Detail detail = new Detail();
        detail.setValue(pDetail);
        step.setDetail(detail);

        return step;
    }



    /**
     * Adds a Execute and Next command to the Step.
     * User must save the step using modelManger.updateStep()
     * @param pStep the step to add the command to
     * @param pDefault set the default flag to on or off
     */
    public static void addExecuteNextNavOption(Step pStep, boolean pDefault){
        Command exeCmd = new Command();
        // Same command type the auto-continue validators use, here bound to a button instead of a
        // validator.
        exeCmd.setType("EXECUTE_NEXT");

        Label nextLabel = new Label();
        nextLabel.setValue(Util.getMsgResource("common.execute.and.next"));
        
        NavigationOption nextOption = new NavigationOption();
        // The id is fixed, so every option from this helper carries "executenext"; calling it
        // twice on one step supplies two options with that id.
        nextOption.setId("executenext");
        nextOption.setDefaultOption(pDefault);
        nextOption.setDisplayLabel(nextLabel);
        nextOption.addCommand(exeCmd);
        pStep.addNavigationOption(nextOption);
    }


    /**
     * Adds a NEXT command to the Step.
     * User must save the step using modelManger.updateStep()
     * @param pStep the step to add the command to
     * @param pDefault set the default flag to on or off
     */
    public static void addNextNavOption(Step pStep, boolean pDefault)
    {
        // Uses the "common.Next" message resource as the label; pass a label to the three-argument
        // form to override it.
        addNextNavOption(pStep, pDefault, Util.getMsgResource("common.Next"));
    }

    /**
     * Adds a NEXT command to the Step.
     * User must save the step using modelManger.updateStep()
     * @param pStep the step to add the command to
     * @param pDefault set the default flag to on or off
     * @param pLabel the label to use
     */
    public static void addNextNavOption(Step pStep, boolean pDefault, String pLabel)
    {
        Command exeCmd = new Command();
        exeCmd.setType("NEXT_STEP");

        Label nextLabel = new Label();
        nextLabel.setValue(pLabel);

        NavigationOption nextOption = new NavigationOption();
        // Fixed id "next", shared by both overloads whatever label is used.
        nextOption.setId("next");
        nextOption.setDefaultOption(pDefault);
        nextOption.setDisplayLabel(nextLabel);
        nextOption.addCommand(exeCmd);
        pStep.addNavigationOption(nextOption);
    }

    /**
     * Adds a REDO_STEP commnad to the Step.
     * User must save the step using modelManger.updateStep()
     * @param pStep the step to add the command to
     * @param pDefault set the default flag to on or off
     */
    public static void addRetryNavOption(Step pStep, boolean pDefault)
    {
    	// Note the argument order: the label comes before the default flag here, while
    	// addNextNavOption takes it last.
    	addRetryNavOption(pStep, Util.getMsgResource("common.Redo"), pDefault);
    }
    
    /**
     * Adds a REDO_STEP commnad to the Step.
     * User must save the step using modelManger.updateStep()
     * @param pStep the step to add the command to
     * @param pLabel the label to use
     * @param pDefault set the default flag to on or off
     */
    public static void addRetryNavOption(Step pStep, String pLabel, boolean pDefault)
    {
        Command exeCmd = new Command();
        exeCmd.setType("REDO_STEP");

        Label nextLabel = new Label();
        nextLabel.setValue(pLabel);

        NavigationOption nextOption = new NavigationOption();
        // Fixed id "redo" for every call, whichever label is supplied.
        nextOption.setId("redo");
        nextOption.setDefaultOption(pDefault);
        nextOption.setDisplayLabel(nextLabel);
        nextOption.addCommand(exeCmd);
        pStep.addNavigationOption(nextOption);
    }    
    

    /**
     * This method adds a AlwaysTrueValidator and the
     * Execute and Continue command. This a great way
     * to make a step auto continue. That is the step
     * is execute and the user is taken to the next
     * step without user interaction. If there is an
     * error the step shows up in the normal way.
     * User must save the step using modelManger.updateStep()
     * @param pStep the step do add the command to
     */
    public static void addPreNavExecuteNextAlwaysTrueValidator(Step pStep){

        // Only the validator's id and phase are set here; the PRENAVIGATION phase is the only
        // difference from addPreStepExecuteNextAlwaysTrueValidator.
        ValidatorHolder autoNextValidator = new ValidatorHolder();
        autoNextValidator.setId(ALWAYS_TRUE_VALIDATOR);
        autoNextValidator.setPhase("PRENAVIGATION");

        Command exeNext = new Command();
        exeNext.setType("EXECUTE_NEXT");
        autoNextValidator.addOnPassCommand(exeNext);

        pStep.addValidator(autoNextValidator);
    }

    /**
     * This method adds a AlwaysTrueValidator and the
     * Execute and Continue command. This a great way
     * to make a step auto continue. That is the step
     * will be execute and the rendered output will be empty.
     * If there is an error the step shows up in the normal way.
     * User must save the step using modelManger.updateStep()
     * @param pStep the step do add the command to
     */
    public static void addPreStepExecuteNextAlwaysTrueValidator(Step pStep){

        ValidatorHolder autoNextValidator = new ValidatorHolder();
        autoNextValidator.setId(ALWAYS_TRUE_VALIDATOR);
        // PRESTEP instead of PRENAVIGATION; otherwise identical to
        // addPreNavExecuteNextAlwaysTrueValidator.
        autoNextValidator.setPhase("PRESTEP");

        Command exeNext = new Command();
        exeNext.setType("EXECUTE_NEXT");
        autoNextValidator.addOnPassCommand(exeNext);

        pStep.addValidator(autoNextValidator);
    }

    /**
     * This method adds a AlwaysTrueValidator and the EXECUTE_STEP_TASKS command followed by
     * TEMPLATE_COMPLETE command. This is useful to go to the next step without user interaction.
     * If there is an error the step shows up in the normal way.</p>
     * User must save the step using modelManger.updateStep()
     * @param pStep the step do add the command to
     */
	public static void addPreNavExecuteTemplateCompleteAlwaysTrueValidator(Step pStep){
	
	    ValidatorHolder autoNextValidator = new ValidatorHolder();
	    autoNextValidator.setId(ALWAYS_TRUE_VALIDATOR);
	    autoNextValidator.setPhase("PRENAVIGATION");
	
	    // EXECUTE_STEP_TASKS is added first so it precedes TEMPLATE_COMPLETE in the on-pass list;
	    // swapping the two calls reverses that order.
	    Command exeNext = new Command();
	    exeNext.setType("EXECUTE_STEP_TASKS");
	    autoNextValidator.addOnPassCommand(exeNext);
	    // add TEMPLATE_COMPLETE command so that we will go to the next step
	    autoNextValidator.addOnPassCommand(new Command("TEMPLATE_COMPLETE"));
	    pStep.addValidator(autoNextValidator);
	}
	
    /**
     * This step is a execute only step. This is useful
     * if you want to goto another step with out
     * allow any user interaction.
     * @param pStepId identifier for this step (must be unique)
     * @param pGotoStep step to goto with in this step.
     * @return the step with all validators and commands filled
     * it.
     */
    public static Step getRedirectStep(String pStepId, String pGotoStep){
        // Title and detail are empty and no navigation option is added, so nothing on this step
        // asks for user input; leaving it rests on the validator below.
        Step loopStep = getBasicStep(pStepId,"","");

        ValidatorHolder autoNextValidator = new ValidatorHolder();
        autoNextValidator.setId(ALWAYS_TRUE_VALIDATOR);
        autoNextValidator.setPhase("PRENAVIGATION"); //$NON-NLS-1$

        // pGotoStep becomes the command's value, naming the target step; it is not checked here.
        Command exeNext = new Command(
                "GOTO_STEP",
                pGotoStep);
        autoNextValidator.addOnPassCommand(exeNext);
        loopStep.addValidator(autoNextValidator);

        return loopStep;
    }

    /**
     * Adds a template step the the pStepId with
     * pTemplateClass being the class name of the template
     * @param pStepId id for the step
     * @param pTemplateClass name of the class (fully
     * qualified)
     * @return a fully qualified template step in an
     * unsaved state. To save the step the user must call
     * the ModelManger's updateStep() method
     */
    public static Step getTemplateStep(String pStepId, String pTemplateClass){
        // Null properties means the template step is created without any.
        return getTemplateStep(pStepId, pTemplateClass, null);
    }

    /**
     * Adds a template step the the pStepId with
     * pTemplateClass being the class name of the template
     * @param pStepId id for the step
     * @param pTemplateClass name of the class (fully
     * qualified)
     * @param pProperties array of properties to add to this step,
     * if pProperties null then no properties are added.
     * @return a fully qualified template step in an
     * unsaved state. To save the step the user must call
     * the ModelManger's updateStep() method
     */
    public static Step getTemplateStep(String pStepId, String pTemplateClass, Property[] pProperties){
        // Unlike getBasicStep, no Title or Detail is attached; the step is typed "template" and
        // named by its template class.
        Step templateStep = new Step();
        templateStep.setId(pStepId);
        templateStep.setTemplateClassName(pTemplateClass);
        templateStep.setType("template");
        // A null array adds nothing; null elements inside a non-null array are handed to
        // addProperty as they are.
        if (pProperties != null) {
            for (Property prop : pProperties) {
                templateStep.addProperty(prop);
            }
        }

        return templateStep;
    }

    /**
     * Adds a property to the task. User must saved the task.
     * Creates a property with an Input component as a child.
     * @param pTask the task to add the property
     * @param pPropName Name of the property
     * @param pInputType the input type (Example - InputText)
     * @param pDisplayLabel the label for the input component
     * @return the newly created Property object.
     */
    public static Property addPropertyToTask(Task pTask, String pPropName,
    		String pInputType, String pDisplayLabel){
        Property driverProp = new Property();
        driverProp.setName(pPropName);
        // The Input is built from the type and label; the property is added to the task before it
        // is returned, and the task still needs saving by the caller.
        driverProp.setInput(new Input(pInputType, pDisplayLabel));
        pTask.addProperty(driverProp);
        return driverProp;
    }

    /**
     * Adds a Auto GOTO_STEP command to a step.</p>
     * User must save the step using modelManger.updateStep()
     * @param pStep the step to add the command too.
     * @param pGotoStepId the id of the step to goto, this should
     * be a fully qualified step id. <TaskProfileId>.<StepId>
     */
    public static void addPreNavigationGotoStepAlwaysTrueValidator(Step pStep, String pGotoStepId){
        ValidatorHolder autoGotoStepValidator = new ValidatorHolder();
        autoGotoStepValidator.setId(ALWAYS_TRUE_VALIDATOR);
        autoGotoStepValidator.setPhase("PRENAVIGATION"); //$NON-NLS-1$

        Command exeNext = new Command();
        exeNext.setType("GOTO_STEP");	//$NON-NLS-1$
        // pGotoStepId is expected as <TaskProfileId>.<StepId>; the format is not checked here.
        exeNext.setValue(pGotoStepId);
        autoGotoStepValidator.addOnPassCommand(exeNext);

        pStep.addValidator(autoGotoStepValidator);
    }

    /**
     * This method adds a AlwaysTrueValidator and the EXECUTE_STEP_TASKS command followed by
     * a GOTO_STEP command. This is useful to go to a different step without user interaction.
     * If there is an error the step shows up in the normal way.</p>
     * User must save the step using modelManger.updateStep()
     * @param pStep the step to add the command to
     * @param pGotoStepId the id of the step to goto, this should
     * be a fully qualified step id. <TaskProfileId>.<StepId>
     */
    public static void addPreNavigationExecuteGotoStepAlwaysTrueValidator(Step pStep, String pGotoStepId) {
        ValidatorHolder autoGotoStepValidator = new ValidatorHolder();
        autoGotoStepValidator.setId(ALWAYS_TRUE_VALIDATOR);
        autoGotoStepValidator.setPhase("PRENAVIGATION"); //$NON-NLS-1$
        
        // execute the step's EXECUTE_TASK on pass commands
        autoGotoStepValidator.addOnPassCommand(new Command("EXECUTE_STEP_TASKS"));
        
        Command exeNext = new Command();
        exeNext.setType("GOTO_STEP");	//$NON-NLS-1$
        exeNext.setValue(pGotoStepId);

        autoGotoStepValidator.addOnPassCommand(exeNext);

        pStep.addValidator(autoGotoStepValidator);        
    }

    /**
     * Adds a Auto GOTO_STEP command to a step.</p>
     * User must save the step using modelManger.updateStep()
     * @param pStep the step to add the command too.
     * @param pGotoStepId the id of the step to goto, this should
     * be a fully qualified step id. <TaskProfileId>.<StepId>
     */
    public static void addPreStepGotoStepAlwaysTrueValidator(Step pStep, String pGotoStepId){
        ValidatorHolder autoGotoStepValidator = new ValidatorHolder();
        autoGotoStepValidator.setId(ALWAYS_TRUE_VALIDATOR);
        // PRESTEP phase; otherwise this matches addPreNavigationGotoStepAlwaysTrueValidator.
        autoGotoStepValidator.setPhase("PRESTEP"); //$NON-NLS-1$

        Command exeNext = new Command();
        exeNext.setType("GOTO_STEP");	//$NON-NLS-1$
        exeNext.setValue(pGotoStepId);
        autoGotoStepValidator.addOnPassCommand(exeNext);

        pStep.addValidator(autoGotoStepValidator);
    }

    /**
     * Adds a TEMPLATE_COMPLETE  button
     * @param pStep - step to add nav opt to
     * @param pDefault - default
     * @param pGotoStepId the step id to go to after template completion
     */
    public static void addTemplateCompleteNavOpt(Step pStep, boolean pDefault,
    											 String pGotoStepId) {
    	// Defaults: the "common.Done" message as label and 'D' as hotkey.
    	addTemplateCompleteNavOpt(pStep, Util.getMsgResource("common.Done"),
    		Character.valueOf('D'), pDefault, pGotoStepId);
    }

    /**
     * Adds a TEMPLATE_COMPLETE  button
     * @param pStep - step to add nav opt to
     * @param pDisplayLabel - label to be displayed on button 
     * @param pHotKey - hotkey char to "Alt" + <hotkey char>
      * @param pDefault - default
     * @param pGotoStepId the step id to go to after template completion
     */
    public static void addTemplateCompleteNavOpt(Step pStep, String pDisplayLabel, 
    		Character pHotKey, boolean pDefault, String pGotoStepId){

		NavigationOption tempCompleteNavOpt = new NavigationOption();
		// Fixed id "doneNavOpt" for every call.
		tempCompleteNavOpt.setId("doneNavOpt");
		tempCompleteNavOpt.setDefaultOption(pDefault);
		tempCompleteNavOpt.setHotkey(pHotKey);
		tempCompleteNavOpt.setDisplayLabel(new Label(pDisplayLabel));
		// pGotoStepId is passed as the command value unchanged, including when it is null or
		// blank, unlike addPreStepTemplateCompleteAlwaysTrueValidator which skips blank ids.
		tempCompleteNavOpt.addCommand(new Command("TEMPLATE_COMPLETE",pGotoStepId));
		pStep.addNavigationOption(tempCompleteNavOpt);
    }

    /**
     * Adds a GOTO_STEP   button
     * @param pStep - step to add nav opt to
     * @param pId - ID for the navigation option
     * @param pDisplayLabel - label to be displayed on button 
     * @param pHotKey - hotkey char to "Alt" + <hotkey char>
      * @param pDefault - default
     * @param pGotoStepId the step id to go to
     */
    public static void addGotoStepNavOpt(Step pStep, String pId, String pDisplayLabel, Character pHotKey, boolean pDefault,
    											 String pGotoStepId){

		NavigationOption gotoNavOpt  = new NavigationOption();
		// The caller picks the id here, unlike the other navigation helpers whose ids are fixed.
		gotoNavOpt.setId(pId);
		gotoNavOpt.setDefaultOption(pDefault);
		gotoNavOpt.setHotkey(pHotKey);
		gotoNavOpt.setDisplayLabel(new Label(pDisplayLabel));
		gotoNavOpt.addCommand(new Command("GOTO_STEP",pGotoStepId));
		pStep.addNavigationOption(gotoNavOpt);
    }

    /**
     * This method adds a AlwaysTrueValidator and the
     * TEMPLATE_COMPLETE command. This a great way
     * to make sure a TEMPLATE_COMPLETE command is executed whenever a steps
     * PRESTEP phase is done, which should complete the parent template
     * User must save the step using modelManger.updateStep()
     * @param pStep the pStep do add the command to
     */
    public static void addPreStepTemplateCompleteAlwaysTrueValidator(Step pStep) {
    	// Null goto id: the TEMPLATE_COMPLETE command is left without a value.
    	addPreStepTemplateCompleteAlwaysTrueValidator(pStep, null);
    }

    /**
     * This method adds a AlwaysTrueValidator and the
     * TEMPLATE_COMPLETE command with optional Go To Step value. This a great way
     * to make sure a TEMPLATE_COMPLETE command is executed whenever a steps
     * PRESTEP phase is done, which should complete the parent template
     * User must save the step using modelManger.updateStep()
     * @param pStep the pStep do add the command to
     * @param pGotoStepId is an optional Go to Step ID that you would like to set
     * on the TEMPLATE_COMPLETE command
     */
    public static void addPreStepTemplateCompleteAlwaysTrueValidator(Step pStep, String pGotoStepId) {
    	ValidatorHolder autoGotoStepValidator = new ValidatorHolder();
        autoGotoStepValidator.setId(ALWAYS_TRUE_VALIDATOR);
        autoGotoStepValidator.setPhase("PRESTEP"); //$NON-NLS-1$

        Command templateComplete = new Command();
        templateComplete.setType("TEMPLATE_COMPLETE");	//$NON-NLS-1$
        // A null or blank id, as judged by Util.isNullOrBlank, leaves the command value unset
        // instead of storing an empty target.
        if (!Util.isNullOrBlank(pGotoStepId)) {
        	templateComplete.setValue(pGotoStepId);
        }
        autoGotoStepValidator.addOnPassCommand(templateComplete);
        pStep.addValidator(autoGotoStepValidator);
    }
    
    /**
     * Create a validator holder with ID equal to pID and phase equal to pPhase
     * @param pId validator ID
     * @param pPhase validator phase
     * @return ValidatorHolder
     */
    public static ValidatorHolder getValidatorHolder(String pId, String pPhase){
    	// Only id and phase are set; no on-pass commands are attached and the holder is not added
    	// to any step.
    	ValidatorHolder valHold = new ValidatorHolder();
    	valHold.setId(pId);
    	valHold.setPhase(pPhase);
        return valHold;
   }

}
