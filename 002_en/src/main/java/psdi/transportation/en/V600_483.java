/*
 * Raises the metadata length of three PLUSTMTRIMP columns to match ASSET.ASSETNUM, ITEM.ITEMNUM
 * and METERREADING.REASON, then brings the physical table in line. DB2 gets a table rebuild; other
 * databases get per-column alters. Next, it gives the MTRIMP option in PLUSTVEND to each group
 * with READ on PLUSTVEND and can drop an old index on SITEID, ASSETNUM, METERNAME. doMasterScript
 * changes lengths after the inherited master script. process runs the inherited processing before
 * touching the physical table.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V600_483 extends AutoUpgradeTemplateIS 
{
	public V600_483(Connection con) throws Exception
	{
		super(con);
	}
    public V600_483(Connection con, PrintStream out) throws Exception
	{
		super(con, out);
	}
	public V600_483(Connection con, HashMap upgData, PrintStream out)throws Exception
	{
		super(con, upgData, out);
	}
	protected void init() throws Exception
	{
		scriptFileName = "V600_483";
		// The script name is assigned before super.init runs.
		super.init();
	}
	protected void doMasterScript() throws Exception
	{
		super.doMasterScript();
		// Each row reads source table, source column, target table, target column; changeLength
		// widens the target to the source.
		String[][] columnsMeter = new String[][]{{"ASSET","ASSETNUM","PLUSTMTRIMP","ASSETNUM"},
											{"ITEM","ITEMNUM","PLUSTMTRIMP","METERITEM"},
											{"METERREADING","REASON","PLUSTMTRIMP","METERREASON"}};
		changeLength(columnsMeter);
	}
	protected void process() throws Exception
	{
		super.process();

		// DB2
		if(dbIn == 3)
		{
			// DB2 rebuilds the whole table rather than altering columns one by one.
			rebuildTable("PLUSTMTRIMP");
		}
		else
		{
			//alter
			nativeAlterColumnSub("PLUSTMTRIMP","ASSETNUM");
			nativeAlterColumnSub("PLUSTMTRIMP","METERITEM");
			nativeAlterColumnSub("PLUSTMTRIMP","METERNAME");
			nativeAlterColumnSub("PLUSTMTRIMP","METERREASON");
			nativeAlterColumnSub("PLUSTMTRIMP","METERREADINGDATE");
			nativeAlterColumnSub("PLUSTMTRIMP","READING");
			nativeAlterColumnSub("PLUSTMTRIMP","METERCOMMODITY");
		}
		int applicationauthid = 0;
		Statement st = con.createStatement();
		try
		{
		ResultSet rs = null;
		ArrayList list = new ArrayList();
		rs = st.executeQuery("select max(applicationauthid) from applicationauth");
		rs.next();
		// The prefix increment below makes the first id maximum plus 2, as in V600_480.
		applicationauthid=rs.getInt(1)+1;
		rs.close();
		rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  )");
		String str=null;
		while (rs.next())
		{
			// The group id goes into the SQL unquoted.
			str = rs.getString(1).toUpperCase();
			// SQL Server: explicit ids
			if(dbIn == 2)
			{
				list.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTVEND',    'MTRIMP',    groupname,    "+(++applicationauthid)+" FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  ) and maxgroupid = "+str);
				
			}
			// Oracle: sequence
			else if(dbIn == 1)
			{				 
				list.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTVEND',    'MTRIMP',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists    (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  ) and maxgroupid = "+str);			
				
			}
			// DB2: sequence
			else if(dbIn == 3)
			{				 
				list.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTVEND',    'MTRIMP',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists    (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVEND'  ) and maxgroupid = "+str);			
				
			}
		}

		rs.close();

		if (!list.isEmpty()) 
		{
			executeSql(list);
				list.clear();
		}

		if(dbIn == 2)
		{
		  list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
		  if (!list.isEmpty()) 
		  {
			executeSql(list);
			list.clear();	
		  }
		}
	
		}
		finally
		{
			st.close();
		}
	}
	/**
	 * Reads the column's metadata from the $MAXATTRIBUTES map, keyed by upper-case column name.
	 * Any failure, including an absent column, becomes the same exception, and the original cause
	 * is not kept. If the physical column does not exist, nothing is executed.
	 */
	protected void nativeAlterColumnSub(String tbname, String name) throws Exception
	{
		HashMap colInfo = null;
		String sql = null;
        String oraMetaRequired;
        String maxMetaRequired;
        
        try
        {
			TreeMap coltree = util.getAttributeMeta(tbname.toUpperCase(), false, true, false, false, false,
                                                               null);
			TreeMap attrs = (TreeMap)(coltree.get("$MAXATTRIBUTES"));
			colInfo = (HashMap)(attrs.get(name.toUpperCase()));
			if(colInfo == null)
			{
				throw new Exception("Count not retrieve metadata for " + tbname + " " + name + ".");
			}
        }
		catch(Exception e)
		{
			throw new Exception("Count not retrieve metadata for " + tbname + " " + name + ".");
		}

		if(util.nativeColumnExists(tbname, name))
		{
			// Oracle
			if(dbIn == 1)
			{
				// Oracle alters a column with MODIFY; the other databases use ALTER COLUMN.
				sql = "alter table " + tbname.toLowerCase() + " modify ";
			}
			else
			{
				sql = "alter table " + tbname.toLowerCase() + " alter column ";
			}
                if(dbIn == 1)
                {
                    // Oracle raises an error when MODIFY restates a column's current nullability.
                    // So NOT NULL or NULL is appended only when the metadata REQUIRED flag differs
                    // from the user_tab_columns nullable flag.
                    maxMetaRequired = (String)(colInfo.get("REQUIRED"));

                    //get the oracle requuired value
                    oraMetaRequired = sNo;
                    if(util.rowFound("select * from user_tab_columns where table_name = '" + tbname.toUpperCase() + "' and column_name = '" + name.toUpperCase() + "'" +
                                      " and nullable = 'N'"))
                    {
                        oraMetaRequired = sYes;
                    }

                    sql = sql + util.buildColumnLine(colInfo,false,false,true);
                    //see if required values are different
                    if(!oraMetaRequired.equals(maxMetaRequired))
                    {
                        if(maxMetaRequired.equals(sYes))
                        {
                            sql = sql + " not null";
                        }
                        else
                        {
                            sql = sql + " null";
                        }

                    }
                }
                else
                {
                    // Outside Oracle, buildColumnLine is called with its third flag true and no
                    // nullability is appended here.
                    sql = sql + util.buildColumnLine(colInfo,false,true,true);
                }

            executeSql(sql);
		}
	}

	/**
	 * For each entry (a table, then one comma-separated column string), looks up the native index
	 * that covers those columns. If one exists, it drops the index with database-specific syntax
	 * and removes its maxsyskeys and maxsysindexes rows. When no index is found, nothing changes.
	 */
	protected void deletePreviousIndexes() throws Exception
	{

		String[][][] oldindexes =  new String[][][]{
					{{"PLUSTMTRIMP"},{"SITEID, ASSETNUM, METERNAME"}}
		};
		String[][] values;
        String[] tbname;
        String ixname;
        String[] colNames;

		this.out.println("Removal of old indexes starts...");
		for (int xx = 0; xx < oldindexes.length; xx++)
		{
            values = oldindexes[xx];
            tbname = values[0];
            colNames = values[1];

            ixname = util.nativeIndexExistsForColumns(tbname[0], colNames);
            if(ixname != null)
            {
                // Oracle or DB2
                if(dbIn == 1 || dbIn == 3)
                {
                    executeSql("drop index "+ixname);
                }
                // SQL Server
                else if (dbIn == 2)
                {
                    // SQL Server's DROP INDEX here takes the table.index form.
                    executeSql("drop index "+tbname[0].toLowerCase()+"."+ixname.toLowerCase());
                }

                //now delete from maxsyskeys, maxsysindexes
                executeSql("delete from maxsyskeys where ixname = '"+ixname+"'");
                executeSql("delete from maxsysindexes where name = '"+ixname+"'");

            }
		}
		this.out.println("Removal of old indexes ends...");

	}

	/**
	 * For each row, reads the LENGTH of the source column and of the target column, then compares
	 * them as integers. The target's length is updated in maxattribute and maxattributecfg only
	 * when it is smaller, so lengths are never reduced. For example, source 12 and target 8 sets
	 * both to 12, while target 20 is left alone.
	 */
	protected void changeLength(String[][] columns) throws Exception
	{
		String[] colInfo;
		TreeMap coltree;
		TreeMap attrs;
		HashMap colMetaData;
		String colOrigLength;
		String colLikeLength;
		String sql = null;

		for(int colCnt = 0; colCnt < columns.length; colCnt++)
		{
			colInfo = columns[colCnt];

			//get source column length
			coltree = util.getAttributeMeta(colInfo[0], false, true, false, false, false,null);
			attrs = (TreeMap)(coltree.get("$MAXATTRIBUTES"));
			// Column names are looked up exactly as given, with no upper-casing, so callers pass
			// upper-case names.
			colMetaData = (HashMap)(attrs.get(colInfo[1]));
			colOrigLength = (String)(colMetaData.get("LENGTH"));

			//get like column length
			coltree = util.getAttributeMeta(colInfo[2], false, true, false, false, false,null);
			attrs = (TreeMap)(coltree.get("$MAXATTRIBUTES"));
			colMetaData = (HashMap)(attrs.get(colInfo[3]));
			colLikeLength = (String)(colMetaData.get("LENGTH"));

			sql = null;
			// if like column is smaller then change
			if(Integer.parseInt(colLikeLength) < Integer.parseInt(colOrigLength))
			{
				sql = "update maxattribute set length = " + colOrigLength + " where objectname = '" + colInfo[2] +
				      "' and attributename = '" + colInfo[3] + "'";
				executeSql(sql);

				sql = "update maxattributecfg set length = " + colOrigLength + " where objectname = '" + colInfo[2] +
				      "' and attributename = '" + colInfo[3] + "'";
				executeSql(sql);
			}
		}
		// Commits once after the loop, even when no update ran.
		executeSql("commit");
	}
}
