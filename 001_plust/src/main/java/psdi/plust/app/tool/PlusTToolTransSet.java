/*
 * A set of tool transaction lines that builds each member as a PlusTToolTrans and adds one rule
 * when new lines are added. The rule applies when the owner is a PlusTWMAssignmentRemote that is
 * not approved, and then the add is refused.
 */
package psdi.plust.app.tool;

import java.rmi.RemoteException;

import psdi.app.tool.ToolTransSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.plust.app.workorder.PlusTWMAssignmentRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXSystemException;

public class PlusTToolTransSet extends ToolTransSet implements PlusTToolTransSetRemote
{
	public PlusTToolTransSet(MboServerInterface msi) throws MXException, RemoteException
	{
		super(msi);
	}
	
    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        return new PlusTToolTrans(ms);
    }
    
    /**
     * The parent check runs first, so its own refusals come before the approval test.
     */
    public void canAdd()
            throws MXException
        {
    		//an owning assignment must be approved before a line can be added
        super.canAdd();
        try
        {
            MboRemote owner = getOwner();
            // With no owner, or an owner of any other type, the approval test is skipped and the
            // add goes ahead.
            if(owner != null && (owner instanceof PlusTWMAssignmentRemote))
            {
            	PlusTWMAssignmentRemote wmAssignmentOwner = (PlusTWMAssignmentRemote)owner;
                if(!wmAssignmentOwner.isApproved())
                {
                    // The work order number of the assignment is the only value passed into the
                    // error message.
                    Object param[] = {
                        wmAssignmentOwner.getString("wonum")
                    };
                    throw new MXApplicationException("workorder", "ActualsAppr", param);
                }
            }
        }
        catch(RemoteException re)
        {
            // A remote failure while reading the owner becomes a system error, so this method only
            // declares MXException.
            throw new MXSystemException("system", "remote", re);
        }
    }
}
