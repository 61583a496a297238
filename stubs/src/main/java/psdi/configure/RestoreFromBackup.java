/* Stand-in for the host's psdi.configure.RestoreFromBackup: plain, written from the add-on's callers. */
package psdi.configure;

/**
 * Puts back the rows of table "-t" from the backup copy that a table rebuild left behind (see
 * CommonShell.backupName); the columns the table and its backup share are copied.
 */
public class RestoreFromBackup extends CommonShell
{
	public void process() throws Exception
	{
		String table = ((String) params.get("-t")).toUpperCase();
		String backup = backupName(table);
		if (!util.nativeTableExists(backup))
			throw new Exception("No backup " + backup + " of table " + table + ".");
		String cols = util.commonColumns(table, backup);
		execute("delete from " + table);
		execute("insert into " + table + " (" + cols + ") select " + cols + " from " + backup);
		showMsg("Table " + table + " restored from " + backup + ".");
	}
}
