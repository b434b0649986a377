package atg.ui.support;

import atg.service.email.EmailException;
import atg.ui.support.model.SupportCaseData;

import java.io.UnsupportedEncodingException;

import javax.mail.MessagingException;

/**
 * Sends a support case by e-mail.
 */
public interface SupportEmailSender {
  /**
   * Sends pData through the SMTP server at pHost:pPort, waiting at most pWaitSec seconds to
   * connect, with the text in pCharset.
   */
  public void sendEmailMessage(SupportCaseData pData, String pHost, int pPort, int pWaitSec, String pCharset)
    throws EmailException, MessagingException, UnsupportedEncodingException;
}
