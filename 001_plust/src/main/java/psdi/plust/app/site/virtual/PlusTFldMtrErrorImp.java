/*
 * Fills a non-persistent count on load. The count is the number of PLUSTMTRIMP rows in the owning
 * record's organization and site whose failuretype is set, with :orgid and :siteid bound from that
 * record.
 */
package psdi.plust.app.site.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusTFldMtrErrorImp extends MboValueAdapter
{

    public PlusTFldMtrErrorImp()
    {
    }

    public PlusTFldMtrErrorImp(MboValue mbv)
    {
        super(mbv);
    }

    public void initValue() throws MXException, RemoteException
    {
        super.initValue();
        MboRemote mbo = getMboValue().getMbo();
        MboSetRemote meterRecords = mbo.getMboSet("$PLUSTMTRIMPERROR", "PLUSTMTRIMP", "orgid = :orgid and siteid = :siteid and failuretype is not null");
        // A null or empty set gives 0 without calling count().
        if(meterRecords != null && !meterRecords.isEmpty())
        {
            getMboValue().setValue(meterRecords.count());
        } else
        {
            getMboValue().setValue(0);
        }
    }
}
