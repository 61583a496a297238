/*
 * Validates and looks up the meteritem field against ITEM rows in the item set of the record's
 * insert organization.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTMtrImpFldMeterItem extends MAXTableDomain
{
    public PlusTMtrImpFldMeterItem(MboValue mbv) throws MXException, RemoteException
    {
        super(mbv);
    	// The relationship matches itemnum to the meteritem value, and the lookup map copies a
    	// chosen item's itemnum back into meteritem.
    	setRelationship("ITEM", "itemnum = :meteritem and itemsetid = (select itemsetid from organization where orgid = '"+  getMboValue().getMbo().getInsertOrganization() + "')");
        String[] source =
        {
            "itemnum"
        };
        String[] target =
        {
            "meteritem"
        };
        setLookupKeyMapInOrder(target, source);
    }

    public MboSetRemote getList() throws MXException, RemoteException
    {
    	MboSetRemote ret = super.getList();
    	// The list gets the same item set restriction, so the lookup shows only items from the
    	// insert organization's item set.
    	ret.setWhere("itemsetid = (select itemsetid from organization where orgid = '"+  getMboValue().getMbo().getInsertOrganization() + "')");
        return ret;
    }
}
