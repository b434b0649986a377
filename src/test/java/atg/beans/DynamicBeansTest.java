/*
 * Covers DynamicBeans on small nested beans: dotted paths through beans and maps, string
 * conversion for int, boolean and String[] properties, the PropertyNotFoundException raised for
 * bad values and unknown names, and a property mapper registered for a superclass.
 */
package atg.beans;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * DynamicBeans: dotted property paths, conversion from strings to the
 * property's type, maps as beans, and the failures it reports.
 */
public class DynamicBeansTest
{
  public static class Port
  {
    int mNumber;
    boolean mSecure;
    public int getNumber() { return mNumber; }
    public void setNumber(int pNumber) { mNumber = pNumber; }
    public boolean isSecure() { return mSecure; }
    public void setSecure(boolean pSecure) { mSecure = pSecure; }
  }

  public static class Server
  {
    String mName;
    /**
     * port starts as an object and adminPort as null; a path through adminPort reads as null but
     * can't be set through.
     */
    Port mPort = new Port();
    Port mAdminPort;
    String[] mHosts;
    /**
     * A path segment after "attributes" reads and writes a key of this map.
     */
    Map<String, Object> mAttributes = new HashMap<String, Object>();
    public String getName() { return mName; }
    public void setName(String pName) { mName = pName; }
    public Port getPort() { return mPort; }
    public Port getAdminPort() { return mAdminPort; }
    public String[] getHosts() { return mHosts; }
    public void setHosts(String[] pHosts) { mHosts = pHosts; }
    public Map<String, Object> getAttributes() { return mAttributes; }
  }

  @Test
  public void subPropertyPathsWalkNestedBeansAndMaps() throws Exception
  {
    Server server = new Server();
    DynamicBeans.setSubPropertyValue(server, "port.number", Integer.valueOf(8080));
    DynamicBeans.setSubPropertyValue(server, "attributes.region", "north");
    assertEquals(Integer.valueOf(8080), DynamicBeans.getSubPropertyValue(server, "port.number"));
    assertEquals("north", DynamicBeans.getSubPropertyValue(server, "attributes.region"));
    // a null bean along the path reads as null, but can't be written through
    assertNull(DynamicBeans.getSubPropertyValue(server, "adminPort.number"));
    assertThrows(PropertyNotFoundException.class,
                 () -> DynamicBeans.setSubPropertyValue(server, "adminPort.number", "1"));
  }

  @Test
  public void stringsAreConvertedToThePropertyType() throws Exception
  {
    Server server = new Server();
    // The surrounding spaces are trimmed and "TRUE" is accepted for the boolean, while "yes" is
    // refused in the next test.
    DynamicBeans.setPropertyValueFromString(server.getPort(), "number", " 9443 ");
    DynamicBeans.setPropertyValueFromString(server.getPort(), "secure", "TRUE");
    // Commas split the array, and double quotes keep "b,c" as one element; turning the array back
    // into a string quotes that element again.
    DynamicBeans.setPropertyValueFromString(server, "hosts", "a.example,\"b,c\"");
    assertEquals(9443, server.getPort().getNumber());
    assertTrue(server.getPort().isSecure());
    assertArrayEquals(new String[] { "a.example", "b,c" }, server.getHosts());
    assertEquals("a.example,\"b,c\"", DynamicBeans.getPropertyValueAsString(server, "hosts"));
    assertEquals("9443", DynamicBeans.getSubPropertyValueAsString(server, "port.number"));
  }

  @Test
  public void badValuesAndUnknownPropertiesFail()
  {
    Port port = new Port();
    // A value that can't be converted is also reported as PropertyNotFoundException, and the
    // property keeps its old value of 0.
    assertThrows(PropertyNotFoundException.class,
                 () -> DynamicBeans.setPropertyValueFromString(port, "number", "eighty"));
    assertThrows(PropertyNotFoundException.class,
                 () -> DynamicBeans.setPropertyValueFromString(port, "secure", "yes"));
    assertThrows(PropertyNotFoundException.class,
                 () -> DynamicBeans.getPropertyValue(port, "colour"));
    assertEquals(0, port.getNumber());
  }

  @Test
  public void registeredMapperWinsForSubclasses() throws Exception
  {
    // The mapper is registered for Settings, yet it is used for a SpecialSettings instance, so
    // each property name becomes a key of the map.
    DynamicBeans.registerPropertyMapper(Settings.class, new MapPropertyMapper());
    Settings settings = new SpecialSettings();
    DynamicBeans.setPropertyValue(settings, "anything", "value");
    assertEquals("value", settings.get("anything"));
    assertEquals("value", DynamicBeans.getPropertyValue(settings, "anything"));
  }

  /**
   * Settings has no bean property called anything, so that name resolves only through the
   * registered mapper.
   */
  public static class Settings extends HashMap<String, Object> { }
  public static class SpecialSettings extends Settings { }
}
