/*
 * Gives read-only access to what a condition or an action is evaluated against, plus the name
 * resolution inherited from ComponentNameResolver.
 */
package atg.process;

import atg.multisite.Site;
import atg.nucleus.naming.ComponentNameResolver;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

/**
 * The context in which a process action or expression is evaluated: the process instance, its
 * subject, the message that triggered it and, for individual execution, the request.
 */
public interface ProcessExecutionContext extends ComponentNameResolver
{
  /** True when the context stands for one process instance (not a collective execution). */
  public boolean isIndividual();

  public RepositoryItem getProcessInstance();

  public RepositoryItem getSubject();

  /**
   * The type names the event that started the evaluation, and getMessage returns the object it
   * carried.
   */
  public String getMessageType();

  public Object getMessage();

  public DynamoHttpServletRequest getRequest();

  public DynamoHttpServletResponse getResponse();

  public Site getSite();
}
