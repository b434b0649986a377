/*
 * Delivers a plain-text mailing by SMTP, sending one message to each recipient whose profile has
 * an address. sendEmailMessage copies the recipient array and then runs sendMessages either on the
 * caller's thread or on a new daemon thread. sendMessages opens one JavaMail session, then for
 * each recipient resolves the address with getEmailAddress, builds the message with createMessage
 * and hands it to Transport. When a persister is given, it is told of the start, of each sent,
 * skipped or failed recipient, and of the end, and its status is polled so a canceled mailing
 * stops.
 */
package atg.userprofiling.email;

import atg.nucleus.GenericService;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.util.Arrays;
import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends a mailing to its recipients over SMTP (<code>smtpHost</code>:<code>smtpPort</code>): one
 * message a recipient, addressed to the e-mail address of the recipient's profile. A recipient is
 * a profile item or the id of one in <code>profileRepository</code>; a profile with no address is
 * skipped. With persisting on, the mailing's status, times and counts are kept up to date by the
 * <code>templateEmailPersister</code>, and sending stops when the mailing is canceled.
 */
public class TemplateEmailSender extends GenericService
{
  //-------------------------------------
  // Properties
  //-------------------------------------
  TemplateEmailPersister mTemplateEmailPersister;

  public void setTemplateEmailPersister(TemplateEmailPersister pPersister) { mTemplateEmailPersister = pPersister; }
  public TemplateEmailPersister getTemplateEmailPersister() { return mTemplateEmailPersister; }

  Repository mProfileRepository;

  public void setProfileRepository(Repository pProfileRepository) { mProfileRepository = pProfileRepository; }
  public Repository getProfileRepository() { return mProfileRepository; }

  /**
   * Item descriptor used to look up a recipient that is given as an id rather than as an item.
   */
  String mProfileItemType = "user";

  public void setProfileItemType(String pProfileItemType) { mProfileItemType = pProfileItemType; }
  public String getProfileItemType() { return mProfileItemType; }

  /**
   * Profile property read for the address; its value is turned into a string with toString.
   */
  String mEmailAddressPropertyName = "email";

  public void setEmailAddressPropertyName(String pName) { mEmailAddressPropertyName = pName; }
  public String getEmailAddressPropertyName() { return mEmailAddressPropertyName; }

  String mSmtpHost = "localhost";

  public void setSmtpHost(String pSmtpHost) { mSmtpHost = pSmtpHost; }
  public String getSmtpHost() { return mSmtpHost; }

  int mSmtpPort = 25;

  public void setSmtpPort(int pSmtpPort) { mSmtpPort = pSmtpPort; }
  public int getSmtpPort() { return mSmtpPort; }

  /**
   * Sender used when the mailing sets none; if both are null the message carries no From header.
   */
  String mDefaultFrom;

  public void setDefaultFrom(String pDefaultFrom) { mDefaultFrom = pDefaultFrom; }
  public String getDefaultFrom() { return mDefaultFrom; }

  //-------------------------------------
  // Sending
  //-------------------------------------
  /**
   * Sends the mailing to the recipients, in a thread of its own if asked; with
   * <code>pPersist</code> the mailing's state is kept by the persister.
   */
  public void sendEmailMessage(final TemplateEmailInfo pEmailInfo, Object[] pRecipients,
                               boolean pRunInSeparateThread, final boolean pPersist)
    throws TemplateEmailException
  {
    // The copy means the caller can change its array after this call without affecting a mailing
    // that runs on another thread. A null array sends nothing, but with persisting on the mailing
    // is still marked in progress and then completed.
    final Object[] recipients = (pRecipients == null) ? new Object[0]
      : Arrays.copyOf(pRecipients, pRecipients.length);
    if (!pRunInSeparateThread) {
      sendMessages(pEmailInfo, recipients, persister(pPersist), null);
      return;
    }
    Thread t = new Thread("mailing " + pEmailInfo.getMailingId()) {
      public void run() {
        try {
          // The persister lookup happens inside the thread, so a missing persister is logged as a
          // failed mailing here instead of being thrown to the caller.
          sendMessages(pEmailInfo, recipients, persister(pPersist), null);
        }
        catch (TemplateEmailException e) {
          if (isLoggingError())
            logError("Mailing " + pEmailInfo.getMailingId() + " failed", e);
        }
      }
    };
    // A daemon thread does not keep the JVM alive, so a mailing still running at shutdown is cut
    // off.
    t.setDaemon(true);
    t.start();
  }

  TemplateEmailPersister persister(boolean pPersist) throws TemplateEmailException {
    // Asking to persist without a configured persister fails up front rather than sending an
    // untracked mailing.
    if (pPersist && getTemplateEmailPersister() == null)
      throw new TemplateEmailException("No templateEmailPersister set for " + getAbsoluteName());
    return pPersist ? getTemplateEmailPersister() : null;
  }

