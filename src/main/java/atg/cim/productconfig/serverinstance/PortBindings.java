/*
 * Holds one named set of port numbers as plain bean properties, which the bindings manager stores
 * by name and the select task reads back by property name.
 */
package atg.cim.productconfig.serverinstance;

public class PortBindings {
	public static String CLASS_VERSION =
  		"$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/serverinstance/PortBindings.java#2 $" +  //$NON-NLS-1$
  			"$Change: 768683 $"; //$NON-NLS-1$

	/**
	 * Int fields start at 0 until a setter is called.
	 */
	private int mHttp;
	private int mHttps;
	private int mSiteHttp;
	private int mRmi;
	private int mDrp;
	private int mFileDeployment;
	private int fileSychronizationDeployment;
	
	/**
	 * mHttp is still 0 when this runs, so site HTTP starts at 0 like every other port until
	 * setSiteHttp is called; it does not follow a later setHttp.
	 */
	public PortBindings() {
		mSiteHttp = mHttp;

	}
	
	public int getHttp() {
		return mHttp;
	}

	public void setHttp(int pHttp) {
		mHttp = pHttp;
	}

	public int getHttps() {
		return mHttps;
	}

	public void setHttps(int pHttps) {
		mHttps = pHttps;
	}

	public int getSiteHttp() {
		return mSiteHttp;
	}

	public void setSiteHttp(int pSiteHttp) {
		mSiteHttp = pSiteHttp;
	}

	public int getRmi() {
		return mRmi;
	}

	public void setRmi(int pRmi) {
		mRmi = pRmi;
	}

	public int getDrp() {
		return mDrp;
	}

	public void setDrp(int pDrp) {
		mDrp = pDrp;
	}

	public int getFileDeployment() {
		return mFileDeployment;
	}

	public void setFileDeployment(int pFileDeployment) {
		mFileDeployment = pFileDeployment;
	}

	public int getFileSychronizationDeployment() {
		return fileSychronizationDeployment;
	}

	public void setFileSychronizationDeployment(int pFileSychronizationDeployment) {
		fileSychronizationDeployment = pFileSychronizationDeployment;
	}

}
