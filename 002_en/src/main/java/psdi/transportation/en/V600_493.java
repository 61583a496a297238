package psdi.transportation.en;

import java.io.PrintStream;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import psdi.configure.DropBackup;
import psdi.plust.configure.PlusTRestoreFromBackup;
import psdi.plust.configure.PlusTUtil;
import psdi.script.industrysolution.AutoUpgradeTemplateIS;
import psdi.util.MXApplicationException;

/**
 * Upgrade step that, for each database platform, realigns PLUST columns and the columns declared
 * SAMEAS them, then adds PLUSTCLAIMID autokeys for organizations that lack one.
 */
public class V600_493 extends AutoUpgradeTemplateIS
{

	public V600_493(Connection inCon) throws Exception
	{
		super(inCon);
	}

	public V600_493(Connection inCon, PrintStream inOut) throws Exception
	{
		super(inCon, inOut);
	}

	public V600_493(Connection inCon, HashMap inParam, PrintStream inOut) throws Exception
	{
		super(inCon, inParam, inOut);
	}

	protected void init() throws Exception
	{
		scriptFileName = "V600_493";
		super.init();
	}

	protected void process() throws Exception
	{
		super.process();
		alterColumns();

	}

	// Alters the same-as dependent and PLUST columns for the current database platform.
	private void alterColumns() throws Exception
	{
		
		 // Only dbIn 1, 2 and 3 do anything here; any other value skips both the column work and
		 // the autokey rows.
		 if (dbIn == 2)
		 {
		 alterSameasDependentColumns("PM", "PLUSTMAXCOUNT", true);
		 // This goes through the rebuildTable override below, so a disallowed datatype conversion
		 // restores the table from backup instead of failing the step.
		 rebuildTable("ASSET");
				// false updates only the design metadata of the dependents; their native columns
				// are left untouched.
				alterSameasDependentColumns("ASSET", "PLUSTMPRES", false);
                alterSameasDependentColumns("ASSET", "PLUSTDEPEXPLIFE", true);
                alterSameasDependentColumns("ASSET", "PLUSTDEPMETERSTART", true);
				alterSameasDependentColumns("ASSET", "PLUSTDEPPERIODS", false);
                alterSameasDependentColumns("ASSET", "PLUSTYEAR", true);
		 alterSameasDependentColumns("ASSET", "SERIALNUM", true);
		 // The extra clause limits ASSETTYPE dependents to PLUST objects or attributes; it is
		 // ANDed onto the lookup inside parentheses.
		 alterSameasDependentColumns("ASSET", "ASSETTYPE", true,
		 "objectname like 'PLUST%' or attributename like 'PLUST%'");
		 nativeAlterColumnSub("CONTLINEASSET", "PLUSTCHILDCOMP");
		 nativeAlterColumnSub("CONTLINEASSET", "PLUSTFULLCOVERAGE");
		 nativeAlterColumnSub("CONTLINEASSET", "PLUSTNOTIFICATION");
		 nativeAlterColumnSub("WARRANTYLINE", "PLUSTCHILDCOMP");
		 nativeAlterColumnSub("WARRANTYLINE", "PLUSTFULLCOVERAGE");
		 nativeAlterColumnSub("WARRANTYLINE", "PLUSTGWDURATION");
		 nativeAlterColumnSub("WARRANTYLINE", "PLUSTNOTIFICATION");
		 nativeAlterColumnSub("WARRANTYLINE", "PLUSTNOTICELEAD");
		 nativeAlterColumnSub("INVOICE", "PLUSTREPWO");
		 nativeAlterColumnSub("ITEM", "PLUSTFLUIDIND");
		 nativeAlterColumnSub("ITEM", "PLUSTPOSREQ");
		 nativeAlterColumnSub("SERVRECTRANS", "PLUSTREPORD");
		 nativeAlterColumnSub("WORKORDER", "PLUSTDRIVERREQ");
		 nativeAlterColumnSub("WORKORDER", "PLUSTFULLCOVERAGE");
		 nativeAlterColumnSub("WORKORDER", "PLUSTLOCK");
		 nativeAlterColumnSub("WORKORDER", "PLUSTMALERT");
		 nativeAlterColumnSub("WORKORDER", "PLUSTREPORD");
		 nativeAlterColumnSub("WORKORDER", "PLUSTWORKASSIGN");
		 nativeAlterColumnSub("WPEDITSETTING", "PLUSTREP");
		 // Each entry is a table, a column and a third value passed on as a string.
		 newTextSearchIndexArray = new String[][] { { "PLUSTCB", "MEMO",
		 "4" } };
		 // increment max auto keys
			insertAutoKeys();
		 }
		 else if (dbIn == 3)
		{
		 nativeAlterColumnSub("ASSETMETER", "PLUSTREFID");
		 // util is replaced before the rebuilds so that a restore triggered by rebuildTable is
		 // handed a PlusTUtil.
		 refetchUtilClass(con);
		 rebuildTable("ASSET");
		 rebuildTable("CONTLINEASSET");
		 rebuildTable("CONTLINEMETER");
		 rebuildTable("PLUSTLOGENTRY");
		 rebuildTable("WARRANTYLINE");
		 rebuildTable("WORKORDER");
		 alterSameasDependentColumns("PM", "PLUSTMAXCOUNT", false);
		 alterSameasDependentColumns("ASSET", "PLUSTMPRES", false);
			alterSameasDependentColumns("ASSET", "ASSETTYPE", true,
                    "objectname like 'PLUST%' or attributename like 'PLUST%'");
		 alterSameasDependentColumns("ASSET", "SERIALNUM", true);
		 // increment max auto keys
               insertAutoKeys();
		 }
		 else if (dbIn == 1)
		 {
			alterSameasDependentColumns("ASSET", "PLUSTYEAR", true);
			alterSameasDependentColumns("ASSET", "ASSETTYPE", false,
                    "objectname like 'PLUST%' or attributename like 'PLUST%'");
			alterSameasDependentColumns("PM", "PLUSTMAXCOUNT", true);

			newTextSearchIndexArray = new String[][] { { "PLUSTCB", "LANGCODE", "3" }, { "PLUSTCB", "MEMO", "4" },
					{ "PLUSTWOASSET", "DESCRIPTION", "2" } };

			// Increment Autokeys
			insertAutoKeys();

		 }
	}

