/*
 * Qualification field that passes the PLUSTJPQUALREQ relationship name to the shared qualification
 * base class and adds no behavior of its own.
 */
package psdi.plust.app.jobplan;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.plust.app.qual.PlusTFldCommonQualification;
import psdi.util.MXException;

public class PlusTFldJobTaskQual extends PlusTFldCommonQualification
{

	public PlusTFldJobTaskQual(MboValue mbv) throws RemoteException,
	MXException
	{
		super(mbv, "PLUSTJPQUALREQ");
	}

}
