package atg.cim.productconfig.deploy.jboss;

public class CreateJbossAppServerInstanceTask {
}
