/*
 * Validates the start date of a meter change. A start date earlier than the change's end date is
 * reverted and reported with the end date as parameter.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldMtrChngStartDate extends MboValueAdapter {

	public PlusTFldMtrChngStartDate() {
	}

	public PlusTFldMtrChngStartDate(MboValue mbv) {
		super(mbv);
	}

	public void validate() throws MXException, RemoteException {
		super.validate();

		getMboValue().getMbo();

		// A null start date passes, and so does one equal to the end date, because before() is
		// strict.
		if (!getMboValue().isNull()
				&& getMboValue().getDate().before(
						getMboValue("enddate").getDate())) {
			Date previous = getMboValue().getPreviousValue().asDate();
			getMboValue().setValue(previous, 11L);
			String param[] = { getMboValue("enddate").getString() };
			throw new MXApplicationException("plustasset",
					"MustBeAfterOffGoingReadingDate", param);
		}
	}

}
