/*
 * Asset number field for item warranty rows. Its lookup copies only assetnum, and on load its
 * value is refreshed from the asset record that matches the row's assetid.
 */
package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.app.asset.FldAssetnum;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

public class PlusTFldItemWarrAssetNum extends FldAssetnum
{

    public PlusTFldItemWarrAssetNum(MboValue mbv)
        throws MXException
    {
        super(mbv);
        setLookupKeyMapInOrder(new String[] {
            "assetnum"
        }, new String[] {
            "assetnum"
        });
    }

    public void initValue()
        throws MXException, RemoteException
    {
        MboRemote itemWarr = getMboValue().getMbo();
        // New rows have no saved assetid to resolve, so only existing rows are refreshed.
        if(!itemWarr.toBeAdded())
        {
            SqlFormat sqlf = new SqlFormat(itemWarr, "assetid=:assetid and moved=:no");
            // Takes the first asset that matches the row's assetid and is not moved; if none is
            // found, the field keeps its loaded value.
            MboRemote assetRemote = ((PlusTItemWarrRemote)itemWarr).getMboSet("$correctAssetForItemWarr", "ASSET", sqlf.format()).getMbo(0);
            if(assetRemote != null)
                itemWarr.setValue("assetnum", assetRemote.getString("assetnum"), 11L);
        }
    }
}
