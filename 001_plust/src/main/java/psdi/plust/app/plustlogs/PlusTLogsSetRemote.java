/*
 * Relationship names used with logs; PlusTLogs reads the problem and meter relations when deciding
 * whether a log may be deleted.
 */
package psdi.plust.app.plustlogs;

import psdi.mbo.MboSetRemote;

/**
 * Relationship names used by logs.
 */
public interface PlusTLogsSetRemote extends MboSetRemote {

	public static final String PLUSTLOGENTRY = "PLUSTLOGENTRY";
	public static final String PLUSTLOGMTR = "PLUSTLOGMTR";
	public static final String PLUSTLOGPROB = "PLUSTLOGPROB";
	public static final String PLUSTLOGPROBWO = "PLUSTLOGPROBWO";
 
}
