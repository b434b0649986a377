/*
 * Runs a minimal SMTP server thread on a free port. It sends a greeting and answers each command
 * with 250. After DATA it takes message lines until a lone dot, and it stops on QUIT, recording
 * every line it reads. The sender is called with a host, the sink's port, a numeric setting and a
 * charset. The test then joins the sink thread and looks for envelope, header and body lines in
 * the recorded text. A case whose customer address is blank is refused with EmailException.
 */
package atg.ui.support;

import static org.junit.jupiter.api.Assertions.*;

import atg.service.email.EmailException;
import atg.ui.support.model.SupportCaseData;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** Sends a support case to a small SMTP server on this machine. */
class SupportEmailSenderImplTest {

  /** Accepts one message and keeps what the client sent */
  static class SmtpSink extends Thread {
    final ServerSocket mServer;
    final StringBuilder mReceived = new StringBuilder();

    SmtpSink() throws Exception {
      // Port 0 lets the system pick a free port, and getLocalPort hands it to the client.
      mServer = new ServerSocket(0);
      // A daemon thread keeps a sink that no one connects to from holding the JVM open.
      setDaemon(true);
    }

    public void run() {
      try (Socket s = mServer.accept();
           BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
           PrintWriter out = new PrintWriter(s.getOutputStream(), true)) {
        // An SMTP client waits for this 220 greeting before it sends its first command.
        out.print("220 localhost\r\n"); out.flush();
        String line;
        boolean data = false;
        while ((line = in.readLine()) != null) {
          mReceived.append(line).append('\n');
          if (data) {
            // A lone dot ends the message body; lines before it are recorded but get no reply.
            if (line.equals(".")) { data = false; out.print("250 ok\r\n"); out.flush(); }
            continue;
          }
          String cmd = line.toUpperCase();
          // The 354 reply invites the body and is flushed with the other replies below.
          if (cmd.startsWith("DATA")) { data = true; out.print("354 go\r\n"); }
          else if (cmd.startsWith("QUIT")) { out.print("221 bye\r\n"); out.flush(); break; }
          else out.print("250 ok\r\n");
          out.flush();
        }
      }
      catch (Exception e) {
        // A failure is written into the recorded text, so the assertion messages show it.
        mReceived.append("ERROR ").append(e);
      }
    }
  }

  static SupportCaseData caseData() {
    SupportCaseData data = new SupportCaseData();
    data.setCustomerEmail("pat@example.com");
    data.setName("Pat");
    data.setSummary("Server does not start");
    data.setDetails("It stops at boot.");
    data.setSeverity("2");
    return data;
  }

  @Test
  void theCaseGoesToTheSupportAddress() throws Exception {
    SmtpSink sink = new SmtpSink();
    sink.start();
    new SupportEmailSenderImpl().sendEmailMessage(caseData(), "localhost", sink.mServer.getLocalPort(), 5, "UTF-8");
    sink.join(5000);
    String received = sink.mReceived.toString();
    // The recipient is the support address at the host passed to the sender.
    assertTrue(received.contains("RCPT TO:<support@localhost>"), received);
    assertTrue(received.contains("MAIL FROM:<pat@example.com>"), received);
    assertTrue(received.contains("Subject: Server does not start"), received);
    assertTrue(received.contains("It stops at boot."), received);
  }

  @Test
  void aCaseWithoutTheCustomersAddressIsNotSent() {
    SupportCaseData data = caseData();
    data.setCustomerEmail(" ");
    // Nothing listens on port 1, and the case is still refused with EmailException because of the
    // blank customer address.
    assertThrows(EmailException.class,
        () -> new SupportEmailSenderImpl().sendEmailMessage(data, "localhost", 1, 1, "UTF-8"));
  }
}
