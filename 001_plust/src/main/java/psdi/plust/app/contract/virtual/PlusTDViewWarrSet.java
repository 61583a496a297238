/*
 * Collects the warranty coverage and warranty transactions that apply to the owner record into
 * this faux set's record list. Nothing is collected unless plusthaswarranty translates to Y. init
 * branches on the owner's object type. Work orders, planned lines, purchasing, receipt and invoice
 * lines gather coverage through the CONTRACT service. Actual labor, material and service
 * transactions and asset charges list their PLUSTWARRTRANS records. It then records the source
 * sets and ids, so reset can re-query those sets with the current QBE and keep only the original
 * records.
 */
package psdi.plust.app.contract.virtual;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import psdi.mbo.FauxMboSet;
import psdi.mbo.FauxMboSetRemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.Translate;
import psdi.plust.app.contract.PlusTContractServiceRemote;
import psdi.plust.app.workorder.PlusTWORemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTDViewWarrSet extends FauxMboSet implements FauxMboSetRemote {
    /**
     * Contract service used by init to add coverage records straight into mboVec.
     */
    private PlusTContractServiceRemote cService = null;
    /**
     * Empty CONTLINEASSET set that answers getDefaultValue and getZombie.
     */
    private MboSetRemote contLineAssetSet = null;

    public PlusTDViewWarrSet(MboRemote owner) throws RemoteException {
        super(owner);
    }

    public String getName() throws RemoteException {
        return "PLUSTDVIEWWARR";
    }

    /**
     * A WOACTIVITY record takes its report date from its owning work order; any other record
     * provides its own. Both are cast to PlusTWORemote.
     */
    private Date getWOAssetOwnerReportDate(MboRemote assetOwner) throws RemoteException, MXException
    {
        if (!assetOwner.isBasedOn("WOACTIVITY")) {
            return ((PlusTWORemote) assetOwner).determineReportDate();
        } else {
            return ((PlusTWORemote) assetOwner.getOwner()).determineReportDate();
        }
    }

    public void init(UserInfo ui) throws MXException, RemoteException {
        cService = (PlusTContractServiceRemote) MXServer.getMXServer().lookup("CONTRACT");
        // The always-false where clause gives an empty set, used only for defaults and the zombie.
        contLineAssetSet = ownerMbo.getMboSet("$viewCoverageScreenMbo", "CONTLINEASSET", "1=2");

        UserInfo userInfo = ownerMbo.getUserInfo();
        MboRemote assetOwner = null;

        Date reportDate = null;

        // The owner is passed to the translator as context for the PLUSTYORN lookup.
        if (!ownerMbo.isNull("plusthaswarranty") && MXServer.getMXServer().getMaximoDD().getTranslator().toInternalString("PLUSTYORN", ownerMbo.getString("plusthaswarranty"), ownerMbo).equals("Y")) {
            if (ownerMbo.isBasedOn("WORKORDER")) {
                assetOwner = ownerMbo;
                reportDate = getWOAssetOwnerReportDate(assetOwner);
                if (assetOwner != null) {
                    cService.viewAllFullCoverage(assetOwner, reportDate, userInfo, mboVec);
                    cService.viewAllComponentCoverage(assetOwner, ownerMbo.getString("plustcomp"), reportDate, userInfo, mboVec);
                }
            } else if (ownerMbo.isBasedOn("WPLABOR") || ownerMbo.isBasedOn("PLUSTWPSERV")) {
                // Planned labor and planned services use their owning work order for asset
                // coverage.
                assetOwner = ownerMbo.getOwner();
                reportDate = getWOAssetOwnerReportDate(assetOwner);
                if (assetOwner != null) {
                    cService.viewAllFullCoverage(assetOwner, reportDate, userInfo, mboVec);
                    cService.viewAllComponentCoverage(assetOwner, ownerMbo.getString("plustcomp"), reportDate, userInfo, mboVec);
                }
            }
            // planned materials and services also show item coverage
            else if (ownerMbo.isBasedOn("WPMATERIAL") || ownerMbo.isBasedOn("WPSERVICE")) {
                assetOwner = ownerMbo.getOwner();
                reportDate = getWOAssetOwnerReportDate(assetOwner);
                if (assetOwner != null) {
                    cService.viewAllFullCoverage(assetOwner, reportDate, userInfo, mboVec);
                    cService.viewAllComponentCoverage(assetOwner, ownerMbo.getString("plustcomp"), reportDate, userInfo, mboVec);
                    // The first ASSET row matching the work order's assetnum and siteid gives the
                    // assetid. Item coverage is looked up for the planned line itself, with that
                    // id passed as text.
                    MboRemote asset = assetOwner.getMboSet("$assetOwnerAssetid", "ASSET", "assetnum=:assetnum and siteid=:siteid").getMbo(0);
                    if (asset != null) {
                        cService.viewAllItemCoverage(ownerMbo, new Integer(asset.getInt("assetid")).toString(), reportDate, userInfo, mboVec);
                    }
                }
            } else if (ownerMbo.isBasedOn("POLINE") || ownerMbo.isBasedOn("MATRECTRANS") || ownerMbo.isBasedOn("PRLINE") || ownerMbo.isBasedOn("RFQLINE") || ownerMbo.isBasedOn("INVOICELINE"))
            {
                // For invoice lines, coverage is found through the first invoice cost, and its
                // refwo is copied onto the line.
                if (ownerMbo.isBasedOn("INVOICELINE")) {
                    assetOwner = ownerMbo.getMboSet("INVOICECOST").getMbo(0);
                    ownerMbo.setValue("refwo", ownerMbo.getString("invoicecost.refwo"), 11L);
                } else {
                    assetOwner = ownerMbo;
                }

                // Receipts get their report date from the service; the other purchasing lines use
                // their enterdate.
                if (ownerMbo.isBasedOn("MATRECTRANS")) {
                    reportDate = cService.determineMatTransReportDate(ownerMbo);
                } else
                // for the others, we use ownerMbo's enterdate
                {
                    reportDate = cService.determineReportDate(ownerMbo, "enterdate");
                }
                if (assetOwner != null) {
                    cService.viewAllFullCoverage(assetOwner, reportDate, userInfo, mboVec);
                    cService.viewAllComponentCoverage(assetOwner, ownerMbo.getString("plustcomp"), reportDate, userInfo, mboVec);
                    // views the item coverages for the asset of the asset owner
                    MboRemote asset = assetOwner.getMboSet("$assetOwnerAssetid", "ASSET", "assetnum=:assetnum and siteid=:siteid").getMbo(0);
                    if (asset != null) {
                        cService.viewAllItemCoverage(ownerMbo, new Integer(asset.getInt("assetid")).toString(), reportDate, userInfo, mboVec);
                    }
                }
            }
            // actual transactions show the warranty transactions recorded against them
            else if (ownerMbo.isBasedOn("MATUSETRANS") || ownerMbo.isBasedOn("LABTRANS") || ownerMbo.isBasedOn("SERVRECTRANS")) {
                // The where clause binds to the owner's own transaction id, choosing the column by
                // object type.
                String where = null;
                if (ownerMbo.isBasedOn("MATUSETRANS")) {
                    where = "matusetransid=:matusetransid";
                } else {
                    if (ownerMbo.isBasedOn("LABTRANS")) {
                        where = "labtransid=:labtransid";
                    } else {
                        where = "servrectransid=:servrectransid";
                    }

                }
                MboSetRemote warrTransSet = ownerMbo.getMboSet("$mboWarrTrans", "PLUSTWARRTRANS", where);
                for (MboRemote warrTrans = warrTransSet.moveFirst(); warrTrans != null; warrTrans = warrTransSet.moveNext()) {
                    mboVec.add(warrTrans);
                }
            } else if (ownerMbo.isBasedOn("PLUSTASSETCHARGE")) {
                String assetChargeRecordType = null;

                if ( ownerMbo.isBasedOn("PLUSTASSETCHARGE")  )
                {
                    // Identify the original record type
                    Translate translate = MXServer.getMXServer().getMaximoDD().getTranslator();
                    // The stored record type is translated to its external default value for the
                    // insert site and organization before being compared.
                    assetChargeRecordType = translate.toExternalDefaultValue("PLUSTRECORDTYPE", ownerMbo.getString("recordtype"), ownerMbo.getInsertSite(), ownerMbo.getInsertOrganization());

                }

                // derive the relationship to warranty transactions from the asset charge record type
                String whereClause = null;

                if ( "MATERIALS".equals(assetChargeRecordType) )
                {
                    whereClause = "matusetransid = :originalrecordid";
                }
                else if ( "SERVICE".equals(assetChargeRecordType) )
                {
                    whereClause = "servrectransid = :originalrecordid";
                }
                else if ( "LABOR".equals(assetChargeRecordType) )
                {
                    whereClause = "labtransid = :originalrecordid";
                }
                else
                {
                    // An unrecognised record type gives a clause that matches nothing, so the list
                    // stays empty.
                    whereClause = "1 = 2";
                }

                MboSetRemote warrTransSet = ownerMbo.getMboSet("$mboWarrTrans", "PLUSTWARRTRANS", whereClause);

                for (MboRemote warrTrans = warrTransSet.moveFirst(); warrTrans != null; warrTrans = warrTransSet.moveNext() ) {
                    mboVec.add(warrTrans);
                }
            } else {
                // Any other owner type is rejected rather than shown with an empty list.
                throw new MXApplicationException("plustawc", "dialogNotImpl");
            }
        }

        // remember the source sets and ids so reset() can refetch them
        Iterator iter = mboVec.iterator();
        while (iter.hasNext()) {
            MboRemote element = (MboRemote) iter.next();
            MboSetRemote msr = element.getThisMboSet();
            if (!originalMboSets.contains(msr)) {
                originalMboSets.add(msr);
            }

            StringBuffer sb = (StringBuffer) originalMbosHash.get(element.getUniqueIDName());
            if (sb == null) {
                sb = new StringBuffer();
            }

            sb.append("[");
            sb.append(element.getUniqueIDValue());
            sb.append("]");

            originalMbosHash.put(element.getUniqueIDName(), sb);
        }

    }

    /**
     * Does nothing, so the records are only those that init and reset place in mboVec.
     */
    public void fetchMbos(int toPostion) throws MXException, RemoteException {
    }

    HashMap originalMbosHash = new HashMap();

    Vector originalMboSets = new Vector();

    /**
     * Applies this set's QBE to every source set and re-queries it. Only records whose ids were
     * collected by init are added back, so new matches never appear.
     */
    public void reset() throws MXException, RemoteException {
        super.reset();
        // reapply the qbe on the source sets and keep only the originally collected mbos
        String[][] qbeArray = getQbe();
        for (Iterator iter = originalMboSets.iterator(); iter.hasNext();) {
            MboSetRemote msr = (MboSetRemote) iter.next();
            if (qbeArray == null) {
                msr.resetQbe();
            } else {
                // Each QBE row holds the attribute at index 0 followed by its values, and each
                // value is applied in turn.
                for (int i = 0; i < qbeArray.length; i++) {
                    for (int j = 1; j < qbeArray[i].length; j++) {
                        msr.setQbe(qbeArray[i][0], qbeArray[i][j]);
                    }
                }
            }
            msr.reset();
            for (MboRemote mbo = msr.moveFirst(); mbo != null; mbo = msr.moveNext()) {
                StringBuffer sb = (StringBuffer) originalMbosHash.get(mbo.getUniqueIDName());
                if (sb.indexOf("[" + mbo.getUniqueIDValue() + "]") != -1) {
                    mboVec.add(mbo);
                }
            }
        }
    }

    /**
     * Defaults come from the empty contract line asset set.
     */
    public String getDefaultValue(String attribute) throws MXException, RemoteException {
        return contLineAssetSet.getDefaultValue(attribute);
    }

    /**
     * The zombie also comes from that set, so empty-state lookups behave like CONTLINEASSET.
     */
    public MboRemote getZombie() throws RemoteException {
        return contLineAssetSet.getZombie();
    }
}
