package atg.search.routing;

import atg.adapter.gsa.GSARepository;
import atg.service.idgen.IdGeneratorException;

/**
 * Simple helper class that generates request identifiers from the repository's id generator.
 * 
 **/
public class RequestIdGenerator {
    public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/RequestIdGenerator.java#2 $$Change: 768669 $";
    
    public static String generateRequestIdentifier(GSARepository pRepository, String pIdSpace) throws IdGeneratorException {
        // Ids come from the repository id generator in the given id space, so each id space
        // numbers its requests separately.
        String id = Long.toString(pRepository.getIdGenerator().generateLongId(pIdSpace));
        
        // Short ids get zeros on the left. For example, 12345 gives "0000012345". Ids of 10 or
        // more digits pass through unchanged.
        if (id.length() < 10) {
            // left-pad with zeros to 10 chars
            id = "0000000000".substring(id.length()) + id;
        }      

        return id;
    }
}
