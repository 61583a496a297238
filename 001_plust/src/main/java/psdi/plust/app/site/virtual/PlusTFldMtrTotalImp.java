/*
 * Fills a non-persistent count on load with the number of all PLUSTMTRIMP rows in the owning
 * record's organization and site, whatever their outcome.
 */
package psdi.plust.app.site.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusTFldMtrTotalImp extends MboValueAdapter
{

    public PlusTFldMtrTotalImp()
    {
    }

    public PlusTFldMtrTotalImp(MboValue mbv)
    {
        super(mbv);
    }

    public void initValue()
        throws MXException, RemoteException
    {
        super.initValue();
        MboRemote mbo = getMboValue().getMbo();
        MboSetRemote meterRecords = mbo.getMboSet("$PLUSTMTRIMP", "PLUSTMTRIMP", "orgid = :orgid and siteid = :siteid");
        // A null or empty set gives 0 without calling count().
        if(meterRecords != null && !meterRecords.isEmpty())
            getMboValue().setValue(meterRecords.count());
        else
            getMboValue().setValue(0);
    }
}
