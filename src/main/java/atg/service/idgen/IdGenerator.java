package atg.service.idgen;

/**
 * Hands out ids unique within a named id space.
 */
public interface IdGenerator
{
  /** Returns the next id of the id space as a number. */
  public long generateLongId(String pIdSpace) throws IdGeneratorException;

  /** Returns the next id of the id space as a string. */
  public String generateStringId(String pIdSpace) throws IdGeneratorException;
}
