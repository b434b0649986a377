package atg.eclipse.adapter.gsa;

import atg.adapter.gsa.GSARepository;
import atg.nucleus.NucleusNameResolver;
import atg.repository.RepositoryException;

import java.io.IOException;

/**
 * Extension of GSARepository used to validate a repository definition outside
 * of a running nucleus.
 *
 */
public class ExceptionThrowingGSARepository extends GSARepository
{
   /**
    * Validates a repository definition already parsed, and ready to resolve it's
    * item descriptors
    * @param componentPath - nucleus path to definition file.
    * @throws RepositoryException if validation fails.
    */
   public void validate(String componentPath)
      throws RepositoryException
      {
      // An IOException from resolving the path or reading the XML files is logged and
      // reported to the caller as a RepositoryException.
      try
      {
         // This instance is taken out of the nucleus's live components before the definition is
         // resolved and read.
         getNucleus().removeLiveComponent(this);
         NucleusNameResolver r = new NucleusNameResolver(getNucleus(), getNucleus(),
               getNameContext(), true);
         r.resolveName(componentPath);
         readXMLFiles();
      }
      catch(IOException e)
      {
         logError(e);
         throw new RepositoryException(e);
      }
      }


   /**
    * Override the super behavior so that starting the service does nothing.
    *
    */
   public void doStartService()
   {
      //do nothing.
   }
}
