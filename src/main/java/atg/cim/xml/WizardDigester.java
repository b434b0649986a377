package atg.cim.xml;

import atg.cim.CimXmlRuntimeException;
import atg.cim.SessionContext;
import atg.cim.model.Command;
import atg.cim.model.Detail;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.NavigationOptionProvider;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Title;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.Wizard;
import atg.cim.model.Wizards;
import atg.cim.util.Util;
import atg.xml.XMLFileEntityResolver;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

/**
 * This class digests wizard xml and generates a Wizards bean tree.
 */
public class WizardDigester 
implements CimDigester {
    /** ID String 
     @beaninfo
     description: Class Version, ID, etc. */
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/xml/WizardDigester.java#3 $$Change: 788278 $"; //$NON-NLS-1$
    
    // instance vars
    private Wizards mWizards;

    /** Digest the wizard xml file and load the Wizards bean tree.
     * @param pFile Xml to be read into Wizards object.
     * @throws IOException If the xml file cannot be processed.
     */    
    public void parseXml(File pFile) 
    throws IOException {
        // Cleared first so that a failed parse leaves getWizards() returning null rather than the
        // result of an earlier call.
        this.mWizards = null;
        
        SessionContext.getLogger().logDebug(
                Util.getMsgResource("WizardDigester.parse", pFile.getAbsolutePath()), this);//$NON-NLS-1$

        try {
            Digester digester = new Digester();
            
            // Enable validation.
            digester.setFeature("http://xml.org/sax/features/validation", true); //$NON-NLS-1$
            digester.setValidating(true);

            // Set entity resolver so this parser will use schema local to the xml file.
            digester.setEntityResolver(new XMLFileEntityResolver());
            
            // create the Wizards instance
            digester.addObjectCreate("wizards", Wizards.class); //$NON-NLS-1$
            
            // create the Wizard instance
            String cimWiz = "wizards/wizard"; //$NON-NLS-1$
            digester.addObjectCreate(cimWiz, Wizard.class);
            digester.addSetProperties(cimWiz, "id", "id"); //$NON-NLS-1$ //$NON-NLS-2$
            digester.addSetProperties(cimWiz, "extends", "superWizardId"); //$NON-NLS-1$ //$NON-NLS-2$
            digester.addSetProperties(cimWiz, "wizard-type", "wizardType"); //$NON-NLS-1$ //$NON-NLS-2$
            
            // create a title instance and add to the enclosing element
            String cimTitle = "*/title"; //$NON-NLS-1$
            digester.addObjectCreate(cimTitle, Title.class);
            digester.addCallMethod(cimTitle,"setValue",1); //$NON-NLS-1$
            digester.addCallParam(cimTitle,0);
            digester.addSetProperties(cimTitle, "resource-key", "resourceKey");  //$NON-NLS-1$//$NON-NLS-2$
            digester.addSetProperties(cimTitle, "resource-params", "resourceParams"); //$NON-NLS-1$//$NON-NLS-2$
            digester.addSetProperties(cimTitle,"resource-bundle","resourceBundle"); //$NON-NLS-1$//$NON-NLS-2$
            digester.addSetNext(cimTitle,"setTitle"); //$NON-NLS-1$

            // create a detail instance and add to the enclosing element
            String cimDetail = "*/detail"; //$NON-NLS-1$
            digester.addObjectCreate(cimDetail, Detail.class);
            digester.addCallMethod(cimDetail,"setValue",1); //$NON-NLS-1$
            digester.addCallParam(cimDetail,0);
            digester.addSetProperties(cimDetail, "resource-key", "resourceKey");  //$NON-NLS-1$//$NON-NLS-2$
            digester.addSetProperties(cimDetail, "resource-params", "resourceParams"); //$NON-NLS-1$//$NON-NLS-2$
            digester.addSetProperties(cimDetail, "resource-bundle", "resourceBundle"); //$NON-NLS-1$//$NON-NLS-2$
            digester.addSetNext(cimDetail,"setDetail"); //$NON-NLS-1$

            // create a process instance and add to the wizard            
            String cimWizProc = cimWiz + "/" + "process";  //$NON-NLS-1$//$NON-NLS-2$
            // Fully qualified because the simple name Process would resolve to java.lang.Process.
            digester.addObjectCreate(cimWizProc, atg.cim.model.Process.class);
            digester.addSetProperties(cimWizProc, "id", "id"); //$NON-NLS-1$ //$NON-NLS-2$
            digester.addSetProperties(cimWizProc, "insert-after", "insertAfterProcessId"); //$NON-NLS-1$//$NON-NLS-2$
            
            // create a step instance and add to the wizard process            
            String cimStep = "*/step"; //$NON-NLS-1$
            digester.addObjectCreate(cimStep, Step.class);
            digester.addSetProperties(cimStep, "id", "id"); //$NON-NLS-1$//$NON-NLS-2$
            digester.addSetProperties(cimStep, "insert-after", "insertAfterStepId"); //$NON-NLS-1$//$NON-NLS-2$
            digester.addSetProperties(cimStep, "type", "type");  //$NON-NLS-1$//$NON-NLS-2$
            digester.addSetProperties(cimStep, "class", "templateClassName");  //$NON-NLS-1$//$NON-NLS-2$

            // create a property instance and add to the enclosing element
            String cimProp = "*/property";  //$NON-NLS-1$
            // Properties go to addProperty on the enclosing object. A property under a step's
            // validator matches the longer pattern below and goes to addAbstractProperty instead.
            digester.addObjectCreate(cimProp, Property.class);
            digester.addSetProperties(cimProp, "name", "name");  //$NON-NLS-1$//$NON-NLS-2$
            String cimPropVal = cimProp + "/" + "value";   //$NON-NLS-1$//$NON-NLS-2$
            digester.addCallMethod(cimPropVal,"setStringValue",1); //$NON-NLS-1$
            digester.addCallParam(cimPropVal,0);
            digester.addSetNext(cimProp,"addProperty"); //$NON-NLS-1$
            
            
            // create a validator and add to the wizard process step
            String cimWizProcStepVal = cimStep + "/" + "validator";  //$NON-NLS-1$ //$NON-NLS-2$
            // ValidatorHolder keeps the id and phase. Its properties and commands are attached to
            // it by the rules that follow.
            digester.addObjectCreate(cimWizProcStepVal, ValidatorHolder.class);
            digester.addSetProperties(cimWizProcStepVal, "id", "id");  //$NON-NLS-1$//$NON-NLS-2$
            digester.addSetProperties(cimWizProcStepVal, "phase", "phase");  //$NON-NLS-1$//$NON-NLS-2$

            // create the property instance for the validator
            String valsValidatorProp = cimWizProcStepVal + "/" + "property";   //$NON-NLS-1$//$NON-NLS-2$
            digester.addObjectCreate(valsValidatorProp, Property.class);
            digester.addSetProperties(valsValidatorProp,"name","name"); //$NON-NLS-1$//$NON-NLS-2$
            String valsValidatorPropVal = valsValidatorProp
                    + "/" + "value";   //$NON-NLS-1$//$NON-NLS-2$
            digester.addCallMethod(valsValidatorPropVal,"setStringValue",1); //$NON-NLS-1$
            digester.addCallParam(valsValidatorPropVal,0);
            digester.addSetNext(valsValidatorProp, "addAbstractProperty");  //$NON-NLS-1$
            

            // create the if-true command instance for the validator
            String cimWizProcStepValTrueCmd = cimWizProcStepVal
                    + "/" + "if-true"  + "/" + "command";  //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
            digester.addObjectCreate(cimWizProcStepValTrueCmd, Command.class);
            digester.addSetProperties(cimWizProcStepValTrueCmd, "type", "type"); //$NON-NLS-1$//$NON-NLS-2$
            digester.addSetProperties(cimWizProcStepValTrueCmd, "value", "value");  //$NON-NLS-1$//$NON-NLS-2$
            String cimLbl = "*/label"; //$NON-NLS-1$
            digester.addObjectCreate(cimLbl, Label.class);
            digester.addCallMethod(cimLbl,"setValue",1); //$NON-NLS-1$
            digester.addCallParam(cimLbl,0);
            digester.addSetProperties(cimLbl, "resource-key", "resourceKey");  //$NON-NLS-1$//$NON-NLS-2$
            digester.addSetProperties(cimLbl, "resource-params", "resourceParams"); //$NON-NLS-1$//$NON-NLS-2$
            digester.addSetProperties(cimLbl,"resource-bundle","resourceBundle"); //$NON-NLS-1$//$NON-NLS-2$
            digester.addSetNext(cimLbl,"setDisplayLabel"); //$NON-NLS-1$
            digester.addSetNext(cimWizProcStepValTrueCmd,"addOnPassCommand"); //$NON-NLS-1$
            
            // create the if-false command instance for the validator
            String cimWizProcStepValFalseCmd = cimWizProcStepVal
                    + "/" + "if-false"  + "/" + "command"; //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
            digester.addObjectCreate(cimWizProcStepValFalseCmd, Command.class);
            digester.addSetProperties(cimWizProcStepValFalseCmd, "type", "type");  //$NON-NLS-1$//$NON-NLS-2$
            digester.addSetProperties(cimWizProcStepValFalseCmd, "value", "value");  //$NON-NLS-1$//$NON-NLS-2$
            digester.addSetNext(cimWizProcStepValFalseCmd,"addOnFailCommand"); //$NON-NLS-1$
            
            // add validator to the wizard process step
            digester.addSetNext(cimWizProcStepVal,"addValidator"); //$NON-NLS-1$
            
            // calls the addTaskId method and uses the id attr of the task to add to the Wizard Process Step
            String cimWizProcStepTask = cimStep + "/" + "task";  //$NON-NLS-1$//$NON-NLS-2$
            // "task" creates no object, so addTaskId is called on the enclosing Step with the id
            // attribute. Digester skips the call when that attribute is missing.
            digester.addCallMethod(cimWizProcStepTask,"addTaskId",1); //$NON-NLS-1$
            digester.addCallParam(cimWizProcStepTask,0,"id"); //$NON-NLS-1$
            
            // creates the Navigation Option Provider instance and adds to the wizard step
            String cimWizProcStepNavProvider = cimStep + "/" + "navoptionprovider"; //$NON-NLS-1$//$NON-NLS-2$
            // Only the class name is recorded. The Step receives this provider through
            // setNavigationOptionProvider.
            digester.addObjectCreate(cimWizProcStepNavProvider, NavigationOptionProvider.class);
            digester.addSetProperties(cimWizProcStepNavProvider, "class", "className"); //$NON-NLS-1$//$NON-NLS-2$
            digester.addSetNext(cimWizProcStepNavProvider,"setNavigationOptionProvider"); //$NON-NLS-1$
            
            // create the Navigation Option instance and add it to the wizard step
            String cimWizProcStepNav = cimStep + "/" + "navoption"; //$NON-NLS-1$//$NON-NLS-2$
            digester.addObjectCreate(cimWizProcStepNav, NavigationOption.class);
            digester.addSetProperties(cimWizProcStepNav, "id", "id");  //$NON-NLS-1$//$NON-NLS-2$
            // The "default" attribute is stored as defaultOption.
            digester.addSetProperties(cimWizProcStepNav, "default", "defaultOption");  //$NON-NLS-1$//$NON-NLS-2$
            
            // create the command instance and add it to navigation option
            String cimWizProcStepNavCmd = cimWizProcStepNav + "/" + "command";  //$NON-NLS-1$//$NON-NLS-2$
            digester.addObjectCreate(cimWizProcStepNavCmd, Command.class);
            digester.addSetProperties(cimWizProcStepNavCmd, "type", "type");  //$NON-NLS-1$//$NON-NLS-2$
            digester.addSetProperties(cimWizProcStepNavCmd, "value", "value");  //$NON-NLS-1$//$NON-NLS-2$
            digester.addSetNext(cimWizProcStepNavCmd,"addCommand"); //$NON-NLS-1$
            
            // add navigation option to the Wizard Process Step
            digester.addSetNext(cimWizProcStepNav,"addNavigationOption"); //$NON-NLS-1$
            
            // create the step instance and add to the error step on the process step
            String cimWizProcStepErrorStep = cimStep
                    +"/"+"error"+"/"+"step"; //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$
            digester.addObjectCreate(cimWizProcStepErrorStep, Step.class);
            digester.addSetProperties(cimWizProcStepErrorStep, "id", "id");  //$NON-NLS-1$//$NON-NLS-2$
            digester.addSetProperties(cimWizProcStepErrorStep, "insert-after", "insertAfterStepId"); //$NON-NLS-1$//$NON-NLS-2$
            digester.addSetProperties(cimWizProcStepErrorStep, "type", "type");  //$NON-NLS-1$//$NON-NLS-2$
            digester.addSetProperties(cimWizProcStepErrorStep, "class", "templateClassName");  //$NON-NLS-1$//$NON-NLS-2$

            // add the step to the error step
            digester.addSetNext(cimWizProcStepErrorStep,"setErrorStep");  //$NON-NLS-1$

            // add the step to the process
            digester.addSetNext(cimStep, "addStep"); //$NON-NLS-1$
            
            // add the process to the wizard
            digester.addSetNext(cimWizProc, "addProcess");  //$NON-NLS-1$

            // add the wizard to the wizards
            digester.addSetNext(cimWiz,"addWizard");//$NON-NLS-1$

            // Wizards is the first object pushed, so parse() returns it. An IOException from
            // reading the file passes through unwrapped.
            this.mWizards = (Wizards)digester.parse(pFile);
        } catch (SAXException e) {
            // SAX and parser-configuration failures are logged, then rethrown unchecked with the
            // file path in the message.
            SessionContext.getLogger().logError(e, this);
            throw new CimXmlRuntimeException(Util.getMsgResource(
                    "WizardDigester.problem.parsing.xml",pFile.getAbsolutePath()),e);//$NON-NLS-1$
        } catch (ParserConfigurationException e) {
            SessionContext.getLogger().logError(e, this);
            throw new CimXmlRuntimeException(Util.getMsgResource(
                    "WizardDigester.problem.parsing.xml",pFile.getAbsolutePath()),e);//$NON-NLS-1$
        }
    }
    
    /** Returns the Wizards instance.
     * @return Wizards instance.
     */
    public Wizards getWizards() {
        // Null before parseXml, after a failed parse, or when the root element is not "wizards".
        return (this.mWizards);
    }
}
