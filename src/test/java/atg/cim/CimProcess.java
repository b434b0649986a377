/*
 * Test helper that runs atg.cim.Launcher in a child JVM on a private copy of the CIM home and the
 * installation root. It feeds the child the answers a user would type on standard input and
 * captures all its output in a file. It also builds folders that pass for application server
 * installations, starts an admin server process for the WebLogic tests, and reads CIM's HSQL
 * lookup store directly. One instance is bound to one folder, and each run sees the state earlier
 * runs left there; tests use this to spread a session over several launches.
 */
package atg.cim;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

/**
 * Runs the configuration manager (atg.cim.Launcher) as a user would, in its own JVM, on a copy of
 * the CIM home and installation root shipped in the repository, with the lines a user would type
 * on standard input.
 */
final class CimProcess {

  /**
   * Test folder that holds the copies, the config layer and one output file per run.
   */
  final Path mDir;
  /**
   * Passed to the child as cim.home; the plugins, the log and the HSQL data all live under it.
   */
  final Path mHome;
  /**
   * Passed to the child as dynamo.root; tests read the files a run writes here, such as the start
   * scripts under home/servers.
   */
  final Path mRoot;
  /**
   * Extra config layer appended to the child's -configPath after src/main/config.
   */
  final Path mConfig;

  /**
   * Copies cim/home/plugins and cim/root into the folder, and a config layer that moves the CIM log
   * there.
   */
  CimProcess(Path pDir) throws IOException {
    mDir = pDir;
    mHome = pDir.resolve("home");
    mRoot = pDir.resolve("root");
    mConfig = pDir.resolve("config");
    // The source folders are resolved against the working directory, so the tests must run from
    // the project folder. Files.copy without REPLACE_EXISTING throws if a file already exists, so
    // only one CimProcess can be built on a folder.
    copyTree(Paths.get("cim/home/plugins"), mHome.resolve("plugins"));
    copyTree(Paths.get("cim/root"), mRoot);
    Path logConfig = mConfig.resolve("atg/dynamo/service/logging/CimLog.properties");
    Files.createDirectories(logConfig.getParent());
    // Backslashes are turned into slashes because a properties file would read a backslash as an
    // escape and spoil a Windows path.
    Files.write(logConfig, ("logFilePath=" + mHome.resolve("log").toString().replace('\\', '/') + "\n")
        .getBytes(StandardCharsets.ISO_8859_1));
  }

  static void copyTree(Path pFrom, Path pTo) throws IOException {
    try (Stream<Path> paths = Files.walk(pFrom)) {
      // Files.walk yields pFrom itself first and every folder before its contents, so each
      // target's parent folder exists before the file is copied.
      for (Path p : (Iterable<Path>) paths::iterator) {
        // The relative path is resolved as a string, so the target does not have to use the same
        // file system provider as the source.
        Path target = pTo.resolve(pFrom.relativize(p).toString());
        if (Files.isDirectory(p))
          Files.createDirectories(target);
        else
          Files.copy(p, target);
      }
    }
  }

  /** The outcome of a run */
  static final class Result {
    /**
     * -1 when the run did not end within the time limit and was killed.
     */
    final int mExitCode;
    final String mOutput;
    Result(int pExitCode, String pOutput) {
      mExitCode = pExitCode;
      mOutput = pOutput;
    }
    public String toString() {
      // Used as the message of every assertion, so a failure shows the exit code and the whole
      // console output.
      return "exit " + mExitCode + "\n" + mOutput;
    }
  }

  /**
   * Starts CIM, types the given lines, then closes standard input (the end of input quits CIM),
   * and waits for it to end.
   */
  Result run(String pInput, String... pSystemProperties) throws Exception {
    return run(pInput, true, pSystemProperties);
  }

