/* Stand-in for the host's psdi.app.workorder.WORemote: plain, written from the add-on's callers. */
package psdi.app.workorder;

import java.rmi.RemoteException;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMboRemote;
import psdi.util.MXException;

public interface WORemote extends StatefulMboRemote
{
	public MboRemote getWoFromCombined(String wonum) throws MXException, RemoteException;

	public WORemote getWOforWonum(String wonum) throws MXException, RemoteException;

	public MboRemote getWOforTask(String taskid) throws MXException, RemoteException;

	public String getTaskForWonum(String wonum) throws MXException, RemoteException;

	public MboSetRemote getParents() throws MXException, RemoteException;

	public boolean isApproved() throws MXException, RemoteException;

	public boolean isWOInEditHist() throws MXException, RemoteException;

	public String getWOClassDescription(MboRemote wo) throws MXException, RemoteException;

	public String getTaskIdsThatAcceptCharges() throws MXException, RemoteException;

	public void copyPlanLaborToLabTransSet(MboSetRemote planLaborSet) throws MXException, RemoteException;

	public void copyPlanToolToToolTransSet(MboSetRemote planToolSet) throws MXException, RemoteException;

	public void copyInvresvItemsToMatUseSet(MboSetRemote invresvSet) throws MXException, RemoteException;

	public void copyItemToMatUseTransSet(MboSetRemote itemSet) throws MXException, RemoteException;

	public void copyToolToToolTransSet(MboSetRemote toolSet) throws MXException, RemoteException;

	public void copyMatUseTransToToolTransSet(MboSetRemote matUseTransSet) throws MXException, RemoteException;

	public void copySparePartsToMatUseSet(MboSetRemote sparePartSet) throws MXException, RemoteException;

	public void copyAssetSpecToAutoAttrUpdateSet(MboSetRemote specSet, MboRemote assetWO) throws MXException, RemoteException;

	public void copyLocSpecToAutoAttrUpdateSet(MboSetRemote specSet, MboRemote locationWO) throws MXException, RemoteException;

	public void moveAllAssets() throws MXException, RemoteException;

	public void modifyAllAssetLocationAttributes() throws MXException, RemoteException;

	public void moveModifyAssets() throws MXException, RemoteException;
}
