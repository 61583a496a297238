/*
 * Builds one row for each distinct fluid item found in the owner asset's material use
 * transactions, then returns the first row. setup gets the asset through the ASSET service using
 * the owner's assetnum. It queries MATUSETRANS for that asset's id, limited to items flagged as
 * fluids, and sorts the results by item number. A new row is started whenever the item number
 * changes. Each row gets the asset number, the item number and the description from the first
 * transaction of that item.
 */
package psdi.plust.app.asset.virtual;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboSet;
import psdi.mbo.NonPersistentMboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.plust.app.asset.PlusTAssetRemote;
import psdi.plust.app.asset.PlusTAssetServiceRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusTFuelConsumptionSet extends NonPersistentMboSet
        implements NonPersistentMboSetRemote {
    public PlusTFuelConsumptionSet(MboServerInterface msi)
            throws MXException, RemoteException
    {
        super(msi);
    }
    protected Mbo getMboInstance(MboSet ms)
            throws MXException, RemoteException
    {
        return new PlusTFuelConsumption(ms);
    }

    public MboRemote setup()
            throws MXException, RemoteException
    {
        // The zombie row only anchors the transaction query; it is not added to the set.
        MboRemote fuelMbo = this.getZombie();
        MboRemote owner = this.getOwner();
        String assetNum = owner.getString("assetnum");
        PlusTAssetServiceRemote assetService = (PlusTAssetServiceRemote) MXServer.getMXServer().lookup("ASSET");
        PlusTAssetRemote asset = assetService.getAsset(owner,assetNum);
        if (owner != null && asset!=null){
            // Matches transactions by assetid through the asset table, and keeps only items whose
            // plustfluidind is 1.
            SqlFormat sql = new SqlFormat(fuelMbo,"assetnum in (select assetnum from asset where assetid = :1) and (itemnum in (select item.itemnum from item where item.itemnum = itemnum and item.plustfluidind = 1))");
            sql.setObject(1,"ASSET","ASSETID",asset.getString("assetid"));
            MboSetRemote transactions = fuelMbo.getMboSet("$plustmatusetrans", "MATUSETRANS", sql.format());
            // The order is set before count and getMbo read the set, so equal item numbers come
            // out next to each other.
            transactions.setOrderBy("itemnum");
            String itemNumTemp = "";
            String itemNum = "";
            String description = "";
            MboRemote currentFuelMbo = null;
            for (int i = 0;i < transactions.count();i++){
                itemNum = transactions.getMbo(i).getString("itemnum");
                description = transactions.getMbo(i).getString("description");
                // A row is added only when the item number differs from the previous
                // transaction's. For example, items A, A, B give two rows, A and B.
                if (!itemNumTemp.equals(itemNum)){
                    currentFuelMbo = add();
                    currentFuelMbo.setValue("assetnum",assetNum);
                    currentFuelMbo.setValue("itemnum", itemNum);
                    currentFuelMbo.setValue("description", description);
                    itemNumTemp = itemNum;
                }
            }
        }
        // Returns the first built row, which is also what the fuel fields on that row compute
        // from.
        return this.getMbo(0);
    }
}
