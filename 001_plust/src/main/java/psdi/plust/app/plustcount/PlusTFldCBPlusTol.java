package psdi.plust.app.plustcount;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * This is field which when its changed validates if the value present is 
 * not more than 100 or less than 0.
 */
public class PlusTFldCBPlusTol extends MboValueAdapter
{

	/**
	 * Constructor for PlusTFldCBPlusTol 
	 * @param mbv
	 */
	public PlusTFldCBPlusTol(MboValue mbv)
	{
		super(mbv);
	}

	/**
	 * The value should be between 0 and 100.
	 */
	public void validate() throws MXException, RemoteException
	{
		MboValue mbovalue = this.getMboValue();
		// An empty tolerance is accepted.
		if (!mbovalue.isNull())
		{
			float colvalue = mbovalue.getFloat();
			// Both ends are inclusive: 0 and 100 pass, 100.01 fails.
			if (colvalue < 0 || colvalue > 100)
			{
				Object params[] = new Object[1];
				params[0] = "0 - 100";
				throw new MXApplicationException("plustcb", "valueNotInSpecifiedRange", params);
			}
		}
	}

}
