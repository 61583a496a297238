/*
 * Supplies the meter-reading reference for the current PO line: an identifier from its PONUM and a
 * reference taken from the PLUSTMTRS domain. Both methods return an empty string when no row is
 * current or the row is not a PlusTPOLineRemote.
 */
package psdi.plust.webclient.beans.plustpo;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.Translator;
import psdi.plust.app.asset.PlusTMtrReadingReference;
import psdi.plust.app.po.PlusTPOLineRemote;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.webclient.beans.po.POLineTableBean;

public class PlusTPOLineTableBean extends POLineTableBean implements PlusTMtrReadingReference {

	public PlusTPOLineTableBean() {
	}

	public String getReferenceId() throws MXException, RemoteException {
		String result = "";
		MboRemote mbo = getMbo();
		if ((mbo != null) && (mbo instanceof PlusTPOLineRemote))
		{
			result = mbo.getString("PONUM");
		}
		return result;
	}
	
	public String getReference() throws MXException, RemoteException {
		String result = "";
		MboRemote mbo = getMbo();
		if ((mbo != null) && (mbo instanceof PlusTPOLineRemote)) {
			Translator translator = MXServer.getMXServer().getMaximoDD().getTranslator();
			// Converts the internal value PO of domain PLUSTMTRS to its external default value, in
			// the context of this line.
			result = translator.toExternalDefaultValue("PLUSTMTRS", "PO", mbo);
		}
		return result;
	}

}
