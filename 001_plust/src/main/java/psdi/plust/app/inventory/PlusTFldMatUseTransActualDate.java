/*
 * After the base date validation, a PlusTMatUseTrans record also runs validateReading, so a change
 * of actual date rechecks the reading. Other record types get only the base check.
 */
package psdi.plust.app.inventory;

import java.rmi.RemoteException;

import psdi.app.inventory.FldMatUseTransActualDate;
import psdi.mbo.Mbo;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldMatUseTransActualDate extends FldMatUseTransActualDate {

	public PlusTFldMatUseTransActualDate(MboValue mbv) throws MXException {
		super(mbv);
	}

	@Override
	public void validate() throws MXException, RemoteException {
		super.validate();
		
		Mbo mbo = this.getMboValue().getMbo();
		if (mbo instanceof PlusTMatUseTrans) {
			((PlusTMatUseTrans)mbo).validateReading();
		}			
	}
	
	

}
