package atg.reporting.datawarehouse.extractor;

import atg.repository.MutableCompositeKeyRepository;

/**
 * An interface for classes that extract data from one repository into another.
 */

public interface Extractor {

  /**
   * Implementations read from the first repository and write to the second. ExtractorService hands
   * the same pair to each configured extractor in turn.
   */
  public static final String CLASS_VERSION =
      "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/extractor/Extractor.java#2 $$Change: 768795 $";

  
  /**
   * extract data from pSourceRepository to pDestinationRepository
   */
  public void extract(
     MutableCompositeKeyRepository pSourceRepository,
     MutableCompositeKeyRepository pDestinationRepository)
  throws ExtractorException;
  
}
