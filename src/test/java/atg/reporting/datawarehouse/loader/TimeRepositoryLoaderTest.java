/*
 * Drives TimeRepositoryLoader over a fixed window around the 2024 leap day, then through its
 * scheduled job, on the shipped warehouse configuration. Both loads of the window run in one
 * transaction. Afterwards, hour and day items are counted by RQL, and the leap day, month, quarter
 * and year items are looked up and checked. The named intervals are read back, and the job is run
 * from three hours ago. The same steps run on HSQLDB and, when an environment variable gives a
 * URL, on PostgreSQL through an extra config layer.
 */
package atg.reporting.datawarehouse.loader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.dtm.TransactionDemarcation;
import atg.nucleus.Nucleus;
import atg.reporting.datawarehouse.process.job.TimeRepositoryLoaderJob;
import atg.repository.Repository;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.rql.RqlStatement;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;

import javax.transaction.TransactionManager;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loads the time dimension of the warehouse repository of src/main/config through
 * /atg/reporting/datawarehouse/loader/TimeRepositoryLoader and its scheduled job, and reads the
 * years, months, days and hours back: in HSQLDB, and in PostgreSQL when GSA_TEST_POSTGRES_URL
 * names a database.
 */
public class TimeRepositoryLoaderTest {

  static final String LOADER = "/atg/reporting/datawarehouse/loader/TimeRepositoryLoader";
  static final String JOB = "/atg/reporting/datawarehouse/process/TimeRepositoryLoaderJob";

  @Test
  public void loadsTimeDimensionInHsqldb() throws Exception {
    // This case uses the shipped configuration alone.
    loadsTimeDimension("src/main/config");
  }

  @Test
  public void loadsTimeDimensionInPostgresql(@TempDir Path pDir) throws Exception {
    String url = System.getenv("GSA_TEST_POSTGRES_URL");
    // Without a URL the test is skipped, not failed.
    Assumptions.assumeTrue(url != null && url.length() > 0, "GSA_TEST_POSTGRES_URL not set");
    // The file sits at the component's path inside pDir, which becomes the last config layer, so
    // its three jdbc values override the shipped ones.
    Path file = pDir.resolve("atg/reporting/datawarehouse/WarehouseRepository.properties");
    Files.createDirectories(file.getParent());
    // The user defaults to postgres and the password to empty when their variables are unset.
    Files.write(file, ("jdbcURL=" + url
                       + "\njdbcUser=" + System.getenv().getOrDefault("GSA_TEST_POSTGRES_USER", "postgres")
                       + "\njdbcPassword=" + System.getenv().getOrDefault("GSA_TEST_POSTGRES_PASSWORD", "") + "\n")
                .getBytes(StandardCharsets.ISO_8859_1));
    loadsTimeDimension("src/main/config;" + pDir);
  }

