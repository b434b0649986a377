/*
 * Serves REST requests on Nucleus components. GET outputs a component or one of its properties,
 * PUT sets properties, and POST chooses between submitting a form handler, calling a public method
 * and setting properties. Every entry point runs validateResource, then reads the BeanURI stored
 * under the request attribute "_PARSED_URI" and resolves the component through
 * findResourceContainer, which also records it on the URI as root container. Input values come
 * from the thread's ParameterContext functional parameters. Results leave through the output
 * customizer, and failures leave as RestException carrying an HTTP status.
 */
package atg.rest.processor;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.core.util.StringUtils;
import atg.droplet.RestFormSubmissionHandler;
import atg.rest.Messages;
import atg.rest.RestConfiguration;
import atg.rest.RestException;
import atg.rest.RestFormExceptions;
import atg.rest.security.RestSecurityManager;
import atg.rest.util.BeanURI;
import atg.rest.util.BeanUtils;
import atg.rest.util.NameValuePair;
import atg.rest.util.ParameterContext;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.beans.IntrospectionException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

/**
 * The RestProcessor of Nucleus components (bean URIs):
 * <ul>
 * <li>GET /bean/path/Component gives the component, GET /bean/path/Component/property
 * (/subproperty...) the value of a property;</li>
 * <li>PUT (or POST) /bean/path/Component/property sets a property from the one request
 * parameter; PUT /bean/path/Component sets each request parameter as a property;</li>
 * <li>POST /bean/path/Component/method calls a public method with the parameters arg1, arg2 ...
 * converted to its parameter types, and gives its result;</li>
 * <li>POST /bean/path/FormHandler/handlerName submits the form handler: the request
 * parameters are set as its properties and handleHandlerName is called, as a form on a page
 * would do.</li>
 * </ul>
 */
public class BeanProcessor extends GenericRestProcessor {

  //-------------------------------------------------------------------------------------------------
  private RestSecurityProcessor mRestSecurityProcessor;

  /**
   * @return the security processor whose configuration decides which form handler properties a
   *         submission may set
   */
  public RestSecurityProcessor getRestSecurityProcessor() {
    return mRestSecurityProcessor;
  }

  public void setRestSecurityProcessor(RestSecurityProcessor pRestSecurityProcessor) {
    mRestSecurityProcessor = pRestSecurityProcessor;
  }

  //-------------------------------------------------------------------------------------------------
  /**
   * The result of a form handler submission: whether the handler let the request go on, the
   * form handler itself when atg-rest-return-form-handler-properties is true, and the form
   * exceptions when there are any or atg-rest-return-form-handler-exceptions is true.
   */
  public static class FormHandlerOutputObject {
    private boolean mResult;
    /**
     * Null unless the client asked for the handler's properties, so the handler is only output on
     * request.
     */
    private Object mComponent;
    private RestFormExceptions mExceptions;

    public FormHandlerOutputObject(boolean pResult, Object pComponent, RestFormExceptions pExceptions) {
      mResult = pResult;
      mComponent = pComponent;
      mExceptions = pExceptions;
    }

    public boolean isResult() {
      return mResult;
    }

    public Object getComponent() {
      return mComponent;
    }

    public RestFormExceptions getExceptions() {
      return mExceptions;
    }
  }

  //-------------------------------------------------------------------------------------------------
  /**
   * Finds the component that the bean URI of the request names.
   */
  protected Object findResourceContainer(BeanURI pParsedURI, DynamoHttpServletRequest pRequest,
                                         DynamoHttpServletResponse pResponse) throws RestException {
    // A component the resolver cannot find becomes 404 here, so later steps never see a null
    // container.
    Object container = getComponentResolver().findComponent(pParsedURI.getResourceContainer(), pRequest);
    if (container == null) {
      throw new RestException(Messages.getString("BeanProcessor.CannotFindResource"), pResponse,
                              HttpServletResponse.SC_NOT_FOUND);
    }
    pParsedURI.setRootContainer(container);
    return container;
  }

