/*
 * Change-status dialog bean for work orders. On each execute it first checks the primary meter,
 * which can throw and stop the change. While doLongOp is true it shows qualification errors when
 * the selected records have any, and otherwise launches the status change as a long operation.
 * When doLongOp is false or a long operation has already started, it runs the standard change,
 * refreshes the list or record, closes the dialog and, on the main tab, may flag the work order
 * and start the repeat repair check.
 */
package psdi.plust.webclient.beans.plustwo;

import java.rmi.RemoteException;
import java.util.Vector;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.plust.app.workorder.PlusTWORemote;
import psdi.plust.app.workorder.virtual.PlusTWOQualErrorsSetRemote;
import psdi.server.MXServer;
import psdi.server.MaxVarServiceRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.beans.workorder.WOChangeStatusBean;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.ControlHandler;
import psdi.webclient.system.controller.RequestHandler;
import psdi.webclient.system.controller.Utility;
import psdi.webclient.system.controller.WebClientEvent;

public class PlusTWOChangeStatusBean extends WOChangeStatusBean {

    /**
     * True until the long operation is launched; once cleared, the qualification check and the
     * long-op launch are skipped on later calls to this bean.
     */
    private boolean doLongOp = true;

    public int execute()
            throws MXException, RemoteException {

          validatePrimaryMeter();
                
          String id = app.getCurrentPageId();
          // The qualification check is skipped while the long-op wait page or the qualification
          // errors dialog is current, or when there is no page ID.
          if( doLongOp && !"longopwait".equals( id )  && id!=null && id.indexOf( "plustwoqualerrors" )== -1 ){

            MboRemote woChangeStatus = getMbo();
            PlusTWOQualErrorsSetRemote woQualErrorsSet = (PlusTWOQualErrorsSetRemote) woChangeStatus.getMboSet( "PLUSTWOQUALERRORS" );

            Vector selection = new Vector();

            // On the list tab every result row is selected unless the results table already has
            // flag 32768 set; the selection then comes from the results set, and on the main tab
            // it is only the current work order.
            if( app.onListTab() ){
              // select all rows unless the table is already flagged as such
              if (!app.getResultsBean().getTableStateFlags().isFlagSet(32768L)) {
                app.getResultsBean().getMbo(0).getThisMboSet().selectAll();
              }
              selection = app.getResultsBean().getMbo(0).getThisMboSet().getSelection();
            }
            else {
              selection.add( app.getAppBean().getMbo() );
            }
              //Add selected mbos to qual errors set
              woQualErrorsSet.setSelection(selection);

              int count = woQualErrorsSet.count();

              // Any qualification error stops here with the errors dialog and a return of 1; the
              // status is not changed.
              if( count!=0 ){
                //Display Qualification errors
                RequestHandler.showDialog( sessionContext, "plustwoqualerrors" );

                return 1;
              }

          }

         WebClientEvent currentEvent = sessionContext.getCurrentEvent();
         ControlHandler control = sessionContext.getCurrentEventHandler();

         // Both statuses are turned into internal WOSTATUS values so the repeat repair rule below
         // compares internal codes, not display text.
         String desiredMaxStatus = MXServer.getMXServer().getMaximoDD().getTranslator().toInternalString("WOSTATUS",getString( "status" ));
         String currentMaxStatus = MXServer.getMXServer().getMaximoDD().getTranslator().toInternalString("WOSTATUS",getString( "wostatus" ));

         // Launching the long operation clears doLongOp and returns 2; when there is no control or
         // no data source, neither the long op nor super.execute() runs, and the refresh steps
         // still follow.
         if( doLongOp && !sessionContext.haslongOpStarted() && control!=null ){
             DataBean bean = Utility.getDataSource(sessionContext, control);
             if (bean!=null) {
                bean.checkESigAuthenticated(control.getId());
                sessionContext.runLongOp(bean, currentEvent);
                doLongOp = false;
                return 2;
             }
          }else{ 
            super.execute();
          }
         
         app.getResultsBean().refreshTable();

         if( app.onListTab() ){
            // On the list tab the app set is reset so rows reflect the new statuses.
            app.getAppBean().getMboSet().reset();
         }
         else{
            // refresh the work order's current status on the main record
           app.getAppBean().fireStructureChangedEvent();
         }

         sessionContext.queueEvent( new WebClientEvent( "dialogclose", getId(), null, sessionContext ) );

         if( !app.onListTab() ){


           MaxVarServiceRemote mxVars = (MaxVarServiceRemote)MXServer.getMXServer().lookup("MAXVARS");
           // The owner of this dialog's set is the work order whose status changed; its org or
           // site selects the PLUSTREPEATAUTO value.
           MboRemote relWO = getMboSet().getOwner();
           if( mxVars.getBoolean("PLUSTREPEATAUTO", relWO.getOrgSiteForMaxvar("PLUSTREPEATAUTO"))){
                    // Example: current WAPPR and desired APPR sets plustrepopen to true, while
                    // desired COMP, CLOSE, HISTEDIT or CAN leaves it unset; the repeat repair
                    // dialog check runs in every case once PLUSTREPEATAUTO is on.
                    if(currentMaxStatus.equals("WAPPR")&&!desiredMaxStatus.equals("COMP")&&!desiredMaxStatus.equals("CLOSE")&&!desiredMaxStatus.equals("HISTEDIT")&& !desiredMaxStatus.equals("CAN")){
                       relWO.setValue("plustrepopen",true);
                    } 
                    PlusTRecentnRepeatRepairsUtil util = new PlusTRecentnRepeatRepairsUtil(sessionContext,(PlusTWORemote)relWO);
                    util.executeAutomaticDialogShow();
           }
         }
            sessionContext.queueRefreshEvent();
        return 1;
    }
    //Run this validation on CHANGESTATUS that checks the PRIMARY METER
    protected void validatePrimaryMeter()
            throws MXException, RemoteException, MXApplicationException {
        MboRemote wo = app.getAppBean().getMbo();
        String desiredMaxStatus = MXServer.getMXServer().getMaximoDD().getTranslator().toInternalString("WOSTATUS",getString( "status" ));
        MaxVarServiceRemote mxVars = (MaxVarServiceRemote) MXServer.getMXServer().lookup("MAXVARS");
        boolean meterWO = mxVars.getBoolean("PLUSTMETERWO", wo.getOrgSiteForMaxvar("PLUSTMETERWO"));
        String priMeterStatus = mxVars.getString("PLUSTMETERWOSTATUS", wo.getOrgSiteForMaxvar("PLUSTMETERWOSTATUS"));
        // Applies only when PLUSTMETERWO is on and the work order has an asset; the configured
        // status is translated to its internal value for comparison.
        if (meterWO && !wo.isNull("assetnum")) {
            String meterWOStatus = MXServer.getMXServer().getMaximoDD().getTranslator().toInternalString("WOSTATUS", priMeterStatus);
                MboRemote assetMeter = wo.getMboSet("$assetMeter", "ASSETMETER","assetnum = :assetnum and siteid = :siteid and plustprimeter = :yes").getMbo(0);
                // Triggered when the asset has a primary meter and the desired status matches the
                // configured meter status, COMP or CLOSE, ignoring case.
                if (assetMeter != null && (desiredMaxStatus.equalsIgnoreCase(meterWOStatus) || desiredMaxStatus.equalsIgnoreCase("COMP") || desiredMaxStatus.equalsIgnoreCase("CLOSE"))) {
                    SqlFormat sql = new SqlFormat(wo, "wonum = :wonum and siteid = :siteid and metername = :1");
                    sql.setObject(1, "ASSETMETER", "METERNAME", assetMeter.getString("metername"));
                    MboSetRemote woMeterSet =  wo.getMboSet("$woMeter", "WOMETER",sql.format());
                    // Example: primary meter named by the asset but no WOMETER row with that meter
                    // name on this work order, so updatePriMeterInfo is raised with the work order
                    // number and the desired status.
                    if (woMeterSet.isEmpty()) {
                        Object[] params = {getString("wonum"), getString("status")};
                        throw new MXApplicationException("plustwo", "updatePriMeterInfo", params);
                    }
                }
        }
    }
}