  /**
   * @param pCloseInput when false, standard input stays open until CIM ends by itself
   */
  Result run(String pInput, boolean pCloseInput, String... pSystemProperties) throws Exception {
    List<String> command = new ArrayList<String>();
    // Uses the java binary of the JVM running the tests, so the child runs on the same Java
    // version.
    command.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
    // the JDK's XSLT transformer: an old one on the class path cannot write results to files
    command.add("-Djavax.xml.transform.TransformerFactory=com.sun.org.apache.xalan.internal.xsltc.trax.TransformerFactoryImpl");
    command.add("-Dcim.home=" + mHome);
    command.add("-Ddynamo.root=" + mRoot);
    for (String prop : pSystemProperties)
      command.add(prop);
    command.add("-cp");
    // Maven Surefire sets this property to the test class path; outside Surefire the JVM's own
    // class path is used.
    String classPath = System.getProperty("surefire.test.class.path");
    command.add(classPath != null ? classPath : System.getProperty("java.class.path"));
    command.add("atg.cim.Launcher");
    command.add("-configPath");
    command.add("src/main/config;" + mConfig);
    ProcessBuilder pb = new ProcessBuilder(command);
    // Output goes to a file rather than a pipe, so the child can never block on a full pipe while
    // the test is waiting in waitFor.
    pb.redirectErrorStream(true);
    // nanoTime keeps the file names of several runs in one folder apart.
    Path out = mDir.resolve("out-" + System.nanoTime() + ".txt");
    pb.redirectOutput(out.toFile());
    Process process = pb.start();
    OutputStream in = process.getOutputStream();
    // All answers are written at once before waiting; CIM reads them line by line as its prompts
    // need them.
    in.write(pInput.getBytes(StandardCharsets.UTF_8));
    in.flush();
    if (pCloseInput)
      in.close();
    // At most 120 seconds. On timeout the process is killed forcibly, and the result carries -1
    // instead of an exit value.
    boolean ended = process.waitFor(120, TimeUnit.SECONDS);
    if (!ended)
      process.destroyForcibly();
    // With pCloseInput false, input is closed only after the process has ended or been killed, so
    // CIM never sees end of input while it runs.
    if (!pCloseInput)
      in.close();
    String output = new String(Files.readAllBytes(out), StandardCharsets.UTF_8);
    // exitValue is read only when waitFor returned true, because it throws for a process that is
    // still running.
    return new Result(ended ? process.exitValue() : -1, output);
  }

  /**
   * @return the value stored under the key in CIM's lookup store (the HSQL database in the CIM home)
   */
  String lookup(String pKey) throws Exception {
    Class.forName("org.hsqldb.jdbcDriver");
    // Slashes in the file URL keep a Windows path from breaking the JDBC URL.
    String url = "jdbc:hsqldb:file:" + mHome.resolve("data").toString().replace('\\', '/') + "/";
    try (Connection c = DriverManager.getConnection(url, "sa", "")) {
      try (PreparedStatement ps = c.prepareStatement("SELECT VAL FROM LOOKUP_TBL WHERE KEY = ?")) {
        ps.setString(1, pKey);
        try (ResultSet rs = ps.executeQuery()) {
          // null when the key has never been stored.
          String value = rs.next() ? rs.getString(1) : null;
          // The file database is shut down before returning, so its files are released before a
          // later CIM run on the same home opens them.
          c.createStatement().execute("SHUTDOWN");
          return value;
        }
      }
    }
  }

  /** The answers that set the admin password (menu R) to Secret123 */
  static final String SET_PASSWORD = "R\nSecret123\nSecret123\n";

  /** The PostgreSQL server the datasource job runs against: localhost, port $CIM_PG_PORT (5432) */
  static final String PG_PORT = System.getenv("CIM_PG_PORT") != null ? System.getenv("CIM_PG_PORT") : "5432";
  static final String PG_URL = "jdbc:postgresql://localhost:" + PG_PORT + "/cimdb";

  /** The PostgreSQL driver jar on the class path */
  static String postgresDriverJar() {
    String classPath = System.getProperty("surefire.test.class.path");
    if (classPath == null)
      classPath = System.getProperty("java.class.path");
    // Returns the first class path entry that contains postgresql and ends in .jar. Without one,
    // the datasource tests fail here rather than inside CIM.
    for (String entry : classPath.split(java.io.File.pathSeparator)) {
      if (entry.contains("postgresql") && entry.endsWith(".jar"))
        return entry;
    }
    throw new IllegalStateException("no PostgreSQL driver on the class path");
  }

