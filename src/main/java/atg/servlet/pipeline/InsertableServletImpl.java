/*
 * Adds a pipeline servlet to a running chain when the service starts, by splicing it in right
 * after the configured insertAfterServlet. If servlet A pointed to B, starting this servlet gives
 * A → this → B. With no insertAfterServlet set it stays out of the chain, and a target that is not
 * a PipelineableServletImpl makes startup fail.
 */
package atg.servlet.pipeline;

import atg.nucleus.ServiceException;

import javax.servlet.Servlet;

/**
 * A pipeline servlet that puts itself into the request pipeline when it
 * starts: after the servlet named by <code>insertAfterServlet</code>, before
 * the servlet that followed it.
 */
public class InsertableServletImpl extends PipelineableServletImpl
{
  // property: insertAfterServlet
  Servlet mInsertAfterServlet;

  public void setInsertAfterServlet(Servlet pInsertAfterServlet) {
    mInsertAfterServlet = pInsertAfterServlet;
  }

  public Servlet getInsertAfterServlet() {
    return mInsertAfterServlet;
  }

  public void doStartService() throws ServiceException {
    insertIntoPipeline();
  }

  /** Links this servlet in after insertAfterServlet. */
  protected void insertIntoPipeline() throws ServiceException {
    Servlet after = getInsertAfterServlet();
    // With no target nothing is linked, and the servlet never sees requests through the chain.
    if (after == null)
      return;
    if (!(after instanceof PipelineableServletImpl))
      throw new ServiceException("insertAfterServlet " + after + " is not a pipeline servlet");
    PipelineableServletImpl prev = (PipelineableServletImpl) after;
    // Locking the predecessor keeps two servlets inserting after the same one from both reading
    // the same old next servlet and losing one of the links.
    synchronized (prev) {
      // Makes a repeated start harmless. Without it, setNextServlet(prev.getNextServlet()) would
      // make this servlet its own successor and loop forever.
      if (prev.getNextServlet() == this)
        return;
      // Takes over the old successor before prev is re-pointed, so the rest of the chain is not
      // cut off.
      setNextServlet(prev.getNextServlet());
      prev.setNextServlet(this);
    }
    if (isLoggingDebug())
      logDebug("inserted after " + after + ", before " + getNextServlet());
  }
}
