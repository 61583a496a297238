/*
 * Business object for one row of the alias view, with no added logic.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;

public class PlusTAssetAliasView extends Mbo implements PlusTAssetAliasViewRemote {

	public PlusTAssetAliasView(MboSet ms) throws RemoteException {
		super(ms);
	}
}