  //-------------------------------------------------------------------------------------------------
  /**
   * @return whether the bean has a property of the given name
   */
  protected boolean hasProperty(Object pBean, String pName) {
    try {
      DynamicBeanInfo info = DynamicBeans.getBeanInfo(pBean);
      return info != null && info.hasProperty(pName);
    }
    catch (IntrospectionException e) {
      // An introspection failure counts as "no such property", so callers answer
      // property-not-found (400) instead of passing the exception on.
      return false;
    }
  }

  //-------------------------------------------------------------------------------------------------
  /**
   * @return the public methods of the bean with the given name
   */
  protected List<Method> findMethods(Object pBean, String pName) {
    List<Method> methods = new ArrayList<Method>();
    // getMethods covers only public methods, inherited ones included. Every overload of the name
    // is collected, in whatever order getMethods reports them.
    for (Method m : pBean.getClass().getMethods()) {
      if (m.getName().equals(pName))
        methods.add(m);
    }
    return methods;
  }

  //-------------------------------------------------------------------------------------------------
  /**
   * @return whether the bean has a form handler method handleXXX for the resource name XXX
   */
  protected boolean isFormHandlerMethod(Object pBean, String pResource) {
    if (StringUtils.isBlank(pResource))
      return false;
    // For resource "login" the method sought is handleLogin. Only the first character is
    // upper-cased, so "LOGIN" gives handleLOGIN.
    String name = "handle" + Character.toUpperCase(pResource.charAt(0)) + pResource.substring(1);
    for (Method m : findMethods(pBean, name)) {
      Class<?>[] types = m.getParameterTypes();
      // Each parameter type need only be a supertype of the Dynamo request or response type, so
      // handleX(Object, Object) also qualifies. A handleX taking other arguments does not, and the
      // resource is then tried as an ordinary method.
      if (types.length == 2 && types[0].isAssignableFrom(DynamoHttpServletRequest.class)
          && types[1].isAssignableFrom(DynamoHttpServletResponse.class))
        return true;
    }
    return false;
  }

