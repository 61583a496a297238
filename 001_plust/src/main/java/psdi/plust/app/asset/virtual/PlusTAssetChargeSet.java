package psdi.plust.app.asset.virtual;

import java.rmi.RemoteException;
import java.util.HashSet;
import java.util.Set;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * Maps records from labor, tools, materials and service to PlusTAssetCharge
 * objects.
 */
public class PlusTAssetChargeSet extends PlusTSortableAssetDetailSet implements PlusTSortableAssetDetailSetRemote {

	public PlusTAssetChargeSet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}
	
	/** @see psdi.mbo.MboSet#getMboInstance(MboSet) */
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		// Every row built from labor, tools, materials or service is a PlusTAssetCharge.
		return new PlusTAssetCharge(ms);
	}

	/** @return The relationships whose records become charges. */
	public Set getRelationships() {
		// The same static set goes to every caller, so changes made through it affect all
		// instances.
		return relationships;
	}
	
	/**
	 * Relationships to the labor, materials, service and tool records.
	 */
	static private final Set relationships;
	
	/**
	 * Initialises the <code>relationships</code>.
	 */
	static {
		
		// A HashSet has no defined order, so the order the relationships are read in is not fixed.
		relationships = new HashSet();
		relationships.add("PLUSTLABTRANS");
		relationships.add("PLUSTMATUSETRANS");
		relationships.add("PLUSTSERVRECTRANS");
		relationships.add("PLUSTTOOLTRANS");
		
	}

}
