package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusTFldUnitCost extends MboValueAdapter
{
  public PlusTFldUnitCost() {
  }

  // constructor
  public PlusTFldUnitCost(MboValue mbv) {
  	super(mbv);
  }


 /**
  * Keeps line cost and quantity consistent with the unit cost.
  */
 public void action() throws MXException, RemoteException
 {

  super.action();
  MboRemote mbo = getMboValue().getMbo();
  // Quantity takes priority: with both quantity and line cost set, line cost is recalculated, e.g.
  // unit cost 2.5 times quantity 4 gives 10.
  if( !getMboValue().isNull() && !mbo.isNull("quantity")  )
  {
   mbo.setValue("linecost", getMboValue().getDouble() * mbo.getDouble("quantity"), MboConstants.NOACCESSCHECK);
  }
  else if( !getMboValue().isNull() && !mbo.isNull("linecost")  )
  {
   // Reached only when quantity is empty; quantity is derived from line cost, e.g. 10 / 2.5 = 4.
   if( getMboValue().getDouble() != 0 )
    mbo.setValue("quantity", getMboValue("linecost").getDouble() / getMboValue().getDouble(), MboConstants.NOACCESSCHECK);
  }
  else if( getMboValue().isNull() && mbo.isNull("quantity")  )
  {
   // linecost's READONLY flag is cleared only when both unit cost and quantity are empty; every other
   // case sets it.
   mbo.setFieldFlag("linecost", MboConstants.READONLY, false);
  }
  else
  {
   mbo.setFieldFlag("linecost", MboConstants.READONLY, true); 
  }
 }
}
