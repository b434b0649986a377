/*
 * Opens a tiny SMTP receiver on a free local port and runs it on a daemon thread before starting
 * Nucleus. Every message body it gets goes into sMessages. The test then stores two profiles and
 * persists one mailing to both, and points the sender at the receiver's port. It drives the
 * mailing through the platform MBean server, runs the restarter after cancel and after resume, and
 * polls the persister until the mailing is completed before checking the counts and the received
 * text. stop() stops Nucleus before closing the socket, which also ends the receiver loop.
 */
package atg.userprofiling.email;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The mailing administration MBean, registered by /atg/management/MBeanInitialService: a mailing
 * is canceled and resumed through the JVM's MBean server, then the restarter sends it over SMTP to
 * a receiver on this machine; the profile without an e-mail address is skipped.
 */
public class TemplateEmailSenderAdminTest
{
  static Nucleus sNucleus;
  /**
   * Port 0 in start() makes the OS pick a free port; the test later reads it with getLocalPort.
   */
  static ServerSocket sSmtp;
  /**
   * Synchronized because the receiver thread adds to it while the test thread reads it.
   */
  static final List<String> sMessages = Collections.synchronizedList(new ArrayList<String>());

  @BeforeAll
  static void start() throws Exception {
    sSmtp = new ServerSocket(0);
    Thread t = new Thread(TemplateEmailSenderAdminTest::receive);
    // A daemon thread, so a receiver blocked in accept() never keeps the JVM alive.
    t.setDaemon(true);
    t.start();
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
  }

  @AfterAll
  static void stop() throws Exception {
    sNucleus.stopService();
    sSmtp.close();
  }

  /** A minimal SMTP receiver: keeps the data of each message it is sent */
  static void receive() {
    // One connection at a time until the socket is closed; closing it in stop() makes accept()
    // throw, and the catch lets the loop test isClosed() and end.
    while (!sSmtp.isClosed()) {
      try (Socket s = sSmtp.accept()) {
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
        OutputStream out = s.getOutputStream();
        // The server speaks first in SMTP, so the 220 greeting goes out before any line is read.
        out.write("220 localhost\r\n".getBytes());
        String line;
        while ((line = in.readLine()) != null) {
          // Commands are matched in upper case, so a client may send them in any case.
          String cmd = line.toUpperCase();
          if (cmd.startsWith("DATA")) {
            out.write("354 go on\r\n".getBytes());
            StringBuilder data = new StringBuilder();
            // The message body runs until a line holding only "."; the lines are kept joined by
            // '\n', without the terminator.
            while (!(line = in.readLine()).equals("."))
              data.append(line).append('\n');
            sMessages.add(data.toString());
            out.write("250 ok\r\n".getBytes());
          }
          else if (cmd.startsWith("QUIT")) {
            out.write("221 bye\r\n".getBytes());
            break;
          }
          else
            out.write("250 ok\r\n".getBytes());
        }
      }
      catch (Exception e) {
        // the receiver was closed
      }
    }
  }

  @Test
  public void canceledMailingIsResumedAndSent() throws Exception {
    MutableRepository profiles = (MutableRepository) sNucleus.resolveName("/atg/userprofiling/ProfileAdapterRepository");
    MutableRepositoryItem ann = profiles.createItem("user");
    ann.setPropertyValue("login", "ann");
    ann.setPropertyValue("email", "ann@example.com");
    profiles.addItem(ann);
    MutableRepositoryItem bob = profiles.createItem("user");
    bob.setPropertyValue("login", "bob");
    // Bob has no e-mail address, so the mailing must skip him.
    profiles.addItem(bob);

    TemplateEmailSender sender = (TemplateEmailSender) sNucleus.resolveName("/atg/userprofiling/email/TemplateEmailSender");
    // The port must be set before anything is sent, or the sender would not reach the receiver.
    sender.setSmtpPort(sSmtp.getLocalPort());
    TemplateEmailPersisterImpl persister =
      (TemplateEmailPersisterImpl) sNucleus.resolveName("/atg/userprofiling/email/TemplateEmailPersister");
    TemplateEmailInfoImpl info = new TemplateEmailInfoImpl();
    info.setMailingName("spring news");
    info.setMessageSubject("Spring news");
    info.setMessageText("New books are in.");
    // The mailing lists both recipients; persisting it stores it as pending, which the MBean count
    // below confirms.
    assertTrue(persister.persistEmailInfo(info, Arrays.asList(ann.getRepositoryId(), bob.getRepositoryId())));

    // Resolving the service starts it, and that registers the admin MBean checked next.
    sNucleus.resolveName("/atg/management/MBeanInitialService");
    MBeanServer server = ManagementFactory.getPlatformMBeanServer();
    // The name is the server's default domain plus an absoluteName key holding the component path.
    ObjectName name = new ObjectName(server.getDefaultDomain() + ":absoluteName=/atg/userprofiling/email/TemplateEmailSenderAdmin");
    assertTrue(server.isRegistered(name));
    // Signature of the two-argument status queries; null is passed as the Boolean.
    String[] sig = { String.class.getName(), Boolean.class.getName() };
    assertEquals(1, server.invoke(name, "getNumMailingsByStatus", new Object[] { "pending", null }, sig));
    server.invoke(name, "cancelMailing", new Object[] { info.getMailingId() }, new String[] { String.class.getName() });
    assertEquals("canceled", persister.getStatus(info));

    TemplateEmailRestarter restarter =
      (TemplateEmailRestarter) sNucleus.resolveName("/atg/userprofiling/email/TemplateEmailRestarter");
    // Run while the mailing is canceled: nothing may be sent.
    restarter.processRestartableMailings();
    assertTrue(sMessages.isEmpty());

    server.invoke(name, "resumeMailing", new Object[] { info.getMailingId() }, new String[] { String.class.getName() });
    restarter.processRestartableMailings();
    // Polls the status for up to 100 × 100 ms, about 10 seconds, before the counts are read.
    for (int i = 0; i < 100 && !"completed".equals(persister.getStatus(info)); i++)
      Thread.sleep(100);
    AdminMailingItem[] done = (AdminMailingItem[])
      server.invoke(name, "getMailingsByStatus", new Object[] { "completed", null }, sig);
    assertEquals(1, done.length);
    // One sent (ann) and one skipped (bob), matching the single message the receiver kept.
    assertEquals(1, done[0].getNumSent());
    assertEquals(1, done[0].getNumSkipped());
    assertEquals(1, sMessages.size());
    assertTrue(sMessages.get(0).contains("To: ann@example.com"), sMessages.get(0));
    assertTrue(sMessages.get(0).contains("Subject: Spring news"), sMessages.get(0));
    assertTrue(sMessages.get(0).contains("New books are in."), sMessages.get(0));
  }
}
