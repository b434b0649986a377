/*
 * Holds the subject, message type and message fixed at construction, plus a process instance,
 * request, response and site that setters fill in later. isIndividual depends only on whether a
 * subject was given. resolveName asks the request when one is set and otherwise asks the global
 * Nucleus.
 */
package atg.process;

import atg.multisite.Site;
import atg.nucleus.Nucleus;
import atg.nucleus.naming.ComponentName;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

/**
 * The context in which a process manager runs a segment's conditions and actions: the subject,
 * the message that started the segment, and the request it came in (if any). Names are resolved
 * in the request, else in the global Nucleus.
 */
public class ProcessExecutionContextImpl implements ProcessExecutionContext
{
  RepositoryItem mSubject;
  RepositoryItem mProcessInstance;
  String mMessageType;
  Object mMessage;
  DynamoHttpServletRequest mRequest;
  DynamoHttpServletResponse mResponse;
  Site mSite;

  public ProcessExecutionContextImpl(RepositoryItem pSubject, String pMessageType, Object pMessage) {
    mSubject = pSubject;
    mMessageType = pMessageType;
    mMessage = pMessage;
  }

  /**
   * Example: timer runs and global events build their contexts with a null subject, so those
   * contexts report that they are not individual.
   */
  public boolean isIndividual() { return mSubject != null; }

  public RepositoryItem getProcessInstance() { return mProcessInstance; }
  public void setProcessInstance(RepositoryItem pProcessInstance) { mProcessInstance = pProcessInstance; }

  public RepositoryItem getSubject() { return mSubject; }

  public String getMessageType() { return mMessageType; }

  public Object getMessage() { return mMessage; }

  public DynamoHttpServletRequest getRequest() { return mRequest; }
  public void setRequest(DynamoHttpServletRequest pRequest) { mRequest = pRequest; }

  public DynamoHttpServletResponse getResponse() { return mResponse; }
  public void setResponse(DynamoHttpServletResponse pResponse) { mResponse = pResponse; }

  public Site getSite() { return mSite; }
  public void setSite(Site pSite) { mSite = pSite; }

  public Object resolveName(String pName) {
    // The request is used even when it cannot resolve the name; the global Nucleus is then never
    // asked.
    if (mRequest != null)
      return mRequest.resolveName(pName);
    Nucleus nucleus = Nucleus.getGlobalNucleus();
    // With no global Nucleus, every name resolves to null.
    return (nucleus == null) ? null : nucleus.resolveName(pName);
  }

  public Object resolveName(ComponentName pName) {
    return resolveName(pName.getName());
  }

  public String toString() {
    // Example: a context of type "time" with no subject prints as context[time, subject=null].
    return "context[" + mMessageType + ", subject=" +
      (mSubject == null ? null : mSubject.getRepositoryId()) + "]";
  }
}
