/*
 * Holds one task of a batch script: the class name to load (or, for a ScriptTask, a script path)
 * and the ordered properties to set on it. It can also render itself back as builder syntax.
 */
package atg.cim.batch.groovy;

import java.util.ArrayList;
import java.util.List;

public class BatchTask {
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/batch/groovy/BatchTask.java#2 $$Change: 768683 $";

    public static final String TASK_ELEMENT_NAME = "task";

    private String mClassName = null;

    public String getClassName() {
        return mClassName;
    }

    public void setClassName(String pClassName) {
        mClassName = pClassName;
    }

    /**
     * Filled in element order by BatchBuilder.nodeCompleted or GroovyBatchFileWriter.executeTask.
     */
    private List<GroovyKeyValuePair> mProps = new ArrayList();

    public List<GroovyKeyValuePair> getProps() {
        return mProps;
    }

    public BatchTask(String pClassName) {
        mClassName = pClassName;
    }

    /**
     * Properties get double the given indent. With "  ", the output is "  task(a.B) {", then
     * property lines indented by four spaces, then "  }". The class name is written unquoted.
     */
    public String toString(String pIndent) {
        StringBuffer buf = new StringBuffer(pIndent);
        buf.append(TASK_ELEMENT_NAME);
        buf.append("(");
        buf.append(getClassName());
        buf.append(") {\n");
        for(GroovyKeyValuePair prop : getProps()){
            buf.append( prop.toString(pIndent+pIndent));
            buf.append("\n");
        }
        buf.append(pIndent);
        buf.append("}");
        return buf.toString();
    }

}
