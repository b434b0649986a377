/*
 * Starts a Nucleus from the main and test configuration and resolves the assembler pipeline
 * servlet. It passes the servlet a request for /browse with format json. The request subclass
 * supplies a session whose servlet context reports the atg.assembler parameter as true. The
 * content type is checked first. The JSON body is then parsed, and the page's type, name, title
 * and content URI, plus the nested main item, are read from it.
 */
package atg.endeca.assembler;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.GenericHttpServletRequest;
import atg.servlet.GenericHttpServletResponse;
import atg.servlet.sessiontracking.GenericHttpSession;

import java.lang.reflect.Proxy;

import javax.servlet.ServletContext;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A page request for /browse?format=json is answered with the content stored for /pages/browse,
 * assembled by the handlers of its content items.
 */
public class AssemblerPipelineServletTest {
  static Nucleus sNucleus;

  @BeforeAll
  static void start() {
    // Started once for the class and stopped after all of its tests, so every test shares the same
    // components.
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config;src/test/config" });
  }

  @AfterAll
  static void stop() throws Exception {
    sNucleus.stopService();
  }

  /** A request in a web application whose context parameter atg.assembler is true. */
  static class AssemblerRequest extends GenericHttpServletRequest {
    protected GenericHttpSession createDefaultGenericHttpSession() {
      // A dynamic proxy answers getInitParameter for atg.assembler with true, and every other call
      // with null.
      final ServletContext context = (ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
          new Class<?>[] { ServletContext.class },
          (proxy, method, args) -> "getInitParameter".equals(method.getName()) && "atg.assembler".equals(args[0]) ? "true" : null);
      return new GenericHttpSession("s1") {
        public ServletContext getServletContext() { return context; }
      };
    }
  }

  @Test
  void pageRequestReturnsAssembledContent() throws Exception {
    AssemblerPipelineServlet servlet =
        (AssemblerPipelineServlet) sNucleus.resolveName("/atg/endeca/assembler/AssemblerPipelineServlet");
    AssemblerRequest httpRequest = new AssemblerRequest();
    httpRequest.setRequestURI("/browse");
    httpRequest.setParameter("format", "json");
    GenericHttpServletResponse httpResponse = new GenericHttpServletResponse();
    // The plain request and response are wrapped in Dynamo objects. The body is read back from the
    // wrapped generic response.
    DynamoHttpServletRequest request = new DynamoHttpServletRequest(httpRequest);
    servlet.service(request, new DynamoHttpServletResponse(httpResponse));

    assertEquals("application/json", httpResponse.getContentType());
    JSONObject page = new JSONObject(httpResponse.getOutputAsString());
    assertEquals("TestPage", page.getString("@type"));
    assertEquals("Browse", page.getString("name"));
    assertEquals("Home", page.getString("title"));
    assertEquals("/pages/browse", page.getString("contentUri"));
    assertEquals("Hello", page.getJSONObject("main").getString("title"));
  }
}
