/*
 * Backs the asset details view opened from another control. getMboSetRemote reads the triggering
 * control's datasrc and dataattribute and finds the asset number and site on that bean's record,
 * following dotted relationship paths through getMboForAttribute. It then loads the matching
 * asset. setValue reacts to three flag attributes on that asset by refreshing the work order
 * history, warranty or all-charges table bean, which it looks up in the app by control ID. The
 * all-charges bean is wired to its four source charge beans lazily and kept in allChargesBean.
 */
package psdi.plust.webclient.beans.plustasset;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.plust.app.asset.virtual.PlusTAssetChronologyOptionsRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.beans.common.ViewAssetDetailsBean;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.ControlHandler;
import psdi.webclient.system.controller.Utility;

public class PlusTViewAssetDetailsBean extends ViewAssetDetailsBean
{

	
	/**
	 * Null until the first plustdirectchargesonly change, when weaveChargesBeanDependencies fills
	 * it; later changes reuse the same bean.
	 */
	private PlusTAllChargesBean allChargesBean= null;
	public PlusTViewAssetDetailsBean()
	{

	}
	protected psdi.mbo.MboSetRemote getMboSetRemote() throws MXException, RemoteException
	{
		ControlHandler triggerField = creatingEvent.getSourceControl();
		String dataattr = triggerField.getProperties().getString("dataattribute");
		String datasrc = triggerField.getProperties().getString("datasrc");
		
		MboRemote owner = null;
		DataBean ownerBean = Utility.getDataBean(sessionContext, datasrc);
		owner = ownerBean.getMbo();
		String siteid = null;
		String assetnum = null;
		if (owner == null)
		{
			// No current mbo: use the insert site and default value of the bean's zombie mbo.
			owner = ownerBean.getZombie();
			siteid = owner.getInsertSite();
			assetnum = owner.getThisMboSet().getDefaultValue(dataattr);
		}
		else 
		{
			int index = -1;
			// For a dotted attribute such as WORKORDER.ASSET.ASSETNUM, the owner becomes the
			// record reached through WORKORDER and then ASSET, and dataattr shrinks to ASSETNUM.
			if((index = dataattr.lastIndexOf('.')) != -1) {
				owner = getMboForAttribute(owner, dataattr);
				dataattr = dataattr.substring(index + 1);
			}
			siteid = owner.getString("siteid");
			assetnum = owner.getString(dataattr);
		}
		
		SqlFormat sqlf = null;
		// Both values are bound with their ASSET column types; if either is null the set is loaded
		// with 1=0 below, so it comes back empty.
		if (assetnum != null && siteid != null)
		{
			sqlf = new SqlFormat(owner.getUserInfo(), "assetnum=:1 and siteid=:2");
			sqlf.setObject(1, "ASSET", "ASSETNUM", assetnum);
			sqlf.setObject(2, "ASSET", "SITEID", siteid);

		}
		return owner.getMboSet("$plustAassetForDetails", "ASSET", sqlf != null ? sqlf.format() : "1=0");
	}
	
	/**
	 * Follows each segment before the last dot as a relationship, taking the first record of each
	 * set. It throws nocurrentmbo when a set is empty, and returns the current record without
	 * going further when getMboSet yields null.
	 */
	private MboRemote getMboForAttribute(MboRemote parent, String attributeName)
	throws MXException, RemoteException {
		int index = attributeName.indexOf('.');
		if(index != -1) {
			MboSetRemote ms = parent.getMboSet(attributeName
					.substring(0, index).toUpperCase());
	
			if (ms != null) {
				MboRemote m = null;
				m = ms.moveFirst();
				if (m != null) {
					m = getMboForAttribute(m, attributeName.substring(index + 1)
							.toUpperCase());
					return m;
				} else {
					throw new MXApplicationException("system", "nocurrentmbo");
				}
			}
		}
		return parent;
	}
	private void weaveChargesBeanDependencies()
	{
		PlusTChargeBean laborBean=(PlusTChargeBean)app.getDataBean("plustastdt_tabgrp1_historytab_tabgrp1_chargestab_tabgrp1_labortab_table1");
		PlusTChargeBean materialBean=(PlusTChargeBean)app.getDataBean("plustastdt_tabgrp1_historytab_tabgrp1_chargestab_tabgrp1_materialstab_table1");
		PlusTChargeBean servBean=(PlusTChargeBean)app.getDataBean("plustastdt_tabgrp1_historytab_tabgrp1_chargestab_tabgrp1_servreptab_table1");
		PlusTChargeBean toolBean=(PlusTChargeBean)app.getDataBean("plustastdt_tabgrp1_historytab_tabgrp1_chargestab_tabgrp1_toolstab_table1");
		allChargesBean=(PlusTAllChargesBean)app.getDataBean("plustastdt_tabgrp1_historytab_tabgrp1_chargestab_tabgrp1_allchargestab_table");
		allChargesBean.setSourceBeans(new PlusTChargeBean[]{laborBean, materialBean, servBean, toolBean});

		
	}

	
	public synchronized void setValue(int nRow,
	        String attribute,
	        String value,
	        long accessModifier)
	  throws MXException
	{
		// Runs first so the asset record already holds the new value when the flags are read back
		// with getBoolean.
		super.setValue(nRow, attribute, value, accessModifier);
		try
		{
			if (attribute.equalsIgnoreCase("plustincludewotasks"))
			{
				PlusTWOHistoryBean woTableBean = (PlusTWOHistoryBean) app
						.getDataBean("plustastdt_tabgrp1_historytab_tabgrp1_wotab_wotable");
				MboRemote asset = getMbo();
				woTableBean.refreshTable(asset.getBoolean(attribute));
			}
			else if (attribute.equalsIgnoreCase("plustshowparcov"))
			{
				DataBean wAssetBean = app.getDataBean("plustastdt_tabgrp1_warrantiestab_asset_warranties");
				wAssetBean.reloadTable();
				sessionContext.queueRefreshEvent();
			}
			
			else if (attribute.equalsIgnoreCase("plustdirectchargesonly"))
			{
				if (allChargesBean==null)
					weaveChargesBeanDependencies();
				MboRemote asset = getMbo();
				boolean directChargesOnly	=asset.getBoolean(attribute);
				allChargesBean.refreshTable(directChargesOnly);
			}
		}
		catch (java.rmi.RemoteException e)
		{
			handleRemoteException(e);
		}
	}
	/**
	 * Passes the chosen chronology options straight to the chronology table bean, which does the
	 * refreshing.
	 */
	public void refreshChronology(PlusTAssetChronologyOptionsRemote chronologyOptions)
	throws RemoteException, MXException
	{
		PlusTChronologyTableBean chronologyBean = (PlusTChronologyTableBean) app
				.getDataBean("plustastdt_tabgrp1_historytab_tabgrp1_chronologytab_table");
		chronologyBean.refresh(chronologyOptions);
	}
}
