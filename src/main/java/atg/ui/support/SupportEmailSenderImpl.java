/*
 * Builds and sends one MIME message for a support case: it rejects a case without a customer
 * address, sets the SMTP host, port and timeouts as JavaMail session properties, addresses the
 * message from the customer to the support address with the non-blank CC addresses, and sets a
 * subject carrying the case number for an existing case. The body is a multipart with describe's
 * text first and then one part per attached file. Any failure to read an attachment ends the send
 * with an EmailException before anything is sent.
 */
package atg.ui.support;

import atg.service.email.EmailException;
import atg.ui.support.model.SupportCaseData;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends a support case to the support address (resource supportEmailAddress) from the
 * customer's address, copying the CC addresses: the case as text, and the attached files.
 */
public class SupportEmailSenderImpl implements SupportEmailSender {

  public void sendEmailMessage(SupportCaseData pData, String pHost, int pPort, int pWaitSec, String pCharset)
    throws EmailException, MessagingException, UnsupportedEncodingException
  {
    // The customer address becomes the From address, so a missing or blank one stops the send
    // before any mail setup.
    if (pData.getCustomerEmail() == null || pData.getCustomerEmail().trim().length() == 0)
      throw new EmailException(SupportResources.getString("noCustomerEmail"));
    Properties props = new Properties();
    props.put("mail.smtp.host", pHost);
    props.put("mail.smtp.port", String.valueOf(pPort));
    // Seconds become milliseconds for both the connect and read timeouts; a wait of 30 gives
    // "30000".
    props.put("mail.smtp.connectiontimeout", String.valueOf(pWaitSec * 1000));
    props.put("mail.smtp.timeout", String.valueOf(pWaitSec * 1000));
    Session session = Session.getInstance(props);

    MimeMessage message = new MimeMessage(session);
    message.setFrom(new InternetAddress(pData.getCustomerEmail().trim(), pData.getName(), pCharset));
    message.setRecipients(Message.RecipientType.TO,
                          InternetAddress.parse(SupportResources.getString("supportEmailAddress")));
    String[] cc = pData.getEmailCC();
    if (cc != null) {
      for (int i = 0; i < cc.length; i++) {
        // Null and blank CC entries are skipped, and the others are trimmed before being parsed.
        if (cc[i] != null && cc[i].trim().length() > 0)
          message.addRecipient(Message.RecipientType.CC, new InternetAddress(cc[i].trim()));
      }
    }
    String subject = pData.getSummary();
    // For an existing case numbered 12345 with summary "Crash" the subject is "[12345] Crash";
    // without a case number the summary is used alone.
    if (pData.isExistingCase() && pData.getCaseNumber() != null)
      subject = "[" + pData.getCaseNumber() + "] " + subject;
    message.setSubject(subject, pCharset);
    message.setSentDate(new Date());

    MimeMultipart content = new MimeMultipart();
    MimeBodyPart text = new MimeBodyPart();
    text.setText(describe(pData), pCharset);
    content.addBodyPart(text);
    File[] files = pData.getFileAttachments();
    if (files != null) {
      for (int i = 0; i < files.length; i++) {
        MimeBodyPart part = new MimeBodyPart();
        try {
          part.attachFile(files[i]);
        }
        catch (java.io.IOException exc) {
          // The failing file's name goes in the message so the user can tell which attachment
          // could not be read.
          throw new EmailException(files[i] + ": " + exc.getMessage(), exc);
        }
        content.addBodyPart(part);
      }
    }
    message.setContent(content);
    Transport.send(message);
  }

  /** The case as lines of "label: value" */
  static String describe(SupportCaseData pData) {
    StringBuffer sb = new StringBuffer();
    line(sb, "Name", pData.getName());
    line(sb, "Company", pData.getCompany());
    line(sb, "Phone", pData.getPhone());
    line(sb, "E-mail", pData.getCustomerEmail());
    if (pData.isExistingCase())
      line(sb, "Case", pData.getCaseNumber());
    line(sb, "Severity", pData.getSeverity());
    line(sb, "Summary", pData.getSummary());
    // Concatenation never yields null, so this line and the others that join two values are always
    // written, even when both parts are null.
    line(sb, "OS", pData.getOSVendor() + " " + pData.getOSVersion());
    line(sb, "JVM", pData.getJVMVendor() + " " + pData.getJavaVersion());
    line(sb, "Application server", pData.getAppServer());
    line(sb, "Version", pData.getDynamoVersion());
    line(sb, "Patch level", pData.getDynamoPatchLevel());
    String[] products = pData.getDynamoProducts();
    if (products != null)
      line(sb, "Products", String.join(", ", products));
    line(sb, "HTTP server", pData.getHTTPServer() + " " + pData.getHTTPVersion());
    line(sb, "Database", pData.getDatabaseServer() + " " + pData.getDatabaseVersion());
    line(sb, "Classpath", pData.getClasspath());
    line(sb, "Configpath", pData.getConfigpath());
    // Null details become an empty string, so the text always ends with a blank line and a
    // newline.
    sb.append('\n').append(pData.getDetails() == null ? "" : pData.getDetails()).append('\n');
    return sb.toString();
  }

  static void line(StringBuffer pBuffer, String pLabel, String pValue) {
    if (pValue != null)
      pBuffer.append(pLabel).append(": ").append(pValue).append('\n');
  }
}
