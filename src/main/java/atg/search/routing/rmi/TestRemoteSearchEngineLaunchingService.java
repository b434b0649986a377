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
            // args[0] is the host and args[1] the registry port. Fewer than two arguments throws,
            // and that is caught and printed below.
            String url = "rmi://" + args[0] + ":" + args[1] + "/atg/search/routing/LaunchService";
            System.out.println("url = " + url);
            LaunchService launcher = (LaunchService)Naming.lookup(url);
            System.out.println ("making call");
            // "-c" as the first argument runs cleanup. Otherwise engine id "1" is launched on port
            // 6072.
            if ( args.length > 0 && args[0].equals("-c"))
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
