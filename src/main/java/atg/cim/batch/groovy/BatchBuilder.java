/*
 * Builds batch objects from a Groovy builder script. The cim root becomes a GroovyBatchExecutor,
 * task and script elements become BatchTask and ScriptTask, and every other element becomes a
 * GroovyKeyValuePair property. Groovy's BuilderSupport calls createNode for each element on the
 * way down and nodeCompleted as each element closes, so a child is attached to its parent only
 * once it is finished. When the root closes, it either runs its tasks or only queues them on a
 * parent executor, depending on mExecuteTasks, which GroovyBatchExecutor sets before evaluating
 * the script.
 */
package atg.cim.batch.groovy;

import atg.cim.CimRuntimeException;
import atg.cim.headless.KeyValuePair;
import atg.cim.util.Util;
import atg.cim.worker.TaskException;

import groovy.util.BuilderSupport;

import java.util.Map;

public class BatchBuilder extends BuilderSupport implements IBuilder {
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/batch/groovy/BatchBuilder.java#3 $$Change: 788278 $";

    public static final String CIM_ELEMENT_NAME = "cim";

    /**
     * Defaults to true. Nested scripts set it to false so their tasks are loaded and queued rather
     * than run here.
     */
    private boolean mExecuteTasks = true;

    public boolean isExecuteTasks() {
        return mExecuteTasks;
    }

    public void setExecuteTasks(boolean pExecuteTasks) {
        mExecuteTasks = pExecuteTasks;
    }

    /**
     * Passed to every root executor that createNode makes, so that executor's tasks join this
     * executor's queue.
     */
    private GroovyBatchExecutor mParentExcutor = null;

    public GroovyBatchExecutor getParentExcutor() {
        return mParentExcutor;
    }

    public void setParentExcutor(GroovyBatchExecutor pParentExcutor) {
        mParentExcutor = pParentExcutor;
    }

    @Override
    protected void setParent(Object pParent, Object pChild) {
        // intentionally a no-op; parents are linked in nodeCompleted
    }

    @Override
    // builder supports nulls for all 4 of these options
    protected Object createNode(Object pName) {
        return createNode(pName, null, null);
    }

    @Override
    // builder supports nulls for all 4 of these options
    protected Object createNode(Object pName, Object pValue) {

        return createNode(pName, null, pValue);
    }

    @Override
    // builder supports nulls for all 4 of these options
    protected Object createNode(Object pName, Map pAttributes) {
        return createNode(pName, pAttributes, null);
    }

    @Override
    // builder supports nulls for all 4 of these options
    protected Object createNode(Object pName, Map pAttributes, Object pValue) {

        // Element names are compared case-insensitively below, so "CIM" or "Task" match as well.
        String name = (pName == null) ? null : pName.toString();
        String value = (pValue == null) ? null : pValue.toString();

        // CIM - root element
        if (CIM_ELEMENT_NAME.equalsIgnoreCase(name)) {
            GroovyBatchExecutor batch = new GroovyBatchExecutor();
            batch.setParentExecutor(getParentExcutor());
            return batch;
        }

        // task elements, named by class or class name
        if (BatchTask.TASK_ELEMENT_NAME.equalsIgnoreCase(name)) {
            BatchTask task = null;
            // A Class value, as in task(SomeTask), is stored by its canonical name, and any other
            // value is stored by its text.
            if (pValue instanceof Class) {
                task = new BatchTask(((Class) pValue).getCanonicalName());
            } else {
                task = new BatchTask(value.toString());
            }
            return task;
        }

        // SCRIPT tasks
        if (ScriptTask.SCRIPT_ELEMENT_NAME.equalsIgnoreCase(name)) {
            // The value is the path of another script file, which
            // GroovyBatchExecutor.populateTasks evaluates in turn.
            return new ScriptTask(value);
        }

        // Custom PROPERTY pairs... allowing a clean way to escape another key
        // with automatic quoting, and a cleaner safe syntax
        // builder.property( name:'/:something.ssh', value: 'SomeValue')
        // versus...
        // builder.'/:something.ssh'( 'SomeValue' )
        KeyValuePair prop = null;
        // With an attribute map, the key and value come from the name and value attributes, and
        // the element's own name is ignored. The value is kept as an Object rather than as text.
        if (pAttributes != null) {
            prop = new GroovyKeyValuePair((String) pAttributes.get(GroovyKeyValuePair.NAME_ELEMENT_NAME),
                    pAttributes.get(GroovyKeyValuePair.VALUE_ELEMENT_NAME));
        } // STANDARD builder property pairs
        else {
            // Here the element name is the key and the value's text is the value, so
            // builder.port('8080') gives port=8080.
            prop = new GroovyKeyValuePair(name, value);
        }
        return prop;
    }

    /**
     * Children of cim must be tasks and children of a task must be properties, as the casts
     * require. Elements whose parent is neither type are not attached anywhere.
     */
    @Override
    protected void nodeCompleted(Object pParent, Object pNode) {

        // ASSOCIATE TASKS WITH PARENTS
        // ASSOCIATE PROPERTIES WITH PARENTS
        if (pParent instanceof GroovyBatchExecutor) {
            GroovyBatchExecutor batch = (GroovyBatchExecutor) pParent;
            batch.getTasks().add((BatchTask) pNode);
        }
        // properties nested in a task
        else if (pParent instanceof BatchTask) {
            BatchTask task = (BatchTask) pParent;
            task.getProps().add((GroovyKeyValuePair) pNode);
        }

        // BEGIN EXECUTION
        if (pNode instanceof GroovyBatchExecutor) {
            GroovyBatchExecutor batch = (GroovyBatchExecutor) pNode;
            try {
                if (isExecuteTasks()) {
                    batch.executeTasks();
                } else {
                    batch.populateTasks();
                }
            } catch (TaskException e) {
                // nodeCompleted cannot declare checked exceptions, so the TaskException is wrapped
                // in an unchecked one.
                throw new CimRuntimeException(Util.getMsgResource("BatchBuilder.error.executing.task"), e);
            }
        }

    }


}
