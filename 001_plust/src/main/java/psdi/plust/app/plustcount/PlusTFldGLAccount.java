package psdi.plust.app.plustcount;

import java.rmi.RemoteException;

import psdi.app.financial.FldFullGLAccount;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Full GL Account field that is only accepted when ROTATING is set.
 */
public class PlusTFldGLAccount extends FldFullGLAccount
{

	/**
	 * Constructor for PlusTFldGLAccount
	 * @param mbovalue
	 * @throws MXException
	 */
	public PlusTFldGLAccount(MboValue mbovalue) throws MXException
	{
		super(mbovalue);
	}

    public void validate() throws MXException, RemoteException
    {
        super.validate();		
		MboValue glAccId = this.getMboValue();
		MboRemote mbo = glAccId.getMbo();
		MboRemote owner = mbo.getOwner(); 
		// ROTATING is read from the same record as this account.
		MboValue rotatingValue = getMboValue("ROTATING");		
		boolean rotating = rotatingValue.getBoolean();
		// Runs after the base GL checks; any account entered while ROTATING is false is rejected.
		if(!rotating) 
		{
			throw new psdi.util.MXApplicationException("plustcb","emptyGLAccount");			
		}
		
    }
}