	/**
	 * Adds one PLUSTCLAIMID row, seeded at 1 with language EN, for each organization without one.
	 * Organizations that already have the key are excluded, so a second run adds nothing.
	 */
	public void insertAutoKeys() throws Exception
	{
		int autokeyid = 0;

		Statement st = con.createStatement();
		try
		{

		ResultSet rs = null;

		ArrayList list = new ArrayList();

		// Get max existing autokeyid
		rs = st.executeQuery("select max(autokeyid) from autokey");
		rs.next();
		// New ids continue past the current maximum. With a maximum of 41 and three organizations
		// missing the key, the rows get 42, 43 and 44. On an empty table max is NULL, getInt
		// returns 0, and numbering starts at 1.
		autokeyid = rs.getInt(1) + 1;
		rs.close();

		rs = st.executeQuery("select orgid from organization where not exists (select 1 from autokey where autokeyname = 'PLUSTCLAIMID' and orgid = organization.orgid)");

		while (rs.next())
		{
			// Add the insert statements to the list
			list.add(new StringBuffer().append("INSERT INTO  autokey ( autokeyname ,prefix ,seed ,setid ,orgid ,siteid ,langcode ,autokeyid ) values ('PLUSTCLAIMID',null,1,null,'").append(
					rs.getString(1)).append("',null,'EN',").append(autokeyid++).append("  )").toString());

		}
		rs.close();

		// Nothing runs when every organization already has the key.
		if (!list.isEmpty())
		{
			executeSql(list);
			list.clear();
		}
		}
		finally
		{
			st.close();
		}
	}

	/**
	 * Alter columns (native and configuration) which are created with the
	 * SAMEAS attribute dependent on the column identified by
	 * <i>objectNameReferenced</i> and <i>colunmNameReferenced</i>
	 * 
	 * @param objectNameReferenced
	 *            db table name referenced by the SAMEAS column
	 * @param colunmNameReferenced
	 *            column name referenced by the SAMEAS column
	 * @param alterNatively
	 *            flag that indicates if the columns must be alter natively.
	 * @throws Exception
	 */
	protected void alterSameasDependentColumns(String objectNameReferenced, String colunmNameReferenced, boolean alterNatively) throws Exception
	{
		// Invokes alterSameasDependentColumns
		alterSameasDependentColumns(objectNameReferenced, colunmNameReferenced, alterNatively, null);
	}

