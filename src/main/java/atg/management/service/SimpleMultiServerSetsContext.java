package atg.management.service;

import atg.core.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

/**
 * A simple MultiServerSetsContext.  A SimpleMultiServerSetsContext
 * may be used on any of the MultiServerSets methods and it will
 * behave simply according to the configuration set on it.  By not
 * actually reflecing on the system's configuration for the definition
 * of the <code>MultiServerSet</code>s, this type of context is
 * more suitable for use from within an AdminConsole type of
 * application.
 * <p>
 * A SimpleMultiServerSetsContext has a single property:
 * <em>sets</em>.  The <em>sets</em> property must
 * be set before MultiServerSets methods are invoked.  The
 * <em>sets</em> property is a string representation of server
 * MultiServerSetsContext.MultiServerConfigs.  Here's an example.
 *
 * <pre>
 * "Set 1" host1,host2;"Set 2" host3,host4,host5
 * </pre>
 *
 * The above string will create two MultiServerSetsContext.MultiServerConfigs named
 * "Set 1" and "Set 2" respectively.  The display name of a set
 * must be enclosed in double quotes.  Each host must also contain
 * a port if a non-default port is required.
 */

public class SimpleMultiServerSetsContext extends MultiServerSetsContext {
  //-------------------------------------
  // class members
  //-------------------------------------

  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/DAF/Management/src/classes/atg/management/service/SimpleMultiServerSetsContext.java#2 $$Change: 768669 $";

  //-------------------------------------
  // properties
  //-------------------------------------

  /**
   * Remote server configurations
   */

  MultiServerConfig[] mConfigs;


  //-------------------------------------
  /**
   * Returns the MultiServerConfigs for this context
   */

  @Override
  protected MultiServerConfig[] getMultiServerConfigurations() {
    // Null until setSets is called; setSets(null) stores an empty array, not null.
    return mConfigs;
  }

  //-------------------------------------
  /**
   * Configures this SimpleMultiServerSetsContext with a a
   * String representation of Remote server configurations
   */

  public void setSets(String pSets) {
    // Parsing happens before the assignment, so a malformed string makes this setter throw
    // IllegalArgumentException and the previous configs stay in place.
    mConfigs = parseSetsString(pSets);
  }


  //-------------------------------------
  /**
   * Returns a String representation of this SimpleMultiServerSetsContext's
   * <em>sets</em> property.
   */
  public String getSets() {
    // An unset context and an empty one both render as null rather than as an empty string.
    if (mConfigs == null || mConfigs.length == 0) return null;
    StringBuffer strbuf = new StringBuffer();
    for (int i = 0; i < mConfigs.length; i++) {
      // The display name is wrapped in double quotes again and the hosts are joined by commas, so
      // a set named Set 1 with host1 and host2 renders as "Set 1" host1,host2. Sets are separated
      // by ';' as setSets expects.
      if (i != 0) strbuf.append(";");
      strbuf.append("\"").append(mConfigs[i].getDisplayName()).
        append("\" ");
      for (int j = 0; j < mConfigs[i].getHostPorts().length; j++) {
        if (j != 0) strbuf.append(",");
        strbuf.append(mConfigs[i].getHostPorts()[j]);
      }
    }
    return strbuf.toString();
  }

  //-------------------------------------
  /**
   * Parses an array of server configurations from a string.  The
   * expected format is: [set] [;set]*
   */

  MultiServerConfig[] parseSetsString(String pSets) {
    // A null string gives an empty array, so this method never returns null.
    if (pSets == null) return new MultiServerConfig[0];
    // Each ';' piece becomes one config, in the same order. One bad piece throws and aborts the
    // whole parse.
    String[] sets = StringUtils.splitStringAtCharacter(pSets, ';');
    MultiServerConfig[] configs = new MultiServerConfig[sets.length];
    for (int i = 0; i < configs.length; i++) {
      configs[i] = parseSetString(sets[i]);
    }
    return configs;
  }

  //-------------------------------------
  /**
   * Parses a String representation of a
   * MultiServerSetsContext.MultiServerConfig into a
   * MultiServerSetsContext.MultiServerConfig object.
   */

  MultiServerConfig parseSetString(String pSetString)
       throws IllegalArgumentException {
    
    if (pSetString == null) throw new IllegalArgumentException("null");
    // Trimming first lets spaces after a ';' pass the opening-quote check.
    pSetString = pSetString.trim();
      
    if (pSetString.length() == 0) throw 
      new IllegalArgumentException("\"" +pSetString + "\"");
        
    if (!pSetString.startsWith("\"")) throw new IllegalArgumentException("Set string must begin with a double quote: " + pSetString);
    // The search starts at 1 so the opening quote is not taken as the closing one. A name
    // therefore cannot contain a double quote: "Set 1" host1 gives the name Set 1.
    int idxCloseQuote = pSetString.indexOf("\"", 1);
    if (idxCloseQuote == -1) throw new IllegalArgumentException("Missing closing quote: " + pSetString);

    String strName = pSetString.substring(1, idxCloseQuote);

    // Everything after the closing quote is the host list, so a string holding only a quoted name
    // is rejected.
    String strHosts = pSetString.substring(idxCloseQuote + 1).trim();
    if (strHosts.length() == 0) throw new IllegalArgumentException("Set must contain at least one host: " + pSetString);

    String[] hosts = StringUtils.splitStringAtCharacter(strHosts, ',');

    for (int i = 0; i < hosts.length; i++) {
      // Each host is trimmed, so "h1, h2" is accepted, while "h1,,h2" is rejected. Host text is
      // otherwise kept as written.
      hosts[i] = hosts[i].trim();
      if (hosts[i].length() == 0) throw new IllegalArgumentException("Empty host name in: " + pSetString);      
    }

    return new MultiServerConfig(strName, hosts);
  }
  //-------------------------------------
  /**
   * For simple testing
   */

  public static void main(String[] pArgs) throws IOException {
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));

    String strLine = in.readLine();
    SimpleMultiServerSetsContext setsContext = new SimpleMultiServerSetsContext();
    // Reads until end of input, an empty line or "exit". A parse error is not caught and ends the
    // program.
    for (;strLine != null && strLine.length() > 0 && !strLine.equals("exit"); strLine = in.readLine()) {
      MultiServerConfig[] configs = setsContext.parseSetsString(strLine);
      if (configs == null) {
        System.out.println("configs = null");
        continue;
      }
      System.out.println("configs = " + Arrays.asList(configs));
    }
  }
}
