package psdi.plust.app.plustvend;

import java.rmi.RemoteException;
import java.util.HashSet;
import java.util.Iterator;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * Lookup of importable column names for the vendor import, taken from MAXATTRIBUTE.
 */
public class PlusTFldColumn extends MAXTableDomain {

    /**
     * The list containing the default columns.
     */
     private HashSet columnList = new HashSet();
     
     
    /**
     * Regular constructor for the table domain.
     * Looks up MAXATTRIBUTE table by ATTRIBUTENAME,
     * for PLUSTVEND.
     * @param mbv
     */
    public PlusTFldColumn(MboValue mbv)
    {
        super(mbv);

        // Validation accepts a column name defined on either PLUSTVEND or PLUSTMTRIMP.
        final String sql = "(objectname = 'PLUSTVEND' or objectname = 'PLUSTMTRIMP') and attributename = :colname";
        setRelationship("MAXATTRIBUTE", sql);
        
        String[] fields = { "attributename" };
        String[] targetFields = { "colname" };
        // Lookup copies attributename into colname.
        setLookupKeyMapInOrder(targetFields, fields);              
    }
    
    /**
     * Provides MBOSetRemotes for looking up the attribute names,
     * from the MAXATTRIBUTE table. Adds in an extra clause
     * limiting the list to the importable columns not yet selected.
     * @throws RemoteException 
     * @throws MXException 
     */
    public MboSetRemote getList() throws MXException, RemoteException
    {
        MboSetRemote ret = super.getList();

        String columns = getColumns();
        // The subquery keeps one row per attribute name, the one with the highest maxattributeid,
        // so a name defined on several objects is listed once.
        StringBuffer whereClause = new StringBuffer("maxattributeid in (select max(maxattributeid) ");
        whereClause.append("from maxattribute where ");
        whereClause.append("objectname = 'PLUSTVEND' or objectname = 'PLUSTMTRIMP' or objectname = 'INVLOT' ");
        whereClause.append("group by attributename) ");
        // Limits the list to the quoted names from getColumns, e.g. 'BIN','ITEM'.
        whereClause.append("and attributename in("+(columns.length() > 0 ? columns : "null")+")");
        if (columns != null) 
        {
            ret.setUserWhere(whereClause.toString());
        }
        return ret;
    }

    /**
     * The importable columns are added to a list,
     * already selected columns are removed here.
     * @return String of the remaining columns as a CSV.
     * @throws RemoteException
     * @throws MXException
     */
    private String getColumns() throws MXException, RemoteException 
    {
        StringBuffer ret = new StringBuffer();
        // The set is rebuilt on every call, so removals from an earlier call do not carry over.
        loadColumns();
        // Remove from the column list columns already selected.
        MboSetRemote vendImpRecSet = getMboValue().getMbo().getThisMboSet();
        // With no import records, nothing is removed and every name remains.
        if (!vendImpRecSet.isEmpty()) {
            String colName = null;

            for (int cntMbos = 0 ; cntMbos < vendImpRecSet.count() ; cntMbos++)
            {
                colName = vendImpRecSet.getMbo(cntMbos).getString("colname");
                // Matching is case-sensitive against the upper-case names loaded below.
                if (columnList.contains(colName))
                {
                    columnList.remove(colName);
                }
            }
        }        
        // Transform the HashSet into a comma delimited string.
        Iterator itColumns = columnList.iterator();
        
        while(itColumns.hasNext())
        {
            String column = (String) itColumns.next();
            // Each name is wrapped in single quotes and joined by commas. HashSet order is not
            // fixed, and an empty set gives an empty string.
            ret.append('\'' + column + '\'');
            if (itColumns.hasNext())
            {
                ret.append(",");
            }
        }        
        return ret.toString();
    }

    /**
     * Adds all the importable columns to the list.
     */
    private void loadColumns()
    {
        // Cleared first so each call starts from the full list of eighteen names.
        columnList.clear();
        
        columnList.add("ASSETNUM");
        columnList.add("METERNAME");
        columnList.add("METERITEM");
        columnList.add("METERCOMMODITY");
        columnList.add("READING");
        columnList.add("METERREASON");
        columnList.add("COMPANY");
        columnList.add("VENDORINV");
        columnList.add("QUANTITY");
        columnList.add("UNITCOST");
        columnList.add("ITEM");
        columnList.add("DESCRIPTION");
        columnList.add("BIN");
        columnList.add("GLACCOUNT");
        columnList.add("LOCATION");
        columnList.add("TRANSDATE");
        columnList.add("METERREADINGDATE");
        columnList.add("LOTNUM");
        
    }
}
