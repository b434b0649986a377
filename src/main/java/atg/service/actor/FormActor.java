/*
 * Runs a form handler from an actor chain. act resolves the component path through the current
 * request and passes the handler, this actor, the request and the response to the
 * ActorFormSubmissionHandler, which submits it. act stores the outcome in the model. It then reads
 * the handler's formExceptions property and, if that is a non-empty collection, stores their
 * messages as strings.
 */
package atg.service.actor;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.droplet.ActorFormSubmissionHandler;
import atg.nucleus.GenericService;
import atg.servlet.DynamoHttpServletRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.servlet.ServletException;

/**
 * An actor that submits a form handler as a form on a page would: the request
 * parameters named like its properties are set, then its handler method
 * (handleXXX for the handle property XXX) runs. The model gets "result" (false
 * when the handler stopped the request) and, if there were any,
 * "formExceptions" (their messages).
 */
public class FormActor extends GenericService implements Actor {

  private String mComponent;

  /** @return the Nucleus path of the form handler */
  public String getComponent() {
    return mComponent;
  }

  public void setComponent(String pComponent) {
    mComponent = pComponent;
  }

  private String mHandle;

  /** @return the name XXX of the handler method handleXXX */
  public String getHandle() {
    return mHandle;
  }

  public void setHandle(String pHandle) {
    mHandle = pHandle;
  }

  private ActorFormSubmissionHandler mFormSubmissionHandler = new ActorFormSubmissionHandler();

  public ActorFormSubmissionHandler getFormSubmissionHandler() {
    return mFormSubmissionHandler;
  }

  public void setFormSubmissionHandler(ActorFormSubmissionHandler pFormSubmissionHandler) {
    mFormSubmissionHandler = pFormSubmissionHandler;
  }

  public void act(ActorContext pActorContext, ModelMap pModelMap) throws ActorException {
    DynamoHttpServletRequest request = pActorContext.getRequest();
    // A context built outside a request has no request, so nothing can be resolved or submitted.
    if (request == null)
      throw new ActorException("No request to submit " + getComponent() + " in");
    // The path is resolved in the request's scope, and null comes back when nothing is found
    // there.
    Object formHandler = request.resolveName(getComponent());
    if (formHandler == null)
      throw new ActorException("No form handler " + getComponent());
    boolean result;
    try {
      result = getFormSubmissionHandler().submit(this, formHandler, request, pActorContext.getResponse());
    }
    catch (ServletException e) {
      // Servlet and I/O failures are both rethrown as ActorException with the original as cause.
      throw new ActorException(e);
    }
    catch (IOException e) {
      throw new ActorException(e);
    }
    // result is stored before the exceptions are read, so the model always has it, even for a
    // handler with no formExceptions property.
    pModelMap.put("result", Boolean.valueOf(result));
    try {
      Object exceptions = DynamicBeans.getPropertyValue(formHandler, "formExceptions");
      // A missing, non-collection or empty value adds no formExceptions key at all.
      if (exceptions instanceof Collection && !((Collection) exceptions).isEmpty()) {
        List<String> messages = new ArrayList<String>();
        for (Object e : (Collection) exceptions)
          messages.add(e instanceof Throwable ? ((Throwable) e).getMessage() : String.valueOf(e));
        pModelMap.put("formExceptions", messages);
      }
    }
    catch (PropertyNotFoundException e) {
      // not a form handler with form exceptions
    }
  }
}
