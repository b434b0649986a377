/*
 * Checks that CallLogEntryGenerator passes only CallEvent items on to its data listeners, each
 * wrapped in a CallLogEntry; the listener here just collects what it receives.
 */
package atg.agent.events;

import static org.junit.jupiter.api.Assertions.*;

import atg.service.datacollection.DataListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A call event handed to the generator reaches its data listeners as a call log entry holding
 * the event; anything else is dropped.
 */
public class CallLogEntryGeneratorTest
{
  @Test
  public void callEventsBecomeLogEntries() {
    final List received = new ArrayList();
    CallLogEntryGenerator generator = new CallLogEntryGenerator();
    generator.setDataListeners(new DataListener[] { new DataListener() {
      public void addDataItem(Object pDataItem) { received.add(pDataItem); }
    } });
    // The generator is enabled before any item is added.
    generator.setEnabled(true);
    CallEvent event = new CallEvent();
    // The plain Object is dropped, so the one received item is the entry wrapping the event.
    generator.addDataItem(new Object());
    generator.addDataItem(event);
    assertEquals(1, received.size());
    assertSame(event, ((CallLogEntry) received.get(0)).getCallEvent());
  }
}
