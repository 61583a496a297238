/*
 * Ties a template meter's name to the METER table. validate rejects a name the template already
 * holds. action reads the matched meter through the relationship set in the constructor. It then
 * has the template meter set its type-specific flags before copying the unit, the reading type and
 * the rolldown source.
 */
package psdi.plust.app.plusttmplt;

import java.rmi.RemoteException;

import psdi.app.meter.MeterRemote;
import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboConstants;
import psdi.mbo.MboValue;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldMeterName extends MAXTableDomain {


	public PlusTFldMeterName(MboValue mbv) throws MXException {
		super(mbv);
		String attribute = getMboValue().getAttributeName();
		setRelationship("METER", "metername = :" + attribute);
		String[] target = { attribute };
		String[] source = { "metername" };
		setLookupKeyMapInOrder(target, source);
	}

	/**
	 * Rejects a meter that is already on the template.
	 */
	public void validate() throws MXException, RemoteException {
		super.validate();

		PlusTATMeterRemote atmr =  (PlusTATMeterRemote) getMboValue().getMbo();
		if (atmr.isDuplicated()) {
			// The error message gets the attribute name as its parameter.
			String[] params = { getMboValue().getAttributeName() };
			throw new MXApplicationException("AssetTemplateMeter",
							"alreadyOn", params);
		}
	}

	public void action() throws MXException, RemoteException {
		super.action();
		// Row 0 of the METER relationship is the matched meter. When no meter matches it is null,
		// and nothing is copied.
		MeterRemote meter = (MeterRemote) getMboSet().getMbo(0);
		PlusTATMeterRemote atmr =  (PlusTATMeterRemote) getMboValue().getMbo();
		if (meter != null) {
			atmr.setTypeSpecificFlags();

			// Continuous and gauge meters both take the meter's measure unit. Only continuous
			// meters also copy the reading type and get a rolldown source.
			if (meter.isContinuousOrGauge()) {
				getMboValue("measureunitid").setValue(meter
						.getString("measureunitid"), 11L);

				if (meter.isContinuous()) {
					getMboValue("readingtype").setValue(meter
							.getString("readingtype"), MboConstants.NOACCESSCHECK);
				}
			}

			if (meter.isContinuous()) {
				// The rolldown source is the external value mapped to the internal ASSET value of
				// the ROLLDOWNSOURCE domain.
				String rolldownSource = getTranslator().toExternalDefaultValue(
						"ROLLDOWNSOURCE", "ASSET", meter);

				getMboValue("rolldownsource").setValue(rolldownSource,
						11L);
			}
		}
	}
}
