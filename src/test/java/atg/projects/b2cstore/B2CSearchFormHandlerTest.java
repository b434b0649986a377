/*
 * Starts a Nucleus, gives the search event sender an in-memory message source context, and then
 * drives the request-scoped search form handler. Messages the sender creates are dynamic proxies
 * that keep only their object and JMS type, and every sent message lands in sSent, so the test
 * reads the last one to check what was reported. Two separate requests give two handler instances,
 * so the empty search starts without the first search's results.
 */
package atg.projects.b2cstore;

import static org.junit.jupiter.api.Assertions.*;

import atg.dms.patchbay.MessageSourceContext;
import atg.nucleus.Nucleus;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.jms.Message;
import javax.jms.ObjectMessage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A one-step search submitted to the request's search form handler finds the catalog's products
 * by name and sends a search message with what was searched for; an empty search is a form error.
 */
public class B2CSearchFormHandlerTest
{
  static Nucleus sNucleus;
  /**
   * Collects every sent message in order; static because the context is set once for the whole
   * class.
   */
  static List<Message> sSent = new ArrayList<Message>();

  @BeforeAll
  static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    SearchEventSender sender = (SearchEventSender) sNucleus.resolveName("/atg/projects/b2cstore/SearchEventSender");
    // the patch bay's side: messages made and sent through the source's context are kept
    sender.setMessageSourceContext(new MessageSourceContext() {
      public ObjectMessage createObjectMessage() { return objectMessage(); }
      public ObjectMessage createObjectMessage(String pPortName) { return objectMessage(); }
      public void sendMessage(Message pMessage) { sSent.add(pMessage); }
      public void sendMessage(String pPortName, Message pMessage) { sSent.add(pMessage); }
    });
    sender.startMessageSource();
  }

  /** An object message holding its object and JMS type. */
  static ObjectMessage objectMessage() {
    // state[0] holds the object and state[1] the JMS type; every other method returns null, so a
    // call to one with a primitive return type would throw a NullPointerException.
    final Object[] state = new Object[2];
    return (ObjectMessage) Proxy.newProxyInstance(ObjectMessage.class.getClassLoader(), new Class[] { ObjectMessage.class },
      (proxy, method, args) -> {
        switch (method.getName()) {
          case "setObject": state[0] = args[0]; return null;
          case "getObject": return state[0];
          case "setJMSType": state[1] = args[0]; return null;
          case "getJMSType": return state[1];
          default: return null;
        }
      });
  }

  @AfterAll
  static void stop() throws Exception {
    sNucleus.stopService();
  }

  @Test
  public void oneStepSearchFindsProductsAndIsReported() throws Exception {
    DynamoHttpServletRequest request = new DynamoHttpServletRequest();
    // Resolving through the request gives the request's own handler instance, which assertNotSame
    // below confirms for a second request.
    B2CSearchFormHandler handler = (B2CSearchFormHandler) request.resolveName("/atg/projects/b2cstore/B2CSearchFormHandler");
    handler.setOneStepSearch("SHIRT");
    assertTrue(handler.handleOneStepSearch(request, new DynamoHttpServletResponse()));
    assertFalse(handler.getFormError());
    // "SHIRT" matches exactly one product, prod10001.
    assertEquals(1, handler.getSearchResults().length);
    assertEquals("prod10001", handler.getSearchResults()[0].getRepositoryId());

    // The last message sent is this search's: its JMS type is atg.projects.b2cstore.search and its
    // object a SearchMessage carrying the search string.
    ObjectMessage sent = (ObjectMessage) sSent.get(sSent.size() - 1);
    assertEquals("atg.projects.b2cstore.search", sent.getJMSType());
    assertEquals("SHIRT", ((SearchMessage) sent.getObject()).getSearchString());

    DynamoHttpServletRequest other = new DynamoHttpServletRequest();
    B2CSearchFormHandler empty = (B2CSearchFormHandler) other.resolveName("/atg/projects/b2cstore/B2CSearchFormHandler");
    assertNotSame(handler, empty);
    // A search of only whitespace counts as empty: the handler reports a form error and its
    // results are an empty array, not null.
    empty.setOneStepSearch("  ");
    empty.handleOneStepSearch(other, new DynamoHttpServletResponse());
    assertTrue(empty.getFormError());
    assertEquals(0, empty.getSearchResults().length);
  }
}