	/**
	 * Alter columns (native and configuration) which are created with the
	 * SAMEAS attribute dependent on the column identified by
	 * <i>objectNameReferenced</i> and <i>colunmNameReferenced</i>
	 * 
	 * @param objectNameReferenced
	 *            db table name referenced by the SAMEAS column
	 * @param colunmNameReferenced
	 *            column name referenced by the SAMEAS column
	 * @param alterNatively
	 *            flag that indicates if the columns must be alter natively.
	 * @param whereClauseToAppend
	 *            a where clause that must be appended to the sql statements.
	 * @throws Exception
	 */
	protected void alterSameasDependentColumns(String objectNameReferenced, String colunmNameReferenced, boolean alterNatively, String whereClauseToAppend) throws Exception
	{
		// Invokes buildSameasDependentColumnsList
		ArrayList dependentColumnsList = buildSameasDependentColumnsList(objectNameReferenced, colunmNameReferenced, whereClauseToAppend);
		// Invokes updateSameasDependentColumnsMetadata
		updateSameasDependentColumnsMetadata(objectNameReferenced, colunmNameReferenced, dependentColumnsList);

		// The native pass uses the same list whose metadata was just updated, so the metadata
		// always changes before the columns do.
		if (alterNatively)
		{
			// Invokes nativeAlterSameasDependentColumns
			nativeAlterSameasDependentColumns(dependentColumnsList);
		}
	}

	/**
	 * Builds an ArrayList with all the dependent columns on the column
	 * (literally on the SAMEAS column) identified by
	 * <i>objectNameReferenced</i> and <i>colunmNameReferenced</i>
	 * 
	 * @param objectNameReferenced
	 *            db table name referenced by the SAMEAS column
	 * @param colunmNameReferenced
	 *            column name referenced by the SAMEAS column
	 * @param whereClauseToAppend
	 *            a where clause that must be appended to the sql statements.
	 * @return an ArrayList of objects arrays, each object array contains the
	 *         following elements:
	 * <ul>
	 * <li>objectnameDependent
	 * <li>attributenameDependent
	 * <li>isPersistentAttribute (type, Boolean, in a position 2 of the array)
	 * <li>belongsToView (type, Boolean, in a position 3 of the array and
	 * indicates if the column belongs to a view)
	 * </ul>
	 * @throws SQLException
	 */
	private ArrayList buildSameasDependentColumnsList(String objectNameReferenced, String colunmNameReferenced, String whereClauseToAppend) throws SQLException
	{
		ArrayList dependentColumnsList = new ArrayList();
		Statement statement = null;
		ResultSet resultSet = null;
		String finalWhereClauseToAppend = null;
		// A null clause adds nothing. Otherwise "x or y" becomes "and (x or y)", so the OR cannot
		// widen the sameas filter.
		if (whereClauseToAppend == null)
		{
			finalWhereClauseToAppend = "";
		}
		else
		{
			// Wrap the clause in parentheses.
            finalWhereClauseToAppend = new StringBuffer().append("and (").append(whereClauseToAppend).append(")").toString();
		}

		// One query is run twice. {2} is empty to select dependents that are views and "not" to
		// select the rest. The quotes are doubled because MessageFormat treats a single quote as
		// an escape.
		try
		{
			// Get all view columns
			MessageFormat messageFormat = new MessageFormat(
					"select objectname, attributename, persistent from maxattributecfg where sameasobject = ''{0}'' and sameasattribute = ''{1}'' and objectname {2} in (select viewname from maxview) {3}");
			statement = con.createStatement();
			System.out.println(messageFormat.format(new Object[] { objectNameReferenced, colunmNameReferenced, "", finalWhereClauseToAppend }));
			// execute the query for <objectNameReferenced>,<colunmNameReferenced>
			resultSet = statement.executeQuery(messageFormat.format(new Object[] { objectNameReferenced, colunmNameReferenced, "", finalWhereClauseToAppend }));

			// Iterate thru resultSet and extract column entities, append to
			// dependentColumnsList with Boolean.TRUE, which indicates a view column.
			while (resultSet.next())
			{
				String dependentTable = resultSet.getString(1);
				String dependentColumn = resultSet.getString(2);
				// getBoolean reads a NULL persistent flag as false.
				Boolean isPersistent = resultSet.getBoolean(3);
				dependentColumnsList.add(new Object[] { dependentTable, dependentColumn, isPersistent, Boolean.TRUE });
			}
			// This result set is closed here because the variable is reassigned; the finally block
			// closes only the second one.
			resultSet.close();

			// get all non-view columns, process the same way as earlier
			// but add Boolean.FALSE to dependentColumnsList array which
			// indicates a non-view column.
			System.out.println(messageFormat.format(new Object[] { objectNameReferenced, colunmNameReferenced, "not", finalWhereClauseToAppend }));
			resultSet = statement.executeQuery(messageFormat.format(new Object[] { objectNameReferenced, colunmNameReferenced, "not", finalWhereClauseToAppend }));
			// Process data in resultSet into listed columns and insert into
			// dependentColumnsList
			while (resultSet.next())
			{
				String dependentTable = resultSet.getString(1);
				String dependentColumn = resultSet.getString(2);
				Boolean isPersistent = resultSet.getBoolean(3);
				dependentColumnsList.add(new Object[] { dependentTable, dependentColumn, isPersistent, Boolean.FALSE });
			}

		}
		// cleanup
		finally
		{
			if (resultSet != null)
			{
				resultSet.close();
			}
			if (statement != null)
			{
				statement.close();
			}
		}
		// View rows come first, then non-view rows; an empty list means there are no SAMEAS
		// dependents.
		return dependentColumnsList;
	}

