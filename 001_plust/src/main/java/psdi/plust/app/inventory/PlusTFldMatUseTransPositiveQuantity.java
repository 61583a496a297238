/*
 * Keeps the base positive-quantity validation and then, for PlusTMatUseTrans records, runs
 * validateReading, so a quantity change also rechecks the reading. Other record types get only the
 * base check.
 */
package psdi.plust.app.inventory;

import java.rmi.RemoteException;

import psdi.app.inventory.FldMatUseTransPositiveQuantity;
import psdi.mbo.Mbo;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldMatUseTransPositiveQuantity extends FldMatUseTransPositiveQuantity {

	public PlusTFldMatUseTransPositiveQuantity(MboValue mboValue) throws MXException, RemoteException {
		super(mboValue);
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
