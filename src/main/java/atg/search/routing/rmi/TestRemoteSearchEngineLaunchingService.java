package atg.search.routing.rmi;

import java.rmi.Naming;

public class TestRemoteSearchEngineLaunchingService
{
	//-----------------------------------
	/**
	 * Class version string
	 */
	// -----------------------------------
    public static String CLASS_VERSION =
      "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/rmi/TestRemoteSearchEngineLaunchingService.java#2 $$Change: 768669 $";

    public static void main(String[] args)
    {
        try
        {
            // "-c" before the host and registry port runs cleanup. Fewer than two further
            // arguments throws, and that is caught and printed below.
            boolean cleanup = args.length > 0 && args[0].equals("-c");
            int a = cleanup ? 1 : 0;
            String url = "rmi://" + args[a] + ":" + args[a + 1] + "/atg/search/routing/LaunchService";
            System.out.println("url = " + url);
            LaunchService launcher = (LaunchService)Naming.lookup(url);
            System.out.println ("making call");
            // Cleanup removes the index files of ../indexFiles/400002. Otherwise engine id "1" is
            // launched on port 6072.
            if ( cleanup )
            {
            	launcher.cleanup("../indexFiles/400002");
            }
            else
            {
            	launcher.launch("localhost",6072,"1");
            }
            System.out.println ("done making call");
        }
        catch(Exception e)
        {
            // Every failure, lookup included, is only printed, so the program exits normally.
            e.printStackTrace();
        }
    }
}
