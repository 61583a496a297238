/*
 * Keeps the plustcomp field read-only while a description is present and no component is set, and
 * editable otherwise.
 */
package psdi.plust.app.plustlogs;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusTFldLogProbDescription extends MboValueAdapter
{

    public PlusTFldLogProbDescription(MboValue mbv)
    {
        super(mbv);
    }

    public void action()
        throws MXException, RemoteException
    {
        super.action();
        // For example, a description of "leak" with an empty plustcomp locks plustcomp.
        getMboValue("plustcomp").setReadOnly(!getMboValue().isNull() && getMboValue("plustcomp").isNull());
    }
  
}
