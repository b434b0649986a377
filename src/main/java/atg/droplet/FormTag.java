/*
 * Holds a form's inputs and submits them. The inputs are ordered by priority, then by the order
 * they were added. The session confirmation number is checked when the form has a confirmation
 * input. Then comes the beforeSet pass over the distinct components, the setting of values, the
 * handler calls and the afterSet pass. Property paths are walked by reflection through beans,
 * maps, lists and arrays, and string values are converted to the setter's type.
 */
package atg.droplet;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;

/**
 * A form as the server sees it when it is submitted: its input tags, each
 * bound to a component property path such as
 * <code>/atg/userprofiling/ProfileFormHandler.value.login</code>.
 * <p>
 * sendEvents submits the form: for the form handler of the inputs it calls
 * beforeSet, sets each input whose request parameter is present (higher
 * priority first), calls the handleXXX(request, response) method of each
 * submit input whose parameter is present, then afterSet. Setter failures
 * go to the handler's handleFormException.
 */
public class FormTag
{
  /** the name of the session confirmation input */
  public static final String SESSION_CONFIRMATION_PARAM = "_dynSessConf";

  /** the input tags in the order added */
  List<Input> mInputs = new ArrayList<Input>();

  /**
   * When this is true, the check runs only if the form also has a _dynSessConf input.
   */
  boolean mRequiresSessionConfirmation = true;

  /** an input of the form */
  static class Input {
    String mName;
    String mPath;
    String mType;
    String mValue;
    int mPriority;
    int mIndex;
  }

  //-------------------------------------
  public boolean isRequiresSessionConfirmation() {
    return mRequiresSessionConfirmation;
  }

  public void setRequiresSessionConfirmation(boolean pRequires) {
    mRequiresSessionConfirmation = pRequires;
  }

  /**
   * Adds an input tag.
   *
   * @param pName the name of the input, or null to use the path
   * @param pPath the component property path it is bound to
   * @param pType the input type: hidden, text, checkbox, submit ...
   * @param pValue the value of the input (for submit inputs), or null
   * @param pPriority inputs of higher priority are set first
   * @param pDefault the default value, or null
   * @param pConverter the name of a converter, or null
   * @param pConverterArgs the converter's arguments, or null
   */
  public void addTag(String pName, String pPath, String pType, String pValue, int pPriority,
                     String pDefault, String pConverter, Map pConverterArgs)
  {
    Input in = new Input();
    in.mName = pName;
    in.mPath = pPath;
    in.mType = pType;
    in.mValue = pValue;
    in.mPriority = pPriority;
    // The add-order index breaks ties between inputs of equal priority.
    in.mIndex = mInputs.size();
    mInputs.add(in);
  }

  //-------------------------------------
  /**
   * Submits the form.
   *
   * @return false if the form handler asked the page to stop
   */
  public boolean sendEvents(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    List<Input> inputs = new ArrayList<Input>(mInputs);
    // Higher priority comes first, and ties keep the add order: priorities 10, 0 and 10 at indices
    // 0, 1 and 2 give the order 0, 2, 1.
    Collections.sort(inputs, new Comparator<Input>() {
      public int compare(Input a, Input b) {
        if (a.mPriority != b.mPriority)
          return a.mPriority > b.mPriority ? -1 : 1;
        return a.mIndex - b.mIndex;
      }
    });

    boolean confirmationInput = false;
    for (Input in : inputs)
      if (SESSION_CONFIRMATION_PARAM.equals(in.mName) || SESSION_CONFIRMATION_PARAM.equals(in.mPath))
        confirmationInput = true;
    // Runs before any handler is called, so a mismatch throws before any property is set.
    if (mRequiresSessionConfirmation && confirmationInput)
      checkSessionConfirmation(pRequest);

    // the form handlers, in the order of their first input
    List<Object> handlers = new ArrayList<Object>();
    // Components are compared with contains, so each one gets beforeSet and afterSet only once, in
    // the order of its first input.
    for (Input in : inputs) {
      Object component = getComponent(in, pRequest);
      if (component != null && !handlers.contains(component))
        handlers.add(component);
    }

    boolean ret = true;
    // If any beforeSet returns false, the method returns at once: nothing is set, and no afterSet
    // runs.
    for (Object h : handlers)
      if (h instanceof DropletFormHandler && !((DropletFormHandler) h).beforeSet(pRequest, pResponse))
        return false;

    // set the inputs, then fire the submits
    for (Input in : inputs) {
      // Submits are skipped here so that every value is set before any handler method runs.
      if ("submit".equalsIgnoreCase(in.mType))
        continue;
      Object component = getComponent(in, pRequest);
      if (component == null)
        continue;
      // The input's name is tried first, then its path. An input with neither parameter, such as
      // an unchecked checkbox, is left untouched.
      Object value = in.mName == null ? null : pRequest.getObjectParameter(in.mName);
      if (value == null)
        value = pRequest.getObjectParameter(in.mPath);
      if (value == null)
        continue;
      // This cuts after the component part: "/atg/userprofiling/ProfileFormHandler.value.login"
      // gives "value.login".
      String property = in.mPath.substring(in.mPath.indexOf('.', in.mPath.lastIndexOf('/')) + 1);
      try {
        setPropertyPath(component, property, value);
      }
      catch (Exception e) {
        // InvocationTargetException is unwrapped so the form error carries the setter's own
        // message and cause.
        Throwable cause = (e instanceof InvocationTargetException) ? e.getCause() : e;
        DropletFormException dfe = new DropletFormException(String.valueOf(cause.getMessage()), cause, in.mPath);
        // A form handler receives the error and the loop continues; any other component ends the
        // submission with the exception.
        if (component instanceof DropletFormHandler)
          ((DropletFormHandler) component).handleFormException(dfe, pRequest, pResponse);
        else
          throw dfe;
      }
    }
    for (Input in : inputs) {
      if (!"submit".equalsIgnoreCase(in.mType))
        continue;
      Object component = getComponent(in, pRequest);
      if (component == null)
        continue;
      // A submit fires only when its parameter is present under its path or its name.
      if (pRequest.getParameter(in.mPath) == null && (in.mName == null || pRequest.getParameter(in.mName) == null))
        continue;
      String property = in.mPath.substring(in.mPath.indexOf('.', in.mPath.lastIndexOf('/')) + 1);
      // A false result is remembered, but the remaining handlers still run.
      if (!fireHandler(component, property, pRequest, pResponse))
        ret = false;
    }

    // afterSet runs for every component even after a handler returned false, and any false result
    // makes the method return false.
    for (Object h : handlers)
      if (h instanceof DropletFormHandler && !((DropletFormHandler) h).afterSet(pRequest, pResponse))
        ret = false;
    return ret;
  }

