/*
 * Decides whether a record must carry a position, based on its component and, failing that, its
 * item. Set the record with the constructor or setMbotoCheck before calling isPositionReq. PR
 * lines whose owning PR came from inventory reorder skip the check. If the component exists and is
 * flagged positionreq, the answer is true. Otherwise, material, purchasing and invoice lines that
 * have an item and the relevant asset fall back to the item's plustposreq flag. The same fallback
 * applies when no component is set.
 */
package psdi.plust.app.plustmaintcode;

import java.rmi.RemoteException;

import psdi.app.inventory.MatUseTransRemote;
import psdi.app.invoice.InvoiceLineRemote;
import psdi.app.jobplan.JobMaterialRemote;
import psdi.app.po.POLineRemote;
import psdi.app.pr.PRLineRemote;
import psdi.app.rfq.RFQLineRemote;
import psdi.app.workorder.WPMaterialRemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.plust.app.pr.PlusTPRRemote;
import psdi.util.MXException;

public class PlusTPositionReqCheck {
	/**
	 * Record under test; it is null after the no-argument constructor until setMbotoCheck is
	 * called.
	 */
	private MboRemote mbo = null;

	public PlusTPositionReqCheck()
	{
	}

	public PlusTPositionReqCheck(MboRemote mboremote)
	{
		this.mbo = mboremote;
	}

	public void setMbotoCheck(MboRemote mboremote)
	{
		this.mbo = mboremote;
	}

	public boolean isPositionReq() throws MXException, RemoteException
	{

		/* Bypass Position validation for PR creation on Inventory Reorder */
		if (mbo instanceof PRLineRemote)
		{
			// Assumes that a PR line's owner is a PlusTPRRemote; any other owner fails the cast.
			PlusTPRRemote owner = (PlusTPRRemote) (mbo.getOwner());
			if (owner.isFromReorder())
			{
				return false;
			}
		}

		if (!mbo.isNull("plustcomp"))
		{
			String queryString = "component = :plustcomp";
			MboSetRemote mboSetRemote = null;
			SqlFormat sqlFormat = new SqlFormat(mbo, queryString);
			// The relationship name carries the current time, so each call builds a fresh set
			// instead of reusing one cached under the same name for an earlier component.
			mboSetRemote = mbo.getMboSet(
					new StringBuffer().append("$plustcomp_").append(System.currentTimeMillis()).toString(),
					"PLUSTCOMP", sqlFormat.format());
			// If the component code is not found, the item fallback is skipped and the method
			// returns false.
			if (!mboSetRemote.isEmpty())
			{
				if (mboSetRemote.getMbo(0).getBoolean("positionreq"))
				{
					return true;
				}
				if (mbo instanceof JobMaterialRemote || mbo instanceof WPMaterialRemote
						|| mbo instanceof MatUseTransRemote || mbo instanceof PRLineRemote
						|| mbo instanceof POLineRemote || mbo instanceof RFQLineRemote
						|| mbo instanceof InvoiceLineRemote)
				{

					if (!mbo.isNull("itemnum"))
					{
						// Job plan materials need only an item. Invoice lines also need
						// invoicecost.assetnumnonper. Work package materials check their owner's
						// assetnum. The other line types check their own assetnum.
						if (mbo instanceof JobMaterialRemote)
						{
							return (setPositionFlagBasedOnItem());
						}
						if (mbo instanceof InvoiceLineRemote)
						{
							if (!mbo.isNull("invoicecost.assetnumnonper"))
							{
								return (setPositionFlagBasedOnItem());
							}
						} else
						{
							if (mbo instanceof WPMaterialRemote)
							{
								if (!mbo.getOwner().isNull("assetnum"))
								{
									return (setPositionFlagBasedOnItem());
								}
							} else
							{
								if (!mbo.isNull("assetnum"))
								{
									return (setPositionFlagBasedOnItem());
								}
							}
						}
					}
				}

			}

		}

		else
		{
			if (mbo instanceof JobMaterialRemote || mbo instanceof WPMaterialRemote
					|| mbo instanceof MatUseTransRemote || mbo instanceof PRLineRemote
					|| mbo instanceof POLineRemote || mbo instanceof RFQLineRemote
					|| mbo instanceof InvoiceLineRemote)

			{
				if (!mbo.isNull("itemnum"))
				{
					if (mbo instanceof JobMaterialRemote)
					{
						return (setPositionFlagBasedOnItem());
					}
					if (mbo instanceof InvoiceLineRemote)
					{
						if (!mbo.isNull("invoicecost.assetnumnonper"))
						{
							return (setPositionFlagBasedOnItem());
						}
					} else
					{
						if (mbo instanceof WPMaterialRemote)
						{
							if (!mbo.getOwner().isNull("assetnum"))
							{
								return (setPositionFlagBasedOnItem());
							}
						} else
						{

							if (!mbo.isNull("assetnum"))
							{
								return (setPositionFlagBasedOnItem());
							}
						}
					}
				}
			}

		}
		return false;
	}

	private boolean setPositionFlagBasedOnItem() throws RemoteException, MXException
	{
		String queryString = "itemnum = :itemnum and itemsetid=:itemsetid";
		MboSetRemote mboSetRemote = null;
		SqlFormat sqlFormat = new SqlFormat(mbo, queryString);

		// Item and item set come from the record under test; only the first matching item's
		// plustposreq flag is read.
		mboSetRemote = mbo.getMboSet("$item", "item", sqlFormat.format());
		if (!mboSetRemote.isEmpty())
		{
			if (mboSetRemote.getMbo(0).getBoolean("plustposreq"))
			{
				return true;
			}

		}
		return false;
	}

}
