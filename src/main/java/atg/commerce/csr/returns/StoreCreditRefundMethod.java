/*
 * Refund method for store credit that adds a store-credit repository item and a payment group id
 * to the RefundMethod state. It persists both through loadRefundMethod and saveRefundMethod.
 * Property names come from the shared ReturnTools instance. The store credit is saved by its
 * repository id and resolved back through the claimable repository.
 */
package atg.commerce.csr.returns;

import atg.commerce.claimable.ClaimableTools;
import atg.commerce.order.Order;
import atg.core.util.StringUtils;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

public class StoreCreditRefundMethod extends RefundMethod {

	public static String  CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/csr/returns/StoreCreditRefundMethod.java#2 $$Change: 791340 $";
	
	
	String mPaymentGroupId;

	/**
	 * Both flags are only stored and read here; nothing in this class changes its behavior based
	 * on them.
	 */
	boolean mAppGeneratedStoreCredit = false;
	
	boolean mNoUpperLimit = false;

	RepositoryItem mStoreCredit;	

	public boolean isNoUpperLimit() {
		return mNoUpperLimit;
	}

	public void setNoUpperLimit(final boolean pNoUpperLimit) {
		this.mNoUpperLimit = pNoUpperLimit;
	}
	
	
	public boolean isAppGeneratedStoreCredit() {
		return mAppGeneratedStoreCredit;
	}


	public void setAppGeneratedStoreCredit(final boolean pAppGeneratedStoreCredit) {
		this.mAppGeneratedStoreCredit = pAppGeneratedStoreCredit;
	}


	public String getPaymentGroupId() {
		return mPaymentGroupId;
	}
	
	public void setPaymentGroupId(String pPaymentGroupId) {
		this.mPaymentGroupId = pPaymentGroupId;
	}

	public RepositoryItem getStoreCredit() {
		return mStoreCredit;
	}

	public void setStoreCredit(RepositoryItem pStoreCredit) {
		this.mStoreCredit = pStoreCredit;
	}
	
	
	
	public StoreCreditRefundMethod() {
		this(null, 0.0);
	}
	
	public StoreCreditRefundMethod(RepositoryItem pStoreCredit) {
		this(pStoreCredit, 0.0);
	}
	
	public StoreCreditRefundMethod (String pType) {
		this(null, 0.0);
		mRefundType = pType;
	}

	/**
	 * Every other constructor ends up here with a zero amount, so the refund type is storeCredit
	 * unless the String constructor overwrites it afterwards.
	 */
	public StoreCreditRefundMethod (RepositoryItem pStoreCredit, double pAmount) {
		mRefundType = "storeCredit";
		mStoreCredit = pStoreCredit;
		mAmount = pAmount;
	}
	
	public static StoreCreditRefundMethod getInstance () {
		return new StoreCreditRefundMethod();
	}
	
	@Override
	public void loadRefundMethod(RepositoryItem pSource, Order pOrder) throws ReturnException {
		super.loadRefundMethod(pSource, pOrder);
		
		ReturnTools rtools = ReturnTools.getReturnTools();
		String scNumber = (String) pSource.getPropertyValue(rtools.getStoreCreditNumberPropertyName());
		String paymentGroupId = (String) pSource.getPropertyValue(rtools.getPaymentGroupIdPropertyName());
		setPaymentGroupId(paymentGroupId);
		// An empty number skips the lookup and leaves whatever store credit the object already
		// held, while the payment group id above is set in every case.
		if (!StringUtils.isEmpty(scNumber)){
		try {
			ClaimableTools claimableTools = rtools.getClaimableManager().getClaimableTools();
			setStoreCredit (claimableTools.getClaimableRepository().getItem(scNumber, claimableTools.getClaimableItemDescriptorName()));
		}catch (RepositoryException re) {
			throw new ReturnException(re);
		}
		}
	}
	
	@Override
	public void saveRefundMethod(MutableRepositoryItem pDestination) throws ReturnException{
		super.saveRefundMethod(pDestination);
		
		ReturnTools rtools = ReturnTools.getReturnTools();
		RepositoryItem sc = getStoreCredit();
		// The store credit number is written only when an item is attached, whereas the payment
		// group id is always written, even when it is null.
		if(sc!= null)
		pDestination.setPropertyValue(rtools.getStoreCreditNumberPropertyName(), sc.getRepositoryId());
		pDestination.setPropertyValue(rtools.getPaymentGroupIdPropertyName(), getPaymentGroupId());
	}



}
