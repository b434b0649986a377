/*
 * Starts a Nucleus from the main and test configuration, resolves the InvokeAssembler droplet and
 * services it with contentItemType TestPage. The output and error open parameters are Recorder
 * servlets that keep every contentItem they are rendered with. This lets the test check that only
 * output ran, that it ran exactly once, and which item it received. The page item and its nested
 * main item are then checked for the types and titles set by the handlers.
 */
package atg.endeca.assembler.droplet;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.GenericHttpServletRequest;
import atg.servlet.GenericHttpServletResponse;

import com.endeca.infront.assembler.ContentItem;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.GenericServlet;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The InvokeAssembler droplet assembles the content item of the type it is given through the
 * handlers mapped in the assembler factory, nested items included, and renders "output" with it.
 */
public class InvokeAssemblerTest {
  static Nucleus sNucleus;

  @BeforeAll
  static void start() {
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config;src/test/config" });
  }

  @AfterAll
  static void stop() throws Exception {
    sNucleus.stopService();
  }

  static class Recorder extends GenericServlet {
    /**
     * Holds one entry per render, in call order.
     */
    List<Object> mItems = new ArrayList<Object>();
    public void service(ServletRequest pRequest, ServletResponse pResponse) {
      mItems.add(((DynamoHttpServletRequest) pRequest).getObjectParameter("contentItem"));
    }
  }

  @Test
  void assemblesPageContent() throws Exception {
    InvokeAssembler droplet = (InvokeAssembler) sNucleus.resolveName("/atg/endeca/assembler/droplet/InvokeAssembler");
    DynamoHttpServletRequest request = new DynamoHttpServletRequest(new GenericHttpServletRequest());
    DynamoHttpServletResponse response = new DynamoHttpServletResponse(new GenericHttpServletResponse());
    Recorder output = new Recorder();
    Recorder error = new Recorder();
    request.setParameter("contentItemType", "TestPage");
    request.setParameter("output", output);
    request.setParameter("error", error);
    droplet.service(request, response);

    // An empty error list and a single output entry show that the droplet took the output branch
    // exactly once.
    assertTrue(error.mItems.isEmpty());
    assertEquals(1, output.mItems.size());
    ContentItem page = (ContentItem) output.mItems.get(0);
    assertEquals("TestPage", page.getType());
    assertEquals("Home", page.get("title"));
    // main is a separate item of type Greeting with its own title, which shows that nested items
    // were assembled too.
    ContentItem main = (ContentItem) page.get("main");
    assertEquals("Greeting", main.getType());
    assertEquals("Hello", main.get("title"));
  }
}
