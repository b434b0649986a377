/*
 * Stand-in for the admin server of a WebLogic domain, which the configuration manager's online
 * checks and deployments (atg.cim.productconfig.appserver.weblogic, .deploy.weblogic) reach
 * through the admin client (wladmin.Wlst, run by the ant targets wl-*). Start it on a domain
 * folder:   java wladmin.AdminServer DOMAIN_DIR PORT
 * It answers one command per line on the port, "OK ..." or "ERROR message":
 *   connect USER PASSWORD        checked against username/password of
 *                                DOMAIN/servers/AdminServer/security/boot.properties
 *   createServer NAME HTTPPORT HTTPSPORT
 *   deploy APPNAME EARPATH TARGETSERVER
 *   listApplications
 *   createDataSource NAME JNDINAME URL DRIVER USER PASSWORD TARGETSERVER
 * The domain's configuration is DOMAIN/config/config.xml (a domain element with server,
 * app-deployment and jdbc-system-resource children); datasources are written to
 * DOMAIN/config/jdbc/NAME-jdbc.xml (NAME with other characters than letters, digits, _ . - as _), deployed EARs are copied to DOMAIN/servers/TARGET/upload/APP.
 * Every command but connect needs a connect first on the same connection.
 */
package wladmin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class AdminServer {

  final File mDomain;

  AdminServer(File pDomain) {
    mDomain = pDomain;
  }

  public static void main(String[] pArgs) throws IOException {
    if (pArgs.length != 2) {
      System.err.println("usage: java wladmin.AdminServer DOMAIN_DIR PORT");
      System.exit(1);
    }
    AdminServer server = new AdminServer(new File(pArgs[0]));
    if (!new File(server.mDomain, "config/config.xml").isFile()) {
      System.err.println("not a domain folder: " + pArgs[0]);
      System.exit(1);
    }
    // This stub listens only on the loopback address, while a WebLogic admin server with no listen
    // address set answers on all of the machine's addresses.
    try (ServerSocket socket = new ServerSocket(Integer.parseInt(pArgs[1]), 50, InetAddress.getLoopbackAddress())) {
      System.out.println("Admin server of " + server.mDomain + " listening on port " + pArgs[1]);
      while (true) {
        try (Socket client = socket.accept()) {
          server.serve(client);
        }
        catch (IOException e) {
          System.err.println("connection failed: " + e.getMessage());
        }
      }
    }
  }

  void serve(Socket pClient) throws IOException {
    BufferedReader in = new BufferedReader(new InputStreamReader(pClient.getInputStream(), StandardCharsets.UTF_8));
    PrintWriter out = new PrintWriter(pClient.getOutputStream(), true);
    boolean connected = false;
    String line;
    while ((line = in.readLine()) != null) {
      List<String> words = Wlst.split(line);
      if (words.isEmpty())
        continue;
      try {
        String command = words.get(0);
        if (command.equals("connect")) {
          connect(words.get(1), words.size() > 2 ? words.get(2) : "");
          connected = true;
          out.println("OK connected to " + mDomain.getName());
        }
        else if (!connected)
          out.println("ERROR not connected");
        else
          out.println("OK " + run(command, words.subList(1, words.size())));
      }
      catch (IndexOutOfBoundsException e) {
        out.println("ERROR missing arguments: " + line);
      }
      catch (IOException | IllegalArgumentException e) {
        out.println("ERROR " + e.getMessage());
      }
    }
  }

  void connect(String pUser, String pPassword) throws IOException {
    Properties boot = new Properties();
    File file = new File(mDomain, "servers/AdminServer/security/boot.properties");
    if (file.isFile()) {
      try (InputStream in = new FileInputStream(file)) {
        boot.load(in);
      }
    }
    // The stored values are compared as plain text here, while WebLogic encrypts the username and
    // password in boot.properties after the first start and decrypts them before checking.
    if (!pUser.equals(boot.getProperty("username")) || !pPassword.equals(boot.getProperty("password")))
      throw new IOException("the user name or password is not correct");
  }

  synchronized String run(String pCommand, List<String> pArgs) throws IOException {
    File configFile = new File(mDomain, "config/config.xml");
    String config = new String(Files.readAllBytes(configFile.toPath()), StandardCharsets.UTF_8);
    if (pCommand.equals("listApplications"))
      return String.join(" ", names(config, "app-deployment"));
    String element;
    String result;
    if (pCommand.equals("createServer")) {
      String name = pArgs.get(0);
      if (names(config, "server").contains(name))
        throw new IOException("the server " + name + " exists");
      element = "  <server>\n    <name>" + xml(name) + "</name>\n    <listen-port>" + xml(pArgs.get(1))
          + "</listen-port>\n    <ssl>\n      <listen-port>" + xml(pArgs.get(2)) + "</listen-port>\n    </ssl>\n  </server>\n";
      new File(mDomain, "servers/" + name).mkdirs();
      result = "created server " + name;
    }
    else if (pCommand.equals("deploy")) {
      String app = pArgs.get(0);
      String target = pArgs.get(2);
      if (!names(config, "server").contains(target))
        throw new IOException("there is no server " + target);
      Path upload = new File(mDomain, "servers/" + target + "/upload/" + app).toPath();
      copy(new File(pArgs.get(1)).toPath(), upload);
      config = remove(config, "app-deployment", app);
      element = "  <app-deployment>\n    <name>" + xml(app) + "</name>\n    <target>" + xml(target) + "</target>\n    <source-path>"
          + xml(upload.toString()) + "</source-path>\n  </app-deployment>\n";
      result = "deployed " + app + " to " + target;
    }
    else if (pCommand.equals("createDataSource")) {
      String name = pArgs.get(0);
      String target = pArgs.get(6);
      if (!names(config, "server").contains(target))
        throw new IOException("there is no server " + target);
      String fileName = name.replaceAll("[^A-Za-z0-9_.-]", "_") + "-jdbc.xml";
      File jdbc = new File(mDomain, "config/jdbc/" + fileName);
      jdbc.getParentFile().mkdirs();
      // The password goes into a plain password element in this stub, while WebLogic writes a
      // password-encrypted element that holds an encrypted value.
      Files.write(jdbc.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<jdbc-data-source>\n  <name>" + xml(name)
          + "</name>\n  <jdbc-driver-params>\n    <url>" + xml(pArgs.get(2)) + "</url>\n    <driver-name>" + xml(pArgs.get(3))
          + "</driver-name>\n    <properties>\n      <property>\n        <name>user</name>\n        <value>" + xml(pArgs.get(4))
          + "</value>\n      </property>\n    </properties>\n    <password>" + xml(pArgs.get(5))
          + "</password>\n  </jdbc-driver-params>\n  <jdbc-data-source-params>\n    <jndi-name>" + xml(pArgs.get(1))
          + "</jndi-name>\n  </jdbc-data-source-params>\n</jdbc-data-source>\n").getBytes(StandardCharsets.UTF_8));
      config = remove(config, "jdbc-system-resource", name);
      element = "  <jdbc-system-resource>\n    <name>" + xml(name) + "</name>\n    <target>" + xml(target)
          + "</target>\n    <descriptor-file-name>jdbc/" + xml(fileName) + "</descriptor-file-name>\n  </jdbc-system-resource>\n";
      result = "created datasource " + name;
    }
    else
      throw new IllegalArgumentException("unknown command " + pCommand);
    int end = config.lastIndexOf("</domain>");
    if (end < 0)
      throw new IOException("config.xml has no domain element");
    Files.write(configFile.toPath(), (config.substring(0, end) + element + config.substring(end)).getBytes(StandardCharsets.UTF_8));
    return result;
  }

  /** The names of the elements of the kind in the configuration */
  static List<String> names(String pConfig, String pElement) {
    List<String> names = new ArrayList<String>();
    Matcher m = Pattern.compile("<" + pElement + ">\\s*<name>([^<]*)</name>").matcher(pConfig);
    while (m.find())
      names.add(m.group(1));
    return names;
  }

  /** The configuration without the element of the kind and name */
  static String remove(String pConfig, String pElement, String pName) {
    return pConfig.replaceAll("  <" + pElement + ">\\s*<name>" + Pattern.quote(xml(pName)) + "</name>(?s:.*?)</" + pElement + ">\n", "");
  }

  static void copy(Path pFrom, Path pTo) throws IOException {
    if (!Files.exists(pFrom))
      throw new IOException("no EAR at " + pFrom);
    if (!Files.isDirectory(pFrom)) {
      Files.createDirectories(pTo);
      Files.copy(pFrom, pTo.resolve(pFrom.getFileName()), StandardCopyOption.REPLACE_EXISTING);
      return;
    }
    try (Stream<Path> paths = Files.walk(pFrom)) {
      for (Path p : (Iterable<Path>)paths::iterator) {
        Path to = pTo.resolve(pFrom.relativize(p).toString());
        if (Files.isDirectory(p))
          Files.createDirectories(to);
        else
          Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static String xml(String pText) {
    return pText.replace("&", "&amp;").replace("<", "&lt;");
  }
}
