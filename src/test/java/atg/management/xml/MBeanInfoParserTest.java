/*
 * Each test parses an MBean description, from a bundled file or an inline string, with a fresh
 * MBeanInfoParser and checks the MBeanInfo it returns. The model and open files give different
 * MBeanInfo subtypes from the same parse call. An inline open description shows that a Java type
 * outside the open types makes the parse throw rather than return a partial result.
 */
package atg.management.xml;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileReader;
import java.io.StringReader;

import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.modelmbean.ModelMBeanInfo;
import javax.management.openmbean.OpenMBeanInfo;
import javax.management.openmbean.OpenMBeanOperationInfo;
import javax.management.openmbean.SimpleType;

import org.junit.jupiter.api.Test;

/**
 * MBeanInfoParser reads an MBeanInfo description, validated against the bundled
 * mbeaninfo_1.0.dtd, and builds the kind of MBeanInfo its type attribute names.
 */
public class MBeanInfoParserTest
{
  /**
   * Relative path, so the tests resolve it against the working directory and must run from the
   * project root.
   */
  static final String DIR = "src/test/resources/atg/management/xml/";

  @Test
  void modelDescriptionGivesModelMBeanInfo() throws Exception {
    MBeanInfo info = new MBeanInfoParser().parse(new FileReader(DIR + "SchedulerMBeanInfo-model.xml"));
    assertTrue(info instanceof ModelMBeanInfo, info.toString());
    assertEquals("atg.service.scheduler.Scheduler", info.getClassName());
    assertEquals("Scheduler", ((ModelMBeanInfo) info).getMBeanDescriptor().getFieldValue("name"));
    // The impact comes from the description file and arrives as the MBeanOperationInfo.ACTION
    // constant, not as text.
    assertEquals(MBeanOperationInfo.ACTION, info.getOperations()[0].getImpact());
    assertEquals("atg.scheduler.jobRemoved", info.getNotifications()[0].getNotifTypes()[0]);
  }

  @Test
  void notificationKeepsEveryType() throws Exception {
    // Two separate notifTypes elements sit under one notificationInfo, so the expected array {"a",
    // "b"} holds only if the parser keeps the types of both elements, in document order.
    String types = "<notifTypes><notifType name=\"a\"/></notifTypes><notifTypes><notifType name=\"b\"/></notifTypes>";
    String xml = "<mbeanInfo className=\"X\"><notificationInfos><notificationInfo name=\"n\">" + types
      + "</notificationInfo></notificationInfos></mbeanInfo>";
    MBeanInfo info = new MBeanInfoParser().parse(new StringReader(xml));
    assertArrayEquals(new String[] {"a", "b"}, info.getNotifications()[0].getNotifTypes());
  }

  @Test
  void openDescriptionGivesOpenTypes() throws Exception {
    MBeanInfo info = new MBeanInfoParser().parse(new FileReader(DIR + "SchedulerMBeanInfo-open.xml"));
    assertTrue(info instanceof OpenMBeanInfo, info.toString());
    assertEquals(2, info.getAttributes().length);
    OpenMBeanOperationInfo op = (OpenMBeanOperationInfo) info.getOperations()[0];
    // A void return in the open description comes back as the open type SimpleType.VOID.
    assertEquals(SimpleType.VOID, op.getReturnOpenType());
    assertEquals("java.lang.Integer", op.getSignature()[0].getType());
  }

  @Test
  void openDescriptionRejectsTypesThatAreNotOpen() {
    // java.util.List is not an open type, so declaring it on an attribute of an open description
    // must fail the whole parse.
    String xml = "<mbeanInfo type=\"open\" className=\"X\"><attributeInfos>"
      + "<attributeInfo name=\"a\" type=\"java.util.List\" readable=\"true\"/></attributeInfos></mbeanInfo>";
    assertThrows(IllegalArgumentException.class, () -> new MBeanInfoParser().parse(new StringReader(xml)));
  }
}
