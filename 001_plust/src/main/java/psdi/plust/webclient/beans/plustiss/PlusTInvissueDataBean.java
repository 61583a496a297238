/*
 * Supplies a meter-reading reference for the current issue transaction. The id is its TRANSDATE,
 * and the label is the external value of ISSUE in the PLUSTMTRS list.
 */
package psdi.plust.webclient.beans.plustiss;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.plust.app.asset.PlusTMtrReadingReference;
import psdi.plust.app.inventory.PlusTMatUseTransRemote;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusTInvissueDataBean extends DataBean implements PlusTMtrReadingReference {
    public PlusTInvissueDataBean() {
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
        // The translator is resolved for this record, so the label follows the record's own
        // context.
        if (mbo!=null && mbo instanceof PlusTMatUseTransRemote)
            return MXServer.getMXServer().getMaximoDD().getTranslator().toExternalDefaultValue("PLUSTMTRS","ISSUE", mbo);
        return "";
    }
}
