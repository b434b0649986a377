/*
 * Builds a FormTag for one request and submits it. For each request parameter whose first path
 * step is a property of the form handler, it adds a hidden input bound to "component.parameter".
 * It then adds a submit input for the actor's handle and sets that parameter on the request, so
 * sendEvents sets the values first and then fires the handler.
 */
package atg.droplet;

import atg.beans.DynamicBeans;
import atg.service.actor.FormActor;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.beans.IntrospectionException;
import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.ServletException;

/**
 * Submits the form handler of a FormActor: each request parameter named like a
 * property of the form handler becomes an input of a form, and the actor's
 * handler is its submit input.
 */
public class ActorFormSubmissionHandler {

  /**
   * Submits the form.
   * @return false if the form handler stopped the request
   */
  public boolean submit(FormActor pFormActor, Object pFormHandler,
                        DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
    String path = pFormActor.getComponent();
    FormTag formTag = new FormTag();
    Enumeration names = pRequest.getParameterNames();
    while (names != null && names.hasMoreElements()) {
      String name = (String) names.nextElement();
      // Parameters that name no property of the handler are left out, so sendEvents never tries to
      // set them.
      if (isProperty(pFormHandler, name))
        formTag.addTag(name, path + "." + name, "hidden", null, 0, null, null, null);
    }
    String submit = path + "." + pFormActor.getHandle();
    // No _dynSessConf input is added, so sendEvents does not check the session confirmation
    // number.
    formTag.addTag(submit, submit, "submit", null, 0, null, null, null);
    // sendEvents fires a submit only when its parameter is present, and this makes sure it is.
    pRequest.setParameter(submit, pFormActor.getHandle());
    return formTag.sendEvents(pRequest, getResponseWrapper(pResponse, pFormActor));
  }

  /** @return whether the bean has a property of the name, or of the first step of a path such as value.lastName */
  boolean isProperty(Object pBean, String pName) {
    // Cuts at the first '.' or '[': "value.lastName" gives "value", and "items[0]" gives "items".
    String first = pName.split("[.\\[]", 2)[0];
    try {
      return DynamicBeans.getBeanInfo(pBean).hasProperty(first);
    }
    catch (IntrospectionException e) {
      return false;
    }
  }

  /**
   * Returns the response the form handler is given; this one gives the response itself.
   */
  protected DynamoHttpServletResponse getResponseWrapper(DynamoHttpServletResponse pResponse, FormActor pFormActor) {
    // The response is returned unchanged; subclasses can wrap it.
    return pResponse;
  }
}
