/*
 * A non-persistent claim-generation record that the user fills with chosen unclaimed warranty
 * transactions. getMboSet caches the claim set and the unclaimed set, and narrows the unclaimed
 * set to rows not already in the claim. copyWarrTrans adds each selected unclaimed row to the
 * claim set, defaulting the storeroom on item warranties. A per-transaction storeroom map records
 * each default that was applied.
 */
package psdi.plust.app.contract.virtual;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMbo;
import psdi.plust.app.contract.warranty.PlusTWarrTransSetRemote;
import psdi.util.MXException;

public class PlusTDGenClaim extends NonPersistentMbo implements PlusTDGenClaimRemote {

	/**
	 * Maps a warranty transaction id to its storeroom; it is created on first write, and
	 * getStoreroom returns null until then.
	 */
	private HashMap dfltStorerooms = null;

	/**
	 * A null or empty value removes the entry rather than storing a blank.
	 */
	public void putStoreroom(String plustWarrTransId, String value) throws java.rmi.RemoteException {
		if (dfltStorerooms == null) {
			dfltStorerooms = new HashMap();
		}
		if ((value == null) || (value.length() == 0)) {
			dfltStorerooms.remove(plustWarrTransId);
		} else {
			dfltStorerooms.put(plustWarrTransId, value);
		}
	}

	public String getStoreroom(String plustWarrTransId) throws java.rmi.RemoteException {
		if (dfltStorerooms == null) {
			return null;
		}
		return (String) dfltStorerooms.get(plustWarrTransId);
	}

	public void add() throws psdi.util.MXException, java.rmi.RemoteException {
		super.add();
		setValue("siteid", getProfile().getInsertSite(), 11L);
	}

	public PlusTDGenClaim(psdi.mbo.MboSet ms) throws psdi.util.MXException, java.rmi.RemoteException {
		super(ms);
	}

	/**
	 * Caching these sets keeps the claim rows and the unclaimed selection stable across repeated
	 * relationship requests.
	 */
	private MboSetRemote plustDwClaimSet = null;
	private PlusTWarrTransSetRemote plustNotClaimed = null;

	public MboSetRemote getMboSet(String name) throws MXException, RemoteException {
		if (name.equals("PLUSTDWTRANS")) {
			if (plustDwClaimSet == null) {
				plustDwClaimSet = super.getMboSet(name);
			}
			return plustDwClaimSet;
		} else if (name.equals("PLUSTWARRTRANS_NOCLAIM")) {
			if (plustNotClaimed == null) {
				plustNotClaimed = (PlusTWarrTransSetRemote) super.getMboSet(name);
			}
			// The filter is reapplied on every request so transactions already copied into the
			// claim drop out of the unclaimed list.
			plustNotClaimed.setUserWhere(getPlusTWarrTransWhere(true));
			return plustNotClaimed;
		}
		return super.getMboSet(name);
	}

	public void copyWarrTrans(psdi.mbo.MboSetRemote mboset) throws psdi.util.MXException, java.rmi.RemoteException {
		// getMboSet("PLUSTWARRTRANS_NOCLAIM") must have run first, since the selection is read
		// from the cached set it creates.
		Vector selection = plustNotClaimed.getSelection();
		MboSetRemote actualsWarrTrans = getMboSet("PLUSTDWTRANS");
		String defaultStoreRoom = null;
		if (!isNull("DEFAULTSTOREROOM")) {
			defaultStoreRoom = getString("DEFAULTSTOREROOM");
		}
		
		MboSet mSet = (MboSet) this.getThisMboSet();
		Iterator iter = selection.iterator();
		while (iter.hasNext()) {
			MboRemote element = (MboRemote) iter.next();
			MboRemote added = actualsWarrTrans.add();
			String plustwarrtransid = (new Long(element.getLong("plustwarrtransid"))).toString();
			added.setValue("plustwarrtransid", plustwarrtransid, 11L);
			added.setValue("siteid", getString("siteid"), 11L);
			if (defaultStoreRoom != null) {
				// The default storeroom applies only to transactions whose translated contract
				// type is ITEMWARRANTY.
				String contracttype = getTranslator().toInternalString("CONTRACTTYPE", element.getString("contracttype"), element);
				if ((contracttype != null) && (contracttype.equals("ITEMWARRANTY"))) {
					try {
						added.setValue("STOREROOM", defaultStoreRoom, 10L);
						putStoreroom(plustwarrtransid, defaultStoreRoom);
					} catch (MXException e) {
						// Only the plustclaim invalidStoreroom error becomes a warning on this
						// set, posted once per set. Any other error is rethrown, and in both cases
						// putStoreroom is skipped for that transaction.
						if (e.getErrorGroup().equalsIgnoreCase("plustclaim") && e.getErrorKey().equalsIgnoreCase("invalidStoreroom")) {
							// This is the only scenario where we want to swallow
							// the exception and post it as a warning.
							// Post it only if you haven't done so yet.
							
							MXException[] warnings = mSet.getWarnings();
							boolean needToAddWarning = true;
							for (int i = 0; i < warnings.length; i++) {
								MXException loopEx = warnings[i];
								if (loopEx.getErrorGroup().equalsIgnoreCase("plustclaim")
									&& loopEx.getErrorKey().equalsIgnoreCase("invalidStoreroom")) {
										needToAddWarning = false;
								}
								mSet.addWarning(loopEx);
							}
							if (needToAddWarning) {
								mSet.addWarning(e);
							}
							
						} else {
							throw e;
						}
					}
				}
			}
			
		}
	}

	/*
	 * @param not the NOT qualifier of the where clause
	 */
	public String getPlusTWarrTransWhere(boolean not) throws java.rmi.RemoteException, psdi.util.MXException {
		// With no claim rows, the NOT form gives an empty clause that leaves the list unfiltered,
		// while the plain form gives 1=2, which matches nothing.
		if ((plustDwClaimSet == null) || (plustDwClaimSet.count() == 0)) {
			if (not)
				return "";
			return "1=2";
		}
		StringBuffer where = new StringBuffer("plustwarrtransid");
		if (not) {
			where.append(" not");
		}
		where.append(" in (");
		// For example, claim ids 5 and 9 with not set to true build "plustwarrtransid not in
		// (5,9)"; the trailing comma is removed after the loop.
		for (MboRemote mbo = plustDwClaimSet.moveFirst(); mbo != null; mbo = plustDwClaimSet.moveNext()) {
			where.append((new Long(mbo.getLong("plustwarrtransid"))).toString());
			where.append(",");
		}
		where.deleteCharAt(where.length() - 1);
		where.append(")");
		return where.toString();
	}

}
