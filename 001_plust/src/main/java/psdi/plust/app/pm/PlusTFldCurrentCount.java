/*
 * Fills a PM's current-count field from the asset meter's life-to-date reading while the PM is
 * open with a meter, and leaves it null otherwise.
 */
package psdi.plust.app.pm;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusTFldCurrentCount extends MboValueAdapter
{

    public PlusTFldCurrentCount(MboValue mbv)
    {
        super(mbv);
    }

    public void initValue()
    throws MXException, RemoteException
    {
        super.initValue();
        MboValue mbv = getMboValue();
        Mbo pm = mbv.getMbo();
        // For example, with datecomp null and metername set, the field takes
        // plustassetmeter.lifetodate. A completion date or a missing meter leaves it null.
        if (pm.isNull("datecomp") && !pm.isNull("metername"))
        {
            mbv.setValue(pm.getDouble("plustassetmeter.lifetodate"), 11L);
        } else
        {
            mbv.setValueNull(11L);
        }
    }
}
