/*
 * Contract number field on a warranty claim. When a contract is chosen, it fills the vendor from
 * the contract's authorization for the claim's site, the contract type, and the vendor contact. It
 * then locks or unlocks the quantity fields on the claim and on its warranty transaction lines,
 * depending on whether the contract type is an asset warranty. Clearing the contract empties the
 * vendor, contact and contract type and unlocks those quantities.
 */
package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.plust.app.common.PlusTFldItemAssetContractNum;
import psdi.util.MXException;

public class PlusTFldWarrClaimContractnum extends PlusTFldItemAssetContractNum
{
    public PlusTFldWarrClaimContractnum(MboValue mbv)
    {
        super(mbv);
    }

    public void action()
        throws MXException, RemoteException
    {
        super.action();
        MboValue mbv = getMboValue();
        MboValue vendor = getMboValue("vendor");
        MboValue contact = getMboValue("contact");
        MboValue contracttype = getMboValue("contracttype");
        if(mbv.isNull())
        {
            vendor.setValueNull(3L);
            contact.setValueNull(3L);
            contracttype.setValueNull(3L);
            dealWithAssetWarranty(false);
        } else
        {
            String contractnum = mbv.getString();
            String siteid = getMboValue("siteid").getString();
            // The contract number and site are bound as typed parameters of the PLUSTCLAIM
            // attributes rather than concatenated into the clause.
            SqlFormat sql = new SqlFormat("contractnum = :1 and authsiteid = :2");
            sql.setObject(1, "PLUSTCLAIM", "CONTRACTNUM", contractnum);
            sql.setObject(2, "PLUSTCLAIM", "SITEID", siteid);
            // The relationship name includes the contract number and site, so each combination
            // gets its own named set; the first matching authorization supplies the vendor.
            MboRemote auth = mbv.getMbo().getMboSet((new StringBuffer()).append("$contractAuth").append(contractnum).append(siteid).toString(), "CONTRACTAUTH", sql.format()).getMbo(0);
            vendor.setValue(auth.getString("vendor"), 3L);
            // The contract type comes from the first row of this field's own validation set, not
            // from the authorization record.
            contracttype.setValue(getMboSet().getMbo(0).getString("contracttype"), 11L);
            contact.setValue(mbv.getMbo().getMboSet("PLUSTCOMPANIES").getMbo(0).getString("contact"), 3L);
            // The stored contract type is translated to its internal value before the comparison,
            // so any synonym of ASSETWARRANTY also switches asset warranty handling on.
            if(!contracttype.isNull() && getTranslator().toInternalString("CONTRACTTYPE", contracttype.getString()).equalsIgnoreCase("ASSETWARRANTY"))
                dealWithAssetWarranty(true);
            else
                dealWithAssetWarranty(false);
        }
    }

    /**
     * When turn is true, clears and locks qtyclaimed and qtyfailed on the claim, and qtyclaimed
     * and vendoritemnum on every PLUSTWARRANTTRANS line. When turn is false, it only unlocks these
     * fields and restores no earlier values.
     */
    private void dealWithAssetWarranty(boolean turn)
        throws RemoteException, MXException
    {
        MboValue qtyclaimed = getMboValue("qtyclaimed");
        MboValue qtyfailed = getMboValue("qtyfailed");
        if(turn)
        {
            qtyclaimed.setValueNull(3L);
            qtyfailed.setValueNull(3L);
        }
        qtyclaimed.setReadOnly(turn);
        qtyfailed.setReadOnly(turn);
        MboSetRemote warrTransSet = getMboValue().getMbo().getMboSet("PLUSTWARRTRANS");
        for(MboRemote warrTrans = warrTransSet.moveFirst(); warrTrans != null; warrTrans = warrTransSet.moveNext())
        {
            if(turn)
            {
                warrTrans.setValueNull("qtyclaimed", 3L);
                warrTrans.setValueNull("vendoritemnum", 3L);
            }
            String fields[] = {
                "qtyclaimed", "vendoritemnum"
            };
            warrTrans.setFieldFlag(fields, MboConstants.READONLY, turn);
        }

    }
}