  /**
   * The answers of menu 1 that give the Production Datasource its connection details (PostgreSQL,
   * user cim, password cimpass, database cimdb), leaving the datasource menu open.
   */
  static String datasourceDetails() {
    // The port and URL come from PG_PORT, so all answers agree with the server the tests query
    // directly. The answers end with an empty line, and callers append the next menu letters.
    return "1\nP\nC\n5\ncim\ncimpass\ncimpass\nlocalhost\n" + PG_PORT + "\ncimdb\n" + PG_URL + "\n"
        + postgresDriverJar() + "\n\n";
  }

  /** Makes a folder that passes for an application server of the given version */
  static Path tomcatStandIn(Path pDir, String pVersion) throws IOException {
    // The version is written as server.number into a properties entry of lib/catalina.jar; the
    // folder returned is the one above lib, which is what menu A takes as the home.
    Path lib = pDir.resolve("tomcat/lib");
    Files.createDirectories(lib);
    try (java.util.jar.JarOutputStream jar = new java.util.jar.JarOutputStream(
        Files.newOutputStream(lib.resolve("catalina.jar")))) {
      jar.putNextEntry(new java.util.zip.ZipEntry("org/apache/catalina/util/ServerInfo.properties"));
      jar.write(("server.number=" + pVersion + "\n").getBytes(StandardCharsets.ISO_8859_1));
      jar.closeEntry();
    }
    return pDir.resolve("tomcat");
  }

  /** Makes a folder that passes for a JBoss installation of the given version, with a server "default" */
  static Path jbossStandIn(Path pDir, String pVersion) throws IOException {
    Path home = pDir.resolve("jboss");
    Path lib = home.resolve("lib");
    Files.createDirectories(lib);
    // These three jars hold only an empty readme.txt; presence alone is what the layout needs.
    for (String name : new String[] {"jboss-kernel", "jboss-common-core", "jboss-j2se"}) {
      try (java.util.jar.JarOutputStream jar = new java.util.jar.JarOutputStream(
          Files.newOutputStream(lib.resolve(name + ".jar")))) {
        jar.putNextEntry(new java.util.zip.ZipEntry("readme.txt"));
        jar.closeEntry();
      }
    }
    java.util.jar.Manifest manifest = new java.util.jar.Manifest();
    manifest.getMainAttributes().put(java.util.jar.Attributes.Name.MANIFEST_VERSION, "1.0");
    // The version travels in the Specification-Version attribute of jboss-system.jar's manifest.
    manifest.getMainAttributes().put(java.util.jar.Attributes.Name.SPECIFICATION_VERSION, pVersion);
    try (java.util.jar.JarOutputStream jar = new java.util.jar.JarOutputStream(
        Files.newOutputStream(lib.resolve("jboss-system.jar")), manifest)) {
      jar.putNextEntry(new java.util.zip.ZipEntry("readme.txt"));
      jar.closeEntry();
    }
    Path conf = home.resolve("server/default/conf");
    Files.createDirectories(conf);
    // Template server "default" with a conf file; DeploymentTest expects this file under the newly
    // created server's conf folder.
    Files.write(conf.resolve("jboss-service.xml"), "<server/>\n".getBytes(StandardCharsets.UTF_8));
    return home;
  }

