package psdi.plust.webclient.beans.plustvend;

import java.rmi.RemoteException;

import psdi.mbo.Translate;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

/**
 * Utility datatype to perform specific tasks.
 *
 */
public class PlusTVendDataBean extends DataBean
{
	/**
	 * Public constructor.
	 * 
	 */
	public PlusTVendDataBean()
	{
		super();		
	}

	
	/**
	 * Get Translator instance.
	 * 
	 * @return Return Translator instance.
	 */
	protected Translate getTranslator ()
	throws MXException, RemoteException
	{
		// Shared by the subclasses to turn the internal status "RECORD CREATED" into the external
		// value their where clauses compare against.
		return MXServer.getMXServer().getMaximoDD().getTranslator();
	}

}  // End of class PlusTVendDataBean
