/*
 * Gives subclasses one call that draws the next long id from a configured id generator space and
 * returns it boxed. Startup fails when either the generator or the space name is missing.
 */
package atg.reporting.datawarehouse.process;

import atg.nucleus.ServiceException;
import atg.service.idgen.IdGenerator;
import atg.service.idgen.IdGeneratorException;

/**
 * Base of the loading steps that give new warehouse rows ids from an id generator, in the id
 * space idSpaceName.
 */
public abstract class BaseGenerateIdProcessor
  extends BasePipelineProcessor
{
  //-------------------------------------
  // property: IdGenerator
  private IdGenerator mIdGenerator;
  public IdGenerator getIdGenerator() { return mIdGenerator; }
  public void setIdGenerator(IdGenerator pIdGenerator) { mIdGenerator = pIdGenerator; }

  //-------------------------------------
  // property: IdSpaceName
  private String mIdSpaceName;
  public String getIdSpaceName() { return mIdSpaceName; }
  public void setIdSpaceName(String pIdSpaceName) { mIdSpaceName = pIdSpaceName; }

  /**
   * @return the next id of the id space
   */
  public Object generateNextId() throws IdGeneratorException {
    // Takes a fresh id from the space on every call, so two calls for one row use up two ids; the
    // long is boxed into a Long.
    return Long.valueOf(getIdGenerator().generateLongId(getIdSpaceName()));
  }

  /**
   * Replaces the empty base check and runs from doStartService at startup.
   */
  public void checkProperties() throws ServiceException {
    if (getIdGenerator() == null)
      throw new ServiceException("IdGenerator property is not set");
    if (getIdSpaceName() == null)
      throw new ServiceException("IdSpaceName property is not set");
  }
}
