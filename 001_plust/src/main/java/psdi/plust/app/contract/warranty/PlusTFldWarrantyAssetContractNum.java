/*
 * Contract number field on warranty asset rows. Its lookups key on contract number and revision,
 * and it rejects a contract that another row of the same set already uses. Once a contract is set,
 * it builds child records from the asset's warranties and recalculates the derived fields.
 */
package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.plust.app.common.PlusTFldContractNum;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldWarrantyAssetContractNum extends PlusTFldContractNum
{
    public PlusTFldWarrantyAssetContractNum(MboValue mbv)
    {
        super(mbv);
        setLookupKeyMapInOrder(new String[] {
            "contractnum", "revisionnum"
        }, new String[] {
            "contractnum", "revisionnum"
        });
    }

    public void validate()
        throws MXException, RemoteException
    {
        super.validate();
        MboValue mbv = getMboValue();
        if(mbv.isNull())
            return;
        MboRemote mbo = mbv.getMbo();
        MboSetRemote msr = mbo.getThisMboSet();
        String contractnum = mbo.getString("contractnum");
        // Scans every row of this row's set and skips this row by reference; the first other row
        // with the same contract number raises doubledAssetContract. Revisions are not compared,
        // so two revisions of one contract also collide.
        for(int i = 0; msr.getMbo(i) != null;)
        {
            MboRemote mboElement = msr.getMbo(i);
            if(mboElement != mbo && mboElement.getString("contractnum").equals(contractnum))
                throw new MXApplicationException("plustasset", "doubledAssetContract", new String[] {
                    mboElement.getString("contractnum")
                });
            i++;
        }

    }

    public void action()
        throws MXException, RemoteException
    {
        super.action();
        // Both steps run only for a non-blank contract; children are created before the derived
        // fields are recalculated.
        if(!getMboValue().isNull())
        {
            ((PlusTWarrantyAssetRemote)getMboValue().getMbo()).createChildrenFromAssetWarranties();
            ((PlusTWarrantyAssetRemote)getMboValue().getMbo()).calculateAssAssetsNPFields();
        }
    }
}
