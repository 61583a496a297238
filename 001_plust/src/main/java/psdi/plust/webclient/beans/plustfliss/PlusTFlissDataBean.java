/*
 * Supplies a meter-reading reference for the current fuel transaction. The id is its TRANSDATE,
 * and the label is the external value of FUEL in the PLUSTMTRS list.
 */
package psdi.plust.webclient.beans.plustfliss;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.plust.app.asset.PlusTMtrReadingReference;
import psdi.plust.app.inventory.PlusTMatUseTransRemote;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusTFlissDataBean extends DataBean implements PlusTMtrReadingReference {
    public PlusTFlissDataBean() {
    }

    public String getReferenceId() throws MXException, RemoteException {
        MboRemote mbo = this.getMbo();
        // Both getters return an empty string when there is no current record or it is not a
        // material-use transaction.
        if (mbo!=null && mbo instanceof PlusTMatUseTransRemote)
            return mbo.getString("TRANSDATE");

        return "";
    }

    public String getReference() throws MXException, RemoteException {
        MboRemote mbo = this.getMbo();
        if (mbo!=null && mbo instanceof PlusTMatUseTransRemote)
            return MXServer.getMXServer().getMaximoDD().getTranslator().toExternalDefaultValue("PLUSTMTRS","FUEL", mbo);

        return "";
    }
}
