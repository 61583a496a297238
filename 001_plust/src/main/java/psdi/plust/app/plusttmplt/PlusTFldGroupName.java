package psdi.plust.app.plusttmplt;

import java.rmi.RemoteException;

import psdi.app.meter.FldGroupName;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * PlusTFldGroupName: supports generation of meters  found on the 
 * selected meter group.
 */
public class PlusTFldGroupName extends FldGroupName {

	public PlusTFldGroupName(MboValue mbv) {
		super(mbv);
	}

	public void action() throws MXException, RemoteException {
		super.action();
		// Meters are generated after the inherited group handling has run. The record must be a
		// PlusTAssetTemplate.
		PlusTAssetTemplate template = (PlusTAssetTemplate) getMboValue().getMbo();
		template.generateMetersForMeterGroup();
	}

}
