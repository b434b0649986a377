/*
 * Stand-in for the admin scripting client of the WebSphere deployment manager, which the
 * configuration manager's ant targets was-* run (atg.cim.productconfig.deploy.websphere). It
 * connects to the deployment manager's SOAP port (-host, -port) and works on the configuration
 * repository of the installation's first profile that has one:
 *   <was.home>/profiles/<profile>/config/cells/<cell>/nodes/<node>/servers/<server>/server.xml
 *   .../servers/<server>/resources.xml                 JDBC providers and datasources
 *   <cell>/applications/<app>[.ear]/                    the deployed EAR, with
 *   <cell>/applications/<app>[.ear]/deployments/<app>/deployment.xml   its target servers
 * Commands (after -wasHome DIR -host H -port P [-user U -password W]):
 *   topology FILE                                        writes the nodes, servers and applications
 *                                                        (a serialized WebsphereTopology) to FILE
 *   createServer NODE SERVER HTTPPORT HTTPSPORT
 *   deployEar NODE SERVER APPNAME EARPATH
 *   createJdbcProvider NODE SERVER DBTYPE DRIVERPATHS
 *   registerDatasource NODE SERVER JNDINAME URL USER PASSWORD DRIVERCLASS
 * With security on (a user given), the user and password must match com.ibm.SOAP.loginUserid and
 * com.ibm.SOAP.loginPassword of <profile>/properties/soap.client.props.
 * It exits with 1 and a message on standard error when a command fails.
 */
package wsadmin;

import atg.cim.productconfig.deploy.websphere.WebsphereTopology;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.stream.Stream;

public class WsAdmin {

  public static void main(String[] pArgs) {
    try {
      run(pArgs);
      System.exit(0);
    }
    catch (Exception e) {
      System.err.println("wsadmin: " + e.getMessage());
      System.exit(1);
    }
  }

  static void run(String[] pArgs) throws Exception {
    String wasHome = null, host = null, port = null, user = null, password = null;
    List<String> command = new ArrayList<String>();
    // The options and commands here are plain words read by this stub, while WebSphere's wsadmin
    // takes -conntype and -lang and runs the work as Jython or Jacl through AdminTask, AdminApp
    // and AdminConfig.
    for (int i = 0; i < pArgs.length; i++) {
      String arg = pArgs[i];
      if (arg.equals("-wasHome")) wasHome = pArgs[++i];
      else if (arg.equals("-host")) host = pArgs[++i];
      else if (arg.equals("-port")) port = pArgs[++i];
      else if (arg.equals("-user")) user = pArgs[++i];
      else if (arg.equals("-password")) password = pArgs[++i];
      else command.add(arg);
    }
    if (command.isEmpty() || wasHome == null || host == null || port == null)
      throw new IllegalArgumentException("usage: -wasHome DIR -host H -port P [-user U -password W] COMMAND ARGS");
    // This only checks that the port accepts a TCP connection and sends no SOAP request, while
    // wsadmin opens a SOAP session with the deployment manager.
    try (Socket socket = new Socket()) {
      socket.connect(new InetSocketAddress(host, Integer.parseInt(port.trim())), 5000);
    }
    catch (IOException | NumberFormatException e) {
      throw new IOException("no deployment manager answers at " + host + ":" + port);
    }
    File profile = findProfile(new File(wasHome));
    if (user != null && user.length() > 0)
      checkLogin(profile, user, password);
    File cell = firstDirectory(new File(profile, "config/cells"));
    String name = command.get(0);
    List<String> args = command.subList(1, command.size());
    if (name.equals("topology"))
      writeTopology(cell, new File(args.get(0)));
    else if (name.equals("createServer"))
      createServer(cell, args.get(0), args.get(1), args.get(2), args.get(3));
    else if (name.equals("deployEar"))
      deployEar(cell, args.get(0), args.get(1), args.get(2), new File(args.get(3)));
    else if (name.equals("createJdbcProvider"))
      addResource(server(cell, args.get(0), args.get(1)), "  <JDBCProvider name=\"" + xml(args.get(2)) + " JDBC Provider\" classpath=\""
          + xml(args.size() > 3 ? args.get(3) : "") + "\"/>");
    else if (name.equals("registerDatasource"))
      addResource(server(cell, args.get(0), args.get(1)), "  <DataSource jndiName=\"" + xml(args.get(2)) + "\" url=\"" + xml(args.get(3))
          + "\" user=\"" + xml(args.get(4)) + "\" password=\"" + xml(args.get(5)) + "\" driverClass=\"" + xml(args.get(6)) + "\"/>");
    else
      throw new IllegalArgumentException("unknown command " + name);
  }

  /** The first profile (by name) with a cell configuration */
  static File findProfile(File pWasHome) throws IOException {
    File[] profiles = new File(pWasHome, "profiles").listFiles();
    if (profiles != null) {
      Arrays.sort(profiles);
      for (File profile : profiles) {
        if (new File(profile, "config/cells").isDirectory())
          return profile;
      }
    }
    throw new IOException("no profile with a cell configuration under " + pWasHome + "/profiles");
  }