  /**
   * Compares the session confirmation number of the request with the one of
   * its session.
   */
  protected void checkSessionConfirmation(DynamoHttpServletRequest pRequest) throws DropletException {
    String sent = pRequest.getParameter(SESSION_CONFIRMATION_PARAM);
    long expected = pRequest.getSessionConfirmationNumber();
    // The sent value is trimmed and compared with the decimal form of the session's number. A
    // missing parameter also throws, with the error code "sessionConfirmationMismatch".
    if (sent == null || !sent.trim().equals(String.valueOf(expected)))
      throw new DropletException("The session confirmation number of the form does not match its session",
                                 "sessionConfirmationMismatch");
  }

  /** Returns the component an input path names: the part before the first dot after the last slash. */
  Object getComponent(Input pInput, DynamoHttpServletRequest pRequest) {
    // Only absolute paths name components. Any other input, or a path with no '.' after its last
    // '/', gives null and is skipped by sendEvents.
    if (pInput.mPath == null || !pInput.mPath.startsWith("/"))
      return null;
    int dot = pInput.mPath.indexOf('.', pInput.mPath.lastIndexOf('/'));
    if (dot < 0)
      return null;
    return pRequest.resolveName(pInput.mPath.substring(0, dot));
  }

  /**
   * Calls handleXXX(request, response) for a submit property XXX.
   *
   * @return false if the handler returned false
   */
  protected boolean fireHandler(Object pComponent, String pProperty,
                                DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // The first letter is upper-cased after "handle", so the property "login" gives handleLogin.
    String name = "handle" + Character.toUpperCase(pProperty.charAt(0)) + pProperty.substring(1);
    Method method = null;
    for (Method m : pComponent.getClass().getMethods()) {
      Class[] types = m.getParameterTypes();
      // Only public methods are searched. isAssignableFrom also accepts parameters declared as a
      // supertype, such as HttpServletRequest.
      if (m.getName().equals(name) && types.length == 2
          && types[0].isAssignableFrom(DynamoHttpServletRequest.class)
          && types[1].isAssignableFrom(DynamoHttpServletResponse.class)) {
        method = m;
        break;
      }
    }
    if (method == null)
      throw new DropletFormException("No handler method " + name + " in " + pComponent.getClass().getName(),
                                     pProperty);
    try {
      Object ret = method.invoke(pComponent, pRequest, pResponse);
      // A void or non-Boolean return counts as true, so only an explicit false stops the page.
      return !(ret instanceof Boolean) || ((Boolean) ret).booleanValue();
    }
    catch (InvocationTargetException e) {
      // The cause is rethrown as it is when its type fits this method's throws clause; otherwise
      // it is wrapped in a ServletException.
      Throwable t = e.getCause();
      if (t instanceof ServletException) throw (ServletException) t;
      if (t instanceof IOException) throw (IOException) t;
      if (t instanceof RuntimeException) throw (RuntimeException) t;
      throw new ServletException(t);
    }
    catch (IllegalAccessException e) {
      throw new ServletException(e);
    }
  }

