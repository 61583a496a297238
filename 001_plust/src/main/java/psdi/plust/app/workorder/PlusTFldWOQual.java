/*
 * Qualification field for work orders that points the shared parent behaviour at the
 * PLUSTWOQUALREQ relationship.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.plust.app.qual.PlusTFldCommonQualification;
import psdi.util.MXException;

public class PlusTFldWOQual extends PlusTFldCommonQualification
{

	public PlusTFldWOQual(MboValue mbov) throws RemoteException, MXException
	{
		super(mbov, "PLUSTWOQUALREQ");
	}

}
