/*
 * Fixed set of database types, each pairing the short name stored in a datasource with the
 * description shown to the user. Both values are set once by the private constructor and only read
 * afterward, so an entry cannot be changed at run time.
 */
package atg.cim.database;

/**
 * The database types a datasource can be configured for. The name is the value stored in the
 * datasource; the description is shown to the user.
 */
public enum DatabaseType {
  ORACLE_THIN("oraclethin", "Oracle Thin"),
  MSSQL("mssql", "MS SQL"),
  IBM_DB2("db2", "IBM DB2"),
  MYSQL("mysql", "MySQL"),
  POSTGRESQL("postgresql", "PostgreSQL");

  private final String mName;
  private final String mDescription;

  private DatabaseType(String pName, String pDescription) {
    mName = pName;
    mDescription = pDescription;
  }

  public String getName() {
    return mName;
  }

  public String getDescription() {
    return mDescription;
  }
}