  /**
   * Sends the messages of a mailing, keeping its state with the persister if there is one; a
   * batch service's threads look for a cancellation only once the service asks them to.
   */
  void sendMessages(TemplateEmailInfo pEmailInfo, Object[] pRecipients, TemplateEmailPersister persister,
                    BatchEmailPeriodicService pBatchService)
    throws TemplateEmailException
  {
    if (persister != null) {
      persister.setStatus(pEmailInfo, "inprogress");
      persister.setStartTime(pEmailInfo);
    }
    Session session = createSession();
    for (int i = 0; i < pRecipients.length; i++) {
      // Checked before every recipient, so a cancel takes effect between messages; a batch service
      // turns this check off until its flag is set. On cancel the method returns without setting
      // the end time or the completed status, so the mailing stays canceled. For example, a cancel
      // seen before index 3 logs "3 recipients done".
      if (persister != null && (pBatchService == null || pBatchService.mCheckForCancellation)
          && "canceled".equals(persister.getStatus(pEmailInfo))) {
        if (isLoggingDebug())
          logDebug("Mailing " + pEmailInfo.getMailingId() + " canceled, " + i + " recipients done");
        return;
      }
      String address;
      try {
        // A failed profile lookup counts as an error, and the loop goes on to the next recipient.
        address = getEmailAddress(pRecipients[i]);
      }
      catch (TemplateEmailException e) {
        if (isLoggingError())
          logError("Could not look up recipient " + pRecipients[i] + " of mailing " + pEmailInfo.getMailingId(), e);
        if (persister != null)
          persister.incrementNumErrors(pEmailInfo);
        continue;
      }
      // A recipient with no profile, no repository to look it up in, or no address is counted as
      // skipped, not as an error.
      if (address == null || address.length() == 0) {
        if (persister != null)
          persister.incrementNumSkipped(pEmailInfo);
        continue;
      }
      try {
        // A malformed address makes InternetAddress throw an AddressException, which is a
        // MessagingException, so it is counted as an error just like a failed send.
        Transport.send(createMessage(session, pEmailInfo, address));
        if (persister != null)
          persister.incrementNumSent(pEmailInfo);
      }
      catch (MessagingException e) {
        if (isLoggingError())
          logError("Could not send mailing " + pEmailInfo.getMailingId() + " to " + address, e);
        if (persister != null)
          persister.incrementNumErrors(pEmailInfo);
      }
    }
    if (persister != null) {
      persister.setEndTime(pEmailInfo);
      persister.setStatus(pEmailInfo, "completed");
    }
  }

  /**
   * A fresh session is made for each mailing, so changes to smtpHost or smtpPort apply to the next
   * mailing. The port is stored as a string because Properties.getProperty returns only string
   * values.
   */
  Session createSession() {
    Properties props = new Properties();
    props.put("mail.smtp.host", getSmtpHost());
    props.put("mail.smtp.port", String.valueOf(getSmtpPort()));
    return Session.getInstance(props);
  }

  Message createMessage(Session pSession, TemplateEmailInfo pEmailInfo, String pAddress)
    throws MessagingException
  {
    MimeMessage message = new MimeMessage(pSession);
    // The mailing's own sender takes precedence over defaultFrom.
    String from = (pEmailInfo.getMessageFrom() != null) ? pEmailInfo.getMessageFrom() : getDefaultFrom();
    if (from != null)
      message.setFrom(new InternetAddress(from));
    message.setRecipient(Message.RecipientType.TO, new InternetAddress(pAddress));
    // Without a subject the mailing name is used; subject and body are encoded as UTF-8, and a
    // null body is sent as an empty one.
    message.setSubject((pEmailInfo.getMessageSubject() != null) ? pEmailInfo.getMessageSubject()
                       : pEmailInfo.getMailingName(), "UTF-8");
    message.setText((pEmailInfo.getMessageText() == null) ? "" : pEmailInfo.getMessageText(), "UTF-8");
    message.setSentDate(new Date());
    return message;
  }

  /** The e-mail address of a recipient: a profile item, or the id of one */
  String getEmailAddress(Object pRecipient) throws TemplateEmailException {
    RepositoryItem profile = null;
    if (pRecipient instanceof RepositoryItem)
      profile = (RepositoryItem) pRecipient;
    else if (pRecipient != null && getProfileRepository() != null) {
      try {
        profile = getProfileRepository().getItem(pRecipient.toString(), getProfileItemType());
      }
      catch (RepositoryException e) {
        // Wrapped so that sendMessages counts this one recipient as an error instead of ending the
        // whole mailing.
        throw new TemplateEmailException(e);
      }
    }
    Object address = (profile == null) ? null : profile.getPropertyValue(getEmailAddressPropertyName());
    return (address == null) ? null : address.toString();
  }
}