  /**
   * Makes a folder that passes for a WebLogic installation of the given version (home) and a
   * domain beside it whose admin server takes the user weblogic with the password welcome1
   */
  static Path weblogicStandIn(Path pDir, String pVersion) throws IOException {
    Path lib = pDir.resolve("weblogic/server/lib");
    Files.createDirectories(lib);
    java.util.jar.Manifest manifest = new java.util.jar.Manifest();
    manifest.getMainAttributes().put(java.util.jar.Attributes.Name.MANIFEST_VERSION, "1.0");
    // Here the version is in the Implementation-Version attribute of weblogic.jar's manifest.
    manifest.getMainAttributes().put(java.util.jar.Attributes.Name.IMPLEMENTATION_VERSION, pVersion);
    try (java.util.jar.JarOutputStream jar = new java.util.jar.JarOutputStream(
        Files.newOutputStream(lib.resolve("weblogic.jar")), manifest)) {
      jar.putNextEntry(new java.util.zip.ZipEntry("readme.txt"));
      jar.closeEntry();
    }
    // The domain is a sibling folder named domain, the same path the tests pass to
    // startAdminServer and type at the domain prompt.
    Path domain = pDir.resolve("domain");
    Files.createDirectories(domain.resolve("config"));
    Files.write(domain.resolve("config/config.xml"), "<domain><name>base_domain</name>\n</domain>\n".getBytes(StandardCharsets.UTF_8));
    Path security = domain.resolve("servers/AdminServer/security");
    Files.createDirectories(security);
    // boot.properties holds the user and password that the admin server checks logins against.
    Files.write(security.resolve("boot.properties"), "username=weblogic\npassword=welcome1\n".getBytes(StandardCharsets.UTF_8));
    return pDir.resolve("weblogic");
  }

  /**
   * Makes a folder that passes for a WebSphere installation of the given version with a
   * deployment manager profile: cell cell01, node node01 with the server server1, and the admin
   * user wasadmin with the password waspass1
   */
  static Path websphereStandIn(Path pDir, String pVersion) throws IOException {
    Path home = pDir.resolve("websphere");
    Files.createDirectories(home.resolve("lib"));
    // The two jars are empty files; the version is read from WAS.product.
    Files.write(home.resolve("lib/j2ee.jar"), new byte[0]);
    Files.write(home.resolve("lib/startup.jar"), new byte[0]);
    Files.createDirectories(home.resolve("properties/version"));
    Files.write(home.resolve("properties/version/WAS.product"),
        ("<product name=\"WebSphere\"><version>" + pVersion + "</version></product>\n").getBytes(StandardCharsets.UTF_8));
    // Cell, node and server layout of the Dmgr01 profile; the deployment tests look for the new
    // server beside server1 under node01.
    Path server = home.resolve("profiles/Dmgr01/config/cells/cell01/nodes/node01/servers/server1");
    Files.createDirectories(server);
    Files.write(server.resolve("server.xml"), "<server name=\"server1\"/>\n".getBytes(StandardCharsets.UTF_8));
    Files.createDirectories(home.resolve("profiles/Dmgr01/properties"));
    // The SOAP client properties hold the admin user and password of the deployment manager.
    Files.write(home.resolve("profiles/Dmgr01/properties/soap.client.props"),
        "com.ibm.SOAP.loginUserid=wasadmin\ncom.ibm.SOAP.loginPassword=waspass1\n".getBytes(StandardCharsets.UTF_8));
    return home;
  }

  /** @return a port on the loopback address that nothing listens on now */
  static int freePort() throws IOException {
    // Port 0 makes the system choose the port; closing the socket when returning leaves it free
    // for the caller.
    try (java.net.ServerSocket socket = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
      return socket.getLocalPort();
    }
  }

  /** Starts the stand-in admin server of a domain on the port; the caller destroys it */
  static Process startAdminServer(Path pDomain, int pPort) throws Exception {
    String classPath = System.getProperty("surefire.test.class.path");
    // Runs wladmin.AdminServer from the same class path, with the domain folder and port as its
    // arguments.
    ProcessBuilder pb = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
        classPath != null ? classPath : System.getProperty("java.class.path"), "wladmin.AdminServer", pDomain.toString(),
        String.valueOf(pPort));
    pb.redirectErrorStream(true);
    // The log is written beside the domain folder, so it stays out of the domain that CIM
    // rewrites.
    pb.redirectOutput(pDomain.resolveSibling("adminserver.log").toFile());
    Process process = pb.start();
    // Polls up to 100 times with 100 ms pauses, about ten seconds, and returns as soon as one
    // connection succeeds.
    for (int i = 0; i < 100; i++) {
      try (java.net.Socket socket = new java.net.Socket("localhost", pPort)) {
        return process;
      } catch (IOException e) {
        Thread.sleep(100);
      }
    }
    // If the server never accepted a connection, it is killed before the exception so no stray
    // process keeps running.
    process.destroyForcibly();
    throw new IOException("the admin server did not start");
  }
}
