/*
 * Item number field on a warranty claim. Its lookups are restricted to the item set of the claim's
 * organization, and its action decides whether the condition code is editable and required.
 */
package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldWarrClaimItemnum extends MAXTableDomain
{
    public PlusTFldWarrClaimItemnum(MboValue mbv)
    {
        super(mbv);
        // Validation resolves the item set through a subquery on the organization named by the
        // row's orgid.
        setRelationship("ITEM", "itemnum=:itemnum and itemsetid = (select itemsetid from organization where orgid = :orgid)");
        setLookupKeyMapInOrder(new String[] {
            "itemnum"
        }, new String[] {
            "itemnum"
        });
        setKeyMap("INVENTORY", new String[] {
            "itemnum"
        }, new String[] {
            "itemnum"
        });
    }

    public MboSetRemote getList()
        throws MXException, RemoteException
    {
        MboValue orgid = getMboValue("orgid");
        if(!orgid.isNull())
        {
            // Reads the organization through a relationship named per orgid. If the organization
            // is found, the list is limited to its item set; if not, the criteria 1=2 leave the
            // list empty. With no orgid, the list criteria are not changed here.
            MboRemote orgR = getMboValue().getMbo().getMboSet((new StringBuffer()).append("$itemSetId").append(orgid.getString()).toString(), "ORGANIZATION", "orgid=:orgid").getMbo(0);
            if(orgR != null)
                setListCriteria((new StringBuffer()).append("itemsetid='").append(orgR.getString("itemsetid")).append("'").toString());
            else
                setListCriteria("1=2");
        }
        return super.getList();
    }

    public void action()
        throws MXException, RemoteException
    {
        super.action();
        MboValue condCode = getMboValue("conditioncode");
        PlusTWarrClaimRemote mbo = (PlusTWarrClaimRemote)getMboValue().getMbo();
        // The condition code is cleared, locked and made optional when the item is blank, when the
        // claim already has a warranty transaction record, or when the item is not condition
        // enabled. Otherwise it becomes editable and required.
        if(getMboValue().isNull() || mbo.checkForWarrTransRecord() || !mbo.getMboSet("PLUSTITEM").getMbo(0).getBoolean("conditionenabled"))
        {
            condCode.setValueNull();
            condCode.setFlag(MboConstants.READONLY, true);
            condCode.setFlag(MboConstants.REQUIRED, false);
        } else
        {
            condCode.setFlag(MboConstants.READONLY, false);
            condCode.setFlag(MboConstants.REQUIRED, true);
        }
    }
}
