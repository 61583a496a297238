package psdi.plust.app.contract;

import java.rmi.RemoteException;

import psdi.app.contract.ContractAuthSet;
import psdi.app.contract.ContractAuthSetRemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboValueData;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTContractAuthSet extends ContractAuthSet implements ContractAuthSetRemote {

	/**
	 * Constructs the object.
	 * <p>
	 * @param ms
	 * <p>
	 * @exception psdi.util.MXException
	 *                Indicates that there is problem in constructing this object.
	 * <p>
	 * @exception java.rmi.RemoteException
	 *                Indicates a communications or remote error.
	 */
	public PlusTContractAuthSet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}
	
	/**
	 * Every row is checked for an empty required authsiteid before the inherited validation runs;
	 * the first such row throws an error naming the field's title.
	 */
	@Override
	public void validate() throws MXException, RemoteException{
		MboRemote mbo = moveFirst();
		while(mbo!=null){
			MboValueData siteIDValueData = mbo.getMboValueData("authsiteid");
			// Both conditions must hold, so an empty site is accepted when the field is not
			// required.
			if (siteIDValueData.isNull() && siteIDValueData.isRequired())
            {
                final String fields[] = {
                    mbo.getMboValueInfoStatic("authsiteid").getTitle() };
                throw new MXApplicationException("system", "null", fields);
            }
			mbo = moveNext();
		}
		
		super.validate();
	}

}
