/*
 * Upgrade step that lists PLUSTLOGTRIP as a changed view. When dbIn is 3, it also rebuilds the
 * PLUSTLOGENTRY table and sets textsearchenabled to 0 for a fixed set of PLUST tables in maxtable
 * and maxtablecfg. The rebuild goes through an override that, on a DatatypeConversionNotAllowed
 * error, restores the table from its backup and then drops that backup instead of failing. Both
 * backup tools get their settings as a map of command-line style switches, including the directory
 * of maximo.properties found on the classpath.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.net.URL;
import java.sql.Connection;
import java.util.HashMap;

import psdi.configure.CommonShell;
import psdi.configure.DropBackup;
import psdi.configure.UpgConstants;
import psdi.plust.configure.PlusTRestoreFromBackup;
import psdi.plust.configure.PlusTUtil;
import psdi.script.AutoUpgradeTemplate;
import psdi.util.MXApplicationException;

public class V600_437 extends AutoUpgradeTemplate implements UpgConstants {
	
	/**
	 * Cache for getPropDir; stays null until a lookup finds the file.
	 */
	private String propDir;
	
	public V600_437(Connection con) throws Exception {
		super(con);
	}

	public V600_437(Connection con, PrintStream out) throws Exception {
		super(con, out);
	}

	public V600_437(Connection con, HashMap inputs, PrintStream out)
			throws Exception {
		super(con, inputs, out);
	}

	/**
	 * Replaces the inherited util with a new PlusTUtil on the given connection; on failure the
	 * thrown Exception carries only a fixed message.
	 */
	private void refetchUtilClass(Connection con) throws Exception {
		try {
			util = new PlusTUtil(con, null, null, true);
		} catch (Exception e) {
			throw new Exception("Could not instanciate PlusTUtil class.");
		}
	}
	
	protected void init() throws Exception {
		scriptFileName = "V600_437";
		changeViews = new String[]{"PLUSTLOGTRIP"};
		// refetchUtilClass must run before the rebuild, since restoreFromBackup hands util to the
		// restore tool.
		if (dbIn == 3) {
			refetchUtilClass(con);
			rebuildTable("PLUSTLOGENTRY");
		}
	}
	
	/**
	 * This method is to handle the DatatypeConversionNotAllowed exception when changing table structure
	 */
	public void rebuildTable(String objectname) throws Exception {
		try {
			super.rebuildTable(objectname);
		} catch (MXApplicationException e) {
			// The error group must match exactly while the key ignores case; any other
			// MXApplicationException is rethrown, and other exception types are not caught at all.
			if ("configdb".equals(e.getErrorGroup()) && "DatatypeConversionNotAllowed".equalsIgnoreCase(e.getErrorKey())) {
				// restoreFromBackup returns normally only with errors still false, so the drop
				// runs with false; if the restore throws, the drop is skipped.
				boolean errors = restoreFromBackup(objectname, false);
				dropBackup(objectname, errors);
			} else {
				throw e;
			}
		}
	}
	
	private void dropBackup(String objectname, boolean errors) throws Exception {
		DropBackup dropBackup = null;
		
		try {
			dropBackup = new DropBackup();
			
			// Settings go in as switch-to-value pairs, as on a command line: -t carries the table
			// name, -k the directory from getPropDir, and -l and -e are empty.
			HashMap params = new HashMap();
			params.put("-t", objectname);
			params.put("-f", "maximo.properties");
			params.put("-k", getPropDir());
			params.put("-l", "");
			params.put("-e", "");

			dropBackup.setup(params);
			dropBackup.process();

		} catch (Exception e) {
			// The error is shown through the tool's own output, errors is set for endProcess, and
			// the exception is then rethrown.
			if (e instanceof MXApplicationException) {
				((CommonShell) dropBackup).showMXException((MXApplicationException) e);
			} else {
				((CommonShell) dropBackup).showMsg(" " + e.getMessage());
			}
			errors = true;
			throw e;
		} finally {
			try {
				// endProcess runs on success and failure alike; anything it throws is swallowed so
				// the original exception is the one that propagates.
				dropBackup.endProcess(errors);
			} catch (Exception e) {
			}
		}
	}
	
	private boolean restoreFromBackup(String objectname, boolean errors) throws Exception {
		PlusTRestoreFromBackup restoreFromBackup = null;
		
		try {
			restoreFromBackup = new PlusTRestoreFromBackup();
			
			HashMap params = new HashMap();
			params.put("-t", objectname);
			params.put("-f", "maximo.properties");
			params.put("-k", getPropDir());
			params.put("-l", "");
			params.put("-e", "");

			restoreFromBackup.setup(params);
			// The restore tool is given this step's util rather than building its own.
			restoreFromBackup.setUtil(util);
			restoreFromBackup.process();

		} catch (Exception e) {
			if (e instanceof MXApplicationException) {
				((CommonShell) restoreFromBackup)
						.showMXException((MXApplicationException) e);
			} else {
				((CommonShell) restoreFromBackup).showMsg(" " + e.getMessage());
			}
			errors = true;
			throw e;
		} finally {
			try {
				restoreFromBackup.endProcess(errors);
			} catch (Exception e) {
			}
		}
		// Reached only on success, so this returns the errors argument unchanged.
		return errors;
	}
	
	/**
	 * Returns the directory where maximo.properties is located.
	 * 
	 * @return the directory where maximo.properties is located
	 * @throws Exception
	 */
	protected String getPropDir() throws Exception {
		// Later calls return the cached value; a null result is not cached, so a failed lookup is
		// repeated on each call.
		if (propDir != null) {
			return propDir;
		}
		
		String tempDir = null;

		try {
			// maximo.properties is looked up at the classpath root; if it is absent, the method
			// returns null.
			URL u = this.getClass().getResource("/maximo.properties");
			if (u != null) {
				tempDir = u.getPath();
			}
			if (tempDir != null) {
				// URL paths encode spaces as %20; only that escape is undone here.
				tempDir = tempDir.replaceAll("%20", " ");
				int ind = tempDir.lastIndexOf("maximo.properties");
				// Cuts off the file name and the separator before it: in
				// /opt/app/maximo.properties the name starts at index 9, so substring(0, 8) gives
				// /opt/app; a path that starts with the name, at index 0, is kept whole.
				if (ind > 0) {
					tempDir = tempDir.substring(0, ind - 1);
				}
			}
		} catch (Exception e) {
			/** Just throw an exception */
			throw e;
		}
		
		propDir = tempDir;
		
		return propDir;
	}
	
	protected void process() throws Exception {
		if (dbIn == 3) {
			// The same table list is used for maxtable and maxtablecfg; for any other dbIn,
			// process does nothing.
			String updateMaxTable = "update maxtable set textsearchenabled = 0 "
					+ "where tablename in ('PLUSTASSETQUAL', 'PLUSTASSETSTHIST', 'PLUSTCB', "
					+ "'PLUSTCBLINES', 'PLUSTCBSEL', 'PLUSTCBSTATUS', "
					+ "'PLUSTCLAIM', 'PLUSTCLAIMSTATUS', "
					+ "'PLUSTCOMP', 'PLUSTCONDITION', 'PLUSTCPREVIEW', 'PLUSTDEPSCHEDULE', "
					+ "'PLUSTDISPASSIGN', 'PLUSTITEMWARR', 'PLUSTITEMWARRMTR', "
					+ "'PLUSTJPQUALREQ', 'PLUSTLOGENTRY', 'PLUSTLOGMTR', 'PLUSTLOGPROB', 'PLUSTLOGQUAL', 'PLUSTLOGS', "
					+ "'PLUSTMTRCHNG', 'PLUSTMTRIMP', 'PLUSTPOS', 'PLUSTQUALUSAGE', 'PLUSTSTRDG', "
					+ "'PLUSTTEMPLATE', 'PLUSTTPMASTERPM', 'PLUSTTPMETER', 'PLUSTTPQUAL', "
					+ "'PLUSTTPSPAREPART', 'PLUSTTPSPEC', 'PLUSTTPWARRANTY', 'PLUSTWARREXC', 'PLUSTWARRTRANS', "
					+ "'PLUSTWOASSET', 'PLUSTWOQUALDTL', 'PLUSTWOQUALFLG', 'PLUSTWOQUALREQ', 'PLUSTWPSERV')";
			String updateMaxTableCfg = "update maxtablecfg set textsearchenabled = 0 "
					+ "where tablename in ('PLUSTASSETQUAL', 'PLUSTASSETSTHIST', 'PLUSTCB', "
					+ "'PLUSTCBLINES', 'PLUSTCBSEL', 'PLUSTCBSTATUS', "
					+ "'PLUSTCLAIM', 'PLUSTCLAIMSTATUS', "
					+ "'PLUSTCOMP', 'PLUSTCONDITION', 'PLUSTCPREVIEW', 'PLUSTDEPSCHEDULE', "
					+ "'PLUSTDISPASSIGN', 'PLUSTITEMWARR', 'PLUSTITEMWARRMTR', "
					+ "'PLUSTJPQUALREQ', 'PLUSTLOGENTRY', 'PLUSTLOGMTR', 'PLUSTLOGPROB', 'PLUSTLOGQUAL', 'PLUSTLOGS', "
					+ "'PLUSTMTRCHNG', 'PLUSTMTRIMP', 'PLUSTPOS', 'PLUSTQUALUSAGE', 'PLUSTSTRDG', "
					+ "'PLUSTTEMPLATE', 'PLUSTTPMASTERPM', 'PLUSTTPMETER', 'PLUSTTPQUAL', "
					+ "'PLUSTTPSPAREPART', 'PLUSTTPSPEC', 'PLUSTTPWARRANTY', 'PLUSTWARREXC', 'PLUSTWARRTRANS', "
					+ "'PLUSTWOASSET', 'PLUSTWOQUALDTL', 'PLUSTWOQUALFLG', 'PLUSTWOQUALREQ', 'PLUSTWPSERV')";
			executeSql(updateMaxTable);
			executeSql(updateMaxTableCfg);
		}
	}

}
