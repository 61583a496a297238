/*
 * Clones the security, menu and document-type metadata of a fixed set of base applications into
 * new applications whose names start with PLUST, or, for other values of the inherited dbIn, fills
 * two tables of table and column names. The constructors only forward their arguments to
 * AutoUpgradeTemplate. init always sets scriptFileName and, when dbIn is not 2, assigns
 * newPColumns and sameasNPcolumns; process does work only when dbIn is 2. In that case process
 * reads the current maximum of five id columns once, then walks the source applications in a fixed
 * order, copying maxapps, sigoption, applicationauth, maxmenu and appdoctype rows through INSERT
 * ... SELECT statements that take ids from five shared counters. It ends by resetting maxreserved
 * in maxsequence from the current table maxima, and only then rethrows any failure from the copy.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

/**
 * Declares no fields of its own; all state it touches (dbIn, con, scriptFileName, newPColumns,
 * sameasNPcolumns) comes from members not declared here. The two overrides split on dbIn: init
 * builds the column tables only when dbIn is not 2, and process acts only when dbIn is 2. On any
 * run, one of them does the substantive work and the other does little or nothing.
 */
public class V600_03 extends AutoUpgradeTemplate
    implements UpgConstants
{

    /**
     * Forwards the connection to the matching superclass constructor and stores nothing here, so
     * all of this step's own setup happens in init and process.
     */
    public V600_03(Connection connection)
        throws Exception
    {
        super(connection);
    }

    /**
     * Same as the one-argument form, but also forwards a PrintStream to the superclass unchanged.
     */
    public V600_03(Connection connection, PrintStream ps)
        throws Exception
    {
        super(connection, ps);
    }

    /**
     * Passes the connection, a raw HashMap and a PrintStream unchanged to the three-argument
     * superclass constructor; no method of this class reads the map.
     */
    public V600_03(Connection connection, HashMap map, PrintStream ps)
        throws Exception
    {
        super(connection, map, ps);
    }

    /**
     * Runs no SQL; it only assigns inherited fields. scriptFileName is set on every call, but the
     * two String[][] tables are built only inside the branch below. When dbIn is 2, this method
     * leaves newPColumns and sameasNPcolumns holding whatever values they had before the call.
     */
    protected void init()
        throws Exception
    {
        // Assigned before the dbIn test, so the script name matches the class name in both modes,
        // the column-table mode and the metadata-copy mode.
        scriptFileName = "V600_03";
        // 2 is the one dbIn value for which these tables are skipped, and also the one value for
        // which process does anything. If one of these tests changes, the other must change with
        // it, or both modes could run, or neither.
        if(dbIn != 2)
        {
            // Each row names a table and a column, and rows are either two or four strings long,
            // so indexes 2 and 3 exist only on the longer rows. A four-element row adds a second
            // table and column: WORKORDER.PLUSTASSETTYPE is paired with ASSET.ASSETTYPE, and
            // WORKORDER.PLUSTDRIVER with LABOR.LABORCODE. Many pairs link a PLUST column on a
            // transaction table to the same-named WORKORDER column, such as LABTRANS.PLUSTREASON
            // with WORKORDER.PLUSTREASON. The last two rows, LABTRANS.LANGCODE and LABTRANS.HASLD,
            // name columns without the PLUST prefix.
            newPColumns = (new String[][] {
                new String[] {
                    "ITEM", "PLUSTCOMP"
                }, new String[] {
                    "ASSET", "PLUSTMODEL"
                }, new String[] {
                    "WORKORDER", "PLUSTASSETTYPE", "ASSET", "ASSETTYPE"
                }, new String[] {
                    "RFQLINE", "PLUSTCOMP"
                }, new String[] {
                    "JOBTASK", "PLUSTPOS"
                }, new String[] {
                    "POLINE", "PLUSTWARRVALUE"
                }, new String[] {
                    "WPITEM", "PLUSTHASWARRANTY", "WORKORDER", "PLUSTHASWARRANTY"
                }, new String[] {
                    "WPITEM", "PLUSTFAILURE", "WORKORDER", "PLUSTFAILURE"
                }, new String[] {
                    "MATRECTRANS", "PLUSTPOS"
                }, new String[] {
                    "LABTRANS", "PLUSTREASON", "WORKORDER", "PLUSTREASON"
                }, new String[] {
                    "WPLABOR", "PLUSTFAILURE", "WORKORDER", "PLUSTFAILURE"
                }, new String[] {
                    "ASSET", "PLUSTDEPSTARTDATE"
                }, new String[] {
                    "JOBPLAN", "PLUSTCOMP"
                }, new String[] {
                    "PRLINE", "PLUSTPOS"
                }, new String[] {
                    "WORKORDER", "PLUSTWARRPRESENT"
                }, new String[] {
                    "WARRANTYLINE", "PLUSTNOTICELEAD"
                }, new String[] {
                    "INVRESERVE", "PLUSTACCOMP", "WORKORDER", "PLUSTACCOMP"
                }, new String[] {
                    "WORKORDER", "PLUSTFAILURE"
                }, new String[] {
                    "RFQLINE", "PLUSTREASON", "WORKORDER", "PLUSTREASON"
                }, new String[] {
                    "RFQLINE", "PLUSTFAILURE", "WORKORDER", "PLUSTFAILURE"
                }, new String[] {
                    "ASSETMETER", "PLUSTREF"
                }, new String[] {
                    "WORKORDER", "PLUSTMALERT"
                }, new String[] {
                    "ASSET", "PLUSTDEPMETHOD"
                }, new String[] {
                    "POLINE", "PLUSTPOS"
                }, new String[] {
                    "WPITEM", "PLUSTPOS"
                }, new String[] {
                    "ASSET", "PLUSTYEAR"
                }, new String[] {
                    "TOOLTRANS", "PLUSTACCOMP", "WORKORDER", "PLUSTACCOMP"
                }, new String[] {
                    "WORKORDER", "PLUSTPOS"
                }, new String[] {
                    "ASSET", "PLUSTSOLDMEMO"
                }, new String[] {
                    "WORKORDER", "PLUSTDRIVER", "LABOR", "LABORCODE"
                }, new String[] {
                    "WORKORDER", "PLUSTREPORD"
                }, new String[] {
                    "TOOLTRANS", "PLUSTREASON", "WORKORDER", "PLUSTREASON"
                }, new String[] {
                    "INVRESERVE", "PLUSTCOMP"
                }, new String[] {
                    "INVOICECOST", "PLUSTSERVTYPE"
                }, new String[] {
                    "ASSET", "PLUSTMPRES"
                }, new String[] {
                    "CONTASSETMETER", "PLUSTGWENDREADING"
                }, new String[] {
                    "SERVRECTRANS", "PLUSTCONTRACTNUM", "CONTRACT", "CONTRACTNUM"
                }, new String[] {
                    "WARRANTYLINE", "PLUSTJOBPLANID", "JOBPLAN", "JOBPLANID"
                }, new String[] {
                    "WARRANTYLINE", "PLUSTCHILDCOMP"
                }, new String[] {
                    "WPLABOR", "PLUSTREASON", "WORKORDER", "PLUSTREASON"
                }, new String[] {
                    "MATUSETRANS", "PLUSTPOS"
                }, new String[] {
                    "WARRANTYLINE", "PLUSTPCTSERVCOVER"
                }, new String[] {
                    "ASSETMETER", "PLUSTCOMMODITY", "COMMODITIES", "COMMODITY"
                }, new String[] {
                    "INVOICELINE", "PLUSTREASON", "WORKORDER", "PLUSTREASON"
                }, new String[] {
                    "WPITEM", "PLUSTCOMP"
                }, new String[] {
                    "ASSETMETER", "PLUSTMTRSTARTDT"
                }, new String[] {
                    "TOOLTRANS", "PLUSTFAILURE", "WORKORDER", "PLUSTFAILURE"
                }, new String[] {
                    "WPLABOR", "PLUSTPOS"
                }, new String[] {
                    "ITEM", "PLUSTPOSREQ"
                }, new String[] {
                    "ASSET", "PLUSTREPORTLEVEL"
                }, new String[] {
                    "SERVRECTRANS", "PLUSTPOS"
                }, new String[] {
                    "CONTLINEASSET", "PLUSTNOTICEDATE"
                }, new String[] {
                    "WPLABOR", "PLUSTACCOMP", "WORKORDER", "PLUSTACCOMP"
                }, new String[] {
                    "LABTRANS", "PLUSTACCOMP", "WORKORDER", "PLUSTACCOMP"
                }, new String[] {
                    "JOBTASK", "PLUSTREASON", "WORKORDER", "PLUSTREASON"
                }, new String[] {
                    "WPITEM", "PLUSTWARRVALUE"
                }, new String[] {
                    "ASSET", "PLUSTDEPMETER", "METER", "METERNAME"
                }, new String[] {
                    "MATUSETRANS", "PLUSTACCOMP", "WORKORDER", "PLUSTACCOMP"
                }, new String[] {
                    "POLINE", "PLUSTREASON", "WORKORDER", "PLUSTREASON"
                }, new String[] {
                    "INVENTORY", "PLUSTIPTOL"
                }, new String[] {
                    "RFQLINE", "PLUSTPOS"
                }, new String[] {
                    "JOBTASK", "PLUSTFAILURE", "WORKORDER", "PLUSTFAILURE"
                }, new String[] {
                    "ASSET", "PLUSTSOLDDATE"
                }, new String[] {
                    "METERREADING", "PLUSTLTD", "ASSETMETER", "LIFETODATE"
                }, new String[] {
                    "MATRECTRANS", "PLUSTACCOMP", "WORKORDER", "PLUSTACCOMP"
                }, new String[] {
                    "PO", "PLUSTCLAIMID"
                }, new String[] {
                    "CONTLINEASSET", "PLUSTNOTICEWONUM", "WORKORDER", "WONUM"
                }, new String[] {
                    "POLINE", "PLUSTHASWARRANTY", "WORKORDER", "PLUSTHASWARRANTY"
                }, new String[] {
                    "SERVRECTRANS", "PLUSTREASON", "WORKORDER", "PLUSTREASON"
                }, new String[] {
                    "ASSET", "PLUSTDEPEXPLIFE"
                }, new String[] {
                    "JOBITEM", "PLUSTFAILURE", "WORKORDER", "PLUSTFAILURE"
                }, new String[] {
                    "POLINE", "PLUSTACCOMP", "WORKORDER", "PLUSTACCOMP"
                }, new String[] {
                    "JOBLABOR", "PLUSTCOMP"
                }, new String[] {
                    "WORKORDER", "PLUSTDRIVERREQ"
                }, new String[] {
                    "SERVRECTRANS", "PLUSTWARRVALUE"
                }, new String[] {
                    "WARRANTYLINE", "PLUSTFULLCOVERAGE"
                }, new String[] {
                    "JOBPLAN", "PLUSTPOS"
                }, new String[] {
                    "INVOICELINE", "PLUSTCOMP"
                }, new String[] {
                    "METERREADING", "PLUSTREFID"
                }, new String[] {
                    "LABTRANS", "PLUSTFAILURE", "WORKORDER", "PLUSTFAILURE"
                }, new String[] {
                    "WARRANTYLINE", "PLUSTCOMP"
                }, new String[] {
                    "RFQLINE", "PLUSTACCOMP", "WORKORDER", "PLUSTACCOMP"
                }, new String[] {
                    "ASSETMETER", "PLUSTINITRDNG"
                }, new String[] {
                    "POLINE", "PLUSTCOMP"
                }, new String[] {
                    "WORKORDER", "PLUSTAPPREF"
                }, new String[] {
                    "WPLABOR", "PLUSTHASWARRANTY", "WORKORDER", "PLUSTHASWARRANTY"
                }, new String[] {
                    "WPLABOR", "PLUSTCOMP"
                }, new String[] {
                    "JOBPLAN", "PLUSTREASON", "WORKORDER", "PLUSTREASON"
                }, new String[] {
                    "JOBPLAN", "PLUSTFAILURE", "WORKORDER", "PLUSTFAILURE"
                }, new String[] {
                    "WARRANTYLINE", "PLUSTGWDURATION"
                }, new String[] {
                    "MATUSETRANS", "PLUSTFAILURE", "WORKORDER", "PLUSTFAILURE"
                }, new String[] {
                    "SERVRECTRANS", "PLUSTHASWARRANTY", "WORKORDER", "PLUSTHASWARRANTY"
                }, new String[] {
                    "POLINE", "PLUSTFAILURE", "WORKORDER", "PLUSTFAILURE"
                }, new String[] {
                    "CONTLINEASSET", "PLUSTFULLCOVERAGE"
                }, new String[] {
                    "ASSET", "PLUSTDEPPERIODTYPE"
                }, new String[] {
                    "LABTRANS", "PLUSTCOMP"
                }, new String[] {
                    "JOBTASK", "PLUSTACCOMP", "WORKORDER", "PLUSTACCOMP"
                }, new String[] {
                    "CONTLINEMETER", "PLUSTGWDURATION"
                }, new String[] {
                    "INVOICE", "PLUSTCLAIMID"
                }, new String[] {
                    "ASSIGNMENT", "PLUSTINTERPTREASON"
                }, new String[] {
                    "ASSIGNMENT", "PLUSTCOMP"
                }, new String[] {
                    "PRLINE", "PLUSTACCOMP", "WORKORDER", "PLUSTACCOMP"
                }, new String[] {
                    "JOBLABOR", "PLUSTFAILURE", "WORKORDER", "PLUSTFAILURE"
                }, new String[] {
                    "INVENTORY", "PLUSTIMTOL"
                }, new String[] {
                    "JOBLABOR", "PLUSTREASON", "WORKORDER", "PLUSTREASON"
                }, new String[] {
                    "ASSETMETER", "PLUSTSER"
                }, new String[] {
                    "WORKORDER", "PLUSTHASWARRANTY"
                }, new String[] {
                    "WPITEM", "PLUSTACCOMP", "WORKORDER", "PLUSTACCOMP"
                }, new String[] {
                    "WORKORDER", "PLUSTASSETVALUE"
                }, new String[] {
                    "ASSETMETER", "PLUSTITEM", "ITEM", "ITEMNUM"
                }, new String[] {
                    "METERREADING", "PLUSTREF"
                }, new String[] {
                    "METERREADING", "PLUSTITEM", "ITEM", "ITEMNUM"
                }, new String[] {
                    "MATRECTRANS", "PLUSTHASWARRANTY", "WORKORDER", "PLUSTHASWARRANTY"
                }, new String[] {
                    "ASSETMETER", "PLUSTREFID"
                }, new String[] {
                    "WORKORDER", "PLUSTPASSENGER"
                }, new String[] {
                    "JOBPLAN", "PLUSTACCOMP", "WORKORDER", "PLUSTACCOMP"
                }, new String[] {
                    "MATUSETRANS", "PLUSTREASON", "WORKORDER", "PLUSTREASON"
                }, new String[] {
                    "INVOICELINE", "PLUSTACCOMP", "WORKORDER", "PLUSTACCOMP"
                }, new String[] {
                    "ITEM", "PLUSTFLUIDIND"
                }, new String[] {
                    "JOBLABOR", "PLUSTACCOMP", "WORKORDER", "PLUSTACCOMP"
                }, new String[] {
                    "METERREADING", "PLUSTCOMMODITY", "COMMODITIES", "COMMODITY"
                }, new String[] {
                    "ASSET", "PLUSTSOLDTO", "COMPANIES", "COMPANY"
                }, new String[] {
                    "ASSETMETER", "PLUSTCAPACITY"
                }, new String[] {
                    "CONTLINEASSET", "PLUSTCOMP"
                }, new String[] {
                    "WORKORDER", "PLUSTREPAIRLMTAMT"
                }, new String[] {
                    "WARRANTYLINE", "PLUSTGWUNITS", "PM", "FREQUNIT"
                }, new String[] {
                    "MATRECTRANS", "PLUSTFAILURE", "WORKORDER", "PLUSTFAILURE"
                }, new String[] {
                    "LABTRANS", "PLUSTPOS"
                }, new String[] {
                    "MATRECTRANS", "PLUSTREASON", "WORKORDER", "PLUSTREASON"
                }, new String[] {
                    "MATUSETRANS", "PLUSTHASWARRANTY", "WORKORDER", "PLUSTHASWARRANTY"
                }, new String[] {
                    "JOBITEM", "PLUSTACCOMP", "WORKORDER", "PLUSTACCOMP"
                }, new String[] {
                    "SERVRECTRANS", "PLUSTACCOMP", "WORKORDER", "PLUSTACCOMP"
                }, new String[] {
                    "WPITEM", "PLUSTCONTRACTNUM", "CONTRACT", "CONTRACTNUM"
                }, new String[] {
                    "ASSIGNMENT", "PLUSTPOS"
                }, new String[] {
                    "WPEDITSETTING", "PLUSTREP"
                }, new String[] {
                    "INVOICELINE", "PLUSTPOS"
                }, new String[] {
                    "ASSET", "PLUSTCONDITION"
                }, new String[] {
                    "ASSET", "PLUSTACCEPTWARR"
                }, new String[] {
                    "SERVRECTRANS", "PLUSTCOMP"
                }, new String[] {
                    "INVRESERVE", "PLUSTREASON", "WORKORDER", "PLUSTREASON"
                }, new String[] {
                    "INVENTORY", "PLUSTICG"
                }, new String[] {
                    "PRLINE", "PLUSTHASWARRANTY", "WORKORDER", "PLUSTHASWARRANTY"
                }, new String[] {
                    "ASSIGNMENT", "PLUSTFAILURE", "WORKORDER", "PLUSTFAILURE"
                }, new String[] {
                    "INVOICELINE", "PLUSTHASWARRANTY", "WORKORDER", "PLUSTHASWARRANTY"
                }, new String[] {
                    "ASSET", "PLUSTDEPPERIODS"
                }, new String[] {
                    "WORKORDER", "PLUSTREFERENCE"
                }, new String[] {
                    "SERVRECTRANS", "PLUSTREPORD"
                }, new String[] {
                    "ASSET", "PLUSTPOS"
                }, new String[] {
                    "WARRANTYLINE", "PLUSTNOTIFICATION"
                }, new String[] {
                    "INVOICELINE", "PLUSTWARRVALUE"
                }, new String[] {
                    "WORKORDER", "PLUSTCOMP"
                }, new String[] {
                    "CONTASSETMETER", "PLUSTNOTICEREADING"
                }, new String[] {
                    "SERVRECTRANS", "PLUSTFAILURE", "WORKORDER", "PLUSTFAILURE"
                }, new String[] {
                    "ASSETMETER", "PLUSTINITLTD"
                }, new String[] {
                    "POLINE", "PLUSTCONTRACTNUM", "CONTRACT", "CONTRACTNUM"
                }, new String[] {
                    "PRLINE", "PLUSTFAILURE", "WORKORDER", "PLUSTFAILURE"
                }, new String[] {
                    "JOBITEM", "PLUSTREASON", "WORKORDER", "PLUSTREASON"
                }, new String[] {
                    "LABTRANS", "PLUSTHASWARRANTY", "WORKORDER", "PLUSTHASWARRANTY"
                }, new String[] {
                    "TOOLTRANS", "PLUSTCOMP"
                }, new String[] {
                    "MATRECTRANS", "PLUSTCOMP"
                }, new String[] {
                    "ASSET", "PLUSTDEPEXPLIFEUOM"
                }, new String[] {
                    "CONTLINEASSET", "PLUSTNOTIFICATION"
                }, new String[] {
                    "CONTLINEASSET", "PLUSTJOBPLANID", "JOBPLAN", "JOBPLANID"
                }, new String[] {
                    "CONTLINEASSET", "PLUSTCHILDCOMP"
                }, new String[] {
                    "CONTLINEASSET", "PLUSTGWENDDATE"
                }, new String[] {
                    "ASSETMETER", "PLUSTDAILYLIMIT"
                }, new String[] {
                    "ASSIGNMENT", "PLUSTACCOMP", "WORKORDER", "PLUSTACCOMP"
                }, new String[] {
                    "PRLINE", "PLUSTCOMP"
                }, new String[] {
                    "INVOICE", "PLUSTREPWO"
                }, new String[] {
                    "JOBITEM", "PLUSTCOMP"
                }, new String[] {
                    "RFQLINE", "PLUSTHASWARRANTY", "WORKORDER", "PLUSTHASWARRANTY"
                }, new String[] {
                    "ASSIGNMENT", "PLUSTREASON", "WORKORDER", "PLUSTREASON"
                }, new String[] {
                    "LOCATIONS", "PLUSTCOMP"
                }, new String[] {
                    "ASSET", "PLUSTREPAIRLIMIT"
                }, new String[] {
                    "INVOICELINE", "PLUSTCONTRACTNUM", "CONTRACT", "CONTRACTNUM"
                }, new String[] {
                    "ASSET", "PLUSTSOLDAMT"
                }, new String[] {
                    "WORKORDER", "PLUSTFULLCOVERAGE"
                }, new String[] {
                    "TOOLTRANS", "PLUSTPOS"
                }, new String[] {
                    "WPITEM", "PLUSTREASON", "WORKORDER", "PLUSTREASON"
                }, new String[] {
                    "ASSET", "PLUSTDEPMETERSTART"
                }, new String[] {
                    "ASSET", "PLUSTDEPSALVAGEAMT"
                }, new String[] {
                    "PRLINE", "PLUSTREASON", "WORKORDER", "PLUSTREASON"
                }, new String[] {
                    "JOBLABOR", "PLUSTPOS"
                }, new String[] {
                    "JOBTASK", "PLUSTCOMP"
                }, new String[] {
                    "PO", "PLUSTCLAIMSTORE", "LOCATIONS", "LOCATION"
                }, new String[] {
                    "ASSET", "PLUSTDEPCOST"
                }, new String[] {
                    "JOBITEM", "PLUSTPOS"
                }, new String[] {
                    "WORKORDER", "PLUSTACCOMP"
                }, new String[] {
                    "INVRESERVE", "PLUSTPOS"
                }, new String[] {
                    "INVOICELINE", "PLUSTFAILURE", "WORKORDER", "PLUSTFAILURE"
                }, new String[] {
                    "WORKORDER", "PLUSTLOGPROBID"
                }, new String[] {
                    "MATUSETRANS", "PLUSTCOMP"
                }, new String[] {
                    "WORKORDER", "PLUSTREASON"
                }, new String[] {
                    "ASSET", "PLUSTCOMP"
                }, new String[] {
                    "INVRESERVE", "PLUSTFAILURE", "WORKORDER", "PLUSTFAILURE"
                }, new String[] {
                    "LABTRANS", "LANGCODE"
                }, new String[] {
                    "LABTRANS", "HASLD"
                }
            });
            // Uses the same layout as newPColumns, with two or four strings per row. Here the
            // paired column can sit on the same table. ASSET.PLUSTCURRENTVALUE and
            // ASSET.PLUSTREPAIRLIMITAMT are both paired with ASSET.PLUSTDEPCOST.
            // ASSETMETER.PLUSTYTD, PLUSTMTD and PLUSTLTD are all paired with
            // ASSETMETER.DELTAVALUE. Many rows name MAXVARINPUT, WARRANTYASSET, DISPATCHASSIGN or
            // CREATERELINPUT. The closing rows carry names without the prefix, such as
            // ASCHANGESTATUS.MEMO, INVOICELINE.ASSETNUM and INVOICELINE.REFWO.
            sameasNPcolumns = (new String[][] {
                new String[] {
                    "ASSET", "PLUSTQUAL"
                }, new String[] {
                    "WORKORDER", "PLUSTQUAL"
                }, new String[] {
                    "WORKORDER", "PLUSTESTTOTCOST"
                }, new String[] {
                    "WORKORDER", "PLUSTACTTOTCOST"
                }, new String[] {
                    "WARRANTYASSET", "PLUSTCOUNT"
                }, new String[] {
                    "DISPATCHASSIGN", "PLUSTREASON", "WORKORDER", "PLUSTREASON"
                }, new String[] {
                    "WARRANTYASSET", "PLUSTOUTCOUNT"
                }, new String[] {
                    "MAXVARINPUT", "PLUSTWARRLABOR"
                }, new String[] {
                    "MAXVARINPUT", "PLUSTMAWOSTATINPRG"
                }, new String[] {
                    "DISPATCHASSIGN", "PLUSTFAILURE", "WORKORDER", "PLUSTFAILURE"
                }, new String[] {
                    "DISPATCHASSIGN", "PLUSTACCOMP", "WORKORDER", "PLUSTACCOMP"
                }, new String[] {
                    "ASSET", "PLUSTSHOWPARCOV"
                }, new String[] {
                    "WARRANTYVIEW", "PLUSTOUTCOUNT"
                }, new String[] {
                    "DISPATCHASSIGN", "PLUSTPOS"
                }, new String[] {
                    "WARRANTYASSET", "PLUSTTOTRECOVER"
                }, new String[] {
                    "MAXVARINPUT", "PLUSTMETERS"
                }, new String[] {
                    "MAXVARINPUT", "PLUSTWARREXPTYPE"
                }, new String[] {
                    "MAXVARINPUT", "PLUSTCRINVTYPE"
                }, new String[] {
                    "ASSET", "PLUSTCURRENTVALUE", "ASSET", "PLUSTDEPCOST"
                }, new String[] {
                    "LABOR", "PLUSTVSASSIGNCONF"
                }, new String[] {
                    "MAXVARINPUT", "PLUSTWARRINV"
                }, new String[] {
                    "MAXVARINPUT", "PLUSTINVMTOL"
                }, new String[] {
                    "WARRANTYASSET", "PLUSTOUTTOTCOST"
                }, new String[] {
                    "MAXVARINPUT", "PLUSTWARRPOSAVE"
                }, new String[] {
                    "MAXVARINPUT", "PLUSTWARRPOSTATUS"
                }, new String[] {
                    "MAXVARINPUT", "PLUSTREPLMTWARN"
                }, new String[] {
                    "MAXVARINPUT", "PLUSTMAWOSTATWAPPR"
                }, new String[] {
                    "MAXVARINPUT", "PLUSTWORKLISTVIEW"
                }, new String[] {
                    "MAXVARINPUT", "PLUSTWOMAINTALERT"
                }, new String[] {
                    "DISPATCHASSIGN", "PLUSTCOMP"
                }, new String[] {
                    "ASSET", "PLUSTVSWODISPCONF"
                }, new String[] {
                    "MAXVARINPUT", "PLUSTNOTICEWOTYPE", "WORKTYPE", "WORKTYPE"
                }, new String[] {
                    "CREATERELINPUT", "PLUSTPOS"
                }, new String[] {
                    "MAXVARINPUT", "PLUSTCLAIMSTATUS"
                }, new String[] {
                    "MAXVARINPUT", "PLUSTINVCOUNT"
                }, new String[] {
                    "WARRANTYASSET", "PLUSTTOTCLAIM"
                }, new String[] {
                    "MATUSETRANS", "PLUSTMETERREASON", "METERREADING", "REASON"
                }, new String[] {
                    "DISPATCHASSIGN", "PLUSTINTERPTREASON", "ASSIGNMENT", "PLUSTINTERPTREASON"
                }, new String[] {
                    "ASSETMETER", "PLUSTREFIDNEW"
                }, new String[] {
                    "MAXVARINPUT", "PLUSTINVPTOL"
                }, new String[] {
                    "LABOR", "PLUSTVSDISPASSCONF"
                }, new String[] {
                    "CREATERELINPUT", "PLUSTCOMP"
                }, new String[] {
                    "MAXVARINPUT", "PLUSTMAWOSTATAPPR"
                }, new String[] {
                    "MAXVARINPUT", "PLUSTNCPOTYPE"
                }, new String[] {
                    "ASSET", "PLUSTREPAIRLIMITAMT", "ASSET", "PLUSTDEPCOST"
                }, new String[] {
                    "ASSET", "PLUSTDEPPERIODSDATE", "ASSET", "PLUSTDEPPERIODS"
                }, new String[] {
                    "CREATERELINPUT", "PLUSTFAILURE", "WORKORDER", "PLUSTFAILURE"
                }, new String[] {
                    "WARRANTYASSET", "PLUSTTOTCOST"
                }, new String[] {
                    "ASSET", "PLUSTDEPPERIODSMETER", "ASSET", "PLUSTDEPPERIODS"
                }, new String[] {
                    "ASSETMETER", "PLUSTYTD", "ASSETMETER", "DELTAVALUE"
                }, new String[] {
                    "ASSET", "PLUSTVSWOCONF"
                }, new String[] {
                    "CREATERELINPUT", "PLUSTREASON", "WORKORDER", "PLUSTREASON"
                }, new String[] {
                    "WARRANTYASSET", "PLUSTOUTTOTVALUE"
                }, new String[] {
                    "MAXVARINPUT", "PLUSTWARRWOSTATUS"
                }, new String[] {
                    "MATUSETRANS", "PLUSTMETERNAME", "METER", "METERNAME"
                }, new String[] {
                    "CREATERELINPUT", "PLUSTACCOMP", "WORKORDER", "PLUSTACCOMP"
                }, new String[] {
                    "CONTASSETMETER", "PLUSTMETREM"
                }, new String[] {
                    "MAXVARINPUT", "PLUSTWARRWOSAVE"
                }, new String[] {
                    "CONTLINEASSET", "PLUSTREMDAYS"
                }, new String[] {
                    "ASSETMETER", "PLUSTMTD", "ASSETMETER", "DELTAVALUE"
                }, new String[] {
                    "ASSETMETER", "PLUSTREFNEW"
                }, new String[] {
                    "ASSETMETER", "PLUSTLTD", "ASSETMETER", "DELTAVALUE"
                }, new String[] {
                    "ASCHANGESTATUS", "MEMO"
                }, new String[] {
                    "ASCHANGESTATUS", "CHANGEAPP"
                }, new String[] {
                    "ASCHANGESTATUS", "CHANGEAPPREF"
                }, new String[] {
                    "LABTRANS", "MEMO_LONGDESCRIPTION"
                }, new String[] {
                    "INVOICELINE", "ASSETNUM"
                }, new String[] {
                    "INVOICELINE", "REFWO"
                }, new String[] {
                    "CONTLINEASSET", "PLUSTNOTICEJPNUM", "JOBPLAN", "JPNUM"
                }
            });
        }
    }

    /**
     * Does nothing unless dbIn is 2. The body is one long fixed sequence. It reads five id maxima,
     * then for each source application queries each metadata table, turns every returned id into
     * one INSERT ... SELECT, and runs that batch before moving on. The five counters carry across
     * all applications and are never re-read from the database, so the ids it assigns stay free
     * only while nothing else inserts into those five tables during the run.
     */
    protected void process()
        throws Exception
    {
        // This single test guards the whole method. With any other dbIn value, nothing below runs,
        // not even the maxsequence updates.
        if(dbIn == 2)
        {
            // next free ids for the rows copied from the base applications
            int nextMaxMenuId = 0;
            // Like nextMaxMenuId, these zero values are placeholders only; each one is overwritten
            // from a max() query before it is first used.
            int nextAppAuthId = 0;
            int nextSigOptionId = 0;
            int nextAppDocTypeId = 0;
            int nextMaxAppsId = 0;
            // One Statement serves every query in this method. Under JDBC, running a new query on
            // a Statement closes its previous ResultSet. So each result set must be fully read,
            // with all its INSERT texts built, before the next executeQuery call; the explicit
            // close() calls mark that hand-off.
            Statement statement = con.createStatement();
            ResultSet resultSet = null;
            // A raw ArrayList of SQL strings used as a batch buffer. It is filled while a cursor
            // is open, passed to executeSql once the cursor is closed, and then cleared so the
            // next section starts empty. The same list carries the maxsequence updates at the end.
            ArrayList initScript = new ArrayList();
            // An aggregate with no GROUP BY returns exactly one row, so the unchecked next()
            // always lands on a row. ResultSet.getInt returns 0 for SQL NULL, so an empty maxmenu
            // gives nextMaxMenuId = 1, and a maximum of 340 gives 341.
            resultSet = statement.executeQuery("select max(maxmenuid) from maxmenu");
            resultSet.next();
            nextMaxMenuId = resultSet.getInt(1) + 1;
            resultSet.close();
            // Same pattern for applicationauth. This counter is used by the applicationauth
            // section of every source application in turn, starting with ASSET, then LOCATION,
            // CONTPURCH, ITEM and on through WORKMAN.
            resultSet = statement.executeQuery("select max(applicationauthid) from applicationauth");
            resultSet.next();
            nextAppAuthId = resultSet.getInt(1) + 1;
            resultSet.close();
            // Seeds the sigoption counter. Example: if max(sigoptionid) is 900 and ASSET has three
            // options, the PLUSTASSET copies get ids 901, 902 and 903, and the LOCATION section
            // starts at 904.
            resultSet = statement.executeQuery("select max(sigoptionid) from sigoption");
            resultSet.next();
            nextSigOptionId = resultSet.getInt(1) + 1;
            resultSet.close();
            // Seeds the appdoctype counter. It is read only here and advanced only by the
            // appdoctype sections, so document-type ids never collide with the other four
            // counters' sequences.
            resultSet = statement.executeQuery("select max(appdoctypeid) from appdoctype");
            resultSet.next();
            nextAppDocTypeId = resultSet.getInt(1) + 1;
            resultSet.close();
            // Seeds the maxapps counter. The ASSET section copies no maxapps row, so the first
            // value handed out goes to the PLUSTLOC copy of LOCATION.
            resultSet = statement.executeQuery("select max(maxappsid) from maxapps");
            resultSet.next();
            nextMaxAppsId = resultSet.getInt(1) + 1;
            resultSet.close();
            // Holds an exception caught from the copy sections so it can be rethrown after the
            // maxsequence batch has run. It stays null when every section completes.
            Exception copyFailure = null;
            // Everything inside this try shares one failure path. The first exception from any
            // query or executeSql call skips all remaining sections, including every later source
            // application.
            try
            {
                // PLUSTASSET gets copies of sigoption, applicationauth, maxmenu and appdoctype
                // rows but no maxapps row, unlike every application after it. No ORDER BY is
                // given, so the order in which copies receive ids follows whatever order the
                // database returns the rows in.
                resultSet = statement.executeQuery("select sigoptionid FROM  sigoption where app  = 'ASSET'");
                // A do/while(true) with a break on a false next() is just a plain loop over the
                // rows. An application with no sigoption rows adds nothing to the batch, and the
                // isEmpty test below then skips the call.
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    // The id is read as text, upper-cased and wrapped in single quotes so it can
                    // be appended as an SQL literal; a row with id 57 becomes the text '57'.
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // The SELECT re-reads the source row by app and id, then writes it back with
                    // app set to 'PLUSTASSET' and sigoptionid set to the counter value, baked in
                    // as a literal. Post-increment means the first row gets the seeded value: with
                    // the counter at 901, the row with id '57' becomes sigoptionid 901 and the
                    // counter moves to 902. The new id is fixed when the text is built, not when
                    // the statement runs.
                    initScript.add(new StringBuffer().append("INSERT INTO  sigoption ").append("     ( app ,").append("    optionname ,").append("    description ,").append("    esigenabled ,").append("    visible ,").append("    alsogrants ,").append("    alsorevokes ,").append("    prerequisite ,").append("    sigoptionid ,").append("    langcode ,").append("    hasld )").append("  SELECT").append("    'PLUSTASSET',").append("    optionname,").append("    description,").append("    esigenabled,").append("    visible,").append("    alsogrants,").append("    alsorevokes,").append("    prerequisite,").append("    ").append(nextSigOptionId++).append(",").append("    langcode,").append("    hasld").append(" FROM  sigoption where app  = 'ASSET' and sigoptionid = ").append(quotedId).toString());
                } while(true);
                // Closed before executeSql so the inserts into sigoption run only after the scan
                // of sigoption has finished and its cursor is released.
                resultSet.close();
                // Skips the call when the application returned no rows; in that case this section
                // has not moved the counter either.
                if(!initScript.isEmpty())
                {
                    // All inserts of one section go through a single executeSql call. If that call
                    // throws, control jumps to the catch and no later section runs.
                    executeSql(initScript);
                    // Emptied so the next section's batch does not resend these inserts. Without
                    // it, each insert would run again with every later batch and add duplicate
                    // rows under ids already used.
                    initScript.clear();
                }
                // Copies the ASSET grants to PLUSTASSET so that each group holding an ASSET option
                // gets the same option name on the new application. Nothing here checks whether
                // PLUSTASSET rows already exist, so a second run adds another set with fresh ids.
                resultSet = statement.executeQuery("select applicationauthid FROM  applicationauth where app  = 'ASSET'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Only groupname, app, optionname and the new id are written. With
                    // nextAppAuthId seeded at 4001 and five ASSET grants, PLUSTASSET receives ids
                    // 4001 to 4005, and the LOCATION grants continue from 4006.
                    initScript.add(new StringBuffer().append("INSERT INTO  applicationauth ").append("     ( groupname ,").append("    app ,").append("    optionname ,").append("    applicationauthid )").append("  SELECT").append("    groupname,").append("    'PLUSTASSET',").append("    optionname,").append("    ").append(nextAppAuthId++).append(" FROM  applicationauth where app  = 'ASSET' and applicationauthid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // Only rows of menutype APPMENU, APPTOOL or SEARCHMENU are copied; ASSET menu rows
                // of any other type get no PLUSTASSET copy. This query joins its text with + where
                // later sections use concat; the resulting SQL is the same.
                resultSet = statement.executeQuery("select maxmenuid FROM  maxmenu where moduleapp  = 'ASSET' " + " AND    menutype  in ( 'APPMENU'  , 'APPTOOL'  , 'SEARCHMENU'  )");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // The INSERT repeats the menutype filter as well as the id test, so a row is
                    // copied only if it matches both. moduleapp becomes 'PLUSTASSET', maxmenuid
                    // comes from the shared counter, and the other listed columns, position
                    // through tabdisplay, carry over unchanged.
                    initScript.add(new StringBuffer().append("INSERT INTO  maxmenu ").append("     ( menutype ,").append("    moduleapp ,").append("    position ,").append("    subposition ,").append("    elementtype ,").append("    keyvalue ,").append("    headerdescription ,").append("    url ,").append("    visible ,").append("    image ,").append("    accesskey ,").append("    tabdisplay ,").append("    maxmenuid )").append("  SELECT").append("    menutype,").append("    'PLUSTASSET',").append("    position,").append("    subposition,").append("    elementtype,").append("    keyvalue,").append("    headerdescription,").append("    url,").append("    visible,").append("    image,").append("    accesskey,").append("    tabdisplay,").append("    ").append(nextMaxMenuId++).append(" FROM  maxmenu where moduleapp  = 'ASSET' ").append(" AND   menutype  in ( 'APPMENU'  , 'APPTOOL'  , 'SEARCHMENU'  ) and maxmenuid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // Document types are copied last for each application, after its menus. Their
                // counter is independent of the other four, so the number of menus copied has no
                // effect on appdoctype ids.
                resultSet = statement.executeQuery("select appdoctypeid FROM  appdoctype where app  = 'ASSET'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Each returned id yields one copied row. With the counter seeded at 12 and
                    // two ASSET doctypes, PLUSTASSET gets appdoctypeid 12 and 13, and the LOCATION
                    // doctypes start at 14.
                    initScript.add(new StringBuffer().append("INSERT INTO  appdoctype ").append("     ( app ,").append("    doctype ,").append("    appdoctypeid )").append("  SELECT").append("    'PLUSTASSET',").append("    doctype,").append("    ").append(nextAppDocTypeId++).append(" FROM  appdoctype where app  = 'ASSET' and appdoctypeid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // From LOCATION onward, each section begins with the maxapps row, so the new
                // application entry is written before its options, grants, menus and document
                // types.
                resultSet = statement.executeQuery("select maxappsid FROM  maxapps where app  = 'LOCATION'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // The new row gets app 'PLUSTLOC' and the fixed description 'Locations (Tr)'.
                    // originalapp is filled from the source row's own app column, so it records
                    // 'LOCATION'; apptype, restrictions and maintbname are copied. With the
                    // counter seeded at 150, the LOCATION row becomes maxappsid 150 and the
                    // counter moves to 151.
                    initScript.add(new StringBuffer().append("INSERT INTO  maxapps ").append("     ( app ,").append("    description ,").append("    apptype ,").append("    restrictions ,").append("    maintbname ,").append("    originalapp ,").append("    maxappsid )").append("  SELECT").append("    'PLUSTLOC',").append("    'Locations (Tr)',").append("    apptype,").append("    restrictions,").append("    maintbname,").append("    app,").append("    ").append(nextMaxAppsId++).append(" FROM  maxapps where app  = 'LOCATION' and maxappsid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // The sigoption counter continues from where the PLUSTASSET copies left it. In the
                // running example, the first PLUSTLOC option gets 904.
                resultSet = statement.executeQuery("select sigoptionid FROM  sigoption where app  = 'LOCATION'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Uses the same column list as the ASSET copy; only the app literal and the
                    // source filter differ. Each section spells its list out on its own, so a
                    // column added to one section's list reaches no other section.
                    initScript.add(new StringBuffer().append("INSERT INTO  sigoption ").append("     ( app ,").append("    optionname ,").append("    description ,").append("    esigenabled ,").append("    visible ,").append("    alsogrants ,").append("    alsorevokes ,").append("    prerequisite ,").append("    sigoptionid ,").append("    langcode ,").append("    hasld )").append("  SELECT").append("    'PLUSTLOC',").append("    optionname,").append("    description,").append("    esigenabled,").append("    visible,").append("    alsogrants,").append("    alsorevokes,").append("    prerequisite,").append("    ").append(nextSigOptionId++).append(",").append("    langcode,").append("    hasld").append(" FROM  sigoption where app  = 'LOCATION' and sigoptionid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // LOCATION grants are duplicated for PLUSTLOC group by group. A group with no
                // LOCATION grant gets nothing on the copy.
                resultSet = statement.executeQuery("select applicationauthid FROM  applicationauth where app  = 'LOCATION'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Continues the applicationauth counter. In the running example, these ids
                    // start at 4006, right after the five PLUSTASSET grants.
                    initScript.add(new StringBuffer().append("INSERT INTO  applicationauth ").append("     ( groupname ,").append("    app ,").append("    optionname ,").append("    applicationauthid )").append("  SELECT").append("    groupname,").append("    'PLUSTLOC',").append("    optionname,").append("    ").append(nextAppAuthId++).append(" FROM  applicationauth where app  = 'LOCATION' and applicationauthid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // Same three menu types as before. The filter text is joined with concat here; the
                // SQL is unchanged by that.
                resultSet = statement.executeQuery("select maxmenuid FROM  maxmenu where moduleapp  = 'LOCATION' ".concat(" AND menutype  in ( 'APPMENU'  , 'APPTOOL'  , 'SEARCHMENU'  )"));
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Each LOCATION menu row yields one PLUSTLOC row with the next maxmenuid.
                    // position and subposition are kept, so the copied menus keep the layout of
                    // the source application.
                    initScript.add(new StringBuffer().append("INSERT INTO  maxmenu ").append("     ( menutype ,").append("    moduleapp ,").append("    position ,").append("    subposition ,").append("    elementtype ,").append("    keyvalue ,").append("    headerdescription ,").append("    url ,").append("    visible ,").append("    image ,").append("    accesskey ,").append("    tabdisplay ,").append("    maxmenuid )").append("  SELECT").append("    menutype,").append("    'PLUSTLOC',").append("    position,").append("    subposition,").append("    elementtype,").append("    keyvalue,").append("    headerdescription,").append("    url,").append("    visible,").append("    image,").append("    accesskey,").append("    tabdisplay,").append("    ").append(nextMaxMenuId++).append(" FROM  maxmenu where moduleapp  = 'LOCATION' ").append(" AND  menutype  in ( 'APPMENU'  , 'APPTOOL'  , 'SEARCHMENU'  ) and maxmenuid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // LOCATION document types are copied with the shared appdoctype counter. If
                // LOCATION has none, the counter stays where PLUSTASSET left it.
                resultSet = statement.executeQuery("select appdoctypeid FROM  appdoctype where app  = 'LOCATION'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Only doctype is carried over, together with the new app name and the next
                    // appdoctypeid.
                    initScript.add(new StringBuffer().append("INSERT INTO  appdoctype ").append("     ( app ,").append("    doctype ,").append("    appdoctypeid )").append("  SELECT").append("    'PLUSTLOC',").append("    doctype,").append("    ").append(nextAppDocTypeId++).append(" FROM  appdoctype where app  = 'LOCATION' and appdoctypeid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // CONTPURCH is copied to PLUSTPOCON. Its maxapps row is written first, so in the
                // running example it takes maxappsid 151, right after the LOCATION copy.
                resultSet = statement.executeQuery("select maxappsid FROM  maxapps where app  = 'CONTPURCH'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Writes the fixed description 'Purchase Contracts (Tr)'. originalapp takes
                    // the source row's app value, so it records 'CONTPURCH', while the app column
                    // of the new row says 'PLUSTPOCON'.
                    initScript.add(new StringBuffer().append("INSERT INTO  maxapps ").append("     ( app ,").append("    description ,").append("    apptype ,").append("    restrictions ,").append("    maintbname ,").append("    originalapp ,").append("    maxappsid )").append("  SELECT").append("    'PLUSTPOCON',").append("    'Purchase Contracts (Tr)',").append("    apptype,").append("    restrictions,").append("    maintbname,").append("    app,").append("    ").append(nextMaxAppsId++).append(" FROM  maxapps where app  = 'CONTPURCH' and maxappsid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // If CONTPURCH has no sigoption rows, the loop adds nothing and nextSigOptionId
                // reaches the ITEM section unchanged.
                resultSet = statement.executeQuery("select sigoptionid FROM  sigoption where app  = 'CONTPURCH'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Each CONTPURCH option is copied as a PLUSTPOCON option with a fresh
                    // sigoptionid. description, esigenabled, visible, alsogrants, alsorevokes,
                    // prerequisite, langcode and hasld are carried over as they are.
                    initScript.add(new StringBuffer().append("INSERT INTO  sigoption ").append("     ( app ,").append("    optionname ,").append("    description ,").append("    esigenabled ,").append("    visible ,").append("    alsogrants ,").append("    alsorevokes ,").append("    prerequisite ,").append("    sigoptionid ,").append("    langcode ,").append("    hasld )").append("  SELECT").append("    'PLUSTPOCON',").append("    optionname,").append("    description,").append("    esigenabled,").append("    visible,").append("    alsogrants,").append("    alsorevokes,").append("    prerequisite,").append("    ").append(nextSigOptionId++).append(",").append("    langcode,").append("    hasld").append(" FROM  sigoption where app  = 'CONTPURCH' and sigoptionid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // Grants from each group on CONTPURCH are copied to PLUSTPOCON, one new
                // applicationauth row per source row.
                resultSet = statement.executeQuery("select applicationauthid FROM  applicationauth where app  = 'CONTPURCH'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // The id literal comes from the shared counter, so PLUSTPOCON grant ids follow
                    // directly after the last PLUSTLOC grant id.
                    initScript.add(new StringBuffer().append("INSERT INTO  applicationauth ").append("     ( groupname ,").append("    app ,").append("    optionname ,").append("    applicationauthid )").append("  SELECT").append("    groupname,").append("    'PLUSTPOCON',").append("    optionname,").append("    ").append(nextAppAuthId++).append(" FROM  applicationauth where app  = 'CONTPURCH' and applicationauthid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // Menu rows of moduleapp CONTPURCH, limited to the three menu types used in every
                // section.
                resultSet = statement.executeQuery("select maxmenuid FROM  maxmenu where moduleapp  = 'CONTPURCH' ".concat(" AND    menutype  in ( 'APPMENU'  , 'APPTOOL'  , 'SEARCHMENU'  )"));
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // The new rows take moduleapp 'PLUSTPOCON'. Because the counter is shared, the
                    // maxmenuid values of PLUSTPOCON menus sit right after those given to
                    // PLUSTLOC.
                    initScript.add(new StringBuffer().append("INSERT INTO  maxmenu ").append("     ( menutype ,").append("    moduleapp ,").append("    position ,").append("    subposition ,").append("    elementtype ,").append("    keyvalue ,").append("    headerdescription ,").append("    url ,").append("    visible ,").append("    image ,").append("    accesskey ,").append("    tabdisplay ,").append("    maxmenuid )").append("  SELECT").append("    menutype,").append("    'PLUSTPOCON',").append("    position,").append("    subposition,").append("    elementtype,").append("    keyvalue,").append("    headerdescription,").append("    url,").append("    visible,").append("    image,").append("    accesskey,").append("    tabdisplay,").append("    ").append(nextMaxMenuId++).append(" FROM  maxmenu where moduleapp  = 'CONTPURCH' ").append(" AND   menutype  in ( 'APPMENU'  , 'APPTOOL'  , 'SEARCHMENU'  ) and maxmenuid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // CONTPURCH document types, copied with the appdoctype counter.
                resultSet = statement.executeQuery("select appdoctypeid FROM  appdoctype where app  = 'CONTPURCH'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // app becomes 'PLUSTPOCON'; doctype is copied unchanged.
                    initScript.add(new StringBuffer().append("INSERT INTO  appdoctype ").append("     ( app ,").append("    doctype ,").append("    appdoctypeid )").append("  SELECT").append("    'PLUSTPOCON',").append("    doctype,").append("    ").append(nextAppDocTypeId++).append(" FROM  appdoctype where app  = 'CONTPURCH' and appdoctypeid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // ITEM is copied to PLUSTITM. The section order fixes the ids: moving this block
                // before CONTPURCH would change which ids each copy receives, but not how many are
                // used.
                resultSet = statement.executeQuery("select maxappsid FROM  maxapps where app  = 'ITEM'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Fixed description 'Item Master (Tr)'; originalapp records 'ITEM'. Each ITEM
                    // maxapps row found gives one PLUSTITM row.
                    initScript.add(new StringBuffer().append("INSERT INTO  maxapps ").append("     ( app ,").append("    description ,").append("    apptype ,").append("    restrictions ,").append("    maintbname ,").append("    originalapp ,").append("    maxappsid )").append("  SELECT").append("    'PLUSTITM',").append("    'Item Master (Tr)',").append("    apptype,").append("    restrictions,").append("    maintbname,").append("    app,").append("    ").append(nextMaxAppsId++).append(" FROM  maxapps where app  = 'ITEM' and maxappsid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // Copies the ITEM signature options under the new name, continuing the sigoption
                // counter.
                resultSet = statement.executeQuery("select sigoptionid FROM  sigoption where app  = 'ITEM'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Example: if the counter stands at 920 and ITEM has four options, PLUSTITM
                    // gets 920 to 923, and INVENTOR begins at 924.
                    initScript.add(new StringBuffer().append("INSERT INTO  sigoption ").append("     ( app ,").append("    optionname ,").append("    description ,").append("    esigenabled ,").append("    visible ,").append("    alsogrants ,").append("    alsorevokes ,").append("    prerequisite ,").append("    sigoptionid ,").append("    langcode ,").append("    hasld )").append("  SELECT").append("    'PLUSTITM',").append("    optionname,").append("    description,").append("    esigenabled,").append("    visible,").append("    alsogrants,").append("    alsorevokes,").append("    prerequisite,").append("    ").append(nextSigOptionId++).append(",").append("    langcode,").append("    hasld").append(" FROM  sigoption where app  = 'ITEM' and sigoptionid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // Reads every ITEM grant id; one insert text per row is queued before any of them
                // runs.
                resultSet = statement.executeQuery("select applicationauthid FROM  applicationauth where app  = 'ITEM'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // groupname and optionname carry over, so each group keeps on PLUSTITM exactly
                    // the options it held on ITEM.
                    initScript.add(new StringBuffer().append("INSERT INTO  applicationauth ").append("     ( groupname ,").append("    app ,").append("    optionname ,").append("    applicationauthid )").append("  SELECT").append("    groupname,").append("    'PLUSTITM',").append("    optionname,").append("    ").append(nextAppAuthId++).append(" FROM  applicationauth where app  = 'ITEM' and applicationauthid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // ITEM menu rows of the three types only.
                resultSet = statement.executeQuery("select maxmenuid FROM  maxmenu where moduleapp  = 'ITEM' ".concat(" AND menutype  in ( 'APPMENU'  , 'APPTOOL'  , 'SEARCHMENU'  )"));
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // The copy keeps keyvalue, headerdescription, url, image and accesskey; only
                    // moduleapp and maxmenuid are replaced.
                    initScript.add(new StringBuffer().append("INSERT INTO  maxmenu ").append("     ( menutype ,").append("    moduleapp ,").append("    position ,").append("    subposition ,").append("    elementtype ,").append("    keyvalue ,").append("    headerdescription ,").append("    url ,").append("    visible ,").append("    image ,").append("    accesskey ,").append("    tabdisplay ,").append("    maxmenuid )").append("  SELECT").append("    menutype,").append("    'PLUSTITM',").append("    position,").append("    subposition,").append("    elementtype,").append("    keyvalue,").append("    headerdescription,").append("    url,").append("    visible,").append("    image,").append("    accesskey,").append("    tabdisplay,").append("    ").append(nextMaxMenuId++).append(" FROM  maxmenu where moduleapp  = 'ITEM' ").append(" AND  menutype  in ( 'APPMENU'  , 'APPTOOL'  , 'SEARCHMENU'  ) and maxmenuid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // ITEM document types.
                resultSet = statement.executeQuery("select appdoctypeid FROM  appdoctype where app  = 'ITEM'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // With the counter at 20 and one ITEM doctype, PLUSTITM gets appdoctypeid 20
                    // and the counter moves to 21.
                    initScript.add(new StringBuffer().append("INSERT INTO  appdoctype ").append("     ( app ,").append("    doctype ,").append("    appdoctypeid )").append("  SELECT").append("    'PLUSTITM',").append("    doctype,").append("    ").append(nextAppDocTypeId++).append(" FROM  appdoctype where app  = 'ITEM' and appdoctypeid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // INVENTOR is copied to PLUSTINV, with its maxapps row written first as in every
                // section after ASSET.
                resultSet = statement.executeQuery("select maxappsid FROM  maxapps where app  = 'INVENTOR'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Fixed description 'Inventory (Tr)'; originalapp records 'INVENTOR'. The
                    // maxapps counter advances once per returned row.
                    initScript.add(new StringBuffer().append("INSERT INTO  maxapps ").append("     ( app ,").append("    description ,").append("    apptype ,").append("    restrictions ,").append("    maintbname ,").append("    originalapp ,").append("    maxappsid )").append("  SELECT").append("    'PLUSTINV',").append("    'Inventory (Tr)',").append("    apptype,").append("    restrictions,").append("    maintbname,").append("    app,").append("    ").append(nextMaxAppsId++).append(" FROM  maxapps where app  = 'INVENTOR' and maxappsid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // INVENTOR signature options, copied with the next free sigoption ids.
                resultSet = statement.executeQuery("select sigoptionid FROM  sigoption where app  = 'INVENTOR'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Same copy as in the other sigoption sections, with app 'PLUSTINV'. The
                    // source filter inside the SELECT repeats app = 'INVENTOR', so the id alone
                    // cannot pull a row from another application.
                    initScript.add(new StringBuffer().append("INSERT INTO  sigoption ").append("     ( app ,").append("    optionname ,").append("    description ,").append("    esigenabled ,").append("    visible ,").append("    alsogrants ,").append("    alsorevokes ,").append("    prerequisite ,").append("    sigoptionid ,").append("    langcode ,").append("    hasld )").append("  SELECT").append("    'PLUSTINV',").append("    optionname,").append("    description,").append("    esigenabled,").append("    visible,").append("    alsogrants,").append("    alsorevokes,").append("    prerequisite,").append("    ").append(nextSigOptionId++).append(",").append("    langcode,").append("    hasld").append(" FROM  sigoption where app  = 'INVENTOR' and sigoptionid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // INVENTOR grants for every group.
                resultSet = statement.executeQuery("select applicationauthid FROM  applicationauth where app  = 'INVENTOR'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Each grant becomes a PLUSTINV grant with the next applicationauthid.
                    initScript.add(new StringBuffer().append("INSERT INTO  applicationauth ").append("     ( groupname ,").append("    app ,").append("    optionname ,").append("    applicationauthid )").append("  SELECT").append("    groupname,").append("    'PLUSTINV',").append("    optionname,").append("    ").append(nextAppAuthId++).append(" FROM  applicationauth where app  = 'INVENTOR' and applicationauthid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // INVENTOR menu rows of the three types.
                resultSet = statement.executeQuery("select maxmenuid FROM  maxmenu where moduleapp  = 'INVENTOR' ".concat(" AND menutype  in ( 'APPMENU'  , 'APPTOOL'  , 'SEARCHMENU'  )"));
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Each row becomes a PLUSTINV menu row. The id test in the SELECT uses the
                    // quoted id read just above, and the menutype filter is repeated.
                    initScript.add(new StringBuffer().append("INSERT INTO  maxmenu ").append("     ( menutype ,").append("    moduleapp ,").append("    position ,").append("    subposition ,").append("    elementtype ,").append("    keyvalue ,").append("    headerdescription ,").append("    url ,").append("    visible ,").append("    image ,").append("    accesskey ,").append("    tabdisplay ,").append("    maxmenuid )").append("  SELECT").append("    menutype,").append("    'PLUSTINV',").append("    position,").append("    subposition,").append("    elementtype,").append("    keyvalue,").append("    headerdescription,").append("    url,").append("    visible,").append("    image,").append("    accesskey,").append("    tabdisplay,").append("    ").append(nextMaxMenuId++).append(" FROM  maxmenu where moduleapp  = 'INVENTOR' ").append(" AND  menutype  in ( 'APPMENU'  , 'APPTOOL'  , 'SEARCHMENU'  ) and maxmenuid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // INVENTOR document types.
                resultSet = statement.executeQuery("select appdoctypeid FROM  appdoctype where app  = 'INVENTOR'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // app becomes 'PLUSTINV'; doctype is copied.
                    initScript.add(new StringBuffer().append("INSERT INTO  appdoctype ").append("     ( app ,").append("    doctype ,").append("    appdoctypeid )").append("  SELECT").append("    'PLUSTINV',").append("    doctype,").append("    ").append(nextAppDocTypeId++).append(" FROM  appdoctype where app  = 'INVENTOR' and appdoctypeid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // INVISSUE is copied to PLUSTISS.
                resultSet = statement.executeQuery("select maxappsid FROM  maxapps where app  = 'INVISSUE'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Fixed description 'Issues and Transfers (Tr)'; originalapp records
                    // 'INVISSUE'.
                    initScript.add(new StringBuffer().append("INSERT INTO  maxapps ").append("     ( app ,").append("    description ,").append("    apptype ,").append("    restrictions ,").append("    maintbname ,").append("    originalapp ,").append("    maxappsid )").append("  SELECT").append("    'PLUSTISS',").append("    'Issues and Transfers (Tr)',").append("    apptype,").append("    restrictions,").append("    maintbname,").append("    app,").append("    ").append(nextMaxAppsId++).append(" FROM  maxapps where app  = 'INVISSUE' and maxappsid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // INVISSUE signature options.
                resultSet = statement.executeQuery("select sigoptionid FROM  sigoption where app  = 'INVISSUE'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // With the running counter at 924 and two options, PLUSTISS gets 924 and 925.
                    initScript.add(new StringBuffer().append("INSERT INTO  sigoption ").append("     ( app ,").append("    optionname ,").append("    description ,").append("    esigenabled ,").append("    visible ,").append("    alsogrants ,").append("    alsorevokes ,").append("    prerequisite ,").append("    sigoptionid ,").append("    langcode ,").append("    hasld )").append("  SELECT").append("    'PLUSTISS',").append("    optionname,").append("    description,").append("    esigenabled,").append("    visible,").append("    alsogrants,").append("    alsorevokes,").append("    prerequisite,").append("    ").append(nextSigOptionId++).append(",").append("    langcode,").append("    hasld").append(" FROM  sigoption where app  = 'INVISSUE' and sigoptionid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // INVISSUE grants.
                resultSet = statement.executeQuery("select applicationauthid FROM  applicationauth where app  = 'INVISSUE'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // New applicationauth ids come from the shared counter, right after the
                    // PLUSTINV grants.
                    initScript.add(new StringBuffer().append("INSERT INTO  applicationauth ").append("     ( groupname ,").append("    app ,").append("    optionname ,").append("    applicationauthid )").append("  SELECT").append("    groupname,").append("    'PLUSTISS',").append("    optionname,").append("    ").append(nextAppAuthId++).append(" FROM  applicationauth where app  = 'INVISSUE' and applicationauthid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // INVISSUE menu rows of the three types.
                resultSet = statement.executeQuery("select maxmenuid FROM  maxmenu where moduleapp  = 'INVISSUE' ".concat(" AND menutype  in ( 'APPMENU'  , 'APPTOOL'  , 'SEARCHMENU'  )"));
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // moduleapp becomes 'PLUSTISS'; every other listed column is copied from the
                    // source menu row.
                    initScript.add(new StringBuffer().append("INSERT INTO  maxmenu ").append("     ( menutype ,").append("    moduleapp ,").append("    position ,").append("    subposition ,").append("    elementtype ,").append("    keyvalue ,").append("    headerdescription ,").append("    url ,").append("    visible ,").append("    image ,").append("    accesskey ,").append("    tabdisplay ,").append("    maxmenuid )").append("  SELECT").append("    menutype,").append("    'PLUSTISS',").append("    position,").append("    subposition,").append("    elementtype,").append("    keyvalue,").append("    headerdescription,").append("    url,").append("    visible,").append("    image,").append("    accesskey,").append("    tabdisplay,").append("    ").append(nextMaxMenuId++).append(" FROM  maxmenu where moduleapp  = 'INVISSUE' ").append(" AND  menutype  in ( 'APPMENU'  , 'APPTOOL'  , 'SEARCHMENU'  ) and maxmenuid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // INVISSUE document types.
                resultSet = statement.executeQuery("select appdoctypeid FROM  appdoctype where app  = 'INVISSUE'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Each doctype row is copied once under PLUSTISS.
                    initScript.add(new StringBuffer().append("INSERT INTO  appdoctype ").append("     ( app ,").append("    doctype ,").append("    appdoctypeid )").append("  SELECT").append("    'PLUSTISS',").append("    doctype,").append("    ").append(nextAppDocTypeId++).append(" FROM  appdoctype where app  = 'INVISSUE' and appdoctypeid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // JOBPLAN is copied to PLUSTJP.
                resultSet = statement.executeQuery("select maxappsid FROM  maxapps where app  = 'JOBPLAN'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Fixed description 'Job Plans (Tr)'; originalapp records 'JOBPLAN'.
                    initScript.add(new StringBuffer().append("INSERT INTO  maxapps ").append("     ( app ,").append("    description ,").append("    apptype ,").append("    restrictions ,").append("    maintbname ,").append("    originalapp ,").append("    maxappsid )").append("  SELECT").append("    'PLUSTJP',").append("    'Job Plans (Tr)',").append("    apptype,").append("    restrictions,").append("    maintbname,").append("    app,").append("    ").append(nextMaxAppsId++).append(" FROM  maxapps where app  = 'JOBPLAN' and maxappsid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // JOBPLAN signature options.
                resultSet = statement.executeQuery("select sigoptionid FROM  sigoption where app  = 'JOBPLAN'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Each JOBPLAN option row becomes a PLUSTJP row with the next sigoptionid.
                    initScript.add(new StringBuffer().append("INSERT INTO  sigoption ").append("     ( app ,").append("    optionname ,").append("    description ,").append("    esigenabled ,").append("    visible ,").append("    alsogrants ,").append("    alsorevokes ,").append("    prerequisite ,").append("    sigoptionid ,").append("    langcode ,").append("    hasld )").append("  SELECT").append("    'PLUSTJP',").append("    optionname,").append("    description,").append("    esigenabled,").append("    visible,").append("    alsogrants,").append("    alsorevokes,").append("    prerequisite,").append("    ").append(nextSigOptionId++).append(",").append("    langcode,").append("    hasld").append(" FROM  sigoption where app  = 'JOBPLAN' and sigoptionid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // JOBPLAN grants.
                resultSet = statement.executeQuery("select applicationauthid FROM  applicationauth where app  = 'JOBPLAN'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Same four-column copy as every applicationauth section, with app 'PLUSTJP'.
                    initScript.add(new StringBuffer().append("INSERT INTO  applicationauth ").append("     ( groupname ,").append("    app ,").append("    optionname ,").append("    applicationauthid )").append("  SELECT").append("    groupname,").append("    'PLUSTJP',").append("    optionname,").append("    ").append(nextAppAuthId++).append(" FROM  applicationauth where app  = 'JOBPLAN' and applicationauthid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // JOBPLAN menu rows of the three types.
                resultSet = statement.executeQuery("select maxmenuid FROM  maxmenu where moduleapp  = 'JOBPLAN' ".concat(" AND  menutype  in ( 'APPMENU'  , 'APPTOOL'  , 'SEARCHMENU'  )"));
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Copied menu rows keep position and subposition; only the module name and the
                    // id change.
                    initScript.add(new StringBuffer().append("INSERT INTO  maxmenu ").append("     ( menutype ,").append("    moduleapp ,").append("    position ,").append("    subposition ,").append("    elementtype ,").append("    keyvalue ,").append("    headerdescription ,").append("    url ,").append("    visible ,").append("    image ,").append("    accesskey ,").append("    tabdisplay ,").append("    maxmenuid )").append("  SELECT").append("    menutype,").append("    'PLUSTJP',").append("    position,").append("    subposition,").append("    elementtype,").append("    keyvalue,").append("    headerdescription,").append("    url,").append("    visible,").append("    image,").append("    accesskey,").append("    tabdisplay,").append("    ").append(nextMaxMenuId++).append(" FROM  maxmenu where moduleapp  = 'JOBPLAN' ").append(" AND    menutype  in ( 'APPMENU'  , 'APPTOOL'  , 'SEARCHMENU'  ) and maxmenuid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // JOBPLAN document types.
                resultSet = statement.executeQuery("select appdoctypeid FROM  appdoctype where app  = 'JOBPLAN'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // app becomes 'PLUSTJP'; doctype is copied.
                    initScript.add(new StringBuffer().append("INSERT INTO  appdoctype ").append("     ( app ,").append("    doctype ,").append("    appdoctypeid )").append("  SELECT").append("    'PLUSTJP',").append("    doctype,").append("    ").append(nextAppDocTypeId++).append(" FROM  appdoctype where app  = 'JOBPLAN' and appdoctypeid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // PR is copied to PLUSTPR.
                resultSet = statement.executeQuery("select maxappsid FROM  maxapps where app  = 'PR'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Fixed description 'Purchase Requisitions (Tr)'; originalapp records 'PR'.
                    initScript.add(new StringBuffer().append("INSERT INTO  maxapps ").append("     ( app ,").append("    description ,").append("    apptype ,").append("    restrictions ,").append("    maintbname ,").append("    originalapp ,").append("    maxappsid )").append("  SELECT").append("    'PLUSTPR',").append("    'Purchase Requisitions (Tr)',").append("    apptype,").append("    restrictions,").append("    maintbname,").append("    app,").append("    ").append(nextMaxAppsId++).append(" FROM  maxapps where app  = 'PR' and maxappsid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // PR signature options.
                resultSet = statement.executeQuery("select sigoptionid FROM  sigoption where app  = 'PR'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Each PR option row is copied as a PLUSTPR option.
                    initScript.add(new StringBuffer().append("INSERT INTO  sigoption ").append("     ( app ,").append("    optionname ,").append("    description ,").append("    esigenabled ,").append("    visible ,").append("    alsogrants ,").append("    alsorevokes ,").append("    prerequisite ,").append("    sigoptionid ,").append("    langcode ,").append("    hasld )").append("  SELECT").append("    'PLUSTPR',").append("    optionname,").append("    description,").append("    esigenabled,").append("    visible,").append("    alsogrants,").append("    alsorevokes,").append("    prerequisite,").append("    ").append(nextSigOptionId++).append(",").append("    langcode,").append("    hasld").append(" FROM  sigoption where app  = 'PR' and sigoptionid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // PR grants for every group.
                resultSet = statement.executeQuery("select applicationauthid FROM  applicationauth where app  = 'PR'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // New grant ids continue the applicationauth counter after the PLUSTJP grants.
                    initScript.add(new StringBuffer().append("INSERT INTO  applicationauth ").append("     ( groupname ,").append("    app ,").append("    optionname ,").append("    applicationauthid )").append("  SELECT").append("    groupname,").append("    'PLUSTPR',").append("    optionname,").append("    ").append(nextAppAuthId++).append(" FROM  applicationauth where app  = 'PR' and applicationauthid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // PR menu rows of the three types.
                resultSet = statement.executeQuery("select maxmenuid FROM  maxmenu where moduleapp  = 'PR' ".concat(" AND   menutype  in ( 'APPMENU'  , 'APPTOOL'  , 'SEARCHMENU'  )"));
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // moduleapp becomes 'PLUSTPR'; the menu ids continue the shared counter.
                    initScript.add(new StringBuffer().append("INSERT INTO  maxmenu ").append("     ( menutype ,").append("    moduleapp ,").append("    position ,").append("    subposition ,").append("    elementtype ,").append("    keyvalue ,").append("    headerdescription ,").append("    url ,").append("    visible ,").append("    image ,").append("    accesskey ,").append("    tabdisplay ,").append("    maxmenuid )").append("  SELECT").append("    menutype,").append("    'PLUSTPR',").append("    position,").append("    subposition,").append("    elementtype,").append("    keyvalue,").append("    headerdescription,").append("    url,").append("    visible,").append("    image,").append("    accesskey,").append("    tabdisplay,").append("    ").append(nextMaxMenuId++).append(" FROM  maxmenu where moduleapp  = 'PR' ").append(" AND menutype  in ( 'APPMENU'  , 'APPTOOL'  , 'SEARCHMENU'  ) and maxmenuid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // PR document types.
                resultSet = statement.executeQuery("select appdoctypeid FROM  appdoctype where app  = 'PR'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // app becomes 'PLUSTPR'; doctype is copied.
                    initScript.add(new StringBuffer().append("INSERT INTO  appdoctype ").append("     ( app ,").append("    doctype ,").append("    appdoctypeid )").append("  SELECT").append("    'PLUSTPR',").append("    doctype,").append("    ").append(nextAppDocTypeId++).append(" FROM  appdoctype where app  = 'PR' and appdoctypeid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // PO is copied to PLUSTPO.
                resultSet = statement.executeQuery("select maxappsid FROM  maxapps where app  = 'PO'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Fixed description 'Purchase Orders (Tr)'; originalapp records 'PO'.
                    initScript.add(new StringBuffer().append("INSERT INTO  maxapps ").append("     ( app ,").append("    description ,").append("    apptype ,").append("    restrictions ,").append("    maintbname ,").append("    originalapp ,").append("    maxappsid )").append("  SELECT").append("    'PLUSTPO',").append("    'Purchase Orders (Tr)',").append("    apptype,").append("    restrictions,").append("    maintbname,").append("    app,").append("    ").append(nextMaxAppsId++).append(" FROM  maxapps where app  = 'PO' and maxappsid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // PO signature options. Because the filter is an exact match on 'PO', rows of 'PR'
                // or 'CONTPURCH' are not picked up here.
                resultSet = statement.executeQuery("select sigoptionid FROM  sigoption where app  = 'PO'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Each PO option becomes a PLUSTPO option with the next free sigoptionid.
                    initScript.add(new StringBuffer().append("INSERT INTO  sigoption ").append("     ( app ,").append("    optionname ,").append("    description ,").append("    esigenabled ,").append("    visible ,").append("    alsogrants ,").append("    alsorevokes ,").append("    prerequisite ,").append("    sigoptionid ,").append("    langcode ,").append("    hasld )").append("  SELECT").append("    'PLUSTPO',").append("    optionname,").append("    description,").append("    esigenabled,").append("    visible,").append("    alsogrants,").append("    alsorevokes,").append("    prerequisite,").append("    ").append(nextSigOptionId++).append(",").append("    langcode,").append("    hasld").append(" FROM  sigoption where app  = 'PO' and sigoptionid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // PO grants.
                resultSet = statement.executeQuery("select applicationauthid FROM  applicationauth where app  = 'PO'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Each row becomes a PLUSTPO grant with the next applicationauthid.
                    initScript.add(new StringBuffer().append("INSERT INTO  applicationauth ").append("     ( groupname ,").append("    app ,").append("    optionname ,").append("    applicationauthid )").append("  SELECT").append("    groupname,").append("    'PLUSTPO',").append("    optionname,").append("    ").append(nextAppAuthId++).append(" FROM  applicationauth where app  = 'PO' and applicationauthid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // PO menu rows of the three types.
                resultSet = statement.executeQuery("select maxmenuid FROM  maxmenu where moduleapp  = 'PO' ".concat(" AND   menutype  in ( 'APPMENU'  , 'APPTOOL'  , 'SEARCHMENU'  )"));
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Copied with moduleapp 'PLUSTPO' and the next maxmenuid.
                    initScript.add(new StringBuffer().append("INSERT INTO  maxmenu ").append("     ( menutype ,").append("    moduleapp ,").append("    position ,").append("    subposition ,").append("    elementtype ,").append("    keyvalue ,").append("    headerdescription ,").append("    url ,").append("    visible ,").append("    image ,").append("    accesskey ,").append("    tabdisplay ,").append("    maxmenuid )").append("  SELECT").append("    menutype,").append("    'PLUSTPO',").append("    position,").append("    subposition,").append("    elementtype,").append("    keyvalue,").append("    headerdescription,").append("    url,").append("    visible,").append("    image,").append("    accesskey,").append("    tabdisplay,").append("    ").append(nextMaxMenuId++).append(" FROM  maxmenu where moduleapp  = 'PO' ").append(" AND menutype  in ( 'APPMENU'  , 'APPTOOL'  , 'SEARCHMENU'  ) and maxmenuid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // PO document types.
                resultSet = statement.executeQuery("select appdoctypeid FROM  appdoctype where app  = 'PO'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // app becomes 'PLUSTPO'; doctype is copied.
                    initScript.add(new StringBuffer().append("INSERT INTO  appdoctype ").append("     ( app ,").append("    doctype ,").append("    appdoctypeid )").append("  SELECT").append("    'PLUSTPO',").append("    doctype,").append("    ").append(nextAppDocTypeId++).append(" FROM  appdoctype where app  = 'PO' and appdoctypeid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // RECEIPTS is copied to PLUSTREC.
                resultSet = statement.executeQuery("select maxappsid FROM  maxapps where app  = 'RECEIPTS'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Fixed description 'Receiving (Tr)'; originalapp records 'RECEIPTS'.
                    initScript.add(new StringBuffer().append("INSERT INTO  maxapps ").append("     ( app ,").append("    description ,").append("    apptype ,").append("    restrictions ,").append("    maintbname ,").append("    originalapp ,").append("    maxappsid )").append("  SELECT").append("    'PLUSTREC',").append("    'Receiving (Tr)',").append("    apptype,").append("    restrictions,").append("    maintbname,").append("    app,").append("    ").append(nextMaxAppsId++).append(" FROM  maxapps where app  = 'RECEIPTS' and maxappsid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // RECEIPTS signature options.
                resultSet = statement.executeQuery("select sigoptionid FROM  sigoption where app  = 'RECEIPTS'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Each RECEIPTS option is copied under PLUSTREC with a fresh id.
                    initScript.add(new StringBuffer().append("INSERT INTO  sigoption ").append("     ( app ,").append("    optionname ,").append("    description ,").append("    esigenabled ,").append("    visible ,").append("    alsogrants ,").append("    alsorevokes ,").append("    prerequisite ,").append("    sigoptionid ,").append("    langcode ,").append("    hasld )").append("  SELECT").append("    'PLUSTREC',").append("    optionname,").append("    description,").append("    esigenabled,").append("    visible,").append("    alsogrants,").append("    alsorevokes,").append("    prerequisite,").append("    ").append(nextSigOptionId++).append(",").append("    langcode,").append("    hasld").append(" FROM  sigoption where app  = 'RECEIPTS' and sigoptionid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // RECEIPTS grants.
                resultSet = statement.executeQuery("select applicationauthid FROM  applicationauth where app  = 'RECEIPTS'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // groupname and optionname carry over; the id comes from the shared counter.
                    initScript.add(new StringBuffer().append("INSERT INTO  applicationauth ").append("     ( groupname ,").append("    app ,").append("    optionname ,").append("    applicationauthid )").append("  SELECT").append("    groupname,").append("    'PLUSTREC',").append("    optionname,").append("    ").append(nextAppAuthId++).append(" FROM  applicationauth where app  = 'RECEIPTS' and applicationauthid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // RECEIPTS menu rows of the three types.
                resultSet = statement.executeQuery("select maxmenuid FROM  maxmenu where moduleapp  = 'RECEIPTS' ".concat(" AND menutype  in ( 'APPMENU'  , 'APPTOOL'  , 'SEARCHMENU'  )"));
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // moduleapp becomes 'PLUSTREC'; all other listed columns are copied.
                    initScript.add(new StringBuffer().append("INSERT INTO  maxmenu ").append("     ( menutype ,").append("    moduleapp ,").append("    position ,").append("    subposition ,").append("    elementtype ,").append("    keyvalue ,").append("    headerdescription ,").append("    url ,").append("    visible ,").append("    image ,").append("    accesskey ,").append("    tabdisplay ,").append("    maxmenuid )").append("  SELECT").append("    menutype,").append("    'PLUSTREC',").append("    position,").append("    subposition,").append("    elementtype,").append("    keyvalue,").append("    headerdescription,").append("    url,").append("    visible,").append("    image,").append("    accesskey,").append("    tabdisplay,").append("    ").append(nextMaxMenuId++).append(" FROM  maxmenu where moduleapp  = 'RECEIPTS' ").append(" AND  menutype  in ( 'APPMENU'  , 'APPTOOL'  , 'SEARCHMENU'  ) and maxmenuid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // RECEIPTS document types.
                resultSet = statement.executeQuery("select appdoctypeid FROM  appdoctype where app  = 'RECEIPTS'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // app becomes 'PLUSTREC'; doctype is copied.
                    initScript.add(new StringBuffer().append("INSERT INTO  appdoctype ").append("     ( app ,").append("    doctype ,").append("    appdoctypeid )").append("  SELECT").append("    'PLUSTREC',").append("    doctype,").append("    ").append(nextAppDocTypeId++).append(" FROM  appdoctype where app  = 'RECEIPTS' and appdoctypeid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // INVOICE is copied to PLUSTIVO.
                resultSet = statement.executeQuery("select maxappsid FROM  maxapps where app  = 'INVOICE'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Fixed description 'Invoices (Tr)'; originalapp records 'INVOICE'.
                    initScript.add(new StringBuffer().append("INSERT INTO  maxapps ").append("     ( app ,").append("    description ,").append("    apptype ,").append("    restrictions ,").append("    maintbname ,").append("    originalapp ,").append("    maxappsid )").append("  SELECT").append("    'PLUSTIVO',").append("    'Invoices (Tr)',").append("    apptype,").append("    restrictions,").append("    maintbname,").append("    app,").append("    ").append(nextMaxAppsId++).append(" FROM  maxapps where app  = 'INVOICE' and maxappsid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // INVOICE signature options.
                resultSet = statement.executeQuery("select sigoptionid FROM  sigoption where app  = 'INVOICE'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Each INVOICE option is copied under PLUSTIVO.
                    initScript.add(new StringBuffer().append("INSERT INTO  sigoption ").append("     ( app ,").append("    optionname ,").append("    description ,").append("    esigenabled ,").append("    visible ,").append("    alsogrants ,").append("    alsorevokes ,").append("    prerequisite ,").append("    sigoptionid ,").append("    langcode ,").append("    hasld )").append("  SELECT").append("    'PLUSTIVO',").append("    optionname,").append("    description,").append("    esigenabled,").append("    visible,").append("    alsogrants,").append("    alsorevokes,").append("    prerequisite,").append("    ").append(nextSigOptionId++).append(",").append("    langcode,").append("    hasld").append(" FROM  sigoption where app  = 'INVOICE' and sigoptionid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // INVOICE grants.
                resultSet = statement.executeQuery("select applicationauthid FROM  applicationauth where app  = 'INVOICE'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Each grant becomes a PLUSTIVO grant with the next applicationauthid.
                    initScript.add(new StringBuffer().append("INSERT INTO  applicationauth ").append("     ( groupname ,").append("    app ,").append("    optionname ,").append("    applicationauthid )").append("  SELECT").append("    groupname,").append("    'PLUSTIVO',").append("    optionname,").append("    ").append(nextAppAuthId++).append(" FROM  applicationauth where app  = 'INVOICE' and applicationauthid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // INVOICE menu rows of the three types.
                resultSet = statement.executeQuery("select maxmenuid FROM  maxmenu where moduleapp  = 'INVOICE' ".concat(" AND  menutype  in ( 'APPMENU'  , 'APPTOOL'  , 'SEARCHMENU'  )"));
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // moduleapp becomes 'PLUSTIVO' and the next maxmenuid is used.
                    initScript.add(new StringBuffer().append("INSERT INTO  maxmenu ").append("     ( menutype ,").append("    moduleapp ,").append("    position ,").append("    subposition ,").append("    elementtype ,").append("    keyvalue ,").append("    headerdescription ,").append("    url ,").append("    visible ,").append("    image ,").append("    accesskey ,").append("    tabdisplay ,").append("    maxmenuid )").append("  SELECT").append("    menutype,").append("    'PLUSTIVO',").append("    position,").append("    subposition,").append("    elementtype,").append("    keyvalue,").append("    headerdescription,").append("    url,").append("    visible,").append("    image,").append("    accesskey,").append("    tabdisplay,").append("    ").append(nextMaxMenuId++).append(" FROM  maxmenu where moduleapp  = 'INVOICE' ").append(" AND   menutype  in ( 'APPMENU'  , 'APPTOOL'  , 'SEARCHMENU'  ) and maxmenuid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // INVOICE document types.
                resultSet = statement.executeQuery("select appdoctypeid FROM  appdoctype where app  = 'INVOICE'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // app becomes 'PLUSTIVO'; doctype is copied.
                    initScript.add(new StringBuffer().append("INSERT INTO  appdoctype ").append("     ( app ,").append("    doctype ,").append("    appdoctypeid )").append("  SELECT").append("    'PLUSTIVO',").append("    doctype,").append("    ").append(nextAppDocTypeId++).append(" FROM  appdoctype where app  = 'INVOICE' and appdoctypeid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // RFQ is copied to PLUSTRFQ.
                resultSet = statement.executeQuery("select maxappsid FROM  maxapps where app  = 'RFQ'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Fixed description 'Request for Quotations (Tr)'; originalapp records 'RFQ'.
                    initScript.add(new StringBuffer().append("INSERT INTO  maxapps ").append("     ( app ,").append("    description ,").append("    apptype ,").append("    restrictions ,").append("    maintbname ,").append("    originalapp ,").append("    maxappsid )").append("  SELECT").append("    'PLUSTRFQ',").append("    'Request for Quotations (Tr)',").append("    apptype,").append("    restrictions,").append("    maintbname,").append("    app,").append("    ").append(nextMaxAppsId++).append(" FROM  maxapps where app  = 'RFQ' and maxappsid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // RFQ signature options.
                resultSet = statement.executeQuery("select sigoptionid FROM  sigoption where app  = 'RFQ'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Each RFQ option is copied under PLUSTRFQ with the next sigoptionid.
                    initScript.add(new StringBuffer().append("INSERT INTO  sigoption ").append("     ( app ,").append("    optionname ,").append("    description ,").append("    esigenabled ,").append("    visible ,").append("    alsogrants ,").append("    alsorevokes ,").append("    prerequisite ,").append("    sigoptionid ,").append("    langcode ,").append("    hasld )").append("  SELECT").append("    'PLUSTRFQ',").append("    optionname,").append("    description,").append("    esigenabled,").append("    visible,").append("    alsogrants,").append("    alsorevokes,").append("    prerequisite,").append("    ").append(nextSigOptionId++).append(",").append("    langcode,").append("    hasld").append(" FROM  sigoption where app  = 'RFQ' and sigoptionid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // RFQ grants.
                resultSet = statement.executeQuery("select applicationauthid FROM  applicationauth where app  = 'RFQ'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // New grant ids continue from the PLUSTIVO grants.
                    initScript.add(new StringBuffer().append("INSERT INTO  applicationauth ").append("     ( groupname ,").append("    app ,").append("    optionname ,").append("    applicationauthid )").append("  SELECT").append("    groupname,").append("    'PLUSTRFQ',").append("    optionname,").append("    ").append(nextAppAuthId++).append(" FROM  applicationauth where app  = 'RFQ' and applicationauthid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // RFQ menu rows of the three types.
                resultSet = statement.executeQuery("select maxmenuid FROM  maxmenu where moduleapp  = 'RFQ' ".concat(" AND  menutype  in ( 'APPMENU'  , 'APPTOOL'  , 'SEARCHMENU'  )"));
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // moduleapp becomes 'PLUSTRFQ'; position, url and the other listed columns are
                    // kept.
                    initScript.add(new StringBuffer().append("INSERT INTO  maxmenu ").append("     ( menutype ,").append("    moduleapp ,").append("    position ,").append("    subposition ,").append("    elementtype ,").append("    keyvalue ,").append("    headerdescription ,").append("    url ,").append("    visible ,").append("    image ,").append("    accesskey ,").append("    tabdisplay ,").append("    maxmenuid )").append("  SELECT").append("    menutype,").append("    'PLUSTRFQ',").append("    position,").append("    subposition,").append("    elementtype,").append("    keyvalue,").append("    headerdescription,").append("    url,").append("    visible,").append("    image,").append("    accesskey,").append("    tabdisplay,").append("    ").append(nextMaxMenuId++).append(" FROM  maxmenu where moduleapp  = 'RFQ' ").append(" AND   menutype  in ( 'APPMENU'  , 'APPTOOL'  , 'SEARCHMENU'  ) and maxmenuid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // RFQ document types.
                resultSet = statement.executeQuery("select appdoctypeid FROM  appdoctype where app  = 'RFQ'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // app becomes 'PLUSTRFQ'; doctype is copied.
                    initScript.add(new StringBuffer().append("INSERT INTO  appdoctype ").append("     ( app ,").append("    doctype ,").append("    appdoctypeid )").append("  SELECT").append("    'PLUSTRFQ',").append("    doctype,").append("    ").append(nextAppDocTypeId++).append(" FROM  appdoctype where app  = 'RFQ' and appdoctypeid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // ASSETCAT is copied to PLUSTASCAT.
                resultSet = statement.executeQuery("select maxappsid FROM  maxapps where app  = 'ASSETCAT'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Fixed description 'Classifications (Tr)'; originalapp records 'ASSETCAT'.
                    initScript.add(new StringBuffer().append("INSERT INTO  maxapps ").append("     ( app ,").append("    description ,").append("    apptype ,").append("    restrictions ,").append("    maintbname ,").append("    originalapp ,").append("    maxappsid )").append("  SELECT").append("    'PLUSTASCAT',").append("    'Classifications (Tr)',").append("    apptype,").append("    restrictions,").append("    maintbname,").append("    app,").append("    ").append(nextMaxAppsId++).append(" FROM  maxapps where app  = 'ASSETCAT' and maxappsid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // ASSETCAT signature options; the exact-match filter keeps ASSET rows out.
                resultSet = statement.executeQuery("select sigoptionid FROM  sigoption where app  = 'ASSETCAT'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Each ASSETCAT option is copied under PLUSTASCAT.
                    initScript.add(new StringBuffer().append("INSERT INTO  sigoption ").append("     ( app ,").append("    optionname ,").append("    description ,").append("    esigenabled ,").append("    visible ,").append("    alsogrants ,").append("    alsorevokes ,").append("    prerequisite ,").append("    sigoptionid ,").append("    langcode ,").append("    hasld )").append("  SELECT").append("    'PLUSTASCAT',").append("    optionname,").append("    description,").append("    esigenabled,").append("    visible,").append("    alsogrants,").append("    alsorevokes,").append("    prerequisite,").append("    ").append(nextSigOptionId++).append(",").append("    langcode,").append("    hasld").append(" FROM  sigoption where app  = 'ASSETCAT' and sigoptionid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // ASSETCAT grants.
                resultSet = statement.executeQuery("select applicationauthid FROM  applicationauth where app  = 'ASSETCAT'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Each grant is copied for the same group under PLUSTASCAT.
                    initScript.add(new StringBuffer().append("INSERT INTO  applicationauth ").append("     ( groupname ,").append("    app ,").append("    optionname ,").append("    applicationauthid )").append("  SELECT").append("    groupname,").append("    'PLUSTASCAT',").append("    optionname,").append("    ").append(nextAppAuthId++).append(" FROM  applicationauth where app  = 'ASSETCAT' and applicationauthid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // ASSETCAT menu rows of the three types.
                resultSet = statement.executeQuery("select maxmenuid FROM  maxmenu where moduleapp  = 'ASSETCAT' ".concat(" AND menutype  in ( 'APPMENU'  , 'APPTOOL'  , 'SEARCHMENU'  )"));
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // moduleapp becomes 'PLUSTASCAT' and the next maxmenuid is used.
                    initScript.add(new StringBuffer().append("INSERT INTO  maxmenu ").append("     ( menutype ,").append("    moduleapp ,").append("    position ,").append("    subposition ,").append("    elementtype ,").append("    keyvalue ,").append("    headerdescription ,").append("    url ,").append("    visible ,").append("    image ,").append("    accesskey ,").append("    tabdisplay ,").append("    maxmenuid )").append("  SELECT").append("    menutype,").append("    'PLUSTASCAT',").append("    position,").append("    subposition,").append("    elementtype,").append("    keyvalue,").append("    headerdescription,").append("    url,").append("    visible,").append("    image,").append("    accesskey,").append("    tabdisplay,").append("    ").append(nextMaxMenuId++).append(" FROM  maxmenu where moduleapp  = 'ASSETCAT' ").append(" AND    menutype  in ( 'APPMENU'  , 'APPTOOL'  , 'SEARCHMENU'  ) and maxmenuid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // ASSETCAT document types.
                resultSet = statement.executeQuery("select appdoctypeid FROM  appdoctype where app  = 'ASSETCAT'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // app becomes 'PLUSTASCAT'; doctype is copied.
                    initScript.add(new StringBuffer().append("INSERT INTO  appdoctype ").append("     ( app ,").append("    doctype ,").append("    appdoctypeid )").append("  SELECT").append("    'PLUSTASCAT',").append("    doctype,").append("    ").append(nextAppDocTypeId++).append(" FROM  appdoctype where app  = 'ASSETCAT' and appdoctypeid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // WOTRACK is copied to PLUSTWO.
                resultSet = statement.executeQuery("select maxappsid FROM  maxapps where app  = 'WOTRACK'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Fixed description 'Work Order Tracking (Tr)'; originalapp records 'WOTRACK'.
                    initScript.add(new StringBuffer().append("INSERT INTO  maxapps ").append("     ( app ,").append("    description ,").append("    apptype ,").append("    restrictions ,").append("    maintbname ,").append("    originalapp ,").append("    maxappsid )").append("  SELECT").append("    'PLUSTWO',").append("    'Work Order Tracking (Tr)',").append("    apptype,").append("    restrictions,").append("    maintbname,").append("    app,").append("    ").append(nextMaxAppsId++).append(" FROM  maxapps where app  = 'WOTRACK' and maxappsid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // WOTRACK signature options.
                resultSet = statement.executeQuery("select sigoptionid FROM  sigoption where app  = 'WOTRACK'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Each WOTRACK option is copied under PLUSTWO with a fresh sigoptionid.
                    initScript.add(new StringBuffer().append("INSERT INTO  sigoption ").append("     ( app ,").append("    optionname ,").append("    description ,").append("    esigenabled ,").append("    visible ,").append("    alsogrants ,").append("    alsorevokes ,").append("    prerequisite ,").append("    sigoptionid ,").append("    langcode ,").append("    hasld )").append("  SELECT").append("    'PLUSTWO',").append("    optionname,").append("    description,").append("    esigenabled,").append("    visible,").append("    alsogrants,").append("    alsorevokes,").append("    prerequisite,").append("    ").append(nextSigOptionId++).append(",").append("    langcode,").append("    hasld").append(" FROM  sigoption where app  = 'WOTRACK' and sigoptionid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // WOTRACK grants.
                resultSet = statement.executeQuery("select applicationauthid FROM  applicationauth where app  = 'WOTRACK'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Each grant becomes a PLUSTWO grant with the next applicationauthid.
                    initScript.add(new StringBuffer().append("INSERT INTO  applicationauth ").append("     ( groupname ,").append("    app ,").append("    optionname ,").append("    applicationauthid )").append("  SELECT").append("    groupname,").append("    'PLUSTWO',").append("    optionname,").append("    ").append(nextAppAuthId++).append(" FROM  applicationauth where app  = 'WOTRACK' and applicationauthid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // WOTRACK menu rows of the three types.
                resultSet = statement.executeQuery("select maxmenuid FROM  maxmenu where moduleapp  = 'WOTRACK' ".concat(" AND  menutype  in ( 'APPMENU'  , 'APPTOOL'  , 'SEARCHMENU'  )"));
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // moduleapp becomes 'PLUSTWO'; the other listed columns are copied.
                    initScript.add(new StringBuffer().append("INSERT INTO  maxmenu ").append("     ( menutype ,").append("    moduleapp ,").append("    position ,").append("    subposition ,").append("    elementtype ,").append("    keyvalue ,").append("    headerdescription ,").append("    url ,").append("    visible ,").append("    image ,").append("    accesskey ,").append("    tabdisplay ,").append("    maxmenuid )").append("  SELECT").append("    menutype,").append("    'PLUSTWO',").append("    position,").append("    subposition,").append("    elementtype,").append("    keyvalue,").append("    headerdescription,").append("    url,").append("    visible,").append("    image,").append("    accesskey,").append("    tabdisplay,").append("    ").append(nextMaxMenuId++).append(" FROM  maxmenu where moduleapp  = 'WOTRACK' ").append(" AND    menutype  in ( 'APPMENU'  , 'APPTOOL'  , 'SEARCHMENU'  ) and maxmenuid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // WOTRACK document types.
                resultSet = statement.executeQuery("select appdoctypeid FROM  appdoctype where app  = 'WOTRACK'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // app becomes 'PLUSTWO'; doctype is copied.
                    initScript.add(new StringBuffer().append("INSERT INTO  appdoctype ").append("     ( app ,").append("    doctype ,").append("    appdoctypeid )").append("  SELECT").append("    'PLUSTWO',").append("    doctype,").append("    ").append(nextAppDocTypeId++).append(" FROM  appdoctype where app  = 'WOTRACK' and appdoctypeid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // LABREP is copied to PLUSTLRP.
                resultSet = statement.executeQuery("select maxappsid FROM  maxapps where app  = 'LABREP'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Fixed description 'Labor Reporting (Tr)'; originalapp records 'LABREP'.
                    initScript.add(new StringBuffer().append("INSERT INTO  maxapps ").append("     ( app ,").append("    description ,").append("    apptype ,").append("    restrictions ,").append("    maintbname ,").append("    originalapp ,").append("    maxappsid )").append("  SELECT").append("    'PLUSTLRP',").append("    'Labor Reporting (Tr)',").append("    apptype,").append("    restrictions,").append("    maintbname,").append("    app,").append("    ").append(nextMaxAppsId++).append(" FROM  maxapps where app  = 'LABREP' and maxappsid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // LABREP signature options.
                resultSet = statement.executeQuery("select sigoptionid FROM  sigoption where app  = 'LABREP'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Each LABREP option is copied under PLUSTLRP.
                    initScript.add(new StringBuffer().append("INSERT INTO  sigoption ").append("     ( app ,").append("    optionname ,").append("    description ,").append("    esigenabled ,").append("    visible ,").append("    alsogrants ,").append("    alsorevokes ,").append("    prerequisite ,").append("    sigoptionid ,").append("    langcode ,").append("    hasld )").append("  SELECT").append("    'PLUSTLRP',").append("    optionname,").append("    description,").append("    esigenabled,").append("    visible,").append("    alsogrants,").append("    alsorevokes,").append("    prerequisite,").append("    ").append(nextSigOptionId++).append(",").append("    langcode,").append("    hasld").append(" FROM  sigoption where app  = 'LABREP' and sigoptionid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // LABREP grants.
                resultSet = statement.executeQuery("select applicationauthid FROM  applicationauth where app  = 'LABREP'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Each grant is copied with the next applicationauthid.
                    initScript.add(new StringBuffer().append("INSERT INTO  applicationauth ").append("     ( groupname ,").append("    app ,").append("    optionname ,").append("    applicationauthid )").append("  SELECT").append("    groupname,").append("    'PLUSTLRP',").append("    optionname,").append("    ").append(nextAppAuthId++).append(" FROM  applicationauth where app  = 'LABREP' and applicationauthid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // LABREP menu rows of the three types.
                resultSet = statement.executeQuery("select maxmenuid FROM  maxmenu where moduleapp  = 'LABREP' ".concat(" AND   menutype  in ( 'APPMENU'  , 'APPTOOL'  , 'SEARCHMENU'  )"));
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // moduleapp becomes 'PLUSTLRP' and the next maxmenuid is used.
                    initScript.add(new StringBuffer().append("INSERT INTO  maxmenu ").append("     ( menutype ,").append("    moduleapp ,").append("    position ,").append("    subposition ,").append("    elementtype ,").append("    keyvalue ,").append("    headerdescription ,").append("    url ,").append("    visible ,").append("    image ,").append("    accesskey ,").append("    tabdisplay ,").append("    maxmenuid )").append("  SELECT").append("    menutype,").append("    'PLUSTLRP',").append("    position,").append("    subposition,").append("    elementtype,").append("    keyvalue,").append("    headerdescription,").append("    url,").append("    visible,").append("    image,").append("    accesskey,").append("    tabdisplay,").append("    ").append(nextMaxMenuId++).append(" FROM  maxmenu where moduleapp  = 'LABREP' ").append(" AND    menutype  in ( 'APPMENU'  , 'APPTOOL'  , 'SEARCHMENU'  ) and maxmenuid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // LABREP document types.
                resultSet = statement.executeQuery("select appdoctypeid FROM  appdoctype where app  = 'LABREP'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // app becomes 'PLUSTLRP'; doctype is copied.
                    initScript.add(new StringBuffer().append("INSERT INTO  appdoctype ").append("     ( app ,").append("    doctype ,").append("    appdoctypeid )").append("  SELECT").append("    'PLUSTLRP',").append("    doctype,").append("    ").append(nextAppDocTypeId++).append(" FROM  appdoctype where app  = 'LABREP' and appdoctypeid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // QUICKREP is copied to PLUSTQRP.
                resultSet = statement.executeQuery("select maxappsid FROM  maxapps where app  = 'QUICKREP'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Fixed description 'Quick Reporting (Tr)'; originalapp records 'QUICKREP'.
                    initScript.add(new StringBuffer().append("INSERT INTO  maxapps ").append("     ( app ,").append("    description ,").append("    apptype ,").append("    restrictions ,").append("    maintbname ,").append("    originalapp ,").append("    maxappsid )").append("  SELECT").append("    'PLUSTQRP',").append("    'Quick Reporting (Tr)',").append("    apptype,").append("    restrictions,").append("    maintbname,").append("    app,").append("    ").append(nextMaxAppsId++).append(" FROM  maxapps where app  = 'QUICKREP' and maxappsid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // QUICKREP signature options.
                resultSet = statement.executeQuery("select sigoptionid FROM  sigoption where app  = 'QUICKREP'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Each QUICKREP option is copied under PLUSTQRP with a fresh id.
                    initScript.add(new StringBuffer().append("INSERT INTO  sigoption ").append("     ( app ,").append("    optionname ,").append("    description ,").append("    esigenabled ,").append("    visible ,").append("    alsogrants ,").append("    alsorevokes ,").append("    prerequisite ,").append("    sigoptionid ,").append("    langcode ,").append("    hasld )").append("  SELECT").append("    'PLUSTQRP',").append("    optionname,").append("    description,").append("    esigenabled,").append("    visible,").append("    alsogrants,").append("    alsorevokes,").append("    prerequisite,").append("    ").append(nextSigOptionId++).append(",").append("    langcode,").append("    hasld").append(" FROM  sigoption where app  = 'QUICKREP' and sigoptionid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // QUICKREP grants.
                resultSet = statement.executeQuery("select applicationauthid FROM  applicationauth where app  = 'QUICKREP'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Each grant becomes a PLUSTQRP grant.
                    initScript.add(new StringBuffer().append("INSERT INTO  applicationauth ").append("     ( groupname ,").append("    app ,").append("    optionname ,").append("    applicationauthid )").append("  SELECT").append("    groupname,").append("    'PLUSTQRP',").append("    optionname,").append("    ").append(nextAppAuthId++).append(" FROM  applicationauth where app  = 'QUICKREP' and applicationauthid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // QUICKREP menu rows of the three types.
                resultSet = statement.executeQuery("select maxmenuid FROM  maxmenu where moduleapp  = 'QUICKREP' ".concat(" AND menutype  in ( 'APPMENU'  , 'APPTOOL'  , 'SEARCHMENU'  )"));
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // moduleapp becomes 'PLUSTQRP' and the next maxmenuid is used.
                    initScript.add(new StringBuffer().append("INSERT INTO  maxmenu ").append("     ( menutype ,").append("    moduleapp ,").append("    position ,").append("    subposition ,").append("    elementtype ,").append("    keyvalue ,").append("    headerdescription ,").append("    url ,").append("    visible ,").append("    image ,").append("    accesskey ,").append("    tabdisplay ,").append("    maxmenuid )").append("  SELECT").append("    menutype,").append("    'PLUSTQRP',").append("    position,").append("    subposition,").append("    elementtype,").append("    keyvalue,").append("    headerdescription,").append("    url,").append("    visible,").append("    image,").append("    accesskey,").append("    tabdisplay,").append("    ").append(nextMaxMenuId++).append(" FROM  maxmenu where moduleapp  = 'QUICKREP' ").append(" AND  menutype  in ( 'APPMENU'  , 'APPTOOL'  , 'SEARCHMENU'  ) and maxmenuid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // QUICKREP document types.
                resultSet = statement.executeQuery("select appdoctypeid FROM  appdoctype where app  = 'QUICKREP'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // app becomes 'PLUSTQRP'; doctype is copied.
                    initScript.add(new StringBuffer().append("INSERT INTO  appdoctype ").append("     ( app ,").append("    doctype ,").append("    appdoctypeid )").append("  SELECT").append("    'PLUSTQRP',").append("    doctype,").append("    ").append(nextAppDocTypeId++).append(" FROM  appdoctype where app  = 'QUICKREP' and appdoctypeid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // WORKMAN is the last section, copied to PLUSTWRKMN. After it, the counters hold
                // one past the highest id assigned; the maxsequence updates below read the tables
                // directly, not these counters.
                resultSet = statement.executeQuery("select maxappsid FROM  maxapps where app  = 'WORKMAN'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Fixed description 'Assignment Manager (Tr)'; originalapp records 'WORKMAN'.
                    initScript.add(new StringBuffer().append("INSERT INTO  maxapps ").append("     ( app ,").append("    description ,").append("    apptype ,").append("    restrictions ,").append("    maintbname ,").append("    originalapp ,").append("    maxappsid )").append("  SELECT").append("    'PLUSTWRKMN',").append("    'Assignment Manager (Tr)',").append("    apptype,").append("    restrictions,").append("    maintbname,").append("    app,").append("    ").append(nextMaxAppsId++).append(" FROM  maxapps where app  = 'WORKMAN' and maxappsid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // WORKMAN signature options.
                resultSet = statement.executeQuery("select sigoptionid FROM  sigoption where app  = 'WORKMAN'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Each WORKMAN option is copied under PLUSTWRKMN. These are the last sigoption
                    // ids this method assigns.
                    initScript.add(new StringBuffer().append("INSERT INTO  sigoption ").append("     ( app ,").append("    optionname ,").append("    description ,").append("    esigenabled ,").append("    visible ,").append("    alsogrants ,").append("    alsorevokes ,").append("    prerequisite ,").append("    sigoptionid ,").append("    langcode ,").append("    hasld )").append("  SELECT").append("    'PLUSTWRKMN',").append("    optionname,").append("    description,").append("    esigenabled,").append("    visible,").append("    alsogrants,").append("    alsorevokes,").append("    prerequisite,").append("    ").append(nextSigOptionId++).append(",").append("    langcode,").append("    hasld").append(" FROM  sigoption where app  = 'WORKMAN' and sigoptionid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // WORKMAN grants.
                resultSet = statement.executeQuery("select applicationauthid FROM  applicationauth where app  = 'WORKMAN'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // Each grant is copied with the next applicationauthid, the last ones assigned
                    // here.
                    initScript.add(new StringBuffer().append("INSERT INTO  applicationauth ").append("     ( groupname ,").append("    app ,").append("    optionname ,").append("    applicationauthid )").append("  SELECT").append("    groupname,").append("    'PLUSTWRKMN',").append("    optionname,").append("    ").append(nextAppAuthId++).append(" FROM  applicationauth where app  = 'WORKMAN' and applicationauthid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // WORKMAN menu rows of the three types.
                resultSet = statement.executeQuery("select maxmenuid FROM  maxmenu where moduleapp  = 'WORKMAN' ".concat(" AND  menutype  in ( 'APPMENU'  , 'APPTOOL'  , 'SEARCHMENU'  )"));
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // moduleapp becomes 'PLUSTWRKMN' and the next maxmenuid is used.
                    initScript.add(new StringBuffer().append("INSERT INTO  maxmenu ").append("     ( menutype ,").append("    moduleapp ,").append("    position ,").append("    subposition ,").append("    elementtype ,").append("    keyvalue ,").append("    headerdescription ,").append("    url ,").append("    visible ,").append("    image ,").append("    accesskey ,").append("    tabdisplay ,").append("    maxmenuid )").append("  SELECT").append("    menutype,").append("    'PLUSTWRKMN',").append("    position,").append("    subposition,").append("    elementtype,").append("    keyvalue,").append("    headerdescription,").append("    url,").append("    visible,").append("    image,").append("    accesskey,").append("    tabdisplay,").append("    ").append(nextMaxMenuId++).append(" FROM  maxmenu where moduleapp  = 'WORKMAN' ").append(" AND menutype  in ( 'APPMENU'  , 'APPTOOL'  , 'SEARCHMENU'  ) and maxmenuid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
                // WORKMAN document types, the final copy section.
                resultSet = statement.executeQuery("select appdoctypeid FROM  appdoctype where app  = 'WORKMAN'");
                do
                {
                    if(!resultSet.next())
                    {
                        break;
                    }
                    String quotedId = new StringBuffer("'").append(resultSet.getString(1).toUpperCase()).append("'").toString();
                    // app becomes 'PLUSTWRKMN'; doctype is copied.
                    initScript.add(new StringBuffer().append("INSERT INTO  appdoctype ").append("     ( app ,").append("    doctype ,").append("    appdoctypeid )").append("  SELECT").append("    'PLUSTWRKMN',").append("    doctype,").append("    ").append(nextAppDocTypeId++).append(" FROM  appdoctype where app  = 'WORKMAN' and appdoctypeid = ").append(quotedId).toString());
                } while(true);
                resultSet.close();
                if(!initScript.isEmpty())
                {
                    executeSql(initScript);
                    initScript.clear();
                }
            }
            catch(Exception exception)
            {
                // The trace goes to System.out, not to the PrintStream given to the constructor.
                // The exception is held and rethrown after the maxsequence updates below, so the
                // method still carries on to them. Sections that finished before the failure are
                // not undone here.
                exception.printStackTrace(System.out);
                // Kept so the rethrow at the end reports the first failure; the catch itself does
                // not end the method.
                copyFailure = exception;
                // A failure can hit after inserts were queued, or inside executeSql itself, with
                // the batch still in the list. Clearing it keeps those inserts out of the
                // maxsequence batch built next, which would otherwise try them again.
                initScript.clear();
            }
            finally
            {
                // Runs on both the success and the failure path. The statement is no longer
                // needed, because the maxsequence updates go through executeSql.
                statement.close();
            }
            // Placed after the try/catch/finally, so it runs whether or not the copy succeeded.
            // maxreserved becomes the highest maxmenuid now in the table. Example: if the copies
            // took ids up to 380, it is set to 380.
            initScript.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            // Same for applicationauth, including every grant copied above.
            initScript.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            // Same for sigoption, covering the last id handed out in the WORKMAN section.
            initScript.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            // Same for appdoctype.
            initScript.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            // Same for maxapps. This is the last of the five updates matching tables this method
            // writes.
            initScript.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            // From here on, the updates cover tables this method never writes; each sequence row
            // is set to the current maximum of its table as it stands.
            initScript.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            initScript.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // Writes the maxattributecfg maximum to the MAXATTRIBUTECFG row. The name
            // MAXATTRIBUTEID matches the previous row, so tbname alone tells the two apart.
            initScript.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            // isnull(..., 0) turns an empty organization table into 0. Updates without it store
            // NULL in maxreserved when their table is empty, since max over no rows is NULL.
            initScript.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
            initScript.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
            // The cfg table's own maximum goes to its own sequence row, separate from the
            // maxobject row above.
            initScript.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
            initScript.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
            initScript.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
            initScript.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
            // site is read through siteuid, with 0 when the table is empty.
            initScript.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
            // classspec maximum, with 0 when the table is empty.
            initScript.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
            initScript.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
            initScript.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
            initScript.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
            // The view-column cfg table gets its own row, keyed by tbname, as with
            // maxattributecfg.
            initScript.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
            // The last update, with 0 when propertydefault is empty.
            initScript.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
            // Always true at this point, because the adds above run on every path, including after
            // the catch cleared the list.
            if(!initScript.isEmpty())
            {
                // All the maxsequence updates go out in one batch. If this call throws, that
                // exception leaves the method, and any held copyFailure is not rethrown.
                executeSql(initScript);
                // Emptied after the last use, so the list holds no statements once the method
                // returns.
                initScript.clear();
            }
            // Null when every copy section finished. Otherwise the first copy exception is
            // surfaced now, after the sequences have been reset.
            if(copyFailure != null)
            {
                // Rethrows the same exception object caught above, with its original stack trace,
                // so callers see the failure and not a success.
                throw copyFailure;
            }
        }
    }
}
