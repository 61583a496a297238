/*
 * Dialog bean for setting a template's depreciation schedule. Both ways out, cancel and execute,
 * reset the template's dialog fields on the main record before the inherited handling runs.
 * PREVIEWSCHED checks the parent template and regenerates the PLUSTDEPPREVIEW schedule shown in
 * the table.
 */
package psdi.plust.webclient.beans.plusttmplt;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plust.app.plusttmplt.PlusTAssetTemplateRemote;
import psdi.plust.app.plusttmplt.virtual.PlusTDepPreviewSetRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.ControlHandler;
import psdi.webclient.system.controller.Utility;

/**
 * Set Depreciation Schedule Bean class
 */
public class PlusTSetDepreciationScheduleBean extends DataBean {


    public int cancelDialog() throws psdi.util.MXException, RemoteException {
        final ControlHandler control = app.getAppHandler();
        final DataBean mainRecord = Utility.getDataSource(sessionContext, control);
        PlusTAssetTemplateRemote template = (PlusTAssetTemplateRemote)mainRecord.getMbo();
        // The template comes from the application's main data source, not from this bean's parent.
        template.resetSetDepScheduleDialogFields();
        return super.cancelDialog();
    }
    
    public int execute() throws psdi.util.MXException, RemoteException {
        final ControlHandler control = app.getAppHandler();
        final DataBean mainRecord = Utility.getDataSource(sessionContext, control);
        PlusTAssetTemplateRemote template = (PlusTAssetTemplateRemote)mainRecord.getMbo();
        // The same reset as on cancel, so the dialog's working values are cleared whichever way
        // the dialog is closed.
        template.resetSetDepScheduleDialogFields();
        return super.execute();
    }
    
    public int PREVIEWSCHED() throws RemoteException, MXException {
        // Unlike the two closing methods, this one takes the template from the parent bean.
        MboRemote template = getParent().getMbo();
        if (template != null && template.isBasedOn("PLUSTTEMPLATE")) {
            ((PlusTAssetTemplateRemote)template).canGenerateDeprecationSchedule();
            MboSetRemote scheduleMboSet = template.getMboSet("PLUSTDEPPREVIEW");
            if (scheduleMboSet != null &&
                scheduleMboSet.isBasedOn("PLUSTDEPPREVIEW")) {
                ((PlusTDepPreviewSetRemote)scheduleMboSet).generateDepreciationSchedule(template);
                refreshTable();
                sessionContext.queueRefreshEvent();
            }
        }
        return 1;
    }

}
