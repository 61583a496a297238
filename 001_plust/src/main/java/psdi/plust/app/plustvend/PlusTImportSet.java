/*
 * Base set for import records that builds the column template that PlusTImport.loadFields reads.
 * loadTemplate takes the template name and orgid from the owning organization record and fetches
 * that template's column rows, keeping only columns that are attributes of this set's object. It
 * maps each column sequence to the column name and default value. getTemplate returns that map, or
 * null before loadTemplate has run.
 */
package psdi.plust.app.plustvend;

import java.rmi.RemoteException;
import java.util.HashMap;

import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.plust.app.plustvend.util.TemplateBean;
import psdi.util.MXException;

public abstract class PlusTImportSet extends MboSet implements PlusTImportSetRemote {

    /**
     * Keyed by Integer colsequence, which loadFields treats as a 1-based position in the line,
     * with a TemplateBean of column name and default as the value; each loadTemplate call replaces
     * the whole map.
     */
    private HashMap template;

    public PlusTImportSet(MboServerInterface ms) throws RemoteException {
        super(ms);
    }

    /**
     * Load the template fied values from MAXATTRIBUTE
     *
     */
    public void loadTemplate() throws MXException, RemoteException {
        MboRemote organization = getOwner();

        // get corresponding values from 'MAXATTRIBUTE'
        SqlFormat sqf = new SqlFormat(new StringBuffer().append("templatename").append(" = :1 and ").append("orgid").append(" = :2 and ").append("colname in(").append("select attributename from maxattribute ").append("where objectname = '").append(getName()).append("'").append(")").toString());
        sqf.setObject(1, "plustvendtemp", "templatename", organization.getString("plusttemplatename"));
        sqf.setObject(2, "organization", "orgid", organization.getString("orgid"));
        MboSetRemote fieldSet = organization.getMboSet("$FIELDS", "PLUSTVENDIMP", sqf.format());

        //if fieldSet is not null create the HashMap with
        //the template field values
        MboRemote field = null;
        if (fieldSet != null) {
            template = new HashMap();
            // The ascending order only sets the fetch order, since the map keeps none. A later row
            // with the same colsequence replaces an earlier one.
            fieldSet.setOrderBy(" colsequence asc ");
            for (int cntFieldSet = 0; cntFieldSet < fieldSet.count(); cntFieldSet++) {
                field = fieldSet.getMbo(cntFieldSet);
                template.put(new Integer(field.getInt("colsequence")), new TemplateBean(field.getString("colname"), field.getString("coldfltval")));
            }
        }
    }

    /**
     * Returns the loaded template
     *
     */
    public HashMap getTemplate() throws MXException, RemoteException {
        return template;
    }
}
