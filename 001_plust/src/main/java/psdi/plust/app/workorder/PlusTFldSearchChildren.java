/*
 * Field class whose action only runs the inherited MboValueAdapter action and adds no logic of its
 * own.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusTFldSearchChildren extends MboValueAdapter
{
 public PlusTFldSearchChildren()
 {
 }

 // constructor
 public PlusTFldSearchChildren(MboValue mbv)
 {
  super(mbv);
 }


 public void action() throws MXException, RemoteException
 {

  super.action();
 }
 
}