	/**
	 * Native part of {@link #alterSameasDependentColumns} It only alters the
	 * native columns for the columns marked as both persistent and sameas
	 * dependent to the column identified by <i>objectNameReferenced</i> and
	 * <i>colunmNameReferenced</i>
	 * 
	 * @param objectNameReferenced
	 *            db table name referenced by the SAMEAS column
	 * @param colunmNameReferenced
	 *            column name referenced by the SAMEAS column
	 * @throws Exception
	 */
	protected void nativeAlterSameasDependentColumns(String objectNameReferenced, String colunmNameReferenced) throws Exception
	{
		// Invokes nativeAlterSameasDependentColumns-2
		nativeAlterSameasDependentColumns(objectNameReferenced, colunmNameReferenced, null);
	}

	/**
	 * Native part of {@link #alterSameasDependentColumns} It only alters the
	 * native columns for the columns marked as both persistent and sameas
	 * dependent to the column identified by <i>objectNameReferenced</i> and
	 * <i>colunmNameReferenced</i>
	 * 
	 * @param objectNameReferenced
	 *            db table name referenced by the SAMEAS column
	 * @param colunmNameReferenced
	 *            column name referenced by the SAMEAS column
	 * @param whereClauseToAppend
	 *            a where clause that must be appended to the sql statements.
	 * @throws Exception
	 */
	protected void nativeAlterSameasDependentColumns(String objectNameReferenced, String colunmNameReferenced, String whereClauseToAppend) throws Exception
	{
		// Invokes buildSameasDependentColumnsList
		ArrayList dependentColumnsList = buildSameasDependentColumnsList(objectNameReferenced, colunmNameReferenced, whereClauseToAppend);
		// Invokes nativeAlterSameasDependentColumns
		nativeAlterSameasDependentColumns(dependentColumnsList);
	}

