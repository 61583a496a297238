package psdi.plust.app.site.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusTFldMtrImport extends MboValueAdapter
{

    public PlusTFldMtrImport()
    {
    }

    public PlusTFldMtrImport(MboValue mbv)
    {
        super(mbv);
    }

    /**
     * When this value turns on, plustmetersiteid gets the REQUIRED flag and takes plustsiteid if that is set;
     * otherwise the READONLY flag is cleared. Turning it off reverses both flags.
     */
    public void action()
        throws MXException, RemoteException
    {
        if(getMboValue().getBoolean())
        {
            getMboValue().getMbo().setFieldFlag("plustmetersiteid", MboConstants.REQUIRED, true);
            if(!getMboValue().getMbo().isNull("plustsiteid"))
            {
                getMboValue().getMbo().setValue("plustmetersiteid", getMboValue().getMbo().getString("plustsiteid"), MboConstants.NOACCESSCHECK);
            } else
            {
                getMboValue().getMbo().setFieldFlag("plustmetersiteid", MboConstants.READONLY, false);
            }
        } else
        {
            getMboValue().getMbo().setFieldFlag("plustmetersiteid", MboConstants.REQUIRED, false);
            getMboValue().getMbo().setFieldFlag("plustmetersiteid", MboConstants.READONLY, true);
        }
        super.action();
    }
}
