/*
 * Holds the non-persistent parameter rows for an asset status change and applies them:
 * changeMboStatus reads the status, roll-down, route, service-plan, PM, memo and change-app fields
 * from a row and passes them to the asset's changeStatus, so the asset must be a PlusTAssetRemote
 * or the cast fails.
 */
package psdi.plust.app.asset.virtual;

import java.rmi.RemoteException;

import psdi.app.asset.virtual.AsChangeStatusSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMboSetRemote;
import psdi.plust.app.asset.PlusTAssetRemote;
import psdi.util.MXException;

public class PlusTAsChangeStatusSet extends AsChangeStatusSet implements NonPersistentMboSetRemote {

	public PlusTAsChangeStatusSet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}
	
	/** @return PlusTAsChangeStatus */
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		// New rows are PlusTAsChangeStatus, whose add() turns rolltoallchildren on when the
		// owner's application is PLUSTASSET or listed in MAXAPPS with PLUSTASSET as its original
		// app.
		return new PlusTAsChangeStatus(ms);
	}
	
	/* (non-Javadoc)
	 * @see psdi.app.asset.virtual.AsChangeStatusSet#changeMboStatus(psdi.mbo.MboRemote, psdi.mbo.MboRemote)
	 */
	protected void changeMboStatus(MboRemote asset, MboRemote param) throws MXException, RemoteException {
		((PlusTAssetRemote) asset).changeStatus(
			param.getString("status"),
			param.getBoolean("rolltoallchildren"),
			param.getBoolean("removefromactiveroutes"),
			param.getBoolean("removefromactivesp"),
			param.getBoolean("changepmstatus"),
			param.getString("memo"),
			param.getString("changeapp"),
			param.getString("changeappref")
		);
	}
	
}