	/**
	 * Native part of {@link #alterSameasDependentColumns} It only alters the
	 * native columns for the columns marked as both persistent and sameas
	 * dependent to the column identified by <i>objectNameReferenced</i> and
	 * <i>colunmNameReferenced</i>
	 * 
	 * @param dependentColumnsList
	 *            the list of columns, that has been obtained by the
	 *            {@link #buildSameasDependentColumnsList} method.
	 * @throws Exception
	 */
	private void nativeAlterSameasDependentColumns(ArrayList dependentColumnsList) throws Exception
	{
		// Iterate through list and for all persistent and non-view columns call
		// nativeAlter
		Iterator iterator = dependentColumnsList.iterator();
		// Only persistent columns outside views are altered natively; all other entries are
		// skipped.
		while (iterator.hasNext())
		{
			Object dependentColumn[] = (Object[]) iterator.next();
			// The layout comes from buildSameasDependentColumnsList: index 2 holds persistence and
			// index 3 the view flag.
			Boolean isPersistent = ((Boolean) dependentColumn[2]);

			// condition 1 checks if column is persistent, condition 2 checks if
			// column isnt an element of a view
			if (isPersistent && !(((Boolean) dependentColumn[3])))
			{
				String dependentTableName = dependentColumn[0].toString();
				String dependentColumnName = dependentColumn[1].toString();
				// Invokes the native alter the column
				nativeAlterColumnSub(dependentTableName, dependentColumnName);

			}
		}
	}

	/**
	 * Updates design maxattribute and maxattributecfg table. It copies the
	 * metadata of the column identified by <i>tableName</i> and
	 * <i>columnName</i> to the dependent columns.
	 * <p>
	 * 
	 * @param tableName
	 *            db table name referenced by the SAMEAS column
	 * @param columnName
	 *            column name referenced by the SAMEAS column
	 * @param dependantColumnsList
	 *            the dependent columns to update
	 * @throws Exception
	 */
	private void updateSameasDependentColumnsMetadata(String tableName, String columnName, ArrayList dependantColumnsList) throws Exception
	{
		Statement statement = null;
		ResultSet resultSet = null;
		try
		{
			statement = con.createStatement();

			// Get source column design metadata in order to update the
            // dependant columns.
			resultSet = statement.executeQuery(
					new StringBuffer().append("select maxtype, length, scale, mustbe from maxattributecfg where objectname= '").append(tableName).append(
							"' and attributename = '").append(columnName).append("'").toString());
			// If the referenced column has no maxattributecfg row, no dependent is updated and no
			// error is raised.
			if (resultSet.next())
			{
				String maxtype = resultSet.getString(1);
				String length = resultSet.getString(2);
				String scale = resultSet.getString(3);
				String mustBe = resultSet.getString(4);


				// Update design tables
				Iterator iterator = dependantColumnsList.iterator();
				while (iterator.hasNext())
				{

					Object dependentColumn[] = (Object[]) iterator.next();
					String dependentTableName = dependentColumn[0].toString();
					String dependentColumnName = dependentColumn[1].toString();

					// The same SET/WHERE tail goes to maxattribute and maxattributecfg, so both
					// keep identical values. Only maxtype is quoted. A NULL scale is appended as
					// the literal null, giving "scale = null".
					String sql = new StringBuffer().append(" set maxtype = '").append(maxtype).append("', length = ").append(length).append(", scale = ").append(scale).append(
							", mustbe = ").append(mustBe).append(" where objectname = '").append(dependentTableName).append("' and attributename = '").append(dependentColumnName)
							.append("'").toString();
					// execute the updates for maxattribute and maxattributecfg.
					executeSql(new StringBuffer().append("update maxattribute ").append(sql).toString());
					executeSql(new StringBuffer().append("update maxattributecfg ").append(sql).toString());
				}

			}
		}
		finally
		{
			// cleanup
			if (resultSet != null)
			{
				resultSet.close();
			}
			if (statement != null)
			{
				statement.close();
			}

		}
	}

	// Replaces the utility instance with a freshly created PlusTUtil.
	private void refetchUtilClass(Connection con) throws Exception
	{
		// Create a new instance of the utility class
		try
		{
			util = new PlusTUtil(con, null, null, true);
		}
		catch (Exception e)
		{
			// Any constructor failure surfaces with this message only; the underlying exception is
			// not attached.
			throw (new Exception("Could not instanciate PlusTUtil class."));
		}

	}

