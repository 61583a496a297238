/*
 * Log id field that checks the value against PLUSTLOGS only on zombie records. For any other
 * record, the relationship and lookup map are never configured and validate does nothing.
 */
package psdi.plust.app.plustlogs;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldLogid extends MAXTableDomain
{

	/**
	 * Constructor
	 * @param mbv
	 * @throws psdi.util.MXException 
	 */
	public PlusTFldLogid(MboValue mbv) throws MXException
    {
        super(mbv);
        Mbo mbo = getMboValue().getMbo();
        // The constructor and validate test the same condition, so validation runs only when this
        // relationship has been set.
        if(mbo.isZombie())
        {
            String attribute = getMboValue().getAttributeName();
            setRelationship("PLUSTLOGS", (new StringBuilder()).append("logid=:").append(attribute).toString());
            setLookupKeyMapInOrder(new String[] {
                attribute
            }, new String[] {
                "logid"
            });
        }
    }


	public void validate()
        throws MXException, RemoteException
    {
        if(getMboValue().getMbo().isZombie())
            super.validate();
    }

}
