/*
 * Set of asset aliases that keeps one undeleted default per asset. A newly added alias becomes the
 * default only when no undeleted default already exists. setOtherRecordsAsNonDefault clears the
 * flag on every other row. validate rejects zero or several defaults, except under the
 * PLUSTIDENTITYALIAS relation.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Collection of PlusTAssetAlias MBOs.
 */
public class PlusTAssetAliasSet extends MboSet implements PlusTAssetAliasSetRemote {

	public PlusTAssetAliasSet(MboServerInterface ms) throws RemoteException {
		super(ms);
	}
	
	@Override
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusTAssetAlias(ms);
	}
	
	@Override
	public MboRemote addAtIndex(long accessModifier, int ind) throws MXException, RemoteException {
		boolean isThereDefaultAlias = false;
		
		// This scan moves the set's cursor before the new row is inserted. Rows marked for
		// deletion do not count as defaults.
		for (MboRemote alias = moveFirst(); alias != null; alias = moveNext()) {
			if (!alias.toBeDeleted() && alias.getBoolean("isdefault")) {
				isThereDefaultAlias = true;
				break;
			}
		}
		
		MboRemote newAlias = super.addAtIndex(accessModifier, ind);
		// For example, the first alias added to an empty set becomes the default, and a second one
		// does not.
		newAlias.setValue("isdefault", !(isThereDefaultAlias), MboConstants.NOACCESSCHECK);
		
		return newAlias;
	}
	
	@Override
	public void setOtherRecordsAsNonDefault(PlusTAssetAliasRemote alias) throws RemoteException, MXException {
		for (MboRemote mbo = moveFirst(); mbo != null; mbo = moveNext()) {
			// Rows are compared by reference, so only the exact object passed in keeps its flag.
			if (mbo != alias) {
				mbo.setValue("isdefault", false, MboConstants.NOACCESSCHECK);
			}
		}
	}
	
	@Override
	public void validate() throws MXException, RemoteException {
		super.validate();
		
		if (!"PLUSTIDENTITYALIAS".equalsIgnoreCase(getRelationName())) {
			int defaultAliasNumber = 0;
			
			for (MboRemote alias = moveFirst(); alias != null; alias = moveNext()) {
				if (!alias.toBeDeleted()) {
					if (alias.getBoolean("isdefault")) {
						defaultAliasNumber++;
					}
				}
			}
			
			// noDefaultAlias is raised only when count() exceeds count(4); moreThanOneDefaultAlias
			// is raised whenever two or more undeleted rows are defaults.
			if (defaultAliasNumber == 0 && count() - count(4) > 0)
				throw new MXApplicationException("plustasset", "noDefaultAlias");
			
			if (defaultAliasNumber > 1)
				throw new MXApplicationException("plustasset", "moreThanOneDefaultAlias");
		}
	}
	
}
