package atg.cim.model.database;

import java.util.Hashtable;

/**
 * Object that represents a dbinit.xml file
 */
public class DatabaseInitializerXML {
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/model/database/DatabaseInitializerXML.java#2 $$Change: 768683 $";

  private String mModule = null;
  private Hashtable<String, Schema> mSchemas = new Hashtable<String, Schema>();
  private Hashtable<String, ServerInstanceType> mServers = new Hashtable<String, ServerInstanceType>();

  /**
   * @return the atg module id that this dbinit.xml belongs to
   */
  public String getModule() {
    return mModule;
  }

  /**
   * @param pModule the atg module id that this dbinit.xml belongs to
   */
  public void setModule(String pModule) {
    mModule = pModule;
  }

  /**
   *
   * @return Hashtable representing the Schemas which have been defined by the dbinit.xml file.
   */
  public Hashtable<String, Schema> getSchemas() {
    return mSchemas;
  }

  /**
   * @param pSchemas The Schemas to set.
   */
  public void setSchemas(Hashtable<String, Schema> pSchemas) {
    mSchemas = pSchemas;
  }

  public void addSchema(Schema pSchema) {
    // A schema with an id already present replaces the earlier one. A null id throws
    // NullPointerException, since Hashtable rejects null keys.
    mSchemas.put(pSchema.getId(), pSchema);
  }

  /**
   * @return Returns the servers.
   */
  public Hashtable<String, ServerInstanceType> getServers() {
    return mServers;
  }

  /**
   * @param pServers The servers to set.
   */
  public void setServers(Hashtable<String, ServerInstanceType> pServers) {
    mServers = pServers;
  }

  public void addServer(ServerInstanceType pServer) {
    // Same keying rule as addSchema: a duplicate id replaces the earlier server, and a null id
    // throws.
    mServers.put(pServer.getId(), pServer);
  }

  @Override
  public String toString() {
    // For example, module "X" gives "dbinit.xml:X", and a null module gives "dbinit.xml:null".
    return "dbinit.xml:" + getModule();
  }

}
