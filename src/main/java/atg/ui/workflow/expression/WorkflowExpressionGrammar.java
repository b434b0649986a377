/*
 * A ProcessExpressionGrammar for workflows; the constructor passes the template name, project
 * model and process client straight through and adds nothing.
 */
package atg.ui.workflow.expression;

import atg.ui.common.model.ProjectModel;
import atg.ui.process.expression.ProcessExpressionGrammar;
import atg.ui.process.rmi.ProcessClient;

/**
 * The grammar of the workflow expressions.
 */
public class WorkflowExpressionGrammar
  extends ProcessExpressionGrammar
{
  public WorkflowExpressionGrammar(String pTemplateName, ProjectModel pModel, ProcessClient pClient)
  {
    super(pTemplateName, pModel, pClient);
  }
}
