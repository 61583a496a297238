/*
 * Derives, on load, a warranty transaction's type from which source transaction id is filled.
 */
package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusTFldWarrTransType extends MboValueAdapter
{
    public PlusTFldWarrTransType(MboValue mbv)
    {
        super(mbv);
    }

    public void initValue()
        throws MXException, RemoteException
    {
        super.initValue();
        MboValue mbvRef = getMboValue("labtransid");
        MboValue mbv = getMboValue();
        // The checks run in the order labor, material, service. A row with both labtransid and
        // matusetransid is LABOR, and a row with neither is SERVICE even when servrectransid is
        // also null.
        if(mbvRef.isNull())
        {
            mbvRef = getMboValue("matusetransid");
            if(mbvRef.isNull())
            {
                mbvRef = getMboValue("servrectransid");
                mbv.setValue("SERVICE", 11L);
            } else
            {
                mbv.setValue("MATERIAL", 11L);
            }
        } else
        {
            mbv.setValue("LABOR", 11L);
        }
    }
}
