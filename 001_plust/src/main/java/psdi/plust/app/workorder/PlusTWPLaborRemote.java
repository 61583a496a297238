/*
 * Remote interface that exposes the planned labor record's call to queue itself for qualification
 * evaluation.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.WPLaborRemote;
import psdi.util.MXException;

/**
 * PlusT WPLabor Remote
 *
 */
public interface PlusTWPLaborRemote extends WPLaborRemote
{
	public void queueForQualEvaluation() throws RemoteException, MXException;
}