	// Override rebuildTable to handle the DatatypeConversionNotAllowed.
	public void rebuildTable(String objectname) throws Exception
	{
		try
		{
			super.rebuildTable(objectname);
		}
		catch (MXApplicationException mxae)
		{
			// Only group configdb with key DatatypeConversionNotAllowed is absorbed. The group
			// must match exactly, but the key match ignores case. Every other error propagates
			// unchanged.
			if (!("configdb".equals(mxae.getErrorGroup()) && "DatatypeConversionNotAllowed".equalsIgnoreCase(mxae.getErrorKey())))
			{
				throw mxae;
			}

			// Restore structure/data from the previous backup.
			boolean errors = restoreFromBackup(objectname, false);

			// Now drop the backup
			dropBackup(objectname, errors);
		}
	}

	/**
	 * Drop backup
	 */
	private void dropBackup(String objectname, boolean errors) throws Exception
	{

		DropBackup dropBackup = null;
		try
		{

			dropBackup = new DropBackup();
			HashMap params = new HashMap();
			params.put("-t", objectname);
			// The properties file name is passed as given, and its directory comes from
			// getPropDir.
			params.put("-f", "maximo.properties");
			params.put("-k", getPropDir());
			params.put("-l", "");
			params.put("-e", "");

			dropBackup.setup(params);

			dropBackup.process();

		}
		catch (Exception ex)
		{
			// Report the error, set the error flag and rethrow to the invoker.
			if (ex instanceof MXApplicationException)
			{
				dropBackup.showMXException((MXApplicationException) ex);
			}
			else
			{
				dropBackup.showMsg(new StringBuffer().append(" ").append(ex.getMessage()).toString());
			}
			// The flag is set before rethrowing, so the finally block reports the failure to
			// endProcess.
			errors = true;
			throw ex;
		}
		finally
		{
			try
			{
				// endProcess always runs, and its own errors are dropped so they cannot replace
				// the exception already being thrown.
				dropBackup.endProcess(errors);
			}
			catch (Exception ex)
			{
				// ignore any exceptions raised here
			}

		}

	}

	/**
	 * Restore from backup
	 */
	private boolean restoreFromBackup(String objectname, boolean errors) throws Exception
	{

		PlusTRestoreFromBackup restoreFromBackup = null;
		try
		{

			restoreFromBackup = new PlusTRestoreFromBackup();
			HashMap params = new HashMap();
			params.put("-t", objectname);
			params.put("-f", "maximo.properties");
			params.put("-k", getPropDir());
			params.put("-l", "");
			params.put("-e", "");

			restoreFromBackup.setup(params);

			// Pass the current utility instance to the restore process.
			restoreFromBackup.setUtil(util);

			restoreFromBackup.process();

		}
		catch (Exception ex)
		{
			// Report the error, set the error flag and rethrow to the invoker.
			if (ex instanceof MXApplicationException)
			{
				restoreFromBackup.showMXException((MXApplicationException) ex);
			}
			else
			{
				restoreFromBackup.showMsg(new StringBuffer().append(" ").append(ex.getMessage()).toString());
			}
			errors = true;
			throw ex;
		}
		finally
		{
			try
			{
				restoreFromBackup.endProcess(errors);
			}
			catch (Exception ex)
			{
				// ignore any exceptions raised here
			}

		}

		// This is false whenever the method returns normally, because a failure throws instead.
		// rebuildTable therefore only passes false to dropBackup.
		return errors;
	}

	/**
	 * Cached directory of maximo.properties
	 */
	private String propDir;

	// Resolves the directory containing maximo.properties from the classpath.
	protected String getPropDir() throws Exception
	{
		// A found directory is cached; a null result is not, so the lookup repeats on the next
		// call.
		if (propDir != null)
		{
			return propDir;
		}
		String tempDir = null;
		try
		{
			URL u = this.getClass().getResource("/maximo.properties");
			if (u != null)
			{
				tempDir = u.getPath();
			}
			if (tempDir != null)
			{
				// Only the %20 escape is undone; other percent escapes stay in the path.
				tempDir = tempDir.replaceAll("%20", " ");
				int ind = tempDir.lastIndexOf("maximo.properties");
				if (ind > 0)
				{
					// Drops the file name and the separator before it, so /a/b/maximo.properties
					// gives /a/b. A match at index 0 leaves the path unchanged.
					tempDir = tempDir.substring(0, ind - 1);
				}
			}
		}
		catch (Exception ex)
		{
			throw ex;
		}
		propDir = tempDir;
		return propDir;
	}

}
