/*
 * When the asset changes, clears the warranty value and contract number, and keeps the contract
 * number read-only while no asset is set.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.asset.FldAssetnum;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldWPServAssetnum extends FldAssetnum
{
	public void action() throws MXException, RemoteException
	{
		super.action();
		MboValue plustcontractnum = getMboValue("plustcontractnum");
		getMboValue("plustwarrvalue").setValueNull(11L);
		plustcontractnum.setValueNull(11L);
		// For example, clearing the asset locks plustcontractnum, and entering an asset unlocks it
		// again.
		plustcontractnum.setReadOnly(getMboValue().isNull());
	}

	public PlusTFldWPServAssetnum(MboValue mbv) throws MXException
	{
		super(mbv);
	}

}