  //-------------------------------------
  /**
   * Sets a property path such as "value.login", "users[0].value.login" or
   * "destinations[email]" on an object; maps along the path take the last name
   * as a key, a step name[i] indexes a list or array.
   */
  static void setPropertyPath(Object pTarget, String pPath, Object pValue) throws Exception {
    Object target = pTarget;
    // Splitting on every '.' means each step but the last is read through getProperty, which also
    // handles bracketed steps.
    String[] names = pPath.split("\\.");
    for (int i = 0; i < names.length - 1; i++) {
      target = getProperty(target, names[i]);
      // A null step stops the walk with an IllegalArgumentException, which sendEvents turns into a
      // form error.
      if (target == null)
        throw new IllegalArgumentException("Property " + names[i] + " of " + pPath + " is null");
    }
    String last = names[names.length - 1];
    int bracket = last.indexOf('[');
    // "destinations[email]" reads the destinations property and puts the value under the untrimmed
    // key "email". That property must be a Map.
    if (bracket > 0) {
      Object map = getProperty(target, last.substring(0, bracket));
      String key = last.substring(bracket + 1, last.indexOf(']', bracket));
      ((Map) map).put(key, pValue);
      return;
    }
    // When the target itself is a Map, the last name is used as the key.
    if (target instanceof Map) {
      ((Map) target).put(last, pValue);
      return;
    }
    PropertyDescriptor pd = findProperty(target, last);
    if (pd == null || pd.getWriteMethod() == null)
      throw new IllegalArgumentException("No writable property " + last + " in " + target.getClass().getName());
    // The value is converted to the setter's declared type before the setter is invoked.
    pd.getWriteMethod().invoke(target, convert(pValue, pd.getPropertyType()));
  }

  static Object getProperty(Object pTarget, String pName) throws Exception {
    int bracket = pName.indexOf('[');
    // "users[0]" reads users, then takes index 0 of a List or array. Any other container is read
    // as a Map with the untrimmed key. A null container gives null.
    if (bracket > 0) {
      Object container = getProperty(pTarget, pName.substring(0, bracket));
      String key = pName.substring(bracket + 1, pName.indexOf(']', bracket));
      if (container instanceof List)
        return ((List) container).get(Integer.parseInt(key.trim()));
      if (container != null && container.getClass().isArray())
        return Array.get(container, Integer.parseInt(key.trim()));
      return container == null ? null : ((Map) container).get(key);
    }
    if (pTarget instanceof Map)
      return ((Map) pTarget).get(pName);
    PropertyDescriptor pd = findProperty(pTarget, pName);
    if (pd == null || pd.getReadMethod() == null)
      throw new IllegalArgumentException("No readable property " + pName + " in " + pTarget.getClass().getName());
    return pd.getReadMethod().invoke(pTarget);
  }

  static PropertyDescriptor findProperty(Object pTarget, String pName) throws Exception {
    // Scans all introspected properties by exact name and returns null when none matches.
    for (PropertyDescriptor pd : Introspector.getBeanInfo(pTarget.getClass()).getPropertyDescriptors())
      if (pd.getName().equals(pName))
        return pd;
    return null;
  }

  /** Converts a form value (a string or string array) to a property type. */
  static Object convert(Object pValue, Class pType) {
    // Null, and values already of the type, pass through unchanged, so a String[] posted to a
    // String[] property is kept as it is.
    if (pValue == null || pType.isInstance(pValue))
      return pValue;
    if (pType.isArray()) {
      // A single value posted to an array property becomes a one-element array, and each element
      // is converted on its own.
      Object[] src = (pValue instanceof Object[]) ? (Object[]) pValue : new Object[] { pValue };
      Object arr = Array.newInstance(pType.getComponentType(), src.length);
      for (int i = 0; i < src.length; i++)
        Array.set(arr, i, convert(src[i], pType.getComponentType()));
      return arr;
    }
    // For a scalar type, only the first element of a posted array is used, and the text is
    // trimmed.
    String s = (pValue instanceof Object[]) ? String.valueOf(((Object[]) pValue)[0]) : pValue.toString();
    s = s.trim();
    if (pType == String.class) return s;
    // An empty string gives 0 for a primitive and null for a wrapper. Text that does not parse
    // throws NumberFormatException, which sendEvents turns into a form error.
    if (pType == int.class || pType == Integer.class) return s.length() == 0 ? (pType.isPrimitive() ? 0 : null) : Integer.valueOf(s);
    if (pType == long.class || pType == Long.class) return s.length() == 0 ? (pType.isPrimitive() ? 0L : null) : Long.valueOf(s);
    if (pType == double.class || pType == Double.class) return s.length() == 0 ? (pType.isPrimitive() ? 0d : null) : Double.valueOf(s);
    if (pType == float.class || pType == Float.class) return s.length() == 0 ? (pType.isPrimitive() ? 0f : null) : Float.valueOf(s);
    if (pType == short.class || pType == Short.class) return s.length() == 0 ? (pType.isPrimitive() ? (short) 0 : null) : Short.valueOf(s);
    // Only "true", in any case, gives true; "on" gives false.
    if (pType == boolean.class || pType == Boolean.class) return Boolean.valueOf(s);
    if (pType == java.math.BigDecimal.class) return new java.math.BigDecimal(s);
    // Other types receive the trimmed string as it is.
    return s;
  }
}
