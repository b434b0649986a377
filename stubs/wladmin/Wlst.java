/*
 * Stand-in for the WebLogic admin client that the configuration manager's ant targets wl-* run
 * (atg.cim.productconfig.appserver.weblogic.WeblogicOnlineValidator and the online tasks of
 * atg.cim.productconfig.deploy.weblogic). It sends commands to the admin server at a
 * protocol://host:port URL (see wladmin.AdminServer) and prints the answers:
 *   java wladmin.Wlst URL USER PASSWORD [COMMAND ARGS...]   connects, then runs the command
 *   java wladmin.Wlst -script FILE                         runs the lines of FILE, the first being
 *                                                          "connect URL USER PASSWORD"
 * Arguments with spaces are written in double quotes in a script. It exits with 1 when the admin
 * server cannot be reached or answers an error.
 */
package wladmin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Wlst {

  public static void main(String[] pArgs) {
    try {
      List<List<String>> commands = new ArrayList<List<String>>();
      if (pArgs.length == 2 && pArgs[0].equals("-script")) {
        // The script lines are plain command words in this stub, while WebLogic's WLST runs a
        // script file as Jython.
        for (String line : Files.readAllLines(new File(pArgs[1]).toPath(), StandardCharsets.UTF_8)) {
          List<String> words = split(line);
          if (!words.isEmpty() && !words.get(0).startsWith("#"))
            commands.add(words);
        }
      }
      else if (pArgs.length >= 3) {
        List<String> connect = new ArrayList<String>();
        connect.add("connect");
        for (int i = 0; i < 3; i++)
          connect.add(pArgs[i]);
        commands.add(connect);
        if (pArgs.length > 3) {
          List<String> command = new ArrayList<String>();
          for (int i = 3; i < pArgs.length; i++)
            command.add(pArgs[i]);
          commands.add(command);
        }
      }
      if (commands.isEmpty() || !commands.get(0).get(0).equals("connect") || commands.get(0).size() < 3)
        throw new IllegalArgumentException("usage: Wlst URL USER PASSWORD [COMMAND ARGS...] | Wlst -script FILE");
      run(commands);
      System.exit(0);
    }
    catch (Exception e) {
      System.err.println("wlst: " + e.getMessage());
      System.exit(1);
    }
  }

  static void run(List<List<String>> pCommands) throws IOException {
    List<String> connect = pCommands.get(0);
    // The protocol part of the URL is never checked here, so any scheme is accepted and a plain
    // socket is opened, while WLST connects through t3, t3s, http or https.
    Matcher m = Pattern.compile("^[A-Za-z0-9]+://([^:/]+):([0-9]+).*$").matcher(connect.get(1));
    if (!m.matches())
      throw new IllegalArgumentException("not an admin server URL: " + connect.get(1));
    try (Socket socket = new Socket()) {
      try {
        socket.connect(new InetSocketAddress(m.group(1), Integer.parseInt(m.group(2))), 5000);
      }
      catch (IOException e) {
        throw new IOException("no admin server answers at " + connect.get(1));
      }
      BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
      PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
      for (int i = 0; i < pCommands.size(); i++) {
        List<String> words = new ArrayList<String>(pCommands.get(i));
        if (i == 0)
          words.remove(1); // the admin server gets the user and password, not its own URL
        StringBuilder line = new StringBuilder();
        for (String word : words)
          line.append(line.length() == 0 ? "" : " ").append('"').append(word.replace("\"", "'")).append('"');
        out.println(line);
        String answer = in.readLine();
        if (answer == null)
          throw new IOException("the admin server closed the connection");
        if (!answer.startsWith("OK"))
          throw new IOException(answer.startsWith("ERROR ") ? answer.substring(6) : answer);
        System.out.println(answer.substring(2).trim());
      }
    }
  }

  /** The words of the line; words in double quotes may hold spaces */
  static List<String> split(String pLine) {
    List<String> words = new ArrayList<String>();
    Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(pLine);
    while (m.find())
      words.add(m.group(1) != null ? m.group(1) : m.group(2));
    return words;
  }
}
