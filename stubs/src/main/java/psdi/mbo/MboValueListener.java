/* Stand-in for the host's psdi.mbo.MboValueListener: plain, written from the add-on's callers. */
package psdi.mbo;

import java.rmi.RemoteException;

import psdi.util.MXException;

/** The hooks a field class offers its value. */
public interface MboValueListener
{
	void init() throws MXException, RemoteException;

	void initValue() throws MXException, RemoteException;

	void validate() throws MXException, RemoteException;

	void action() throws MXException, RemoteException;
}
