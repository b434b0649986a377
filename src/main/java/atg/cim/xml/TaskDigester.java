/*
 * Builds a TaskLibrary bean tree from a task XML file using Commons Digester rules keyed by
 * element paths. parseXml registers one set of rules per nested element: tasks, task, property,
 * value, input, label, validator and the if-true/if-false commands. During the parse, each matched
 * element pushes a new bean onto the Digester stack, and text and attributes are copied into it.
 * When the element closes, a set-next rule hands the bean to the object beneath it on the stack.
 * The finished root is stored in mTaskLibrary, so getTaskLibrary only has a result after parseXml
 * has returned normally.
 */
package atg.cim.xml;

import atg.cim.CimXmlRuntimeException;
import atg.cim.SessionContext;
import atg.cim.model.Command;
import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.Property;
import atg.cim.model.Task;
import atg.cim.model.TaskLibrary;
import atg.cim.model.ValidatorHolder;
import atg.cim.util.Util;
import atg.xml.XMLFileEntityResolver;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

/**
 * This class digests task xml and generates a TaskLibrary bean tree.
 *
 *
 */
public class TaskDigester implements CimDigester {
    
    /** ID String 
        @beaninfo
        description: Class Version, ID, etc. */
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/xml/TaskDigester.java#3 $$Change: 788278 $"; //$NON-NLS-1$

    // instance vars
    private TaskLibrary mTaskLibrary;
    
    /** Return the TaskLibrary holding the digested Tasks.
     * @return TaskLibrary
     */
    public TaskLibrary getTaskLibrary() {
        // Holds null until a parse completes; the field is assigned only after digester.parse
        // returns, so a failed parse leaves any earlier library in place.
        return (mTaskLibrary);
    }
    
