/*
 * Adds to the Nucleus admin page of a mailing service a list of the persister's restartable
 * mailings, each shown by id, name and status. The persister and sender are passed in through the
 * constructor. A failing lookup shows up as a single list entry and does not break the page.
 */
package atg.userprofiling.email;

import atg.nucleus.Nucleus;
import atg.nucleus.ServiceAdminServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The admin page of a mailing service: the service's properties, then the mailings that the
 * persister would restart (this server's pending and running ones).
 */
public class TemplateEmailAdminServlet extends ServiceAdminServlet
{
  TemplateEmailPersister mPersister;
  TemplateEmailSender mSender;

  public TemplateEmailAdminServlet(Object pService, Nucleus pNucleus,
                                   TemplateEmailPersister pPersister, TemplateEmailSender pSender)
  {
    super(pService, pNucleus);
    mPersister = pPersister;
    mSender = pSender;
  }

  protected void printAdmin(HttpServletRequest pRequest, HttpServletResponse pResponse, ServletOutputStream pOut)
    throws ServletException, IOException
  {
    super.printAdmin(pRequest, pResponse, pOut);
    // Without a persister the page shows only the service's own properties.
    if (mPersister == null)
      return;
    pOut.println("<h2>Unfinished mailings</h2><ul>");
    try {
      TemplateEmailInfo[] infos = mPersister.getRestartableMailings();
      // A null array counts as empty; each entry's status needs its own lookup in the persister.
      for (int i = 0; infos != null && i < infos.length; i++)
        pOut.println("<li>" + escape(infos[i].getMailingId()) + " " + escape(infos[i].getMailingName())
                     + " (" + escape(mPersister.getStatus(infos[i])) + ")</li>");
    }
    catch (TemplateEmailException e) {
      // The exception text is escaped like the data, since it is written into the same HTML list.
      pOut.println("<li>" + escape(e.toString()) + "</li>");
    }
    pOut.println("</ul>");
  }

  /**
   * Replaces & first so that the entities added for < and > are not escaped again; null prints as
   * empty text. For example, a<b&c becomes a&lt;b&amp;c.
   */
  static String escape(String pText) {
    if (pText == null)
      return "";
    return pText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }
}
