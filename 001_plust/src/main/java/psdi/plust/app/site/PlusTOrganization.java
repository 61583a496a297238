/*
 * Organization record extended in two ways: it sets plustrep on work-period edit rows with status
 * APPR, INPRG or COMP, and it imports vendor and meter rows from a text file.
 * loadImportTemplateValues copies column defaults from the selected import template onto this
 * record. importData takes the file named by the first attachment and passes it with a Counter to
 * updateMboSet. It then deletes the attachments and returns the counts. updateMboSet works on a
 * separate ORGANIZATION set opened as the system user, copies this record's import settings onto
 * it, adds vendor and/or meter rows per file line, and saves.
 */
package psdi.plust.app.site;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.rmi.RemoteException;

import psdi.app.site.Organization;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.RelationInfo;
import psdi.plust.app.asset.PlusTMtrImpRemote;
import psdi.plust.app.asset.PlusTMtrImpSetRemote;
import psdi.plust.app.plustvend.PlusTVendorRemote;
import psdi.plust.app.plustvend.PlusTVendorSetRemote;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXSystemException;

/* addWpEditSettingRows() sets the field plustrep to true in the rows
 * where the workperiod status is one of the following:
 * 
 *      Approved (APPR)
 *      In progress (INPRG)
 *      Completed (COMP)
 */

public class PlusTOrganization extends Organization implements PlusTOrganizationRemote
{

    public PlusTOrganization(MboSet ms) throws MXException, RemoteException
    {
        super(ms);
    }

    /**
     * Runs the parent first so setEdit already holds its rows; only rows whose status matches one
     * of the three codes are changed, and all others keep their plustrep value.
     */
    public void addWpEditSettingRows(MboSetRemote setEdit) throws MXException, RemoteException
    {
        super.addWpEditSettingRows(setEdit);
        int settingsCount = setEdit.count();
        for (int i = 0; i < settingsCount; i++)
        {
            MboRemote m = setEdit.getMbo(i);
            String workPeriodStatus = m.getString("status");
            if (workPeriodStatus.equals("APPR") || workPeriodStatus.equals("INPRG") || workPeriodStatus.equals("COMP"))
            {
                m.setValue("plustrep", true, 11L);
            }
        }
    }
    
    public void loadImportTemplateValues() throws MXException, RemoteException
    {
        // find the template columns
        MboSetRemote importTemplateSet = getMboSet("$IMPTEMP","plustvendimp","templatename = :plusttemplatename and orgid = :orgid");
        // Template rows are matched on colname ignoring case, and only location, glaccount and
        // company are used. A null coldfltval leaves the target field as it is. If several rows
        // share a colname, the last non-null one wins.
        if (!importTemplateSet.isEmpty()) 
        {
            for (int cntCol = 0; cntCol < importTemplateSet.count(); cntCol++) 
            {
                MboRemote templateMbo = importTemplateSet.getMbo(cntCol);
                if (templateMbo.getString("colname").equalsIgnoreCase("location"))
                {
                    if (templateMbo.isNull("coldfltval") != true)
                    {
                        setValue("plustlocation", templateMbo.getString("coldfltval"), 3L);
                    }
                }
                else if (templateMbo.getString("colname").equalsIgnoreCase("glaccount"))
                {
                    if (templateMbo.isNull("coldfltval") != true)
                    {
                        setValue("plustglaccount", templateMbo.getString("coldfltval"), 3L);
                    }
                }
                else if (templateMbo.getString("colname").equalsIgnoreCase("company"))
                {
                    if (templateMbo.isNull("coldfltval") != true)
                    {
                        setValue("plustcompany", templateMbo.getString("coldfltval"), 3L);
                    }
                }
            }
        }    
    }
    
    public long[] importData() throws MXException, RemoteException 
    {
        // Starts at zero for each import and is incremented inside updateMboSet for every row
        // created.
        Counter counter = new Counter();
        // an attachment is required
        MboSetRemote set = this.getMboSet("DOCLINKS");
        // Without any attachment the call fails with plustvend/attachmentRequired and no file is
        // read.
        if (set != null && !set.isEmpty()) 
        {
            // Only the first attachment is used, and its urlname is taken as the file path.
            set = set.getMbo(0).getMboSet("DOCINFO");
            if(set != null)
            {
                MboRemote m = set.getMbo(0);
                String fileName = m.getString("urlname");
                updateMboSet (fileName,counter);
            }
            // remove the attachment once it has been imported
            MboSetRemote mboSet = getMboSet("DOCLINKS");
            if (!mboSet.isEmpty()) 
            {
                mboSet.deleteAndRemoveAll();
            }
            // Vendor count first, meter count second; with both import flags set, a three-line
            // file gives {3, 3}.
            return new long[]{counter.getVendorCounter(), counter.getMeterCounter()};
        }
        throw new MXApplicationException("plustvend", "attachmentRequired");
    }
    
