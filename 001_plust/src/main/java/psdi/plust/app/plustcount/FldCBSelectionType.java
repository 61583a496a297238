package psdi.plust.app.plustcount;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class FldCBSelectionType extends MboValueAdapter
{
	public FldCBSelectionType(MboValue mbovalue) throws MXException
	{
		super(mbovalue);
	}

	public void action() throws MXException, RemoteException
	{

		Mbo mbo = getMboValue().getMbo();
		// The type checks below compare against the translated external values of the
		// selection types.
		String type = getMboValue().getString();
		int i;

		// look up the external values of the selection types
		String all = getTranslator().toExternalDefaultValue("PLUSTCB_SELTYP", "ALL", mbo);
		String cntfreq = getTranslator().toExternalDefaultValue("PLUSTCB_SELTYP", "CNTFREQ", mbo);
		String item = getTranslator().toExternalDefaultValue("PLUSTCB_SELTYP", "ITEM", mbo);
		String icg = getTranslator().toExternalDefaultValue("PLUSTCB_SELTYP", "ICG", mbo);
		String rotitm = getTranslator().toExternalDefaultValue("PLUSTCB_SELTYP", "ROTATING", mbo);

		// note whether any of the selection fields already contains data
		boolean bPromptUser = false;
		String attrvalue = null;
		attrvalue = mbo.getString("selectionitm");
		// A null or empty value counts as no data.
		if (!((attrvalue == null)||(attrvalue.equalsIgnoreCase("")))) bPromptUser = true;
		attrvalue = mbo.getString("selectionicg");
		if (!((attrvalue == null)||(attrvalue.equalsIgnoreCase("")))) bPromptUser = true;
		attrvalue = mbo.getString("selectionrotitm");
		if (!((attrvalue == null)||(attrvalue.equalsIgnoreCase("")))) bPromptUser = true;


		// for "all" or "count frequency" clear the set down to a single line
		// and empty everything other than the type
		if ((type.equalsIgnoreCase(all)) || (type.equalsIgnoreCase(cntfreq)))
		{
			// For these types the set is reset here, so the reset below is skipped even when
			// selection fields held data.
			bPromptUser = false;
			int count = mbo.getThisMboSet().count();
			// Walks downward so removals do not shift the indexes still to visit. The loop stops
			// before index 0.
			for(i = count; i > 0; i--)
			{
				// delete each mbo starting with last
				mbo.getThisMboSet().deleteAndRemove(i);
			}
			mbo.add();
			mbo.getThisMboSet().getMbo(0).setValue("SELECTIONITM", "", 3L);
			mbo.getThisMboSet().getMbo(0).setValue("SELECTIONICG", "", 3L);
			mbo.getThisMboSet().getMbo(0).setValue("SELECTIONROTITM", "", 3L);
		}

		if (bPromptUser == true)
		{
			// start over with a new first line of the chosen type and drop the rest
			MboRemote newmbo = mbo.getThisMboSet().addAtIndex(0);
			newmbo.setValue("SELECTIONTYPE", type, 3L);
			mbo.getThisMboSet().getMbo(0).setValue("SELECTIONITM", "", 3L);
			mbo.getThisMboSet().getMbo(0).setValue("SELECTIONICG", "", 3L);
			mbo.getThisMboSet().getMbo(0).setValue("SELECTIONROTITM", "", 3L);

			int count = mbo.getThisMboSet().count();
			for(i = count; i > 0; i--)
			{
				// delete each mbo starting with last
				mbo.getThisMboSet().deleteAndRemove(i);
			}
				
			mbo.getThisMboSet().getMbo(0).add();
		}

		// enable or disable fields based on selectiontype
		if (type.equalsIgnoreCase(item))
		{
			mbo.setFieldFlag("selectionrotitm", MboConstants.READONLY, true);
			mbo.setFieldFlag("selectionicg", MboConstants.READONLY, true);
			mbo.setFieldFlag("selectionitm", MboConstants.READONLY, false);
		}
		else if (type.equalsIgnoreCase(icg))
		{
			mbo.setFieldFlag("selectionitm", MboConstants.READONLY, true);
			mbo.setFieldFlag("selectionrotitm", MboConstants.READONLY, true);
			mbo.setFieldFlag("selectionicg", MboConstants.READONLY, false);
		}
		else if (type.equalsIgnoreCase(rotitm))
		{
			mbo.setFieldFlag("selectionitm", MboConstants.READONLY, true);
			mbo.setFieldFlag("selectionicg", MboConstants.READONLY, true);
			mbo.setFieldFlag("selectionrotitm", MboConstants.READONLY, false);
		}
		else
		{
			// Any type that matches none of the translated item, ICG or rotating values sets the
			// flag on all three fields. This includes all and cntfreq.
			mbo.setFieldFlag("selectionitm", MboConstants.READONLY, true);
			mbo.setFieldFlag("selectionicg", MboConstants.READONLY, true);
			mbo.setFieldFlag("selectionrotitm", MboConstants.READONLY, true);
		}
	}
}