    /** Digest the task xml file and load the TaskLibrary bean tree.
     * @param pFile Xml to be read.
     * @throws IOException If the xml file cannot be processed.
     */
    public void parseXml(File pFile) throws IOException {
        // pFile is dereferenced here, before the try block, so a null file fails with a
        // NullPointerException rather than a CimXmlRuntimeException.
        SessionContext.getLogger().logDebug(
                Util.getMsgResource("TaskDigester.parse", pFile.getAbsolutePath()), this);//$NON-NLS-1$

        try {
            // A fresh Digester is built on every call, so rules and stack contents never carry
            // over from a previous parse.
            Digester digester = new Digester();

            // disable validation
            digester.setFeature("http://xml.org/sax/features/validation", true); //$NON-NLS-1$
            digester.setValidating(false);
            
            // set entity resolver so this parser will use schema local to the xml file
            digester.setEntityResolver(new XMLFileEntityResolver());
            
            // The TaskLibrary created for the root element sits at the bottom of the stack and is
            // the object digester.parse returns.
            String tasks = "tasks"; //$NON-NLS-1$
            digester.addObjectCreate(tasks, TaskLibrary.class);
            
            String tasksTask = tasks + "/" + "task"; //$NON-NLS-1$ //$NON-NLS-2$
            // Each task element pushes a Task, and the listed attributes are copied onto its bean
            // properties, e.g. class to className and inherit-values-from to inheritValuesFrom.
            digester.addObjectCreate(tasksTask, Task.class);
            digester.addSetProperties(tasksTask, "id", "id"); //$NON-NLS-1$ //$NON-NLS-2$
            digester.addSetProperties(tasksTask, "class", "className"); //$NON-NLS-1$ //$NON-NLS-2$
            digester.addSetProperties(tasksTask, "longRunning", "longRunning"); //$NON-NLS-1$ //$NON-NLS-2$
            digester.addSetProperties(tasksTask, "inherit-values-from", "inheritValuesFrom"); //$NON-NLS-1$ //$NON-NLS-2$
            digester.addSetProperties(tasksTask, "batch", "batch"); //$NON-NLS-1$ //$NON-NLS-2$

            String tasksTaskProp = tasksTask + "/" + "property"; //$NON-NLS-1$ //$NON-NLS-2$
            digester.addObjectCreate(tasksTaskProp, Property.class);
            digester.addSetProperties(tasksTaskProp, "name", "name"); //$NON-NLS-1$ //$NON-NLS-2$

            String tasksTaskPropVal = tasksTaskProp + "/" + "value"; //$NON-NLS-1$ //$NON-NLS-2$
            // With a single parameter and no attribute name, addCallParam captures the body text
            // of value, and setStringValue is invoked on the Property on top of the stack when
            // value closes.
            digester.addCallMethod(tasksTaskPropVal, "setStringValue", 1); //$NON-NLS-1$
            digester.addCallParam(tasksTaskPropVal, 0);
            
            String tasksTaskPropInput = tasksTaskProp + "/" + "input"; //$NON-NLS-1$ //$NON-NLS-2$
            digester.addObjectCreate(tasksTaskPropInput, Input.class);
            // The type attribute is stored through rawType, and selectprovider goes to
            // selectProvider.
            digester.addSetProperties(tasksTaskPropInput, "type", "rawType"); //$NON-NLS-1$ //$NON-NLS-2$
            digester.addSetProperties(tasksTaskPropInput, "selectprovider", "selectProvider"); //$NON-NLS-1$ //$NON-NLS-2$

            String tasksTaskPropInputLbl = tasksTaskPropInput + "/" + "label";  //$NON-NLS-1$//$NON-NLS-2$
            digester.addObjectCreate(tasksTaskPropInputLbl, Label.class);
            // The label body text goes to setValue, and its resource-key, resource-params and
            // resource-bundle attributes fill the matching resource fields.
            digester.addCallMethod(tasksTaskPropInputLbl,"setValue",1); //$NON-NLS-1$
            digester.addCallParam(tasksTaskPropInputLbl,0);
            digester.addSetProperties(tasksTaskPropInputLbl, "resource-key", "resourceKey"); //$NON-NLS-1$//$NON-NLS-2$
            digester.addSetProperties(tasksTaskPropInputLbl, "resource-params", "resourceParams"); //$NON-NLS-1$//$NON-NLS-2$
            digester.addSetProperties(tasksTaskPropInputLbl, "resource-bundle", "resourceBundle"); //$NON-NLS-1$//$NON-NLS-2$

            // Digester runs end rules in reverse registration order, so for a label the Label is
            // first passed to the Input's setDisplayLabel and then receives its body text through
            // setValue. Because the Input holds a reference to the same object, it still sees the
            // text.
            digester.addSetNext(tasksTaskPropInputLbl,"setDisplayLabel"); //$NON-NLS-1$
            
            String tasksTaskPropInputValidator = tasksTaskPropInput + "/" + "validator";  //$NON-NLS-1$//$NON-NLS-2$
            // Each validator inside an input becomes a ValidatorHolder carrying its id and phase
            // attributes.
            digester.addObjectCreate(tasksTaskPropInputValidator, ValidatorHolder.class);
            digester.addSetProperties(tasksTaskPropInputValidator,"id","id"); //$NON-NLS-1$//$NON-NLS-2$
            digester.addSetProperties(tasksTaskPropInputValidator,"phase","phase"); //$NON-NLS-1$//$NON-NLS-2$
            
            String tasksTaskPropInputValidatorTrueCmd = tasksTaskPropInputValidator + "/" + "if-true" + "/" + "command";  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            String tasksTaskPropInputValidatorTrueCmdLbl = tasksTaskPropInputValidatorTrueCmd + "/" + "label";   //$NON-NLS-1$//$NON-NLS-2$
            // A command under if-true is a Command with type and value. Its nested label is
            // attached with setDisplayLabel, and the command is then added to the ValidatorHolder
            // with addOnPassCommand.
            digester.addObjectCreate(tasksTaskPropInputValidatorTrueCmd, Command.class); 
            digester.addSetProperties(tasksTaskPropInputValidatorTrueCmd,"type","type"); //$NON-NLS-1$//$NON-NLS-2$
            digester.addSetProperties(tasksTaskPropInputValidatorTrueCmd,"value","value"); //$NON-NLS-1$//$NON-NLS-2$
            
            digester.addObjectCreate(tasksTaskPropInputValidatorTrueCmdLbl,Label.class);
            digester.addCallMethod(tasksTaskPropInputValidatorTrueCmdLbl,"setValue",1); //$NON-NLS-1$
            digester.addCallParam(tasksTaskPropInputValidatorTrueCmdLbl,0);
            digester.addSetProperties(tasksTaskPropInputValidatorTrueCmdLbl,"resource-key","resourceKey"); //$NON-NLS-1$ //$NON-NLS-2$
            digester.addSetProperties(tasksTaskPropInputValidatorTrueCmdLbl,"resource-params","resourceParams"); //$NON-NLS-1$ //$NON-NLS-2$
            digester.addSetProperties(tasksTaskPropInputValidatorTrueCmdLbl,"resource-bundle","resourceBundle"); //$NON-NLS-1$ //$NON-NLS-2$

            digester.addSetNext(tasksTaskPropInputValidatorTrueCmdLbl, "setDisplayLabel");  //$NON-NLS-1$  
            digester.addSetNext(tasksTaskPropInputValidatorTrueCmd,"addOnPassCommand"); //$NON-NLS-1$
            
            // The if-false branch repeats the if-true rules, except that commands go to
            // addOnFailCommand.
            String tasksTaskPropInputValidatorFalseCmd = tasksTaskPropInputValidator + "/" + "if-false" + "/" + "command";  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            String tasksTaskPropInputValidatorFalseCmdLbl = tasksTaskPropInputValidatorFalseCmd + "/" + "label";   //$NON-NLS-1$//$NON-NLS-2$
            digester.addObjectCreate(tasksTaskPropInputValidatorFalseCmd, Command.class); 
            digester.addSetProperties(tasksTaskPropInputValidatorFalseCmd,"type","type"); //$NON-NLS-1$//$NON-NLS-2$
            digester.addSetProperties(tasksTaskPropInputValidatorFalseCmd,"value","value"); //$NON-NLS-1$//$NON-NLS-2$
            
            digester.addObjectCreate(tasksTaskPropInputValidatorFalseCmdLbl,Label.class);
            digester.addCallMethod(tasksTaskPropInputValidatorFalseCmdLbl,"setValue",1); //$NON-NLS-1$
            digester.addCallParam(tasksTaskPropInputValidatorFalseCmdLbl,0);
            digester.addSetProperties(tasksTaskPropInputValidatorFalseCmdLbl,"resource-key","resourceKey"); //$NON-NLS-1$ //$NON-NLS-2$
            digester.addSetProperties(tasksTaskPropInputValidatorFalseCmdLbl,"resource-params","resourceParams"); //$NON-NLS-1$ //$NON-NLS-2$
            digester.addSetProperties(tasksTaskPropInputValidatorFalseCmdLbl,"resource-bundle","resourceBundle"); //$NON-NLS-1$ //$NON-NLS-2$

            digester.addSetNext(tasksTaskPropInputValidatorFalseCmdLbl, "setDisplayLabel");  //$NON-NLS-1$  
            digester.addSetNext(tasksTaskPropInputValidatorFalseCmd,"addOnFailCommand"); //$NON-NLS-1$
            // Once the validator element closes, all its pass and fail commands are already
            // attached, and the holder is added to the Input.
            digester.addSetNext(tasksTaskPropInputValidator,"addValidator"); //$NON-NLS-1$
            
            // The Input, with its label and validators, is set on the enclosing Property.
            digester.addSetNext(tasksTaskPropInput,"setInput"); //$NON-NLS-1$
            
            digester.addSetNext(tasksTaskProp, "addProperty"); //$NON-NLS-1$
            // A Task joins the library only when its element closes, after each of its properties
            // has been added to it.
            digester.addSetNext(tasksTask, "addTask");//$NON-NLS-1$

            // The cast assumes the document root is tasks, which makes the TaskLibrary the bottom
            // stack object.
            this.mTaskLibrary = (TaskLibrary)digester.parse(pFile);
        } catch (SAXException e) {
            // SAX and parser-configuration failures are logged and rethrown as the unchecked
            // CimXmlRuntimeException carrying the file path. An IOException from the parse is not
            // caught and propagates as declared.
            SessionContext.getLogger().logError(e, this);
            throw new CimXmlRuntimeException(Util.getMsgResource(
                    "SelectProviderDigester.problem.parsing.xml", pFile.getAbsolutePath()), e);
        } catch (ParserConfigurationException e) {
            SessionContext.getLogger().logError(e, this);
            throw new CimXmlRuntimeException(Util.getMsgResource(
                    "SelectProviderDigester.problem.parsing.xml", pFile.getAbsolutePath()), e);
        }

    }
}