  void loadsTimeDimension(String pConfigPath) throws Exception {
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", pConfigPath });
    try {
      TimeRepositoryLoader loader = (TimeRepositoryLoader)nucleus.resolveName(LOADER);
      assertNotNull(loader, "loader did not start");
      Repository repository = loader.getTimeRepository();
      TransactionManager tm = (TransactionManager)nucleus.resolveName("/atg/dynamo/transaction/TransactionManager");

      // 2024-02-28 22:00 to 2024-03-01 02:00 UTC: 28 hours over 3 days (a leap day), 2 months,
      // 1 quarter, 1 week, 1 year
      Date start = new Date(1709157600000L);
      // 28 hours after 22:00 on 28 February is 02:00 on 1 March.
      Date end = new Date(start.getTime() + 28 * 3600000L);
      TransactionDemarcation td = new TransactionDemarcation();
      // REQUIRED starts a transaction if none is active; both loads run in it, and td.end in
      // finally ends it even when a load throws.
      td.begin(tm, TransactionDemarcation.REQUIRED);
      try {
        loader.loadTime(start, end);
        loader.loadTime(start, end); // a second load finds every item and adds none
      }
      finally {
        td.end();
      }
      // The count is hours 22 and 23 of 28 February, 24 hours of the leap day, and hours 00 and 01
      // of 1 March, 28 in all; a duplicate from the second load would raise it.
      assertEquals(28, count(repository, "hour", "HOUR_TIMESTAMP >= ?0 AND HOUR_TIMESTAMP < ?1", start, end));
      // The lower bound is 22 hours before start, midnight of 28 February, so the day items of 28
      // and 29 February and 1 March fall inside.
      assertEquals(3, count(repository, "day", "DAY_TIMESTAMP >= ?0 AND DAY_TIMESTAMP < ?1",
                            new Date(1709078400000L), end));
      // This is one hour past midnight of 29 February, 24 hours after that bound, so the lookup
      // lands inside the leap day.
      RepositoryItem leapDay = loader.lookupDayItem(new Date(1709164800000L + 3600000L));
      assertEquals(29, leapDay.getPropertyValue("DAY_OF_MONTH"));
      // The 31 days of January plus 29 make day 60.
      assertEquals(60, leapDay.getPropertyValue("DAY_OF_YEAR"));
      assertEquals(4, leapDay.getPropertyValue("DAY_OF_WEEK")); // a Thursday
      RepositoryItem march = loader.lookupMonthItem(end);
      assertEquals(3, march.getPropertyValue("MONTH_OF_YEAR"));
      // start in February and end in March share the first quarter, so the month's QTR_ID is that
      // quarter item's id.
      assertEquals(loader.lookupQuarterItem(start).getRepositoryId(), march.getPropertyValue("QTR_ID"));
      assertEquals(2024, loader.lookupYearItem(start).getPropertyValue("YEAR_OF_ERA"));

      // each load stores the nine named intervals again, with their bounds as of today
      RepositoryItem[] intervals = RqlStatement.parseRqlStatement("ALL").executeQuery(repository.getView("timeInterval"), null);
      // Two loads still leave nine items, so storing the intervals again adds none.
      assertEquals(9, intervals.length);
      // Index 2 of getTimeIntervals is month to date; its stored start has to equal the start
      // DateTimeUtils computes now.
      RepositoryItem monthToDate = loader.getTimeIntervals()[2].lookupInterval();
      assertEquals("Month to date", monthToDate.getPropertyValue("NAME"));
      assertEquals("MTD", monthToDate.getPropertyValue("ABBREVIATION_EN"));
      assertEquals(atg.common.util.DateTimeUtils.monthToDate().getStart().toDate().getTime(),
                   ((Date) monthToDate.getPropertyValue("START_TIMESTAMP")).getTime());

      // the job loads from its start date up to a day from now
      TimeRepositoryLoaderJob job = (TimeRepositoryLoaderJob)nucleus.resolveName(JOB);
      Date jobStart = new Date(System.currentTimeMillis() - 3 * 3600000L);
      // loadTimeRepository loads from the start date and then moves the date forward, so
      // afterwards it is later than jobStart.
      job.setStartDate(jobStart);
      job.loadTimeRepository();
      assertTrue(job.getStartDate().after(jobStart));
      // Three hours back to a day ahead is about 27 hours; jobStart falls inside an hour whose
      // item lies before it, which leaves at least 26 hour items at or after it.
      assertTrue(count(repository, "hour", "HOUR_TIMESTAMP >= ?0", jobStart, null) >= 26);
    }
    finally {
      nucleus.stopService();
    }
  }

  static int count(Repository pRepository, String pDescriptor, String pRql, Date pFrom, Date pTo) throws Exception {
    RepositoryView view = pRepository.getView(pDescriptor);
    // With no upper bound the query has a single parameter; RQL numbers parameters from ?0.
    Object[] params = (pTo == null) ? new Object[] { pFrom } : new Object[] { pFrom, pTo };
    RepositoryItem[] items = RqlStatement.parseRqlStatement(pRql).executeQuery(view, params);
    // A null result counts as no items.
    return items == null ? 0 : items.length;
  }
}
