/*
 * Remote set interface holding relationship name constants for the template's children.
 * PLUSTTPMETER maps to the PLUSTTMPLTMETER relationship, the name PlusTAssetTemplate uses for its
 * meters.
 */
package psdi.plust.app.plusttmplt;

import psdi.mbo.MboSetRemote;

public interface PlusTAssetTemplateSetRemote extends MboSetRemote
{
	static final String PLUSTTPSPAREPART = "PLUSTTPSPAREPART";
	static final String PLUSTTPWARRANTY = "PLUSTTPWARRANTY";
	static final String PLUSTTPSPEC = "PLUSTTPSPEC";
	static final String PLUSTTPMETER = "PLUSTTMPLTMETER";
	static final String PLUSTTPMASTERPM = "PLUSTTPMASTERPM";
	static final String CLASSSPEC = "CLASSSPEC";
	static final String DOCLINKS = "DOCLINKS";

	static final String PLUSTCOMP = "PLUSTCOMP";
	static final String PLUSTPOS = "PLUSTPOS";
	static final String PLUSTTPQUAL = "PLUSTTPQUAL";
}
