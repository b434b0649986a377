package atg.reporting.datawarehouse.tools;

import atg.adapter.gsa.GSARepository;
import atg.nucleus.GenericService;
import atg.service.idgen.IdGenerator;

import java.sql.Timestamp;
import java.util.Date;

/**
 * This class contains some helper methods for developing custom
 * Warehouse Handlers.
 */

public class WarehouseTools
extends GenericService
{
  //-----------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/tools/WarehouseTools.java#2 $$Change: 768795 $";
	  
  //-----------------------------------
  /**
   * Gets the next ID to use using the repositories IdGenerator.
   * The type parameter is used to generate an object of that type using the
   * value of the next id generated.
   * @param pRepository the repository to get the id generator from
   * @param pIdClass the class to use for the id
   * @param pIdSpaceName the id space to get the next id from
   * @see atg.service.idgen.IdGenerator
   */
  public Object generateNextId(GSARepository pRepository, Class<?> pIdClass, String pIdSpaceName) throws Exception
  {
    IdGenerator gen = pRepository.getIdGenerator();
	
    if(gen == null) {
      throw new Exception("Unable to get IdGenerator from repository: " + pRepository);
    }
	
    Class<?> type = pIdClass;
    Object newId  = null;
	
    // Only String ids use the string generator. Every other type draws from the long generator of
    // the same id space.
    if(type == String.class) {
      newId = gen.generateStringId(pIdSpaceName);
    } else {
      // long based ids
      long val = gen.generateLongId(pIdSpaceName);
		
      if(type == Long.class) {
        newId = new Long(val);
      } else if(type == Float.class) {
        newId = new Float(val);
      } else if(type == Double.class) {
        newId = new Double(val);
      } else if(type == Short.class) {
        // Short and the default Integer branch narrow the long by a cast, so large ids wrap: 70000
        // becomes 4464 as a short. Any class not listed also gets an Integer, not an instance of
        // pIdClass.
        newId = new Short((short) val);
      } else if(type == Timestamp.class) {
        // Timestamp and Date read the generated long as milliseconds since the epoch.
        newId = new Timestamp(val);
      } else if(type == Date.class) {
        newId = new Date(val);
      } else {
        newId = new Integer((int) val);
      }
    }
	
    return newId;
  }
}
