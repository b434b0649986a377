/*
 * Feeds a return log entry generator directly, with one listener that collects whatever it passes
 * on. The test checks that the generator is off until enabled, drops input that is not a
 * ReturnEvent, and wraps each ReturnEvent in a ReturnLogEntry.
 */
package atg.commerce.csr.reporting;

import static org.junit.jupiter.api.Assertions.*;

import atg.commerce.csr.returns.ReturnEvent;
import atg.service.datacollection.DataListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A return event handed to the generator reaches its data listeners as a log entry holding the
 * event; nothing passes while the generator is disabled, nor anything that is no return event.
 */
public class ReturnLogEntryGeneratorTest
{
  @Test
  public void returnEventsBecomeLogEntries() {
    final List received = new ArrayList();
    ReturnLogEntryGenerator generator = new ReturnLogEntryGenerator();
    generator.setDataListeners(new DataListener[] { new DataListener() {
      public void addDataItem(Object pDataItem) { received.add(pDataItem); }
    } });
    ReturnEvent event = new ReturnEvent();
    event.setReturnRequestId("r1");

    generator.addDataItem(event);
    // A new generator starts disabled, so this event is dropped.
    assertTrue(received.isEmpty(), "a disabled generator passes nothing on");

    generator.setEnabled(true);
    generator.addDataItem("not a return event");
    generator.addDataItem(event);
    // Only the event counts here: the string passed just before it was dropped.
    assertEquals(1, received.size());
    ReturnLogEntry entry = (ReturnLogEntry) received.get(0);
    assertSame(event, entry.getReturnEvent());
    assertNull(entry.getId());
    assertTrue(entry.getTimestamp() > 0);
  }
}
