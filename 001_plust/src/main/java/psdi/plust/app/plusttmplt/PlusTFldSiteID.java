/*
 * Validates a site against SITE and lists only sites in the record's orgid that the user's profile
 * grants. On templates it also checks warranties for the new site and asks the user whether to
 * keep the choice when they are not authorized. An interactive answer takes two validate passes:
 * the first throws the yes/no/cancel question, and the second reads the reply.
 */
package psdi.plust.app.plusttmplt;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.TreeSet;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.security.ProfileRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;

public class PlusTFldSiteID extends MAXTableDomain
{
	/**
	 * Set when the question is thrown, so the next validate pass skips the warranty check and goes
	 * straight to reading the answer. That pass resets it.
	 */
	boolean firstIterationDone;

	public PlusTFldSiteID(MboValue mv) throws RemoteException
	{
		super(mv);

		MboValue mbv = getMboValue();
		String attribute = mbv.getAttributeName();
		setRelationship("SITE", "siteid = :" + attribute);
	}

	public MboSetRemote getList() throws MXException, RemoteException
	{
		MboValue mbv = getMboValue();
		MboRemote mbo = mbv.getMbo();
		SqlFormat sqf = new SqlFormat(mbo, "orgid = :orgid");
		StringBuffer qClause = new StringBuffer("(" + sqf.format() + ")");

		ProfileRemote pro = mbv.getMbo().getProfile();
		TreeSet sites = pro.getSites();
		// A profile holding &ALL& adds no site filter. Otherwise each site is appended quoted with
		// a trailing comma, and the last comma is removed. For example, sites A and B give "siteid
		// in ('A','B')".
		if (!sites.contains("&ALL&"))
		{
			qClause.append(" and siteid in (");
			Iterator itSites = sites.iterator();
			while(itSites.hasNext()) {
				String siteid = (String) itSites.next();
				qClause.append("'" + siteid + "',");
			}
			qClause.deleteCharAt(qClause.length()-1);
			qClause.append(')');
		}
		return getMboSet(qClause.toString(), "list");
	}

	/**
	 * Verifies if, whenever it is required, the Warranty Validation is aware of
	 * the site change
	 */
	public void validate() throws MXException, RemoteException
	{
		MboRemote mbo = getMboValue().getMbo();
		boolean warrantiesAuthorized = false;

		// The base check and the warranty check run only on a first pass for a template. For any
		// other record, warrantiesAuthorized stays false, so the prompt path is taken.
		if (!firstIterationDone && mbo.isBasedOn("PLUSTTEMPLATE"))
		{
			super.validate();

			String newSiteID = getMboValue().getString();
			PlusTAssetTemplateRemote templateMbo = (PlusTAssetTemplateRemote) mbo;

			warrantiesAuthorized = 	templateMbo.thereAreAuthorizedWarranties(newSiteID);
		}

		if (firstIterationDone || !warrantiesAuthorized)
		{
			firstIterationDone = false;
			UserInfo userInfo = mbo.getUserInfo();
			// A non-interactive user gets no prompt and keeps the new site.
			if (userInfo.isInteractive())
			{
				int answer = MXApplicationYesNoCancelException.getUserInput
													("keepChoiceInteraction",
													 MXServer.getMXServer(),
													 userInfo);
				// -1 means no reply yet, so the question is thrown. Answer 4 clears the site, and
				// any other answer keeps it.
				switch (answer)
				{
				case -1:
					// No answer yet: ask the user
					firstIterationDone = true;
					throw new MXApplicationYesNoCancelException
					      ("keepChoiceInteraction",
					      "plusttmplt",
					      "SomeWarrantiesNotAuthorized");
				case 4:
					getMboValue().setValueNull(11L);
					break;
				default:
					break;
				}
			}
		}
	}
}
