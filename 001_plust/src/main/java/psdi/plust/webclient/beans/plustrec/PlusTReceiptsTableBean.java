/*
 * Supplies a meter-reading reference for the current row of a receipts table. Service and material
 * receipt transactions expose their transaction date as the id and a translated RECEIVING value as
 * the reference text; any other row, or no row, gives empty strings.
 */
package psdi.plust.webclient.beans.plustrec;

import java.rmi.RemoteException;

import psdi.app.inventory.MatRecTransRemote;
import psdi.app.labor.ServRecTransRemote;
import psdi.mbo.MboRemote;
import psdi.plust.app.asset.PlusTMtrReadingReference;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.webclient.beans.receipts.ReceiptsTableBean;

public class PlusTReceiptsTableBean extends ReceiptsTableBean
	implements PlusTMtrReadingReference {

    public PlusTReceiptsTableBean() {
    }

    /**
     * Returns TRANSDATE as a string, or empty when no row is current or the row is not a service
     * or material receipt.
     */
    public String getReferenceId() throws MXException, RemoteException {
	MboRemote mbo = getMbo();
	if (mbo != null &&
	    (mbo instanceof ServRecTransRemote || mbo instanceof MatRecTransRemote)) {
	    return mbo.getString("TRANSDATE");
	}
        return "";
    }
    
    public String getReference() throws MXException, RemoteException {
	MboRemote mbo = getMbo();
	if (mbo != null &&
	    (mbo instanceof ServRecTransRemote || mbo instanceof MatRecTransRemote)) {
	    // The internal RECEIVING value of the PLUSTMTRS domain is turned into its external default
	    // for this record.
	    return MXServer.getMXServer().getMaximoDD().getTranslator().toExternalDefaultValue("PLUSTMTRS",
                                                                                                     "RECEIVING",
                                                                                                     mbo);
	}
        return "";
    }
}
