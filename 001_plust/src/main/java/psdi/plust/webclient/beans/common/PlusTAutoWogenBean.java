/*
 * Before the inherited work-order generation runs, stamps each meter row with the reading
 * reference of the parent bean, but only when the first row is an asset meter and the parent
 * implements PlusTMtrReadingReference.
 */
package psdi.plust.webclient.beans.common;

import java.rmi.RemoteException;

import psdi.app.asset.AssetMeterRemote;
import psdi.plust.app.asset.PlusTMtrReadingReference;
import psdi.util.MXException;
import psdi.webclient.beans.common.AutoWogenBean;

public class PlusTAutoWogenBean extends AutoWogenBean
{
    public int execute()
    throws MXException, RemoteException
    {
        if(getMbo(0) != null && (getMbo(0) instanceof AssetMeterRemote))
        {
            // The bound is the size of the first row's own set, while each row is fetched from
            // this bean by the same index.
            for(int i = 0; i < getMbo(0).getThisMboSet().count(); i++)
            {
                if(getParent() instanceof PlusTMtrReadingReference)
                    getMbo(i).setValue("plustrefnew", ((PlusTMtrReadingReference)getParent()).getReference(), 11L);
            }

        }
		return super.execute();
    }

}
