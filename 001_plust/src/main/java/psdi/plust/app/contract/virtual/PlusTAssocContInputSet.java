/*
 * Turns the single input row of a non-persistent set into a new associated contract under the
 * owning master contract. The entered contract type is mapped to its internal value, which selects
 * the purchase, labor, lease or warranty view relationship on the master. A new record is added to
 * that empty view set, and the master's commercial and term fields are copied onto it. For most
 * types, the master's authorization, commodity and SLA child rows are also copied.
 */
package psdi.plust.app.contract.virtual;

import java.rmi.RemoteException;

import psdi.app.contract.virtual.AssocContInputSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTAssocContInputSet extends AssocContInputSet implements NonPersistentMboSetRemote {

	public PlusTAssocContInputSet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}

	/**
	 * Following are the Validation Business Rules for the Input mbo
	 * name of input mbo aasocContinput
	 * 1.If Contractnum is empty throw an exception Enter Contract Number
	 * 2.If Contracttype is empty throw an exception Enter a Contract Type
	 * 3.Add a new contract to the view set matching the Contracttype
	 * 4.call setvalue to autofill it from the master contract
	 */
	public void execute() throws MXException, RemoteException {
		// Only the first row is read, so the set is expected to hold one input record.
		MboRemote assocContInput = getMbo(0);
		MboRemote owningMasterContract = getOwner();
		if (assocContInput.getString("contractnum").equals("")) {
			throw new MXApplicationException("contract", "enterContractNum");
		}

		String contractType = assocContInput.getString("contracttype");
		if (contractType.equals("")) {
			throw new MXApplicationException("contract", "enterContractType");
		}
		// Comparisons use the internal value so that any synonym a user enters for a type lands in
		// the same branch. For example, a synonym of PURCHASE goes to the $purchase relationship
		// on PURCHVIEW.
		String maxContractType = getTranslator().toInternalString("CONTRACTTYPE", contractType);
		// A where clause of 1=2 matches no stored rows, so the view set opened below starts empty
		// and exists only to receive the new contract.
		SqlFormat sqlf = new SqlFormat(owningMasterContract, "1=2");

		MboSetRemote commonMboSetRemote = null;

		if ((maxContractType.equalsIgnoreCase("PURCHASE")) || (maxContractType.equalsIgnoreCase("SWLICENSE"))
				|| (maxContractType.equalsIgnoreCase("BLANKET")) || (maxContractType.equalsIgnoreCase("PRICE"))) {
			commonMboSetRemote = ((Mbo) owningMasterContract).getMboSet("$purchase", "PURCHVIEW", sqlf.format());
		} else if (maxContractType.equalsIgnoreCase("LABOR")) {
			commonMboSetRemote = ((Mbo) owningMasterContract).getMboSet("$labor", "LABORVIEW", sqlf.format());
		} else if ((maxContractType.equalsIgnoreCase("LEASE")) || (maxContractType.equalsIgnoreCase("RENTAL"))) {
			commonMboSetRemote = ((Mbo) owningMasterContract).getMboSet("$lease", "LEASEVIEW", sqlf.format());
		} else if ((maxContractType.equalsIgnoreCase("WARRANTY")) || (maxContractType.equalsIgnoreCase("SERVICE"))
				|| (maxContractType.equalsIgnoreCase("ASSETWARRANTY")) || (maxContractType.equalsIgnoreCase("ITEMWARRANTY"))) {
			commonMboSetRemote = ((Mbo) owningMasterContract).getMboSet("$warranty", "WARRANTYVIEW", sqlf.format());
		} else {
			// Any internal type outside the listed groups is rejected with the same message as a
			// blank type.
			throw new MXApplicationException("contract", "enterContractType");
		}

		// Auto-keying is off during the add so no key is generated, because contractnum is taken
		// from the input row just below. It is turned back on so later adds to this set behave
		// normally.
		commonMboSetRemote.reset();
		commonMboSetRemote.setAutoKeyFlag(false);
		MboRemote commonMbo = commonMboSetRemote.add();
		commonMboSetRemote.setAutoKeyFlag(true);

		// Set Values
		commonMbo.setValue("contractnum", assocContInput.getString("contractnum"), MboConstants.NOACCESSCHECK);
		// The type is stored as the user entered it; the internal value is used only to choose
		// branches.
		commonMbo.setValue("contracttype", contractType, MboConstants.NOACCESSCHECK);
		commonMbo.setValue("description", assocContInput.getString("description"), MboConstants.NOACCESSCHECK);
		commonMbo.setValue("vendor", owningMasterContract.getString("vendor"), MboConstants.NOACCESSCHECK);
		commonMbo.setValue("freightterms", owningMasterContract.getString("freightterms"), MboConstants.NOACCESSCHECK);
		commonMbo.setValue("fob", owningMasterContract.getString("fob"), MboConstants.NOACCESSCHECK);
		commonMbo.setValue("shipvia", owningMasterContract.getString("shipvia"), MboConstants.NOACCESSCHECK);
		commonMbo.setValue("paymentterms", owningMasterContract.getString("paymentterms"), MboConstants.NOACCESSCHECK);
		commonMbo.setValue("inclusive1", owningMasterContract.getString("inclusive1"), MboConstants.NOACCESSCHECK);
		commonMbo.setValue("inclusive2", owningMasterContract.getString("inclusive2"), MboConstants.NOACCESSCHECK);
		commonMbo.setValue("inclusive3", owningMasterContract.getString("inclusive3"), MboConstants.NOACCESSCHECK);
		commonMbo.setValue("inclusive4", owningMasterContract.getString("inclusive4"), MboConstants.NOACCESSCHECK);
		commonMbo.setValue("inclusive5", owningMasterContract.getString("inclusive5"), MboConstants.NOACCESSCHECK);
		commonMbo.setValue("inspectionrequired", owningMasterContract.getBoolean("inspectionrequired"), MboConstants.NOACCESSCHECK);
		commonMbo.setValue("contact", owningMasterContract.getString("contact"), MboConstants.NOACCESSCHECK);
		commonMbo.setValue("customernum", owningMasterContract.getString("customernum"), MboConstants.NOACCESSCHECK);
		commonMbo.setValue("startdate", owningMasterContract.getString("startdate"), MboConstants.NOACCESSCHECK);
		commonMbo.setValue("condforext", owningMasterContract.getString("condforext"), MboConstants.NOACCESSCHECK);
		commonMbo.setValue("AUTOEXTENDPERIOD", owningMasterContract.getString("AUTOEXTENDPERIOD"), MboConstants.NOACCESSCHECK);
		commonMbo.setValue("CUSTTERMALLOWED", owningMasterContract.getString("CUSTTERMALLOWED"), MboConstants.NOACCESSCHECK);
		commonMbo.setValue("VENDTERMALLOWED", owningMasterContract.getString("VENDTERMALLOWED"), MboConstants.NOACCESSCHECK);
		commonMbo.setValue("CUSTNOTIFYPERIOD", owningMasterContract.getString("CUSTNOTIFYPERIOD"), MboConstants.NOACCESSCHECK);
		commonMbo.setValue("CONDFOREXT", owningMasterContract.getString("CONDFOREXT"), MboConstants.NOACCESSCHECK);
		commonMbo.setValue("vendnotifyperiod", owningMasterContract.getString("vendnotifyperiod"), MboConstants.NOACCESSCHECK);
		commonMbo.setValue("extendable", owningMasterContract.getBoolean("extendable"), MboConstants.NOACCESSCHECK);

		// These link the new contract to its master by the master's number and revision.
		commonMbo.setValue("masternum", owningMasterContract.getString("contractnum"), MboConstants.NOACCESSCHECK);
		commonMbo.setValue("masterrevnum", owningMasterContract.getString("revisionnum"), MboConstants.NOACCESSCHECK);
		commonMbo.setValue("purchaseagent", owningMasterContract.getString("purchaseagent"), MboConstants.NOACCESSCHECK);
		commonMbo.setValue("enddate", owningMasterContract.getString("enddate"), MboConstants.NOACCESSCHECK);
		commonMbo.setValue("vendorrefnum", owningMasterContract.getString("vendorrefnum"), MboConstants.NOACCESSCHECK);
		commonMbo.setValue("renewaldate", owningMasterContract.getString("renewaldate"), MboConstants.NOACCESSCHECK);

		// LABOR, ASSETWARRANTY and ITEMWARRANTY contracts are created without the master's child
		// rows.
		if (maxContractType.equalsIgnoreCase("PURCHASE") || maxContractType.equalsIgnoreCase("BLANKET")
				|| maxContractType.equalsIgnoreCase("PRICE") || maxContractType.equalsIgnoreCase("RENTAL")
				|| maxContractType.equalsIgnoreCase("SERVICE") || maxContractType.equalsIgnoreCase("LEASE")
				|| maxContractType.equalsIgnoreCase("SWLICENSE") || maxContractType.equalsIgnoreCase("WARRANTY")) {
			MboSetRemote myContractAuthSetRemote = owningMasterContract.getMboSet("CONTRACTAUTH");
			// Each child set is copied into the matching relationship of the new contract only
			// when the master actually has rows.
			if (!myContractAuthSetRemote.isEmpty())
				myContractAuthSetRemote.copy(commonMbo.getMboSet("CONTRACTAUTH"));
			MboSetRemote myContractCommoditySetRemote = owningMasterContract.getMboSet("CONTRACTCOMMODITY");
			if (!myContractCommoditySetRemote.isEmpty())
				myContractCommoditySetRemote.copy(commonMbo.getMboSet("CONTRACTCOMMODITY"));
			MboSetRemote myContractSLASetRemote = owningMasterContract.getMboSet("SLACONTRACT");
			if (!myContractSLASetRemote.isEmpty())
				myContractSLASetRemote.copy(commonMbo.getMboSet("SLACONTRACT"));

		}
	}
}
