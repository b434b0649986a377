/*
 * Wraps another DynamoHttpServletRequest and sends parameter, frame, name resolution, response and
 * session confirmation calls to it. Because those calls are delegated, a wrapper and the request
 * it wraps read and write the same parameters and frame stack, while calls not overridden here use
 * the wrapper's own inherited state. That state is seeded from the wrapped request in the
 * constructor and kept pointing at it by setWrappedRequest.
 */
package atg.servlet.wrappers;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * A DynamoHttpServletRequest that passes every call to another one (the
 * wrapped request); subclasses override what they change.
 */
public class DynamoHttpServletRequestWrapper extends DynamoHttpServletRequest
{
  DynamoHttpServletRequest mWrappedRequest;

  public DynamoHttpServletRequestWrapper(DynamoHttpServletRequest pRequest) {
    super(pRequest);
    mWrappedRequest = pRequest;
    // Copies the response, Nucleus and locale so inherited methods that use this object's own
    // fields see the same values as the wrapped request.
    setResponse(pRequest.getResponse());
    setNucleus(pRequest.getNucleus());
    setRequestLocale(pRequest.getRequestLocale());
  }

  public DynamoHttpServletRequest getWrappedRequest() {
    return mWrappedRequest;
  }

  public void setWrappedRequest(DynamoHttpServletRequest pRequest) {
    mWrappedRequest = pRequest;
    // setRequest re-points the inherited wrapping too, so the overridden and inherited methods
    // keep reading from the same request.
    setRequest(pRequest);
  }

  public Object getObjectParameter(String pName) {
    return mWrappedRequest.getObjectParameter(pName);
  }

  public String getParameter(String pName) {
    return mWrappedRequest.getParameter(pName);
  }

  public String getQueryParameter(String pName) {
    return mWrappedRequest.getQueryParameter(pName);
  }

  public Object getLocalParameter(String pName) {
    return mWrappedRequest.getLocalParameter(pName);
  }

  public void setParameter(String pName, Object pValue) {
    // Parameters set through the wrapper land in the wrapped request's current frame, so they can
    // still be read after the wrapper is dropped.
    mWrappedRequest.setParameter(pName, pValue);
  }

  public void removeParameter(String pName) {
    mWrappedRequest.removeParameter(pName);
  }

  /**
   * The frame push and pop go to the wrapped request and have to be paired on it, as they would be
   * without a wrapper.
   */
  public void pushFrame() {
    mWrappedRequest.pushFrame();
  }

  public void popFrame() {
    mWrappedRequest.popFrame();
  }

  public boolean serviceLocalParameter(String pName, ServletRequest pRequest, ServletResponse pResponse)
    throws ServletException, IOException
  {
    return mWrappedRequest.serviceLocalParameter(pName, pRequest, pResponse);
  }

  public boolean serviceParameter(String pName, ServletRequest pRequest, ServletResponse pResponse)
    throws ServletException, IOException
  {
    return mWrappedRequest.serviceParameter(pName, pRequest, pResponse);
  }

  public Object resolveName(String pName, boolean pCreate) {
    return mWrappedRequest.resolveName(pName, pCreate);
  }

  public DynamoHttpServletResponse getResponse() {
    // Returns the wrapped request's current response, not the one copied in the constructor, so a
    // later setResponse on the wrapped request shows here.
    return mWrappedRequest.getResponse();
  }

  public long getSessionConfirmationNumber() {
    return mWrappedRequest.getSessionConfirmationNumber();
  }
}
