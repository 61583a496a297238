/*
 * Passes PLUSTTPQUAL to the shared qualification field class and adds no behavior of its own.
 */
package psdi.plust.app.plusttmplt;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.plust.app.qual.PlusTFldCommonQualification;
import psdi.util.MXException;

/**
 * Qualification field of the asset template qualifications
 */
public class PlusTFldQualification extends PlusTFldCommonQualification {


	public PlusTFldQualification(MboValue mbv) throws RemoteException,
			MXException {
		super(mbv, "PLUSTTPQUAL");
	}
}
