/*
 * Starts Nucleus on src/main/config, records REST intervals before and after enabling the
 * profiling service, and then reads the REST profiling service's RestGroupInterval attribute
 * through the platform MBean server. The order of steps matters. The interval recorded before
 * setEnabled(true) must not be counted. The REST service is resolved after enabling, so it exists
 * and is registered before the later intervals arrive and before the JMX lookup.
 */
package atg.rest.profiler;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;
import atg.service.profiler.ProfilingService;

import java.lang.management.ManagementFactory;

import javax.management.ObjectName;
import javax.management.openmbean.CompositeData;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * With profiling enabled, the REST profiling service of src/main/config registers itself as an
 * MXBean on the JVM's MBean server and reports the REST intervals recorded; nothing is recorded
 * while profiling is off.
 */
public class RestProfilingServiceTest
{
  static Nucleus sNucleus;

  @BeforeAll
  static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
  }

  @AfterAll
  static void stop() throws Exception {
    sNucleus.stopService();
  }

  @Test
  public void restIntervalsAreReportedOverJMX() throws Exception {
    ProfilingService profiling = (ProfilingService) sNucleus.resolveName("/atg/dynamo/service/profiler/ProfilingService");
    // Recorded while profiling is still off, so this 7 must be missing from the totals checked
    // below.
    ProfilingService.recordInterval("rest", "/rest/bean/a", 7);
    profiling.setEnabled(true);
    sNucleus.resolveName("/atg/rest/profiler/RestProfilingService");
    ProfilingService.recordInterval("rest", "/rest/bean/a", 5);
    ProfilingService.recordInterval("rest", "/rest/bean/b", 15);

    CompositeData rest = (CompositeData) ManagementFactory.getPlatformMBeanServer().getAttribute
      (new ObjectName("Dynamo:absoluteName=/atg/rest/profiler/RestProfilingService"), "RestGroupInterval");
    assertEquals(2L, rest.get("count"));
    // Only the two intervals recorded after enabling count: 5 + 15 = 20. The attribute reports
    // this as 20,000,000 nanoseconds, so each recorded value is taken as milliseconds.
    assertEquals(20000000L, rest.get("totalAsNSecs"));
  }
}
