/*
 * Starts Nucleus with the shipped configuration plus a temporary layer that points the profile
 * group logger at a temporary directory. It then creates two profiles and has the logging service
 * log a page view for each. The test expects only the first profile to be in a group, Buyers, so
 * one line is written and the item count is one. Turning enableLogging off then makes the next
 * call throw a LoggingException whose message names the service. stopService in finally shuts
 * Nucleus down even when an assertion fails.
 */
package atg.reporting.datacollection;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * /atg/reporting/datacollection/ProfileGroupLoggingService writes, for each profile group
 * (configured under /atg/reporting/datacollection/groups) that the viewer belongs to, a line of
 * the profile group log; with logging off the service refuses.
 */
public class ProfileGroupLoggingServiceTest
{
  @Test
  public void logsTheViewersProfileGroups(@TempDir Path pDir) throws Exception {
    // Backslashes become forward slashes because a backslash starts an escape in a properties
    // file.
    String dir = pDir.resolve("logs").toString().replace('\\', '/');
    Path config = pDir.resolve("config/atg/reporting/datacollection/ProfileGroupLogger.properties");
    Files.createDirectories(config.getParent());
    // Written in ISO-8859-1, the encoding that properties files are read in.
    Files.write(config, ("logFileDir=" + dir + "\n").getBytes(StandardCharsets.ISO_8859_1));
    // The temporary layer comes after src/main/config, so its logFileDir replaces the shipped
    // value.
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config;" + pDir.resolve("config") });
    try {
      MutableRepository profiles = (MutableRepository) nucleus.resolveName("/atg/userprofiling/ProfileAdapterRepository");
      MutableRepositoryItem buyer = profiles.createItem("user");
      buyer.setPropertyValue("login", "pgbuyer");
      buyer.setPropertyValue("lastName", "Buyer");
      profiles.addItem(buyer);
      MutableRepositoryItem other = profiles.createItem("user");
      other.setPropertyValue("login", "pgother");
      other.setPropertyValue("lastName", "Other");
      profiles.addItem(other);

      ProfileGroupLoggingService service = (ProfileGroupLoggingService)
        nucleus.resolveName("/atg/reporting/datacollection/ProfileGroupLoggingService");
      service.logProfileGroupMembership(profiles.getItem(buyer.getRepositoryId(), "user"), "/books/long.jsp");
      service.logProfileGroupMembership(profiles.getItem(other.getRepositoryId(), "user"), "/books/short.jsp");
      // Only one of the two calls wrote a line, and the count matches that.
      assertEquals(1, service.getTotalItemCount());
      List<String> lines = Files.readAllLines(pDir.resolve("logs/profilegroup.log"), StandardCharsets.UTF_8);
      assertEquals(1, lines.size(), lines.toString());
      // Each line is a number, the group name and the page path, separated by tabs.
      assertTrue(lines.get(0).matches("\\d+\tBuyers\t/books/long.jsp"), lines.get(0));

      service.setEnableLogging(false);
      LoggingException refused = assertThrows(LoggingException.class,
        () -> service.logProfileGroupMembership(buyer, "/books/long.jsp"));
      assertTrue(refused.getMessage().contains("ProfileGroupLoggingService"), refused.getMessage());
    }
    finally {
      nucleus.stopService();
    }
  }
}
