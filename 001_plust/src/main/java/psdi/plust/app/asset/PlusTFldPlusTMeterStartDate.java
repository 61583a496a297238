package psdi.plust.app.asset;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldPlusTMeterStartDate extends MboValueAdapter {

	public PlusTFldPlusTMeterStartDate(MboValue mbv) throws MXException {
		super(mbv);
	}

	/**
	 * Check that the starting date is not a future date
	 * 
	 * @throws MXException
	 * @throws RemoteException
	 */
	public void validate() throws MXException, RemoteException {
		super.validate();
		// A null start date is accepted once base validation has passed.
		if (getMboValue().isNull()) {
			return;
		}

		Date readingDate = getMboValue().getDate();
		Date currentDate = MXServer.getMXServer().getDate();

		// A start date after the server time is refused. The current moment itself passes.
		if (readingDate.after(currentDate)) {
			throw new MXApplicationException("plustasset",
					"nofuturestartdate");
		}

		// make sure the start date is not after the last reading date
		if (!(getMboValue("lastreadingdate").isNull())
				&& getMboValue("lastreadingdate").getDate().before(
						getMboValue().getDate())) {

			// A start date equal to the last reading date passes. With no last reading date, this
			// check is skipped.
			throw new MXApplicationException("plustasset",
					"invalidmeterstartdate");
		}

	}

}