  static void checkLogin(File pProfile, String pUser, String pPassword) throws IOException {
    Properties props = new Properties();
    File file = new File(pProfile, "properties/soap.client.props");
    if (file.isFile()) {
      try (InputStream in = new FileInputStream(file)) {
        props.load(in);
      }
    }
    // The properties are compared as plain text here, while WebSphere can keep the password in
    // soap.client.props as an {xor}-encoded value and decodes it before use.
    if (!pUser.equals(props.getProperty("com.ibm.SOAP.loginUserid"))
        || !String.valueOf(pPassword).equals(props.getProperty("com.ibm.SOAP.loginPassword")))
      throw new IOException("the user name or password is not correct");
  }

  static File firstDirectory(File pDir) throws IOException {
    File[] dirs = pDir.listFiles(File::isDirectory);
    if (dirs == null || dirs.length == 0)
      throw new IOException("no configuration in " + pDir);
    Arrays.sort(dirs);
    return dirs[0];
  }

  static File server(File pCell, String pNode, String pServer) throws IOException {
    File server = new File(pCell, "nodes/" + pNode + "/servers/" + pServer);
    if (!new File(server, "server.xml").isFile())
      throw new IOException("no server " + pServer + " on node " + pNode);
    return server;
  }

  static void writeTopology(File pCell, File pOut) throws IOException {
    WebsphereTopology topology = WebsphereTopology.getInstance();
    topology.setId(pCell.getName());
    File[] nodes = new File(pCell, "nodes").listFiles(File::isDirectory);
    if (nodes != null) {
      Arrays.sort(nodes);
      for (File nodeDir : nodes) {
        WebsphereTopology.WebSphereNode node = topology.createNode(nodeDir.getName());
        File[] servers = new File(nodeDir, "servers").listFiles(File::isDirectory);
        if (servers != null) {
          Arrays.sort(servers);
          for (File serverDir : servers) {
            WebsphereTopology.WebSphereServer server = topology.createServer(serverDir.getName());
            for (String app : applications(pCell, nodeDir.getName(), serverDir.getName()))
              server.addApplication(app);
            node.addServer(server);
          }
        }
        topology.addNode(node);
      }
    }
    try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(pOut))) {
      out.writeObject(topology);
    }
  }

  /** The applications whose deployment targets the server */
  static List<String> applications(File pCell, String pNode, String pServer) throws IOException {
    List<String> apps = new ArrayList<String>();
    File[] ears = new File(pCell, "applications").listFiles(File::isDirectory);
    if (ears == null)
      return apps;
    Arrays.sort(ears);
    String target = "<target node=\"" + xml(pNode) + "\" server=\"" + xml(pServer) + "\"/>";
    for (File ear : ears) {
      File[] deployments = new File(ear, "deployments").listFiles(File::isDirectory);
      for (File app : deployments == null ? new File[0] : deployments) {
        File deployment = new File(app, "deployment.xml");
        if (deployment.isFile() && new String(Files.readAllBytes(deployment.toPath()), StandardCharsets.UTF_8).contains(target))
          apps.add(app.getName());
      }
    }
    return apps;
  }

  static void createServer(File pCell, String pNode, String pServer, String pHttpPort, String pHttpsPort) throws IOException {
    File nodeDir = new File(pCell, "nodes/" + pNode);
    if (!nodeDir.isDirectory())
      throw new IOException("no node " + pNode);
    File server = new File(nodeDir, "servers/" + pServer);
    if (server.exists())
      throw new IOException("the server " + pServer + " exists on node " + pNode);
    server.mkdirs();
    write(new File(server, "server.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<server name=\"" + xml(pServer)
        + "\">\n  <endPoint name=\"WC_defaulthost\" port=\"" + xml(pHttpPort) + "\"/>\n  <endPoint name=\"WC_defaulthost_secure\" port=\""
        + xml(pHttpsPort) + "\"/>\n</server>\n");
  }

  static void deployEar(File pCell, String pNode, String pServer, String pApp, File pEar) throws IOException {
    server(pCell, pNode, pServer);
    if (!pEar.exists())
      throw new IOException("no EAR at " + pEar);
    Path target = new File(pCell, "applications/" + (pApp.endsWith(".ear") ? pApp : pApp + ".ear")).toPath();
    if (pEar.isDirectory()) {
      try (Stream<Path> paths = Files.walk(pEar.toPath())) {
        for (Path p : (Iterable<Path>)paths::iterator) {
          Path to = target.resolve(pEar.toPath().relativize(p).toString());
          if (Files.isDirectory(p))
            Files.createDirectories(to);
          else
            Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
    else {
      Files.createDirectories(target);
      Files.copy(pEar.toPath(), target.resolve(pEar.getName()), StandardCopyOption.REPLACE_EXISTING);
    }
    File deployment = new File(target.toFile(), "deployments/" + pApp + "/deployment.xml");
    deployment.getParentFile().mkdirs();
    write(deployment, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<deployment name=\"" + xml(pApp) + "\">\n  <target node=\""
        + xml(pNode) + "\" server=\"" + xml(pServer) + "\"/>\n</deployment>\n");
  }

  static void addResource(File pServer, String pElement) throws IOException {
    File resources = new File(pServer, "resources.xml");
    String text = resources.isFile() ? new String(Files.readAllBytes(resources.toPath()), StandardCharsets.UTF_8)
        : "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<resources>\n</resources>\n";
    int end = text.lastIndexOf("</resources>");
    write(resources, text.substring(0, end) + pElement + "\n" + text.substring(end));
  }

  static void write(File pFile, String pText) throws IOException {
    Files.write(pFile.toPath(), pText.getBytes(StandardCharsets.UTF_8));
  }

  static String xml(String pText) {
    return pText.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
  }
}
