/*
 * Turns a space name into a SpaceImpl over one database table. getSpace maps the name through the
 * tables properties and checks the resulting table name. It finds the data source, which is the
 * configured one or else the repository's. It opens one connection only to read the database
 * product name for the adapter lookup, and builds the space with the caller's properties as
 * attributes plus the table name.
 */
package atg.reporting.service.md;

import atg.adapter.gsa.GSARepository;
import atg.md.Domain;
import atg.md.MDException;
import atg.md.Space;
import atg.nucleus.GenericService;
import atg.reporting.service.sql.AdapterMap;
import atg.reporting.service.sql.FunctionAdapter;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import javax.sql.DataSource;

/**
 * The multidimensional spaces of a database: a space is one of its tables (named in
 * <code>tables</code> by space name, or the space name itself). The database is the
 * <code>dataSource</code>, or the data source of <code>repository</code>; the function adapter
 * for its product comes from <code>adapterMap</code>.
 */
public class DomainImpl extends GenericService implements Domain {

  DataSource mDataSource;
  public void setDataSource(DataSource pDataSource) { mDataSource = pDataSource; }
  /**
   * A data source set directly always wins; the repository is consulted only when none is set, and
   * null comes back when neither is set.
   */
  public DataSource getDataSource() {
    if (mDataSource == null && mRepository != null)
      return mRepository.getDataSource();
    return mDataSource;
  }

  GSARepository mRepository;
  public void setRepository(GSARepository pRepository) { mRepository = pRepository; }
  public GSARepository getRepository() { return mRepository; }

  AdapterMap mAdapterMap;
  public void setAdapterMap(AdapterMap pAdapterMap) { mAdapterMap = pAdapterMap; }
  public AdapterMap getAdapterMap() { return mAdapterMap; }

  Properties mTables = new Properties();
  public void setTables(Properties pTables) { mTables = pTables; }
  public Properties getTables() { return mTables; }

  /**
   * The space of the table named pGSpec in <code>tables</code> (or of the table pGSpec); the
   * properties pPSpec become the space's attributes.
   */
  public Space getSpace(String pGSpec, Properties pPSpec) throws MDException {
    if (pGSpec == null)
      throw new MDException("No space named");
    // An unmapped name is used as the table name itself, so space orders with no entry reads table
    // orders.
    String tableName = mTables.getProperty(pGSpec, pGSpec);
    // Table names must look like identifiers, with dots allowed for qualified names: sales.orders
    // passes, while orders;x throws before any connection is opened.
    if (!tableName.matches("[A-Za-z_][A-Za-z0-9_.]*"))
      throw new MDException("Invalid table name for space " + pGSpec + ": " + tableName);
    DataSource dataSource = getDataSource();
    if (dataSource == null)
      throw new MDException("No data source for space " + pGSpec);
    FunctionAdapter adapter = null;
    if (mAdapterMap != null) {
      try {
        Connection conn = dataSource.getConnection();
        try {
          adapter = mAdapterMap.getFunctionAdapter(conn.getMetaData().getDatabaseProductName());
        }
        finally {
          // The connection is needed only for the product name, so it is closed even when the
          // adapter lookup throws.
          conn.close();
        }
      }
      catch (SQLException exc) {
        throw new MDException("Cannot reach the database of space " + pGSpec, exc);
      }
    }
    Map attributes = new HashMap();
    if (pPSpec != null)
      attributes.putAll(pPSpec);
    // Put after the copy, so a table key supplied in pPSpec is always overwritten by the resolved
    // table name.
    attributes.put("table", tableName);
    if (isLoggingDebug())
      logDebug("space " + pGSpec + " over table " + tableName);
    return new SpaceImpl(pGSpec, dataSource, new Table(tableName), adapter, attributes);
  }
}