    protected void updateMboSet(String fileFullPath, Counter counter) throws MXException, RemoteException 
    {
        FileReader fR = null;
        MboSetRemote orgs = null;
        try 
        {
            // FileReader opens the path on the server's own file system, so the urlname must
            // resolve there.
            fR = new FileReader(fileFullPath);
            BufferedReader bR = new BufferedReader(fR);
            // A separate set under the system user, so saving it does not save this record's own
            // set; it is closed in finally.
            orgs = MXServer.getMXServer().getMboSet("ORGANIZATION", MXServer.getMXServer().getSystemUserInfo());
            // Narrows the set to one organization, taken from getInsertOrganization() on the set's
            // zombie record.
            orgs.setUserWhere("orgid = '" + orgs.getZombie().getInsertOrganization() + "'");
            // The settings are copied onto row 0 of that set, and the vendor and meter rows are
            // created under that row, so the single orgs.save() below covers them.
            MboRemote org = orgs.getMbo(0);
            org.setValue("plusttemplatename",getString("plusttemplatename"));
            org.setValue("plusttype",getString("plusttype"));
            org.setValue("plustvendimport",getBoolean("plustvendimport"));
            org.setValue("plustmtrimport",getBoolean("plustmtrimport"));
            org.setValue("plustsiteid",getString("plustsiteid"));
            org.setValue("plustlocation",getString("plustlocation"));
            org.setValue("pluststoreroomsite",getString("pluststoreroomsite"));
            org.setValue("plustcompany",getString("plustcompany"));
            org.setValue("plustglaccount",getString("plustglaccount"));
            org.setValue("plustasync",getString("plustasync"));
            // Only this field is written with NOACCESSCHECK, so it is set even where a normal
            // access check would refuse it.
            org.setValue("plustmetersiteid",getString("plustmetersiteid"),MboConstants.NOACCESSCHECK);
            
            // A missing relationship is logged and the method returns before reading the file.
            // Nothing is saved, importData still deletes the attachments, and it returns {0, 0}.
            RelationInfo ri = orgs.getMboSetInfo().getRelationInfo("PLUSTVEND");
            if (ri == null) 
            {
                MXSystemException mxe = new MXSystemException("system", "norelationship", new Object[]{"PLUSTVEND", this.getName()});
                getMboLogger().error(mxe);
                return;
            }
            // loadTemplate runs once per set, before any rows are added from the file.
            PlusTVendorSetRemote set = (PlusTVendorSetRemote) org.getMboSet("$ASYNCPLUSTVEND", ri.getDest(), ri.getSqlExpr());
            set.loadTemplate();
            
            PlusTVendorRemote vendor = null;
            
            // As with PLUSTVEND, a missing PLUSTMTRIMP relationship logs and returns before any
            // line is read.
            ri = this.getMboSetInfo().getRelationInfo("PLUSTMTRIMP");
            if (ri == null) 
            {
               MXSystemException mxe = new MXSystemException("system", "norelationship", new Object[]{"PLUSTMTRIMP", this.getName()});
               getMboLogger().error(mxe);
               return;
            }
            PlusTMtrImpSetRemote meterset = (PlusTMtrImpSetRemote) org.getMboSet("$ASYNCPLUSTMTRIMP", ri.getDest(), ri.getSqlExpr());
            meterset.loadTemplate();
            PlusTMtrImpRemote meter = null;
            
            String nextLine = "";
            int cnt = 0;
            // Each line is passed whole to loadFields, and an empty file adds no rows.
            nextLine = bR.readLine();
            while (nextLine != null)
            {
                // The flags are read from this record on every line. With both set, each line
                // yields one vendor row and one meter row. With neither set, the file is read but
                // nothing is added.
                if (getBoolean("plustvendimport") == true)
                {   
                    vendor = (PlusTVendorRemote) set.add();
                    vendor.loadFields(nextLine);
                    vendor.loadDefaultValues ();
                    counter.incrementVendor();
                }
                if (getBoolean("plustmtrimport") == true)
                {
                    meter = (PlusTMtrImpRemote) meterset.add();
                    meter.loadFields(nextLine);
                    meter.loadDefaultValues ();
                    counter.incrementMeter();
                }
                nextLine = bR.readLine();
            }
            // Saves only when at least one row was added; otherwise the settings copied onto org
            // are not saved either.
            if (!set.isEmpty() || !meterset.isEmpty()) 
            {
                orgs.save();
            }
        } 
        catch (FileNotFoundException e) 
        {
            // File errors surface as RemoteException carrying the path, while MX exceptions from
            // the set calls propagate unchanged.
            throw new RemoteException("Cannot open import file: " + fileFullPath, e);
        } 
        catch (IOException e) 
        {
            throw new RemoteException("Cannot read import file: " + fileFullPath, e);
        } 
        finally 
        {
            // Runs on every exit, including the early returns, closing the file and the
            // system-user set.
            if (fR != null) 
            {
                try 
                {
                    fR.close();
                } 
                catch (IOException e) 
                {
                    getMboLogger().error("Error while closing import file:", e);
                }
            }
            if (orgs != null) 
            {
                orgs.close();
            }
        }
    }

    /**
     * Mutable tally handed from importData into updateMboSet, so counts gathered inside survive as
     * the return value.
     */
    protected class Counter 
    {
        private long internalVendorCounter;
        private long internalMeterCounter;

        public void incrementVendor() 
        {
            internalVendorCounter++;
        }

        public void incrementMeter() 
        {
            internalMeterCounter++;
        }

        public void decrementVendor() 
        {
            internalVendorCounter--;
        }

        public void decrementMeter() 
        {
            internalMeterCounter--;
        }

        public long getVendorCounter() 
        {
            return internalVendorCounter;
        }

        public long getMeterCounter() 
        {
            return internalMeterCounter;
        }
    }
}
