/*
 * The two settings GroovyBatchExecutor applies to a builder before evaluating a script: whether to
 * run tasks, and which executor receives them.
 */
package atg.cim.batch.groovy;

public interface IBuilder {

    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/batch/groovy/IBuilder.java#2 $$Change: 768683 $";

    public void setExecuteTasks(boolean pExecuteTasks);

    public void setParentExcutor(GroovyBatchExecutor pParentExcutor);
}
