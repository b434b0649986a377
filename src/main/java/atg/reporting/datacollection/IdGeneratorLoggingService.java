/*
 * Hands out log entry ids from a configured id generator and holds the logging switch. nextId is
 * the only logic, and it needs the generator to be set first.
 */
package atg.reporting.datacollection;

import atg.service.datacollection.GenericDataListenerService;
import atg.service.idgen.IdGenerator;
import atg.service.idgen.IdGeneratorException;

/**
 * A data collection service whose log entries get ids from an id generator, in the id space
 * idSpaceName; enableLogging turns the service's logging on or off.
 */
public class IdGeneratorLoggingService extends GenericDataListenerService {

  /**
   * Defaults to true.
   */
  boolean mEnableLogging = true;
  public void setEnableLogging(boolean pEnableLogging) { mEnableLogging = pEnableLogging; }
  public boolean isEnableLogging() { return mEnableLogging; }

  IdGenerator mIdGenerator;
  public void setIdGenerator(IdGenerator pIdGenerator) { mIdGenerator = pIdGenerator; }
  public IdGenerator getIdGenerator() { return mIdGenerator; }

  /**
   * The default id space name is "logEntry".
   */
  String mIdSpaceName = "logEntry";
  public void setIdSpaceName(String pIdSpaceName) { mIdSpaceName = pIdSpaceName; }
  public String getIdSpaceName() { return mIdSpaceName; }

  /**
   * @return the next id of the id space
   * @throws LoggingException if there is no id generator or it fails
   */
  public Long nextId() throws LoggingException {
    // Fails with the component's absolute name, instead of a NullPointerException, when no
    // generator is configured.
    if (getIdGenerator() == null)
      throw new LoggingException("No idGenerator set for " + getAbsoluteName());
    try {
      // Wrapped with Long.valueOf to give the Long that log entries take.
      return Long.valueOf(getIdGenerator().generateLongId(getIdSpaceName()));
    }
    catch (IdGeneratorException e) {
      // The generator's exception stays attached as the cause.
      throw new LoggingException(e.getMessage(), e);
    }
  }
}