  //-------------------------------------------------------------------------------------------------
  /**
   * Outputs the component, or the property that the URI names.
   */
  @Override
  public void doRESTGet(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws IOException, RestException {
    if (isLoggingDebug()) {
      logDebug("Received GET request for " + pRequest.getPathInfo());
    }
    // Must come first: it throws 404 when the request's parsed URI names no resource container.
    validateResource(pRequest, pResponse);
    BeanURI parsedURI = (BeanURI) pRequest.getAttribute("_PARSED_URI");
    Object container = findResourceContainer(parsedURI, pRequest, pResponse);

    // A URI that ends at the component, such as /bean/path/Component, outputs the whole component.
    if (StringUtils.isBlank(parsedURI.getResource())) {
      getOutputCustomizer().outputBean(parsedURI, container, 0, pRequest, pResponse);
      return;
    }
    // Only the first property name is checked against the component here. Any further segments of
    // the URI are not checked before output.
    if (!hasProperty(container, parsedURI.getResource())) {
      throw new RestException(Messages.getString("BeanProcessor.PropertyNotFound",
                                                 new Object[] { parsedURI.getResource(), parsedURI.getResourceContainer() }),
                              pResponse, HttpServletResponse.SC_BAD_REQUEST);
    }
    getOutputCustomizer().outputBeanProperty(parsedURI, container, pRequest, pResponse);
  }

  //-------------------------------------------------------------------------------------------------
  /**
   * Submits a form handler, calls a method or sets properties.
   */
  @Override
  public void doRESTPost(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws IOException, RestException {
    if (isLoggingDebug()) {
      logDebug("Received POST request for " + pRequest.getPathInfo());
    }
    validateResource(pRequest, pResponse);
    BeanURI parsedURI = (BeanURI) pRequest.getAttribute("_PARSED_URI");
    Object container = findResourceContainer(parsedURI, pRequest, pResponse);
    String resource = parsedURI.getResource();

    // Methods and form handlers are considered only when the URI names a resource and has no
    // subproperty segments (getResourceProperty() is null). Every other case falls through to
    // setProperties.
    if (!StringUtils.isBlank(resource) && parsedURI.getResourceProperty() == null) {
      // Form handlers are tried before plain methods. A resource "login" on a bean with
      // handleLogin(request, response) is therefore submitted as a form even if a public login
      // method also exists.
      if (isFormHandlerMethod(container, resource)) {
        submitFormHandler(parsedURI, container, pRequest, pResponse);
        return;
      }
      // A resource matching no public method name is treated as a property to set.
      if (!findMethods(container, resource).isEmpty()) {
        invokeMethod(parsedURI, container, pRequest, pResponse);
        return;
      }
    }
    setProperties(parsedURI, container, pRequest, pResponse);
  }

  //-------------------------------------------------------------------------------------------------
  /**
   * Sets the property that the URI names, or each request parameter as a property.
   */
  @Override
  public void doRESTPut(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws IOException, RestException {
    if (isLoggingDebug()) {
      logDebug("Received PUT request for " + pRequest.getPathInfo());
    }
    validateResource(pRequest, pResponse);
    BeanURI parsedURI = (BeanURI) pRequest.getAttribute("_PARSED_URI");
    Object container = findResourceContainer(parsedURI, pRequest, pResponse);
    // PUT never calls methods or form handlers, whatever the resource names.
    setProperties(parsedURI, container, pRequest, pResponse);
  }

  //-------------------------------------------------------------------------------------------------
  /**
   * Sets properties of the container from the functional parameters of the request.
   */
  protected void setProperties(BeanURI pParsedURI, Object pContainer,
                               DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws IOException, RestException {
    Map<String, Object> params = ParameterContext.getParameterContext().getFunctionalParameters();
    String resource = pParsedURI.getResource();
    try {
      // With no resource, each parameter name is a property of the component: PUT
      // /bean/path/Component with a=1&b=2 sets a and b. No parameters at all is 400.
      if (StringUtils.isBlank(resource)) {
        if (params.size() == 0) {
          throw new RestException(Messages.getString("GenericRestProcessor.ParametersMissing"), pResponse,
                                  HttpServletResponse.SC_BAD_REQUEST);
        }
        for (Map.Entry<String, Object> param : params.entrySet()) {
          // Properties are set one at a time in map order. A failure partway leaves the earlier
          // ones already set.
          setPropertyValue(pContainer, param.getKey(), NameValuePair.create(param.getKey(), param.getValue()),
                           pRequest, pResponse);
        }
      }
      else {
        if (params.size() == 0) {
          throw new RestException(Messages.getString("BeanProcessor.MissingValue"), pResponse,
                                  HttpServletResponse.SC_BAD_REQUEST);
        }
        // Setting one named property takes exactly one parameter, whose name is ignored and only
        // its value used. Zero or several parameters give 400.
        if (params.size() > 1) {
          throw new RestException(Messages.getString("BeanProcessor.TooManyParameterValues"), pResponse,
                                  HttpServletResponse.SC_BAD_REQUEST);
        }
        Object value = params.values().iterator().next();
        Object container = pContainer;
        String name = resource;
        String[] path = pParsedURI.getResourceProperty();
        // For resource a with subproperty path [b, c], names becomes [a, b, c].
        // BeanUtils.getPropertyNameAndValue then gives the container and name that
        // setPropertyValue uses instead of the component and a.
        if (path != null && path.length > 0) {
          String[] names = new String[path.length + 1];
          names[0] = resource;
          System.arraycopy(path, 0, names, 1, path.length);
          NameValuePair pair = BeanUtils.getPropertyNameAndValue(names, pContainer);
          container = pair.getContainer();
          name = pair.getName();
        }
        setPropertyValue(container, name, NameValuePair.create(name, value), pRequest, pResponse);
      }
    }
    catch (PropertyNotFoundException e) {
      // A property missing anywhere along the path becomes 400 instead of the checked
      // PropertyNotFoundException.
      throw new RestException(e, pResponse, HttpServletResponse.SC_BAD_REQUEST);
    }
    // Both branches answer the same success value, Boolean.TRUE, with no property name attached.
    getOutputCustomizer().outputBeanValue(pParsedURI, null, Boolean.TRUE, 0, pRequest, pResponse);
  }

  //-------------------------------------------------------------------------------------------------
  /**
   * Sets one property, converting the string value to the property's type.
   */
  protected void setPropertyValue(Object pContainer, String pName, NameValuePair pValuePair,
                                  DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws RestException, PropertyNotFoundException {
    // A null container is reported like a missing property, with null in place of the class name,
    // before any introspection is tried.
    if (pContainer == null || !hasProperty(pContainer, pName)) {
      throw new RestException(Messages.getString("BeanProcessor.PropertyNotFound",
                                                 new Object[] { pName, pContainer == null ? null : pContainer.getClass().getName() }),
                              pResponse, HttpServletResponse.SC_BAD_REQUEST);
    }
    String stringValue = pValuePair.getValueAsString();
    // The ParameterContext.NULL text lets a client set a property to null, since a request
    // parameter cannot carry a Java null.
    if (ParameterContext.NULL.equals(stringValue))
      stringValue = null;
    Class<?> type;
    try {
      type = DynamicBeans.getBeanInfo(pContainer).getPropertyDescriptor(pName).getPropertyType();
    }
    catch (IntrospectionException e) {
      throw new RestException(e, pResponse, HttpServletResponse.SC_BAD_REQUEST);
    }
    Object value = stringValue;
    // String properties, properties of unknown type and null values are set as they are. Any other
    // type goes through BeanUtils.convertDataToType: the text "42" for an int property is
    // converted before setting, and a conversion failure is 400.
    if (type != null && type != String.class && stringValue != null) {
      try {
        value = BeanUtils.convertDataToType(type, stringValue, pRequest, pResponse);
      }
      catch (IllegalArgumentException e) {
        throw new RestException(e, pResponse, HttpServletResponse.SC_BAD_REQUEST);
      }
    }
    if (isLoggingDebug()) {
      logDebug("Setting property " + pName + " to " + value);
    }
    try {
      // An IllegalArgumentException from the setter is answered with 400; other exceptions
      // propagate.
      DynamicBeans.setPropertyValue(pContainer, pName, value);
    }
    catch (IllegalArgumentException e) {
      throw new RestException(e, pResponse, HttpServletResponse.SC_BAD_REQUEST);
    }
  }

  //-------------------------------------------------------------------------------------------------
  /**
   * Calls the method that the URI names with the arguments arg1, arg2 ... of the request, and
   * outputs its result.
   */
  protected void invokeMethod(BeanURI pParsedURI, Object pContainer,
                              DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws IOException, RestException {
    Map<String, Object> params = ParameterContext.getParameterContext().getFunctionalParameters();
    List<Object> args = new ArrayList<Object>();
    // Arguments are read as the ParameterContext.ARG prefix followed by 1, 2 ... up to the first
    // missing index. With only ARG+1 and ARG+3 present, the method is called with one argument.
    for (int i = 1; params.containsKey(ParameterContext.ARG + i); i++)
      args.add(params.get(ParameterContext.ARG + i));

    Method method = null;
    // Overloads are matched by argument count alone, and the first of that arity in getMethods
    // order is used. Which of several equal-arity overloads runs therefore depends on that order,
    // not on the argument types.
    for (Method m : findMethods(pContainer, pParsedURI.getResource())) {
      if (m.getParameterTypes().length == args.size()) {
        method = m;
        break;
      }
    }
    if (method == null) {
      // No public method of that name takes this many arguments, so the answer is 400 naming the
      // method and the count.
      throw new RestException(Messages.getString("BeanProcessor.MethodNotFound",
                                                 new Object[] { pParsedURI.getResource(), Integer.valueOf(args.size()) }),
                              pResponse, HttpServletResponse.SC_BAD_REQUEST);
    }

    Class<?>[] types = method.getParameterTypes();
    Object[] values = new Object[types.length];
    for (int i = 0; i < types.length; i++) {
      Object arg = args.get(i);
      // The ParameterContext.NULL text passes null. Other strings are converted unless the
      // parameter type is String or Object, and non-string values pass unchanged.
      if (arg instanceof String && ParameterContext.NULL.equals(arg))
        values[i] = null;
      else if (arg instanceof String && types[i] != String.class && types[i] != Object.class) {
        try {
          values[i] = BeanUtils.convertDataToType(types[i], (String) arg, pRequest, pResponse);
        }
        catch (IllegalArgumentException e) {
          throw new RestException(e, pResponse, HttpServletResponse.SC_BAD_REQUEST);
        }
      }
      else
        values[i] = arg;
    }

    Object result;
    try {
      if (isLoggingDebug()) {
        logDebug("Calling " + method + " on " + pParsedURI.getResourceContainer());
      }
      result = method.invoke(pContainer, values);
    }
    catch (IllegalAccessException e) {
      // Reflection access failure is answered with 403.
      throw new RestException(e, pResponse, HttpServletResponse.SC_FORBIDDEN);
    }
    catch (InvocationTargetException e) {
      // An exception thrown by the method itself is unwrapped, so the client sees the method's own
      // error with 500 rather than the reflection wrapper.
      throw new RestException(e.getCause(), pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
    }
    // The result is output under the method's name, unlike setProperties which names none.
    getOutputCustomizer().outputBeanValue(pParsedURI, pParsedURI.getResource(), result, 0, pRequest, pResponse);
  }

  //-------------------------------------------------------------------------------------------------
  /**
   * Submits the form handler: the request parameters go to its properties, then its handler
   * method runs.
   */
  protected void submitFormHandler(BeanURI pParsedURI, Object pContainer,
                                   DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws IOException, RestException {
    // The security manager comes from the security processor when it has one, else from the
    // RestConfiguration. Either may still be null, and the submission handler receives whatever
    // was found.
    RestSecurityProcessor rsp = getRestSecurityProcessor();
    RestSecurityManager rsm = (rsp != null) ? rsp.getRestSecurityManager() : null;
    if (rsm == null && RestConfiguration.getRestConfiguration() != null)
      rsm = RestConfiguration.getRestConfiguration().getRestSecurityManager();

    RestFormSubmissionHandler handler =
      new RestFormSubmissionHandler(pContainer, pParsedURI, rsp, rsm, pRequest, pResponse);
    RestFormExceptions exceptions = new RestFormExceptions();
    // The same RestFormExceptions passed to execute is reported below, so whatever it holds
    // afterwards decides whether exceptions are returned.
    boolean result = handler.execute(exceptions);

    // Once the response is committed (for example the handler already sent a redirect or a body),
    // nothing more can be written, so no output object is sent.
    if (pResponse.isCommitted())
      return;

    Map<String, Object> controlParams = ParameterContext.getParameterContext().getControlParameters();
    // Control flags are compared with "true" ignoring case. An absent flag becomes the string
    // "null" through String.valueOf and counts as false.
    boolean returnProperties = controlParams != null &&
      "true".equalsIgnoreCase(String.valueOf(controlParams.get(ParameterContext.ENABLE_FORM_HANDLER_RETURN_PROPERTIES)));
    // Exceptions are returned whenever any were gathered, even without the flag. The form handler
    // itself is returned only when asked for.
    boolean returnExceptions = exceptions.size() > 0 || (controlParams != null &&
      "true".equalsIgnoreCase(String.valueOf(controlParams.get(ParameterContext.ENABLE_FORM_HANDLER_RETURN_EXCEPTIONS))));

    FormHandlerOutputObject output =
      new FormHandlerOutputObject(result, returnProperties ? pContainer : null, returnExceptions ? exceptions : null);
    getOutputCustomizer().outputBean(pParsedURI, output, 0, pRequest, pResponse);
  }
}
