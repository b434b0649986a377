/*
 * Wraps another DynamoHttpServletResponse and sends output streams, writers, status, completion
 * and local redirects to it. Whatever a subclass does not override writes into the wrapped
 * response. setWrappedResponse re-points both the field and the inherited wrapping so they stay in
 * step.
 */
package atg.servlet.wrappers;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;

/**
 * A DynamoHttpServletResponse that passes output, status and redirects to
 * another one (the wrapped response); subclasses override what they change.
 */
public class DynamoHttpServletResponseWrapper extends DynamoHttpServletResponse
{
  DynamoHttpServletResponse mWrappedResponse;

  public DynamoHttpServletResponseWrapper(DynamoHttpServletResponse pResponse) {
    super(pResponse);
    mWrappedResponse = pResponse;
    // Links this wrapper to the wrapped response's request, so inherited methods that need the
    // request can find it.
    setRequest(pResponse.getRequest());
  }

  public DynamoHttpServletResponse getWrappedResponse() {
    return mWrappedResponse;
  }

  public void setWrappedResponse(DynamoHttpServletResponse pResponse) {
    mWrappedResponse = pResponse;
    // Both the delegate and the inherited wrapping are changed, so later output and inherited
    // calls go to the same response.
    setResponse(pResponse);
  }

  public ServletOutputStream getOutputStream() throws IOException {
    return mWrappedResponse.getOutputStream();
  }

  public PrintWriter getWriter() throws IOException {
    // Returns the wrapped response's own writer, so text written here and written there goes to
    // one stream.
    return mWrappedResponse.getWriter();
  }

  public int getStatus() {
    return mWrappedResponse.getStatus();
  }

  public boolean isResponseComplete() {
    return mWrappedResponse.isResponseComplete();
  }

  public void sendLocalRedirect(String pLocation, DynamoHttpServletRequest pRequest) throws IOException {
    mWrappedResponse.sendLocalRedirect(pLocation, pRequest);
  }
}
