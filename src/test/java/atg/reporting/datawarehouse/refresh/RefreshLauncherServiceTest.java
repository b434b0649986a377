package atg.reporting.datawarehouse.refresh;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * The summary refresh against PostgreSQL (GSA_TEST_POSTGRES_URL): the factory gives the database
 * no materialized-view refresher, so the launcher's refresh succeeds without a call; the
 * refresher of the other vendor's materialized views fails there, and the launcher logs that
 * failure instead of passing it on. A failing refreshable does not keep the later ones from running.
 */
public class RefreshLauncherServiceTest
{
  @Test
  public void refreshesSummariesOfPostgres() throws Exception {
    String url = System.getenv("GSA_TEST_POSTGRES_URL");
    Assumptions.assumeTrue(url != null && url.length() > 0, "GSA_TEST_POSTGRES_URL not set");
    org.postgresql.ds.PGSimpleDataSource ds = new org.postgresql.ds.PGSimpleDataSource();
    ds.setUrl(url);
    String user = System.getenv("GSA_TEST_POSTGRES_USER");
    ds.setUser(user == null || user.isEmpty() ? "postgres" : user);
    String password = System.getenv("GSA_TEST_POSTGRES_PASSWORD");
    ds.setPassword(password == null ? "" : password);

    RefreshingServiceFactory factory = new RefreshingServiceFactory();
    factory.setDataSource(ds);
    factory.doStartService();
    RefreshingService service = factory.createRefreshingService();
    assertTrue(service instanceof EmptyRefreshingService, service.getClass().getName());
    service.setAggregateName("arf_line_item_mv");

    RefreshLauncherService launcher = new RefreshLauncherService();
    launcher.addRefreshable(service);
    launcher.refresh();

    RefreshingService other = factory.createRefreshingService("Oracle");
    other.setAggregateName("arf_line_item_mv");
    assertThrows(RefreshException.class, other::refresh);
    launcher.addRefreshable(other);
    launcher.setLoggingError(false);
    launcher.refresh();
  }

  @Test
  public void laterRefreshablesRunAfterOneFails() throws Exception {
    List<String> refreshed = new ArrayList<String>();
    RefreshLauncherService launcher = new RefreshLauncherService();
    launcher.addRefreshable(() -> refreshed.add("first"));
    launcher.addRefreshable(() -> { throw new RefreshException("second fails"); });
    launcher.addRefreshable(() -> refreshed.add("third"));
    launcher.setLoggingError(false);
    launcher.refresh();
    assertEquals(List.of("first", "third"), refreshed);
  }
}
