/*
 * A ScriptTask's stored name is a path to another batch script. populateTasks evaluates that
 * script with this task's properties bound as variables, rather than loading a class.
 */
package atg.cim.batch.groovy;

/**
 * Wrapper element to distinguish sub-scripts from other tasks.
 */
public class ScriptTask extends BatchTask {
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/batch/groovy/ScriptTask.java#2 $$Change: 768683 $";

    public static final String SCRIPT_ELEMENT_NAME = "script";

    public ScriptTask(String pClassName) {
        super(pClassName);
    }

}
