/*
 * Starts Nucleus on the main configuration and resolves the initial MBean service so that the
 * registry has registered its components. It then reads and writes TemplateEmailSender's
 * attributes through the platform MBean server and compares them with the component itself.
 * Unregistering comes last, because the attribute steps need the MBean to be registered.
 */
package atg.management.service;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;
import atg.userprofiling.email.TemplateEmailSender;

import java.lang.management.ManagementFactory;

import javax.management.Attribute;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The MBean registry of src/main/config registers the initial services with the JVM's MBean
 * server: a component with a <path>MBeanInfo.xml as the model MBean it describes, whose attributes
 * read and set the component; unregistering removes it, and a relative name is refused.
 */
public class MBeanRegistryTest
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
  public void componentIsManagedThroughItsModelMBean() throws Exception {
    // Resolved only so that it starts; the returned component is not used.
    sNucleus.resolveName("/atg/management/MBeanInitialService");
    MBeanRegistry registry = (MBeanRegistry) sNucleus.resolveName("/atg/management/MBeanRegistry");
    String path = "/atg/userprofiling/email/TemplateEmailSender";
    assertTrue(registry.isRegistered(path));
    MBeanServer server = ManagementFactory.getPlatformMBeanServer();
    // The object name is taken from the registry's own instance rather than built by hand, so it
    // matches whatever name the registry chose.
    ObjectName name = registry.getObjectInstance(path).getObjectName();
    assertTrue(server.getMBeanInfo(name) instanceof javax.management.modelmbean.ModelMBeanInfo);
    assertEquals("Sends mailings over SMTP", server.getMBeanInfo(name).getDescription());

    TemplateEmailSender sender = (TemplateEmailSender) sNucleus.resolveName(path);
    assertEquals(Integer.valueOf(25), server.getAttribute(name, "smtpPort"));
    // Writing through the MBean server changes the live component, as the getter check that
    // follows shows.
    server.setAttribute(name, new Attribute("smtpPort", Integer.valueOf(2525)));
    assertEquals(2525, sender.getSmtpPort());
    assertEquals("localhost", server.getAttribute(name, "smtpHost"));

    registry.unregister(path);
    assertFalse(server.isRegistered(name));
    // The path has no leading slash, so register refuses it.
    assertThrows(IllegalArgumentException.class, () -> registry.register("atg/no/Slash"));
  }
}
