/*
 * Creates assets from an asset template, or applies a template to existing assets, using a
 * non-persistent set of preview rows that each describe one asset. applyTemplateOnNewAssets adds
 * one ASSET per preview, saves it with its child records, and deletes whatever it created if a
 * step fails. createRecordsFromAssets fills the set from chosen assets, then
 * applyTemplateOnExistingAssets updates them. Both paths share private generate* helpers; when
 * their isAssetNew flag is false, a helper first queries for a matching record and skips
 * duplicates. Loops move the set's current position, and the depreciation helper rewrites template
 * fields for each preview.
 */
package psdi.plust.app.plusttmplt.virtual;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import psdi.app.asset.Asset;
import psdi.app.asset.AssetSetRemote;
import psdi.app.meter.DeployedMeter;
import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboSet;
import psdi.mbo.SqlFormat;
import psdi.mbo.StatefulMboRemote;
import psdi.plust.app.asset.PlusTAssetRemote;
import psdi.plust.app.asset.PlusTAssetSetRemote;
import psdi.plust.app.masterpm.PlusTMasterPM;
import psdi.plust.app.masterpm.PlusTMasterPMRelSetRemote;
import psdi.plust.app.plusttmplt.PlusTAssetTemplateRemote;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Each row is a PlusTPreviewGenAsset. The code reads assetnum for a new asset, or existingassetnum
 * for an existing one, plus siteid, status, location, serialnum, installdate and the date and
 * storeroom fields that the helpers copy onto the generated records.
 */
public class PlusTPreviewGenAssetSet extends NonPersistentMboSet implements PlusTPreviewGenAssetSetRemote {

    public PlusTPreviewGenAssetSet(MboServerInterface ms) throws MXException, RemoteException {
        super(ms);
    }

