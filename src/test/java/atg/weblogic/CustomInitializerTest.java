/*
 * Calls NucleusServlet.runInitializer directly with the initializer's class name, as the servlet
 * does with its init parameter. It then checks the system properties that the initializer sets,
 * which stay set in the JVM after the test. A class name that is not an initializer is expected to
 * raise ServletException.
 */
package atg.weblogic;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.servlet.NucleusServlet;

import java.util.Arrays;

import javax.servlet.ServletException;

import org.junit.jupiter.api.Test;

/**
 * NucleusServlet runs the initializer its init parameter names before it starts Nucleus: this
 * application server's initializer marks the server and registers the naming and URL handlers;
 * a class that is no initializer stops the servlet.
 */
public class CustomInitializerTest
{
  @Test
  void initializerNamedByTheServletPreparesTheServer() throws Exception {
    NucleusServlet.runInitializer(CustomInitializer.class.getName());
    assertEquals("weblogic", System.getProperty("atg.dynamo.appserver"));
    // The URL package prefixes form a list separated by |, so the value is split on an escaped
    // pipe before atg.jndi.url is looked for.
    assertTrue(Arrays.asList(System.getProperty("java.naming.factory.url.pkgs").split("\\|")).contains("atg.jndi.url"));
    assertThrows(ServletException.class, () -> NucleusServlet.runInitializer("java.lang.String"));
  }
}
