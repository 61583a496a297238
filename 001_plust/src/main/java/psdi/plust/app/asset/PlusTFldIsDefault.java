package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusTFldIsDefault extends MboValueAdapter {

	public PlusTFldIsDefault(MboValue mbv) {
		super(mbv);
	}

	public void action() throws MXException, RemoteException {

		super.action();
		PlusTAssetAliasRemote alias = (PlusTAssetAliasRemote) getMboValue().getMbo();

		if (getMboValue().getBoolean()) {

			//the default record must stay active
			alias.setFieldFlag("isactive", MboConstants.READONLY, true);

			//only one record can be default at a time, so clear the flag on the others
			PlusTAssetAliasSetRemote aliasSet = (PlusTAssetAliasSetRemote) getMboValue().getMbo().getThisMboSet();
			// This runs after the record's own flag is set, so the others are cleared relative to
			// this one.
			aliasSet.setOtherRecordsAsNonDefault(alias);
			
		} else if (!alias.getBoolean("isassetnum")) {

			// Removing the default reopens isactive, except on an asset number record, which must
			// stay active.
			alias.setFieldFlag("isactive", MboConstants.READONLY, false);

		}

	}
	
}