    /*
     * @see
     * psdi.mbo.NonPersistentMboSet#getMboInstance(psdi.mbo.MboSet)
     */
    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
        // Every row this set creates, including those from add() in createRecordsFromAssets, is a
        // PlusTPreviewGenAsset owned by this set.
        return new PlusTPreviewGenAsset(this);
    }

    /*
     * @see
     * psdi.mbo.NonPersistentMboSet#setup()
     */
    public MboRemote setup() throws MXException, RemoteException {
        // Builds no rows and returns null, so the set holds only rows added later through add().
        return null;
    }

    /**
     * @param assetNum
     * @param alreadyAdded If assetNum has been already added to this set, tell whether is is added more than once
     * @return True if that assetnum is already in any of the rows of this mboset
     * @throws RemoteException
     * @throws MXException
     */
    protected boolean mboAlreadyExists(String assetNum, boolean alreadyAdded) throws RemoteException, MXException {
        // Counts the rows whose assetnum or existingassetnum equals assetNum, so one value covers
        // both new and existing previews. The loop moves this set's current position to past the
        // last row.
        int existingMbos = 0;
        for (MboRemote mbo = this.moveFirst(); mbo != null; mbo = this.moveNext()) {
            if (mbo.getString("assetnum").equals(assetNum) || mbo.getString("existingassetnum").equals(assetNum)) {
                existingMbos++;
            }
        }
        // alreadyAdded tells whether the caller's own row is already among the counted rows, so
        // one match is then not a duplicate. Example: rows A, B, A and assetNum A give a count of
        // 2, so the method returns true either way. With rows A and B it counts 1, which returns
        // false when alreadyAdded is true and true when it is false.
        if (alreadyAdded) {
            return existingMbos > 1;
        } else {
            return existingMbos > 0;
        }
    }

    /**
     * @param templateRemote
     * @throws RemoteException
     * @throws MXException
     */
    public void applyTemplateOnNewAssets(PlusTAssetTemplateRemote templateRemote) throws RemoteException, MXException {

        // Don't allow asset creation without assets
        boolean empty = true;
        // Only rows not marked for deletion count. A set whose rows are all marked for deletion is
        // treated as empty and raises NoPreviewGenerated before any database work.
        for (MboRemote mbo = moveFirst(); mbo != null; mbo = moveNext()) {
            if (!mbo.toBeDeleted()) {
                empty = false;
                break;
            }
        }

        if (empty) {
            throw new MXApplicationException("plusttmplt", "NoPreviewGenerated");
        }

        // The template is validated before any asset is added, so a template error stops the run
        // while there is still nothing to undo.
        templateRemote.validate();

        // Builds a query over the preview asset numbers at the template's site. Example: previews
        // A1 and A2 with template site S give "assetnum in ('A1','A2') and siteid = 'S'". Every
        // row is included, even rows marked for deletion.
        StringBuffer whereClause = new StringBuffer("assetnum in (");

        // Build the where clause with the assetnums of all previews
        for (MboRemote assetPreview = moveFirst(); assetPreview != null; assetPreview = moveNext()) {
            whereClause.append("'");
            whereClause.append(SqlFormat.getSQLString(assetPreview.getString("assetnum")));
            whereClause.append("',");
        }
        // Removes the trailing comma after the last quoted number. The emptiness check above
        // guarantees at least one row, so a comma is always there to remove.
        whereClause.deleteCharAt(whereClause.length() - 1);
        whereClause.append(") and siteid = '");
        whereClause.append(SqlFormat.getSQLString(templateRemote.getString("siteid")));
        whereClause.append("'");

        // The ASSET set is filtered on the preview numbers, and the new assets are added to this
        // same set, so the two save() calls below write every asset in one set.
        PlusTAssetSetRemote assets = (PlusTAssetSetRemote) MXServer.getMXServer().getMboSet("ASSET", getUserInfo());

        assets.setWhere(whereClause.toString());
        assets.reset();
        // Clearing the owner leaves the set standing alone, so the save() calls below act on it
        // directly.
        assets.setOwner(null);

        MboRemote newAsset = null;
        // This is going to keep a relation between newAsset and assetPreview, with
        // the assetnum as key

        HashMap assetNumToPreview = new HashMap(this.count());

        // Any MXException or RemoteException from here on leads to the cleanup in the catch
        // blocks, which deletes what was created before rethrowing.
        try {
            for (MboRemote assetPreview = moveFirst(); assetPreview != null; assetPreview = moveNext()) {
            	
            	// Rows marked for deletion get no asset, even though their numbers were put in the
            	// where clause above.
            	if(assetPreview.toBeDeleted())
            		continue;
            	
                // newAsset always points to the asset being worked on, so the catch blocks know
                // which asset was in progress when a step failed.
                newAsset = assets.add();
                // The key is the preview's assetnum, and setAssetAttributes gives the new asset
                // that same number, so the lookup after the save finds the right preview. If two
                // previews share a number, the later one replaces the earlier in the map.
                assetNumToPreview.put(assetPreview.getString("assetnum"), assetPreview);
                // Asset attributes come first because the child generators read the asset's
                // assetnum, siteid and orgid.
                setAssetAttributes(templateRemote, assetPreview, newAsset);

                copyAttachments(templateRemote, newAsset, true);

                generateMetersRecords(templateRemote, assetPreview, newAsset, true);

                generateWarrantyRecords(templateRemote, assetPreview, newAsset, true);

                // Needs to be set once the meters are created
                newAsset.setValue("plustdepmeter", templateRemote.getString("plustdepmeter"), 11L);
                // The asset is validated once its meters and depreciation meter are in place, and
                // before specifications, spare parts, depreciation and qualifications are added.
                newAsset.validate();

                // Specifications take no isAssetNew flag. generateSpecificationsRecords always
                // appends and is used only on this new-asset path.
                generateSpecificationsRecords(templateRemote, assetPreview, newAsset);

                generateSparePartsRecords(templateRemote, assetPreview, newAsset, true);

                generateDepreciationScheduleRecords(templateRemote, assetPreview, newAsset, true);

                generateQualificationsRecords(templateRemote, assetPreview, newAsset, true);
            }

            // The first save writes the assets and the child records built above. PM creation in
            // the next loop relies on the assets already being saved.
            assets.save();

            // Generating the pm records once the assets are saved
            for (newAsset = assets.moveFirst(); newAsset != null; newAsset = assets.moveNext()) {
                MboRemote assetPreview = (MboRemote) assetNumToPreview.get(newAsset.getString("assetnum"));
                generatePMRecords(templateRemote, assetPreview, newAsset, true);

                MboSetRemote assetTransSet = newAsset.getMboSet("ASSETTRANS");
                for (MboRemote assetTrans = assetTransSet.moveFirst(); assetTrans != null; assetTrans = assetTransSet.moveNext()) {
                    // Each ASSETTRANS row of the new asset gets datemoved set to the install date,
                    // or to the server's current date when the asset has no install date.
                    if (newAsset.isNull("installdate")) {
                        assetTrans.setValue("datemoved", MXServer.getMXServer().getDate());
                    } else {
                        assetTrans.setValue("datemoved", newAsset.getString("installdate"), MboConstants.NOACCESSCHECK);
                    }
                }
            }

            // The second save writes the datemoved changes made above. generatePMRecords saves its
            // own PM sets.
            assets.save();

            // Add warnings to my set
            MXException[] warnings = assets.getWarnings();
            for (int i = 0; i < warnings.length; i++) {
                MXException warning = warnings[i];
				// Passes every warning from the asset set up to this set except
				// asset/AssetMoveWasSuccess.
				if (!warning.getErrorGroup().equals("asset") || !warning.getErrorKey().equals("AssetMoveWasSuccess")) {
                    addWarning(warning);
                }
            }

        } catch (MXException e) {

            // newAsset is null when the failure came after the PM loop finished. In that case only
            // the loop over the remaining assets below undoes anything.
            if (newAsset != null) {
                Object[] parameters = e.getParameters();
                // The parameters.length check runs before parameters[0] is read, so an empty array
                // does not fail the pattern test. Only a "system"/"duplicatekey" error whose first
                // parameter matches the pattern skips the undo of the current asset.
                if (!e.getErrorGroup().equals("system") || !e.getErrorKey().equals("duplicatekey") || (parameters.length <= 0)
                        || !parameters[0].toString().matches("\\w+=\\w+, Asset=\\w+")) {
                    // Unless the error is a duplicate key whose parameter looks like "locations: siteid=BEDFORD, Asset=48",
                    // undo everything created for the asset being processed
                    undoAssetCreationOperation(newAsset);
                }

                // The asset is removed from the set whether or not it was undone, so the loop
                // below does not reach it again.
                assets.remove(newAsset);
            }

            // Every asset still in the set is undone, both those saved by the first save and those
            // only added, so no partial asset is left behind.
            for (MboRemote asset = assets.moveFirst(); asset != null; asset = assets.moveNext()) {
                undoAssetCreationOperation(asset);
            }

            // The original exception is rethrown after cleanup, so the caller still sees the
            // failure.
            throw e;
        } catch (RemoteException e) {
            // Remote failures have no exception case: the current asset is always undone and
            // removed before the rest are undone.
            if (newAsset != null) {
                undoAssetCreationOperation(newAsset);
                assets.remove(newAsset);
            }

            for (MboRemote asset = assets.moveFirst(); asset != null; asset = assets.moveNext()) {
                undoAssetCreationOperation(asset);
            }

            throw e;
        }
    }

    /**
     * @param newAsset
     * @throws MXException
     * @throws RemoteException
     */
    private void undoAssetCreationOperation(MboRemote newAsset) throws MXException, RemoteException {
        // Try to remove everything
        String[] assetRelationships = { "ASSETTRANS", "PLUSTASSETSTHIST", "ASSETSPEC", "PLUSTWARRANTYASSET", "PM", "PLUSTDEPSCHEDULE",
                "DOCLINKS", "ASSETUSERCUST", "PLUSTASSETQUAL" };

        // First pass: marks every record in each listed child relationship for deletion, using
        // flag 3L.
        for (int j = 0; j < assetRelationships.length; j++) {
            MboSetRemote mboSet = newAsset.getMboSet(assetRelationships[j]);
            mboSet.deleteAll(3L);
        }

        // Second pass: saves each relationship set with flag 1L only after all the deletions have
        // been marked.
        for (int j = 0; j < assetRelationships.length; j++) {
            MboSetRemote mboSet = newAsset.getMboSet(assetRelationships[j]);
            mboSet.save(1L);
        }

        // I prefer to try to remove the readings at DEPLOYEDMETER level so that, if possible, all the meter listeners are executed.
        // If not, I just get the set
        MboSetRemote assetMeterSet = newAsset.getMboSet("ASSETMETER");
        MboSetRemote meterReadingSet = newAsset.getMboSet("METERREADINGS");
        // Readings are deleted only when the asset has both readings and at least one meter. The
        // first ASSETMETER row, cast to DeployedMeter, becomes their owner.
        if (meterReadingSet.count() > 0 && assetMeterSet.count() > 0) {
            DeployedMeter assetMeter = (DeployedMeter) assetMeterSet.getMbo(0);

            try {
                // Any MXException or RemoteException from canDelete is swallowed, so the reading
                // deletion below goes ahead whatever canDelete reports.
                assetMeter.canDelete();
            } catch (MXException e) {
            } catch (RemoteException e) {
            }

            for (MboRemote meterReading = meterReadingSet.moveFirst(); meterReading != null; meterReading = meterReadingSet.moveNext()) {
                // Clears flag 4L on every reading before the set is deleted.
                meterReading.setFlag(4L, false);
            }

            // The reading set is given the first deployed meter as its owner before deleteAll, and
            // is then saved.
            meterReadingSet.setOwner(assetMeter);
            meterReadingSet.deleteAll(3L);
            meterReadingSet.save(1L);
        }

        // Asset meters are deleted only after their readings have been handled.
        assetMeterSet.deleteAll(3L);
        assetMeterSet.save(1L);

        // 2nd Iteration, once the relationship records have been deleted
        MboSetRemote assetSet = newAsset.getMboSet(new StringBuffer().append("$lightwightsetForDeletion_").append(newAsset.getUniqueIDValue()).toString(), "ASSET", "siteid = :siteid and assetnum = :assetnum");

        // The set name includes the asset's unique id, so each asset gets its own set. Its where
        // clause finds the asset row by its own siteid and assetnum. With the owner cleared,
        // deleting and saving it removes just that one row.
        assetSet.setOwner(null);
        assetSet.deleteAll(3L);
        assetSet.save(1L);
    }

    /**
     * Copies attachments from template to asset
     *
     * @param template
     * @param asset
     * @param isAssetNew
     * @throws RemoteException
     * @throws MXException
     */
    private void copyAttachments(PlusTAssetTemplateRemote template, MboRemote asset, boolean isAssetNew) throws RemoteException, MXException {
        MboSetRemote templateDocLinksSet = template.getMboSet("DOCLINKS");
        MboSetRemote assetDocLinksSet = asset.getMboSet("DOCLINKS");
        // One DOCLINKS set is reused for every template attachment. resetQbe at the start of each
        // pass clears the filters from the previous pass.
        MboSetRemote docLinksSetForQbe = MXServer.getMXServer().getMboSet("DOCLINKS", getUserInfo());

        MboRemote templateDocLink, newDocLink;
        for (templateDocLink = templateDocLinksSet.moveFirst(); templateDocLink != null; templateDocLink = templateDocLinksSet
                .moveNext()) {

            // Existing assets skip an attachment when a DOCLINKS row already has the asset's
            // object name, its unique id, and the same docinfoid and doctype, with exact matching.
            // New assets take every template attachment.
            if (!isAssetNew) {
                docLinksSetForQbe.resetQbe();
                docLinksSetForQbe.setQbe("ownertable", asset.getName());
                docLinksSetForQbe.setQbe("ownerid", Long.toString(asset.getUniqueIDValue()));
                docLinksSetForQbe.setQbe("docinfoid", templateDocLink.getString("docinfoid"));
                docLinksSetForQbe.setQbe("doctype", templateDocLink.getString("doctype"));
                docLinksSetForQbe.setQbeExactMatch(true);
                docLinksSetForQbe.reset();

                // If attachment already there, no need to add another
                if (docLinksSetForQbe.count() > 0) {
                    continue;
                }
            }

            // The new link is added through the asset's DOCLINKS relationship. createby,
            // createdate, changeby and changedate come from the template link, not from the
            // current user or time.
            newDocLink = assetDocLinksSet.add();
            newDocLink.setValue("changeby", templateDocLink.getString("changeby"), MboConstants.NOACCESSCHECK);
            newDocLink.setValue("changedate", templateDocLink.getString("changedate"), MboConstants.NOACCESSCHECK);
            newDocLink.setValue("copylinktowo", templateDocLink.getString("copylinktowo"), MboConstants.NOACCESSCHECK);
            newDocLink.setValue("createby", templateDocLink.getString("createby"), MboConstants.NOACCESSCHECK);
            newDocLink.setValue("createdate", templateDocLink.getString("createdate"), MboConstants.NOACCESSCHECK);
            newDocLink.setValue("docinfoid", templateDocLink.getString("docinfoid"), MboConstants.NOACCESSCHECK);
            newDocLink.setValue("doctype", templateDocLink.getString("doctype"), MboConstants.NOACCESSCHECK);
            newDocLink.setValue("document", templateDocLink.getString("document"), MboConstants.NOACCESSCHECK);
            newDocLink.setValue("docversion", templateDocLink.getString("docversion"), MboConstants.NOACCESSCHECK);
            newDocLink.setValue("getlatestversion", templateDocLink.getString("getlatestversion"), MboConstants.NOACCESSCHECK);
            newDocLink.setValue("printthrulink", templateDocLink.getString("printthrulink"), MboConstants.NOACCESSCHECK);
            newDocLink.setValue("reference", templateDocLink.getString("reference"), MboConstants.NOACCESSCHECK);
        }

        // The whole attachment set is validated once, after all links are added.
        assetDocLinksSet.validate();
    }

    /**
     * @param template
     * @param assetPreview
     * @param asset
     * @param isAssetNew
     * @throws RemoteException
     * @throws MXException
     */
    private void generateDepreciationScheduleRecords(PlusTAssetTemplateRemote template, MboRemote assetPreview, MboRemote asset, boolean isAssetNew)
            throws RemoteException, MXException {

        // These calls change the template itself for each preview. After two previews with
        // different depreciation start dates, the template holds the second preview's date. The
        // start reading is always reset to 0.
        template.setValue("plustdepstdate", assetPreview.getDate("deprstartdate"));
        template.setValue("plustdepstread", 0);
        template.initializeDepPeriodsFields();

        try {
            template.canGenerateDeprecationSchedule();
        } catch (MXApplicationException e) {
            // A "system"/"null" error from canGenerateDeprecationSchedule ends the method quietly
            // with no schedule. Any other MXApplicationException is rethrown.
            if (e.getErrorGroup().equals("system") && e.getErrorKey().equals("null")) {
                return;
            } else {
                throw e;
            }
        }

        MboSetRemote assetDepScheduleSet = asset.getMboSet("PLUSTDEPSCHEDULE");
        MboRemote templateScheduleItem, newScheduleItem;

        if (!isAssetNew) {
            // For an existing asset, the current schedule is marked for deletion and then
            // replaced, not merged.
            assetDepScheduleSet.deleteAll();
        }

        MboSetRemote templateScheduleMboSet = template.getMboSet("PLUSTDEPPREVIEW");
        // The schedule is rebuilt from the template just changed above, and its rows are copied
        // only when the relationship is based on PLUSTDEPPREVIEW.
        if (templateScheduleMboSet != null && templateScheduleMboSet.isBasedOn("PLUSTDEPPREVIEW")) {
            ((PlusTDepPreviewSetRemote) templateScheduleMboSet).generateDepreciationSchedule(template);

            for (templateScheduleItem = templateScheduleMboSet.moveFirst(); templateScheduleItem != null; templateScheduleItem = templateScheduleMboSet
                    .moveNext()) {

                newScheduleItem = assetDepScheduleSet.add();
                newScheduleItem.setValue("assetnum", asset.getString("assetnum"), MboConstants.NOACCESSCHECK);
                // Field mapping: plustdepdeprvalue to currentassetvalue, plustdepdepramount to
                // depreciationamt, plustdepdate to depreciationdate, plustdepmld to meterltd,
                // plustdepperiod to periodnum, and plustdeptotaldepr to totaldep.
                newScheduleItem.setValue("currentassetvalue", templateScheduleItem.getString("plustdepdeprvalue"), MboConstants.NOACCESSCHECK);
                newScheduleItem.setValue("depreciationamt", templateScheduleItem.getString("plustdepdepramount"), MboConstants.NOACCESSCHECK);
                newScheduleItem.setValue("depreciationdate", templateScheduleItem.getString("plustdepdate"), MboConstants.NOACCESSCHECK);
                newScheduleItem.setValue("meterltd", templateScheduleItem.getString("plustdepmld"), MboConstants.NOACCESSCHECK);
                newScheduleItem.setValue("orgid", template.getString("orgid"), MboConstants.NOACCESSCHECK);
                newScheduleItem.setValue("periodnum", templateScheduleItem.getString("plustdepperiod"), MboConstants.NOACCESSCHECK);
                // siteid comes from the preview and orgid from the template, as in the other
                // generators.
                newScheduleItem.setValue("siteid", assetPreview.getString("siteid"), MboConstants.NOACCESSCHECK);
                newScheduleItem.setValue("totaldep", templateScheduleItem.getString("plustdeptotaldepr"), MboConstants.NOACCESSCHECK);
            }

            assetDepScheduleSet.validate();
        }
    }

    /**
     * @param template
     * @param assetPreview
     * @param asset
     * @param isAssetNew
     * @throws RemoteException
     * @throws MXException
     */
    private void generatePMRecords(PlusTAssetTemplateRemote template, MboRemote assetPreview, MboRemote asset, boolean isAssetNew)
            throws RemoteException, MXException {
        MboSetRemote templateMasterPMSet = template.getMboSet("PLUSTTPMASTERPM");

        // With no master PMs on the template, the method returns before any MASTERPM or
        // PLUSTMPMREL query.
        if (templateMasterPMSet.count() == 0) {
            return;
        }

        MboRemote templateMasterPM;

        HashMap masterPMNumtoMasterPM = new HashMap();

        StringBuffer masterPMNums = new StringBuffer();
        for (templateMasterPM = templateMasterPMSet.moveFirst(); templateMasterPM != null; templateMasterPM = templateMasterPMSet.moveNext()) {
            // Builds a quoted, comma-separated list, for example "'MP1','MP2'". The same list
            // filters MASTERPM here and PLUSTMPMREL at the end.
            masterPMNums.append("'" + SqlFormat.getSQLString(templateMasterPM.getString("masterpmnum")) + "',");
        }

        if (masterPMNums.length() > 0) {
            masterPMNums.deleteCharAt(masterPMNums.length() - 1);
            // All master PMs named on the template are loaded in one query and mapped by
            // masterpmnum.
            MboSetRemote masterPMSet = MXServer.getMXServer().getMboSet("MASTERPM", getUserInfo());
            masterPMSet.setWhere("masterpmnum in (" + masterPMNums.toString() + ")");
            masterPMSet.reset();

            for (MboRemote masterPM = masterPMSet.moveFirst(); masterPM != null; masterPM = masterPMSet.moveNext()) {
                masterPMNumtoMasterPM.put(masterPM.getString("masterpmnum"), masterPM);
            }
        }

        PlusTMasterPM masterPM;
        MboSetRemote pmSetForQbe = MXServer.getMXServer().getMboSet("PM", getUserInfo());

        for (templateMasterPM = templateMasterPMSet.moveFirst(); templateMasterPM != null; templateMasterPM = templateMasterPMSet.moveNext()) {

            // For an existing asset, a master PM is skipped when a PM already exists with the
            // asset's assetnum and siteid and that masterpm value.
            if (!isAssetNew) {
                pmSetForQbe.resetQbe();
                pmSetForQbe.setQbe("assetnum", asset.getString("assetnum"));
                pmSetForQbe.setQbe("siteid", asset.getString("siteid"));
                pmSetForQbe.setQbe("masterpm", templateMasterPM.getString("masterpmnum"));
                pmSetForQbe.setQbeExactMatch(true);
                pmSetForQbe.reset();

                if (pmSetForQbe.count() > 0) {
                    continue;
                }
            }

            masterPM = (PlusTMasterPM) masterPMNumtoMasterPM.get(templateMasterPM.getString("masterpmnum"));
            // A template master PM number with no row in MASTERPM is skipped without an error.
            if (masterPM != null) {
                // The asset is selected in its own set, which is passed to createAssociatedPMs. It
                // is unselected only after the new PMs are saved.
                asset.select();

                // mockItemNum(true) is set only for the duration of the createAssociatedPMs call
                // and reset right after it.
                masterPM.mockItemNum(true);
                masterPM.createAssociatedPMs(asset.getThisMboSet(), null);
                masterPM.mockItemNum(false);

                MboSetRemote newPMSet = masterPM.getMboSet("$PMS1", "PM");

                // Only the first row of the master PM's $PMS1 set gets nextdate from the preview's
                // pmstartdate and storeloc from its pmstoreroom.
                if (newPMSet != null && !newPMSet.isEmpty()) {
                    MboRemote newPM = newPMSet.moveFirst();
                    newPM.setValue("nextdate", assetPreview.getDate("pmstartdate"), MboConstants.NOACCESSCHECK);
                    newPM.setValue("storeloc", assetPreview.getString("pmstoreroom"), MboConstants.NOACCESSCHECK);
                }

                // Saves the PM set for this master PM before moving to the next one.
                newPMSet.save();
                asset.unselect();

                MboSet masterPMSet = (MboSet) (masterPM.getThisMboSet());
                MXException[] warnings = masterPMSet.getWarnings();
                for (int i = 0; i < warnings.length; i++) {
                    MXException warning = warnings[i];
					// Warnings from the master PM's set are passed on, except
					// MASTERPM/CreateAssoPM. Both parts are compared ignoring case.
					if (!"MASTERPM".equalsIgnoreCase(warning.getErrorGroup()) || !"CreateAssoPM".equalsIgnoreCase(warning.getErrorKey())) {
                        addWarning(warning);
                    }
                }

            }
        }

        // Add the relationship records
        if (masterPMNums.length() > 0) {
            // Loads PLUSTMPMREL rows whose pmnum is in the master PM number list, then calls
            // updateRelationships on them.
            MboSetRemote masterPMRelSet = MXServer.getMXServer().getMboSet("PLUSTMPMREL", getUserInfo());
            masterPMRelSet.setWhere("pmnum in (" + masterPMNums.toString() + ")");
            masterPMRelSet.reset();

            ((PlusTMasterPMRelSetRemote) masterPMRelSet).updateRelationships();
        }
    }

    /**
     * @param template
     * @param assetPreview
     * @param asset
     * @param isAssetNew
     * @throws RemoteException
     * @throws MXException
     */
    private void generateWarrantyRecords(PlusTAssetTemplateRemote template, MboRemote assetPreview, MboRemote asset, boolean isAssetNew)
            throws RemoteException, MXException {
        MboSetRemote templateWarrantySet = template.getMboSet("PLUSTTPWARRANTY");

        // Returns at once when the template has no warranties.
        if (templateWarrantySet.count() == 0) {
            return;
        }

        MboRemote templateWarranty, newWarranty;
        MboSetRemote contLineSet, contAssetMeterSet;
        MboRemote contLine, contAssetMeter;
        MboSetRemote warrantyAssetSet = asset.getMboSet("PLUSTWARRANTYASSET");

        MboSetRemote warrantyAssetSetForQbe = MXServer.getMXServer().getMboSet("WARRANTYASSET", getUserInfo());
        // The site used for authorization is the preview's siteid.
        String siteID = assetPreview.getString("siteid");

        for (templateWarranty = templateWarrantySet.moveFirst(); templateWarranty != null; templateWarranty = templateWarrantySet.moveNext()) {

            // Skip the contracts that can't be used at this site
            if (!template.warrantyAuthorizedForSite(templateWarranty, siteID)) {
                // A contract not authorized for the preview's site is skipped for this asset.
                continue;
            }

            if (!isAssetNew) {
                warrantyAssetSetForQbe.resetQbe();
                // For existing assets, duplicates are found by assetid (the integer written as a
                // string) and contractnum, not by assetnum.
                warrantyAssetSetForQbe.setQbe("assetid", Integer.toString(asset.getInt("assetid")));
                warrantyAssetSetForQbe.setQbe("contractnum", templateWarranty.getString("contractnum"));
                warrantyAssetSetForQbe.setQbeExactMatch(true);
                warrantyAssetSetForQbe.reset();

                // If warranty already there, no need to add another
                if (warrantyAssetSetForQbe.count() > 0) {
                    continue;
                }
            }

            // contractnum is set before CONTLINEASSET is read. Each contract line then gets the
            // preview's warrstartdate.
            newWarranty = warrantyAssetSet.add();
            newWarranty.setValue("contractnum", templateWarranty.getString("contractnum"), MboConstants.NOACCESSCHECK);

            contLineSet = newWarranty.getMboSet("CONTLINEASSET");

            for (contLine = contLineSet.moveFirst(); contLine != null; contLine = contLineSet.moveNext()) {
                contLine.setValue("warrantystartdate", assetPreview.getDate("warrstartdate"), MboConstants.NOACCESSCHECK);

                // For each CONTASSETMETER of the asset being created, set STARTREADING to 0
                contAssetMeterSet = contLine.getMboSet("CONTASSETMETER");
                for (contAssetMeter = contAssetMeterSet.moveFirst(); contAssetMeter != null; contAssetMeter = contAssetMeterSet.moveNext()) {
                    // Sets startreading to 0 on every CONTASSETMETER of every contract line,
                    // whatever the meter.
                    contAssetMeter.setValue("startreading", 0, MboConstants.NOACCESSCHECK);
                }
            }
        }

        // The warranty set is validated once, after all contracts are added.
        warrantyAssetSet.validate();
    }

    /**
     * @param template
     * @param assetPreview
     * @param asset
     * @param isAssetNew
     * @throws RemoteException
     * @throws MXException
     */
    private void generateMetersRecords(PlusTAssetTemplateRemote template, MboRemote assetPreview, MboRemote asset, boolean isAssetNew)
            throws RemoteException, MXException {

        MboSetRemote templateMetersSet = template.getMboSet("PLUSTTMPLTMETER");
        // Returns without querying when the template has no meters.
        if (templateMetersSet.count() == 0) {
            return;
        }

        MboSetRemote assetMetersSet = asset.getMboSet("ASSETMETER");
        MboRemote templateMeter, newAssetMeter;
        MboSetRemote assetMeterSetForQbe = MXServer.getMXServer().getMboSet("ASSETMETER", getUserInfo());

        for (templateMeter = templateMetersSet.moveFirst(); templateMeter != null; templateMeter = templateMetersSet.moveNext()) {

            // For existing assets, a template meter is skipped when the asset already has a meter
            // with that metername at the preview's siteid.
            if (!isAssetNew) {
                assetMeterSetForQbe.resetQbe();
                assetMeterSetForQbe.setQbe("assetnum", asset.getString("assetnum"));
                assetMeterSetForQbe.setQbe("metername", templateMeter.getString("metername"));
                assetMeterSetForQbe.setQbe("siteid", assetPreview.getString("siteid"));
                assetMeterSetForQbe.setQbeExactMatch(true);
                assetMeterSetForQbe.reset();

                // If meter is already added, not process it again
                if (assetMeterSetForQbe.count() > 0) {
                    continue;
                }
            }

            newAssetMeter = assetMetersSet.add();

            // avgcalcmethod is the first field set on the new meter, and it uses flag 11L. Every
            // other field uses NOACCESSCHECK.
            newAssetMeter.setValue("avgcalcmethod", templateMeter.getString("avgcalcmethod"), 11L);
            newAssetMeter.setValue("active", true, MboConstants.NOACCESSCHECK);
            newAssetMeter.setValue("assetnum", asset.getString("assetnum"), MboConstants.NOACCESSCHECK);
            newAssetMeter.setValue("average", templateMeter.getString("average"), MboConstants.NOACCESSCHECK);
            // changeby is the preview's user and changedate is the current server time. Template
            // itemnum and commodity go to plustitem and plustcommodity.
            newAssetMeter.setValue("changeby", assetPreview.getUserName(), MboConstants.NOACCESSCHECK);
            newAssetMeter.setValue("changedate", MXServer.getMXServer().getDate(), MboConstants.NOACCESSCHECK);
            newAssetMeter.setValue("hasld", templateMeter.getString("hasld"), MboConstants.NOACCESSCHECK);
            newAssetMeter.setValue("plustitem", templateMeter.getString("itemnum"), MboConstants.NOACCESSCHECK);
            newAssetMeter.setValue("langcode", templateMeter.getString("langcode"), MboConstants.NOACCESSCHECK);
            newAssetMeter.setValue("measureunitid", templateMeter.getString("measureunitid"), MboConstants.NOACCESSCHECK);
            newAssetMeter.setValue("metername", templateMeter.getString("metername"), MboConstants.NOACCESSCHECK);
            newAssetMeter.setValue("orgid", template.getString("orgid"), MboConstants.NOACCESSCHECK);
            newAssetMeter.setValue("plustcapacity", templateMeter.getString("plustcapacity"), MboConstants.NOACCESSCHECK);
            newAssetMeter.setValue("plustdailylimit", templateMeter.getString("plustdailylimit"), MboConstants.NOACCESSCHECK);
            newAssetMeter.setValue("plustcommodity", templateMeter.getString("commodity"), MboConstants.NOACCESSCHECK);
            newAssetMeter.setValue("readingtype", templateMeter.getString("readingtype"), MboConstants.NOACCESSCHECK);
            newAssetMeter.setValue("remarks", templateMeter.getString("remarks"), MboConstants.NOACCESSCHECK);
            newAssetMeter.setValue("remarks_longdescription", templateMeter.getString("remarks_longdescription"), MboConstants.NOACCESSCHECK);
            newAssetMeter.setValue("rolldownsource", templateMeter.getString("rolldownsource"), MboConstants.NOACCESSCHECK);
            newAssetMeter.setValue("rollover", templateMeter.getString("rollover"), MboConstants.NOACCESSCHECK);
            newAssetMeter.setValue("slidingwindowsize", templateMeter.getString("slidingwindowsize"), MboConstants.NOACCESSCHECK);
            newAssetMeter.setValue("siteid", assetPreview.getString("siteid"), MboConstants.NOACCESSCHECK);
            // siteid and the meter start date come from the preview, orgid from the template, and
            // the other fields from the template meter.
            newAssetMeter.setValue("plustmtrstartdt", assetPreview.getString("meterstartdate"), MboConstants.NOACCESSCHECK);

        }

        // Validated once, after all template meters have been handled.
        assetMetersSet.validate();
    }

    /**
     * @param template
     * @param assetPreview
     * @param asset
     * @param isAssetNew
     * @throws RemoteException
     * @throws MXException
     */
    private void generateSparePartsRecords(PlusTAssetTemplateRemote template, MboRemote assetPreview, MboRemote asset, boolean isAssetNew)
            throws RemoteException, MXException {
        MboSetRemote templateSparePartsSet = template.getMboSet("PLUSTTPSPAREPART");

        if (templateSparePartsSet.count() == 0) {
            return;
        }

        MboRemote templateSparePart;
        MboRemote newSparePart;
        MboSetRemote assetSparePartsSet = asset.getMboSet("SPAREPART");
        MboSetRemote sparePartSetForQbe = MXServer.getMXServer().getMboSet("SPAREPART", getUserInfo());

        for (templateSparePart = templateSparePartsSet.moveFirst(); templateSparePart != null; templateSparePart = templateSparePartsSet.moveNext()) {

            // For existing assets, duplicates are found by assetnum, itemnum, orgid and siteid,
            // all read from the asset.
            if (!isAssetNew) {
                sparePartSetForQbe.resetQbe();
                sparePartSetForQbe.setQbe("assetnum", asset.getString("assetnum"));
                sparePartSetForQbe.setQbe("itemnum", templateSparePart.getString("itemnum"));
                sparePartSetForQbe.setQbe("orgid", asset.getString("orgid"));
                sparePartSetForQbe.setQbe("siteid", asset.getString("siteid"));
                sparePartSetForQbe.setQbeExactMatch(true);
                sparePartSetForQbe.reset();

                // If sparepart already there, no need to add another
                if (sparePartSetForQbe.count() > 0) {
                    continue;
                }
            }

            newSparePart = assetSparePartsSet.add();
            newSparePart.setValue("assetnum", asset.getString("assetnum"), MboConstants.NOACCESSCHECK);
            newSparePart.setValue("description", templateSparePart.getString("description"), MboConstants.NOACCESSCHECK);
            newSparePart.setValue("description_longdescription", templateSparePart.getString("description_longdescription"), MboConstants.NOACCESSCHECK);
            newSparePart.setValue("hasld", templateSparePart.getString("hasld"), MboConstants.NOACCESSCHECK);
            // itemnum is the only spare-part field set with flag 11L instead of NOACCESSCHECK.
            newSparePart.setValue("itemnum", templateSparePart.getString("itemnum"), 11L);
            newSparePart.setValue("itemsetid", templateSparePart.getString("itemsetid"), MboConstants.NOACCESSCHECK);
            newSparePart.setValue("langcode", templateSparePart.getString("langcode"), MboConstants.NOACCESSCHECK);
            newSparePart.setValue("orgid", template.getString("orgid"), MboConstants.NOACCESSCHECK); // orgid comes from the template
            newSparePart.setValue("quantity", templateSparePart.getString("quantity"), MboConstants.NOACCESSCHECK);
            newSparePart.setValue("siteid", assetPreview.getString("siteid"), MboConstants.NOACCESSCHECK); // siteid comes from the preview, not the template

        }

        // Validated once, after all spare parts are added.
        assetSparePartsSet.validate();
    }

    /**
     * @param template
     * @param assetPreview
     * @param newAsset
     * @throws RemoteException
     * @throws MXException
     */
    private void generateSpecificationsRecords(PlusTAssetTemplateRemote template, MboRemote assetPreview, MboRemote newAsset)
            throws RemoteException, MXException {
        MboSetRemote templateAssetSpecSet = template.getMboSet("PLUSTTPSPEC");

        // Returns when the template has no specifications.
        if (templateAssetSpecSet.count() == 0) {
            return;
        }

        MboRemote templateAssetSpec;
        MboRemote assetSpec;
        MboSetRemote assetSpecSet;
        assetSpecSet = newAsset.getMboSet("ASSETSPEC");

        // Adds one ASSETSPEC per template specification without checking for existing rows. The
        // existing-asset path uses updateSpecificationRecords instead.
        for (templateAssetSpec = templateAssetSpecSet.moveFirst(); templateAssetSpec != null; templateAssetSpec = templateAssetSpecSet.moveNext()) {
            assetSpec = assetSpecSet.add();
            setSpecificationAttributes(assetSpec, templateAssetSpec, template, assetPreview, newAsset);
        }

        assetSpecSet.validate();
    }

    /**
     * @param template
     * @param assetPreview
     * @param asset
     * @param isNew
     * @throws RemoteException
     * @throws MXException
     */
    private void generateQualificationsRecords(PlusTAssetTemplateRemote template, MboRemote assetPreview, MboRemote asset, boolean isNew)
            throws RemoteException, MXException {
        MboSetRemote templateQualSet = template.getMboSet("PLUSTTPQUAL");

        if (templateQualSet.count() == 0) {
            return;
        }

        MboSetRemote assetQualSet;
        MboRemote templateQual;
        MboRemote newAssetQual;

        // Unlike the other generators, assetnum, siteid and orgid here come from the asset itself,
        // not the preview or the template.
        assetQualSet = asset.getMboSet("PLUSTASSETQUAL");
        MboSetRemote qualSetForQbe = MXServer.getMXServer().getMboSet("PLUSTASSETQUAL", getUserInfo());

        for (templateQual = templateQualSet.moveFirst(); templateQual != null; templateQual = templateQualSet.moveNext()) {

            // For existing assets, a qualification is skipped when the asset already has it at its
            // site.
            if (!isNew) {
                qualSetForQbe.resetQbe();
                qualSetForQbe.setQbe("qualificationid", templateQual.getString("qualificationid"));
                qualSetForQbe.setQbe("assetnum", asset.getString("assetnum"));
                qualSetForQbe.setQbe("siteid", asset.getString("siteid"));
                qualSetForQbe.setQbeExactMatch(true);
                qualSetForQbe.reset();

                // If qualification already there, no need to add another
                if (qualSetForQbe.count() > 0) {
                    continue;
                }
            }

            newAssetQual = assetQualSet.add();
            newAssetQual.setValue("qualificationid", templateQual.getString("qualificationid"), MboConstants.NOACCESSCHECK);
            newAssetQual.setValue("assetnum", asset.getString("assetnum"), MboConstants.NOACCESSCHECK);
            newAssetQual.setValue("siteid", asset.getString("siteid"), MboConstants.NOACCESSCHECK);
            newAssetQual.setValue("orgid", asset.getString("orgid"), MboConstants.NOACCESSCHECK);
        }
    }

    /**
     * @param assetSpec
     * @param templateAssetSpec
     * @param template
     * @param assetPreview
     * @param asset
     * @throws MXException
     * @throws RemoteException
     */
    private void setSpecificationAttributes(MboRemote assetSpec, MboRemote templateAssetSpec, PlusTAssetTemplateRemote template, MboRemote assetPreview, MboRemote asset)
            throws MXException, RemoteException {

        assetSpec.setValue("alnvalue", templateAssetSpec.getString("alnvalue"), MboConstants.NOACCESSCHECK);
        assetSpec.setValue("assetattrid", templateAssetSpec.getString("assetattrid"), MboConstants.NOACCESSCHECK);
        assetSpec.setValue("assetnum", asset.getString("assetnum"), MboConstants.NOACCESSCHECK);
        // changeby is the template's user and changedate the current server time. Both are set
        // without the NOACCESSCHECK flag.
        assetSpec.setValue("changeby", template.getUserName());
        assetSpec.setValue("changedate", MXServer.getMXServer().getDate());
        assetSpec.setValue("siteid", assetPreview.getString("siteid"), MboConstants.NOACCESSCHECK);
        assetSpec.setValue("classstructureid", templateAssetSpec.getString("classstructureid"), MboConstants.NOACCESSCHECK);
        MboSetRemote classSpecSet = templateAssetSpec.getMboSet("CLASSSPEC");
        // displaysequence comes from the first CLASSSPEC row's assetsequence. With no such row, it
        // is left unset.
        if (classSpecSet != null && classSpecSet.count() > 0) {
            MboRemote classSpec = classSpecSet.moveFirst();
            assetSpec.setValue("displaysequence", classSpec.getString("assetsequence"));
        }
        assetSpec.setValue("measureunitid", templateAssetSpec.getString("measureunitid"), MboConstants.NOACCESSCHECK);
        assetSpec.setValue("numvalue", templateAssetSpec.getString("numvalue"), MboConstants.NOACCESSCHECK);
        assetSpec.setValue("orgid", template.getString("orgid"), MboConstants.NOACCESSCHECK); // orgid comes from the template, not the asset
        // section uses flag 3L, not NOACCESSCHECK.
        assetSpec.setValue("section", templateAssetSpec.getString("section"), 3L);
    }

    /**
     * @param template
     * @param assetPreview
     * @param newAsset
     * @throws RemoteException
     * @throws MXException
     */
    private void setAssetAttributes(PlusTAssetTemplateRemote template, MboRemote assetPreview, MboRemote newAsset)
            throws RemoteException, MXException {

        // The status is changed first, through changeAssetStatus, which does nothing when the new
        // asset already has that status internally.
        changeAssetStatus(newAsset, assetPreview.getString("status"));
        newAsset.setValue("siteid", assetPreview.getString("siteid"), MboConstants.NOACCESSCHECK);
        // assetnum is the only preview value here set without NOACCESSCHECK.
        newAsset.setValue("assetnum", assetPreview.getString("assetnum"));
        newAsset.setValue("location", assetPreview.getString("location"), MboConstants.NOACCESSCHECK);
        newAsset.setValue("serialnum", assetPreview.getString("serialnum"), MboConstants.NOACCESSCHECK);
        newAsset.setValue("installdate", assetPreview.getString("installdate"), MboConstants.NOACCESSCHECK);

        // Depreciation start
        String periodType = this.getTranslator().toInternalString("PLUSTDEPPERIODTYPE", template.getString("plustdepperiodtype"));
        // The domain value is translated to its internal form. DATE takes the preview's
        // deprstartdate, METER starts the meter value at 0, and any other type sets neither field.
        if ("DATE".equals(periodType)) {
            newAsset.setValue("plustdepstartdate", assetPreview.getDate("deprstartdate"), MboConstants.NOACCESSCHECK);
        } else if ("METER".equals(periodType)) {
            newAsset.setValue("plustdepmeterstart", 0, MboConstants.NOACCESSCHECK);
        }

        newAsset.setValue("description", template.getString("assetdescription"), MboConstants.NOACCESSCHECK);
        newAsset.setValue("description_longdescription", template.getString("assetdescription_longdescription"), MboConstants.NOACCESSCHECK);
        newAsset.setValue("hasld", template.getString("hasld"), MboConstants.NOACCESSCHECK);
        newAsset.setValue("assettype", template.getString("assettype"), MboConstants.NOACCESSCHECK);

        // A null template value gives 0 for budgetcost, plustmpres, plustreportlevel,
        // purchaseprice and replacecost. Otherwise the template value is copied.
        if (template.isNull("budgetcost")) {
            newAsset.setValue("budgetcost", 0);
        } else {
            newAsset.setValue("budgetcost", template.getString("budgetcost"), MboConstants.NOACCESSCHECK);
        }

        // classstructureid and plustdepperiodtype are set with flag 10L.
        newAsset.setValue("classstructureid", template.getString("classstructureid"), 10L);
        newAsset.setValue("groupname", template.getString("groupname"), MboConstants.NOACCESSCHECK);
        newAsset.setValue("manufacturer", template.getString("manufacturer"), MboConstants.NOACCESSCHECK);
        newAsset.setValue("orgid", template.getString("orgid"), MboConstants.NOACCESSCHECK);
        newAsset.setValue("plustcomp", template.getString("plustcomp"), MboConstants.NOACCESSCHECK);

        // Condition
        String newCondition = template.getString("plustcondition");
        // changeCondition runs only when the template has a condition, dated today. The plain
        // setValue below copies the template value either way.
        if (!template.isNull("plustcondition")) {
            Date today = MXServer.getMXServer().getDate();
            ((PlusTAssetRemote) newAsset).changeCondition(newCondition, today, null, null);
        }

        newAsset.setValue("plustcondition", template.getString("plustcondition"), MboConstants.NOACCESSCHECK);
        newAsset.setValue("plustdepcost", template.getString("plustdepcost"), MboConstants.NOACCESSCHECK);
        newAsset.setValue("plustdepexplife", template.getString("plustdepexplife"), MboConstants.NOACCESSCHECK);
        newAsset.setValue("plustdepexplifeuom", template.getString("plustdepexplifeuom"), MboConstants.NOACCESSCHECK);
        newAsset.setValue("plustdepmethod", template.getString("plustdepmethod"), MboConstants.NOACCESSCHECK);
        newAsset.setValue("plustdepperiods", template.getString("plustdepperiods"), MboConstants.NOACCESSCHECK);
        newAsset.setValue("plustdepperiodtype", template.getString("plustdepperiodtype"), 10L);
        newAsset.setValue("plustdepsalvageamt", template.getString("plustdepsalvageamt"), MboConstants.NOACCESSCHECK);
        newAsset.setValue("plustmodel", template.getString("plustmodel"), MboConstants.NOACCESSCHECK);

        if (template.isNull("plustmpres")) {
            newAsset.setValue("plustmpres", 0);
        } else {
            newAsset.setValue("plustmpres", template.getString("plustmpres"), MboConstants.NOACCESSCHECK);
        }

        newAsset.setValue("plustpos", template.getString("plustpos"), MboConstants.NOACCESSCHECK);
        newAsset.setValue("plustrepairlimit", template.getString("plustrepairlimit"), MboConstants.NOACCESSCHECK);

        if (template.isNull("plustreportlevel")) {
            newAsset.setValue("plustreportlevel", 0);
        } else {
            newAsset.setValue("plustreportlevel", template.getString("plustreportlevel"), MboConstants.NOACCESSCHECK);
        }

        newAsset.setValue("plustyear", template.getString("plustyear"), MboConstants.NOACCESSCHECK);
        newAsset.setValue("priority", template.getString("priority"), MboConstants.NOACCESSCHECK);

        if (template.isNull("purchaseprice")) {
            newAsset.setValue("purchaseprice", 0);
        } else {
            newAsset.setValue("purchaseprice", template.getString("purchaseprice"), MboConstants.NOACCESSCHECK);
        }

        if (template.isNull("replacecost")) {
            newAsset.setValue("replacecost", 0);
        } else {
            newAsset.setValue("replacecost", template.getString("replacecost"), MboConstants.NOACCESSCHECK);
        }

        newAsset.setValue("usage", template.getString("usage"), MboConstants.NOACCESSCHECK);
        newAsset.setValue("vendor", template.getString("vendor"), MboConstants.NOACCESSCHECK);
        // changeby is the template's user and changedate the current server time.
        newAsset.setValue("changeby", template.getUserName());
        newAsset.setValue("changedate", MXServer.getMXServer().getDate());

        //SIMPLIFYING THE RELMOVE
        ((Asset) newAsset).newAssetForAssetMove = true;
    }

    /**
     * @param assetNum
     * @return True if an asset with that num already exists at the owner's site
     * @throws RemoteException
     * @throws MXException
     */
    private boolean assetAlreadyExists(String assetNum) throws RemoteException, MXException {
    	
        // Looks for an asset with this number at the owner's site, so the set must have an owner.
        // The query set is closed before the method returns.
        MboSetRemote assetSet = MXServer.getMXServer().getMboSet("ASSET", getUserInfo());
        assetSet.resetQbe();
        assetSet.setQbe("siteid", this.getOwner().getString("siteid"));
        assetSet.setQbe("assetnum", assetNum);
        assetSet.setQbeExactMatch(true);
        assetSet.reset();
        boolean exists = !assetSet.isEmpty();
        assetSet.close();
        return exists;
    }

    /**
     * Asset eligible for new ?
     *
     * @param assetnum
     * @param alreadyAdded If assetNum has been already added to this set, tell whether is is added more than once
     * @return
     * @throws RemoteException
     * @throws MXException
     */
    public boolean isAEligibleAssetNum(String assetnum, boolean alreadyAdded) throws RemoteException, MXException {
        // A number is eligible only when no asset has it at the owner's site and no preview row
        // has it as assetnum or existingassetnum. Example: number A10, free in the database and on
        // exactly one row, with alreadyAdded true, is eligible.
        return !assetAlreadyExists(assetnum) && !mboAlreadyExists(assetnum, alreadyAdded);
    }

    /**
     * Adds an empty preview per selected asset, then fills in the existingasset field.
     * Throws MXException when one of the selected assets is already in this set
     *
     * @param selection
     * @throws RemoteException
     * @throws MXException
     */
    public void createRecordsFromAssets(Vector selection) throws RemoteException, MXException {

        // The first pass checks the whole selection before anything is added, so one asset already
        // in the set rejects the whole selection. Two entries for the same asset within the
        // selection both pass, because the set has not changed yet.
        Iterator iterAssets = selection.iterator();
        MboRemote asset;
        while (iterAssets.hasNext()) {
            asset = (MboRemote) iterAssets.next();
            if (mboAlreadyExists(asset.getString("assetnum"), false)) {
                throw new MXApplicationException("plusttmplt", "AssetAlreadySelected", new Object[] { asset.getString("assetnum") });
            }
        }

        iterAssets = selection.iterator();

        while (iterAssets.hasNext()) {
            asset = (MboRemote) iterAssets.next();

            // add() makes the new row current, and setValue on the set writes existingassetnum
            // into that row, with flag 11L. existingassetnum is marked required on each row.
            PlusTPreviewGenAssetRemote assetPreview = (PlusTPreviewGenAssetRemote) add();
            assetPreview.setFieldFlag("existingassetnum", MboConstants.REQUIRED, true);
            this.setValue("existingassetnum", asset.getString("assetnum"), 11L);
        }
    }

    /**
     * Applies a template on existing assets
     *
     * @param templateRemote
     * @throws RemoteException
     * @throws MXException
     */
    public void applyTemplateOnExistingAssets(PlusTAssetTemplateRemote templateRemote) throws RemoteException, MXException {

        // Don't allow asset update without assets
        boolean empty = true;
        // Only rows not marked for deletion count. Without any, NoAssetSelected is raised before
        // the template is validated.
        for (MboRemote mbo = moveFirst(); mbo != null; mbo = moveNext()) {
            if (!mbo.toBeDeleted()) {
                empty = false;
                break;
            }
        }

        if (empty) {
            throw new MXApplicationException("plusttmplt", "NoAssetSelected");
        }

        templateRemote.validate();

        // The list keeps the preview order for saving and warnings. The map lets the PM and move
        // step find each preview's asset set.
        ArrayList assetSetList = new ArrayList(this.count());
        HashMap previewToAssetSet = new HashMap(this.count());
        MboRemote assetPreview;
        MboRemote asset;

        for (assetPreview = this.moveFirst(); assetPreview != null; assetPreview = this.moveNext()) {
            if(assetPreview.toBeDeleted())
            	continue;

            MboServerInterface  mbs = this.getMboServer();
            MboSetRemote assetSet = mbs.getMboSet("ASSET", getUserInfo());

            // Each preview gets its own ASSET set, for example "siteid = 'S' and assetnum = 'A10'"
            // built from the preview's siteid and existingassetnum.
            assetSet.setWhere(new StringBuffer().append("siteid = '").append(SqlFormat.getSQLString(assetPreview.getString("siteid"))).append("' and assetnum = '").append(SqlFormat.getSQLString(assetPreview.getString("existingassetnum"))).append("'").toString());
            assetSet.reset();
            assetSetList.add(assetSet);
            previewToAssetSet.put(assetPreview, assetSet);

            assetSet.setOwner(null);
            asset = assetSet.moveFirst();
            // If an asset is not found, the method throws before any save. Changes already made in
            // earlier previews' sets are left unsaved.
            if (asset == null) {
                throw new MXApplicationException("plusttmplt", "AssetNotFound", new Object[] { assetPreview.getString("existingassetnum") });
            }

            // Attributes and meters come first. plustdepmeter is set once the meters exist, and
            // the asset is validated before warranties, attachments, spare parts, depreciation and
            // qualifications are added.
            updateAssetAttributes(templateRemote, assetPreview, asset);

            generateMetersRecords(templateRemote, assetPreview, asset, false);

            asset.setValue("plustdepmeter", templateRemote.getString("plustdepmeter"), 11L);
            asset.validate();

            generateWarrantyRecords(templateRemote, assetPreview, asset, false);
            copyAttachments(templateRemote, asset, false);
            generateSparePartsRecords(templateRemote, assetPreview, asset, false);
            generateDepreciationScheduleRecords(templateRemote, assetPreview, asset, false);
            generateQualificationsRecords(templateRemote, assetPreview, asset, false);
        }

        Iterator iter;

        // Each asset set is saved on its own, in preview order. If one save fails, the loop stops
        // and the sets after it are not saved.
        iter = assetSetList.iterator();
        while (iter.hasNext()) {
            MboSetRemote assetSet = (MboSetRemote) iter.next();
            assetSet.save();
        }

        //Update the specifications
        MboSetRemote assetSpecSet;
        for (assetPreview = this.moveFirst(); assetPreview != null; assetPreview = this.moveNext()) {
            if(assetPreview.toBeDeleted())
            	continue;

            // After the save, the asset is read again through a relationship on the preview, named
            // per existingassetnum. Its siteid and existingassetnum values fill the :siteid and
            // :existingassetnum binds.
            MboSetRemote mboSet = assetPreview.getMboSet(new StringBuffer().append("assetSetForApplyingTemplate_").append(assetPreview.getString("existingassetnum")).toString(), "ASSET", "siteid = :siteid and assetnum = :existingassetnum");
            asset = mboSet.moveFirst();
            assetSpecSet = updateSpecificationRecords(templateRemote, assetPreview, asset);
            // A null return means the template has no specifications, so nothing is saved.
            if (assetSpecSet != null) {
                assetSpecSet.save();
            }
        }

        // The loop iterates HashMap keys, so the order of PM creation and moves across previews is
        // not fixed.
        iter = previewToAssetSet.keySet().iterator();
        while (iter.hasNext()) {
            assetPreview = (MboRemote) iter.next();
            AssetSetRemote mboSet = (AssetSetRemote) previewToAssetSet.get(assetPreview);
            asset = mboSet.moveFirst();

            generatePMRecords(templateRemote, assetPreview, asset, false);

            // A preview with a location moves its asset there within the asset's own site, since
            // newsite is set to the current siteid. moveAsset is called on that asset's set.
            if (!assetPreview.isNull("location")) {
                asset.setValue("newsite", asset.getString("siteid"));
                asset.setValue("newlocation", assetPreview.getString("location"));
                mboSet.moveAsset();
            }
        }

        iter = assetSetList.iterator();
        while (iter.hasNext()) {
            MboSet mboSet = (MboSet) iter.next();
            MXException[] warnings = mboSet.getWarnings();
            for (int i = 0; i < warnings.length; i++) {
                MXException warning = warnings[i];
				// Each asset set passes its warnings up to this set, except
				// asset/AssetMoveWasSuccess.
				if (!warning.getErrorGroup().equals("asset") || !warning.getErrorKey().equals("AssetMoveWasSuccess")) {
                    addWarning(warning);
                }
            }
        }
    }

    /**
     * @param template
     * @param assetPreview
     * @param asset
     * @throws RemoteException
     * @throws MXException
     */
    private void updateAssetAttributes(PlusTAssetTemplateRemote template, MboRemote assetPreview, MboRemote asset)
            throws RemoteException, MXException {

        // Unlike setAssetAttributes, only preview values that are not null overwrite the existing
        // asset. A blank status, serial number or install date leaves the asset's value as it is.
        if (!assetPreview.isNull("status")) {
            changeAssetStatus(asset, assetPreview.getString("status"));
        }

        if (!assetPreview.isNull("serialnum")) {
            asset.setValue("serialnum", assetPreview.getString("serialnum"), MboConstants.NOACCESSCHECK);
        }

        if (!assetPreview.isNull("installdate")) {
            asset.setValue("installdate", assetPreview.getString("installdate"), MboConstants.NOACCESSCHECK);
        }

        // Depreciation start
        String periodType = this.getTranslator().toInternalString("PLUSTDEPPERIODTYPE", template.getString("plustdepperiodtype"));
        // Same rule as for new assets: a DATE type copies the preview's deprstartdate, and a METER
        // type resets the meter start to 0.
        if ("DATE".equals(periodType)) {
            asset.setValue("plustdepstartdate", assetPreview.getDate("deprstartdate"), MboConstants.NOACCESSCHECK);
        } else if ("METER".equals(periodType)) {
            asset.setValue("plustdepmeterstart", 0, MboConstants.NOACCESSCHECK);
        }

        // Each template field below is copied only when it is not null. Blank template fields
        // leave the asset's value unchanged, instead of being set to 0 as on new assets.
        if (!template.isNull("assetdescription")) {
            asset.setValue("description", template.getString("assetdescription"), MboConstants.NOACCESSCHECK);
        }

        if (!template.isNull("assetdescription_longdescription")) {
            asset.setValue("description_longdescription", template.getString("assetdescription_longdescription"), MboConstants.NOACCESSCHECK);
        }

        if (!template.isNull("hasld")) {
            asset.setValue("hasld", template.getString("hasld"), MboConstants.NOACCESSCHECK);
        }

        if (!template.isNull("assettype")) {
            asset.setValue("assettype", template.getString("assettype"), MboConstants.NOACCESSCHECK);
        }

        if (!template.isNull("budgetcost")) {
            asset.setValue("budgetcost", template.getString("budgetcost"), MboConstants.NOACCESSCHECK);
        }

        if (!template.isNull("classstructureid")) {
            asset.setValue("classstructureid", template.getString("classstructureid"), 10L);
        }

        if (!template.isNull("groupname")) {
            asset.setValue("groupname", template.getString("groupname"), MboConstants.NOACCESSCHECK);
        }

        if (!template.isNull("manufacturer")) {
            asset.setValue("manufacturer", template.getString("manufacturer"), MboConstants.NOACCESSCHECK);
        }

        if (!template.isNull("plustcomp")) {
            asset.setValue("plustcomp", template.getString("plustcomp"), MboConstants.NOACCESSCHECK);
        }

        // Condition
        String newCondition = template.getString("plustcondition");
        // changeCondition runs only when the template has a condition that differs from the
        // asset's current one, so applying the same template again logs no new change.
        if (!template.isNull("plustcondition") && !newCondition.equals(asset.getString("plustcondition"))) {
            Date today = MXServer.getMXServer().getDate();
            ((PlusTAssetRemote) asset).changeCondition(newCondition, today, null, null);
        }

        if (!template.isNull("plustdepcost")) {
            // Salvage is reset to 0 before the cost is set, and the template's salvage below
            // overwrites it only when not null. Example: cost 1000 with a null template salvage
            // leaves the salvage at 0.
            asset.setValue("plustdepsalvageamt", "0");
            asset.setValue("plustdepcost", template.getString("plustdepcost"), MboConstants.NOACCESSCHECK);
        }

        if (!template.isNull("plustdepexplife")) {
            asset.setValue("plustdepexplife", template.getString("plustdepexplife"), MboConstants.NOACCESSCHECK);
        }

        if (!template.isNull("plustdepexplifeuom")) {
            asset.setValue("plustdepexplifeuom", template.getString("plustdepexplifeuom"), MboConstants.NOACCESSCHECK);
        }

        if (!template.isNull("plustdepmethod")) {
            asset.setValue("plustdepmethod", template.getString("plustdepmethod"), MboConstants.NOACCESSCHECK);
        }

        if (!template.isNull("plustdepperiods")) {
            asset.setValue("plustdepperiods", template.getString("plustdepperiods"), MboConstants.NOACCESSCHECK);
        }

        if (!template.isNull("plustdepperiodtype")) {
            asset.setValue("plustdepperiodtype", template.getString("plustdepperiodtype"), 10L);
        }

        if (!template.isNull("plustdepsalvageamt")) {
            asset.setValue("plustdepsalvageamt", template.getString("plustdepsalvageamt"), MboConstants.NOACCESSCHECK);
        }

        if (!template.isNull("plustmodel")) {
            asset.setValue("plustmodel", template.getString("plustmodel"), MboConstants.NOACCESSCHECK);
        }

        if (!template.isNull("plustmpres")) {
            asset.setValue("plustmpres", template.getString("plustmpres"), MboConstants.NOACCESSCHECK);
        }

        if (!template.isNull("plustpos")) {
            asset.setValue("plustpos", template.getString("plustpos"), MboConstants.NOACCESSCHECK);
        }

        if (!template.isNull("plustrepairlimit")) {
            asset.setValue("plustrepairlimit", template.getString("plustrepairlimit"), MboConstants.NOACCESSCHECK);
        }

        if (!template.isNull("plustreportlevel")) {
            asset.setValue("plustreportlevel", template.getString("plustreportlevel"), MboConstants.NOACCESSCHECK);
        }

        if (!template.isNull("plustyear")) {
            asset.setValue("plustyear", template.getString("plustyear"), MboConstants.NOACCESSCHECK);
        }

        if (!template.isNull("priority")) {
            asset.setValue("priority", template.getString("priority"), MboConstants.NOACCESSCHECK);
        }

        if (!template.isNull("purchaseprice")) {
            asset.setValue("purchaseprice", template.getString("purchaseprice"), MboConstants.NOACCESSCHECK);
        }

        if (!template.isNull("replacecost")) {
            asset.setValue("replacecost", template.getString("replacecost"), MboConstants.NOACCESSCHECK);
        }

        if (!template.isNull("usage")) {
            asset.setValue("usage", template.getString("usage"), MboConstants.NOACCESSCHECK);
        }

        if (!template.isNull("vendor")) {
            asset.setValue("vendor", template.getString("vendor"), MboConstants.NOACCESSCHECK);
        }

        // changeby and changedate are always refreshed, even when no template field was copied.
        asset.setValue("changeby", template.getUserName());
        asset.setValue("changedate", MXServer.getMXServer().getDate());

        //SIMPLIFYING THE RELMOVE
        ((Asset) asset).newAssetForAssetMove = true;

        // Assettrans registrations
        if (!asset.getString("location").equals(assetPreview.getString("location"))) {
            // When the asset's location differs from the preview's, its ASSETTRANS rows get
            // datemoved set to the preview's install date, or to the current server date when that
            // is null.
            MboSetRemote assetTransSet = asset.getMboSet("ASSETTRANS");
            for (MboRemote assetTrans = assetTransSet.moveFirst(); assetTrans != null; assetTrans = assetTransSet.moveNext()) {
                if (assetPreview.isNull("installdate")) {
                    assetTrans.setValue("datemoved", MXServer.getMXServer().getDate());
                } else {
                    assetTrans.setValue("datemoved", assetPreview.getString("installdate"), MboConstants.NOACCESSCHECK);
                }
            }
        }
    }

    /**
     * @param asset
     * @param desiredStatus
     * @throws MXException 
     * @throws RemoteException
     */
    private void changeAssetStatus(MboRemote asset, String desiredStatus) throws MXException, RemoteException {

        String currentStatus = asset.getString("status");
        // Both values are translated through the LOCASSETSTATUS domain. Two values with the same
        // internal status count as equal and cause no change.
        String internalAssetStatus = this.getTranslator().toInternalString("LOCASSETSTATUS", currentStatus);
        String internalDesiredStatus = this.getTranslator().toInternalString("LOCASSETSTATUS", desiredStatus);

        if(!internalDesiredStatus.equals(internalAssetStatus))
		{
            // The change is dated with the current server time. The asset must implement
            // StatefulMboRemote for the cast to succeed.
            Date today = MXServer.getMXServer().getDate();
            ((StatefulMboRemote) asset).changeStatus(desiredStatus, today, null);
        }
    }

    /**
     * @param template
     * @param assetPreview
     * @param asset
     * @return The updated specification set, or null if the template has no specifications
     * @throws RemoteException
     * @throws MXException
     */
    private MboSetRemote updateSpecificationRecords(PlusTAssetTemplateRemote template, MboRemote assetPreview, MboRemote asset)
            throws RemoteException, MXException {

        MboSetRemote templateAssetSpecSet = template.getMboSet("PLUSTTPSPEC");

        // Returns null with no template specifications, so the caller skips its save and the
        // asset's current specifications stay as they are.
        if (templateAssetSpecSet.count() == 0) {
            return null;
        }

        MboRemote templateAssetSpec;
        MboRemote assetSpec;
        MboSetRemote assetSpecSet;

        // The ASSETSPEC set is built from the relationship definition and owned by the asset. Its
        // current specifications are marked for deletion, then rebuilt from the template.
        assetSpecSet = getSetFromRelationship(asset, "ASSETSPEC");
        assetSpecSet.setOwner(asset);

        // Replace the preexisting specifications
        assetSpecSet.deleteAll();

        for (templateAssetSpec = templateAssetSpecSet.moveFirst(); templateAssetSpec != null; templateAssetSpec = templateAssetSpecSet.moveNext()) {
            assetSpec = assetSpecSet.add();
            setSpecificationAttributes(assetSpec, templateAssetSpec, template, assetPreview, asset);
        }

        // The set is validated here but saved by the caller, which then writes the deletions and
        // additions together.
        assetSpecSet.validate();

        return assetSpecSet;
    }

    private MboSetRemote getSetFromRelationship(MboRemote owner, String name) throws RemoteException, MXException {
        // Looks up the relationship row whose parent is the owner's object name and whose name is
        // the one given.
        MboSetRemote maxRelationshipSet = owner.getMboSet("$maxrelationship", "MAXRELATIONSHIP", new StringBuffer().append("parent = '").append(owner.getName()).append("' and name = '").append(name).append("'").toString());
        MboRemote maxRelationship = maxRelationshipSet.moveFirst();

        if (maxRelationship == null) {
            // Throws system/notvalid with "Relationship" and the name when no such definition
            // exists.
            throw new MXApplicationException("system", "notvalid", new Object[] { "Relationship", name });
        }

        MboSetRemote mboSet = MXServer.getMXServer().getMboSet(maxRelationship.getString("child"), getUserInfo());
        // SqlFormat fills bind variables in the stored where clause, such as :siteid, from the
        // owner's field values. The set is then reset so the filter is applied when the set is
        // read.
        SqlFormat sqlFormat = new SqlFormat(owner, maxRelationship.getString("whereclause"));
        mboSet.setWhere(sqlFormat.format());
        mboSet.reset();
        return mboSet;
    }

}
