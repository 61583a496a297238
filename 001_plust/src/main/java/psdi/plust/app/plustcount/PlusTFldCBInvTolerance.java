package psdi.plust.app.plustcount;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * This field represents the Inventory Tolerance present in PTCOTUNTBOOK
 * bean.
 * This is field which when its changed validates if the value present is 
 * not more than 100 or less than 0.
 */
public class PlusTFldCBInvTolerance extends MboValueAdapter
{
	/**
	 * Constructor for PlusTFldCBInvTolerance 
	 * @param mboValue
	 */
	public PlusTFldCBInvTolerance(MboValue mboValue)
	{
		super(mboValue);
	}

	/**
	 * The value should not be more than 100 or less than 0
	 * @throws MXException
	 * @throws RemoteException
	 */
	public void action() throws MXException, RemoteException
	{
		MboValue mbovalue = this.getMboValue();
		// An empty tolerance is accepted.
		if (!mbovalue.isNull())
		{
			float colvalue = mbovalue.getFloat();
			// Both ends are inclusive: 0 and 100 pass, 100.5 fails. This field checks in action(),
			// the plus and minus tolerance fields in validate().
			if (colvalue < 0 || colvalue > 100)
			{
				Object params[] = new Object[1];
				// Range text shown in the message.
				params[0] = "0 - 100";
				throw new MXApplicationException("plustcb", "valueNotInSpecifiedRange", params);
			}
		}

	}

}
