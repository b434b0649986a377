package atg.endeca.assembler.navigation;

import atg.core.util.StringUtils;
import atg.endeca.assembler.AssemblerTools;
import atg.nucleus.logging.VariableArgumentApplicationLogging;
import atg.servlet.ServletUtil;

import com.endeca.infront.navigation.NavigationState;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

/**
 * This class retrieves the Endeca_date request parameter, expected to be formatted
 * in the format yyyy-MM-dd'T'HH:mm.
 * The date is parsed and the corresponding currentDate is set.
 * If the parameter is missing, the currentDate is set to the present time.
 */
public class EndecaPreviewDateNavigationStateProcessor extends
    PreviewDateNavigationStateProcessor {

  //---------------------------------------
  /** Class version  */
  protected static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/endeca/assembler/navigation/EndecaPreviewDateNavigationStateProcessor.java#3 $$Change: 788278 $";

  /** Endeca date request parameter name */
  public static final String ENDECA_DATE_PARAM = "Endeca_date";
    
  /**
   * Unlike the parent, this only sets CurrentDate from the request and never copies it into the
   * UserState. An empty or missing Endeca_date parameter means the present time.
   */
  public void process (NavigationState pNavigationState) {
    HttpServletRequest req = ServletUtil.getCurrentRequest();
    String paramDate = req.getParameter(ENDECA_DATE_PARAM);
    // A new format object per call keeps concurrent requests from sharing one, since
    // SimpleDateFormat is not thread-safe. Parsing uses the JVM default time zone.
    DateFormat df = new SimpleDateFormat ("yyyy-MM-dd'T'HH:mm");
    try {
      if (!StringUtils.isEmpty(paramDate))
      getCurrentDate().setTimeAsDate(df.parse(paramDate));
      else
        getCurrentDate().setTimeAsDate(new Date());
    }
    catch (ParseException pe) {
      // Text that does not match the pattern leaves CurrentDate unchanged, and the failure is only
      // logged.
      VariableArgumentApplicationLogging logger = AssemblerTools.getApplicationLogging();
      if (logger.isLoggingError())
        logger.logError("There was a problem parsing the Endeca Experience Manager user date.", pe);
    }
  }
}
