/*
 * Routes a drilldown tree selection to the "plustdrill" dialog: after the inherited selection, a
 * pending dialogok event aimed at "drilldown" is replaced in the event queue by an identical event
 * aimed at "plustdrill".
 */
package psdi.plust.webclient.beans.common;

import java.rmi.RemoteException;

import psdi.util.MXException;
import psdi.webclient.beans.common.DrilldownTreeBean;
import psdi.webclient.system.controller.EventQueue;
import psdi.webclient.system.controller.WebClientEvent;

public class PlusTDrilldownTreeBean extends DrilldownTreeBean
{

    public PlusTDrilldownTreeBean()
    {
    }

    public int selectrecord()
        throws MXException, RemoteException
    {
        super.selectrecord();
        EventQueue eventQueue = sessionContext.getEventQueue();
        WebClientEvent nextEvent = eventQueue.peek();
           // Only the head of the queue is examined, so a matching event further back is left as
           // it is.
           if(nextEvent != null && "dialogok".equals(nextEvent.getType()) && "drilldown".equals(nextEvent.getTargetId()))
        {
            eventQueue.pop();			
            eventQueue.push(new WebClientEvent("dialogok", "plustdrill", "", sessionContext));
        }
        // Returns 1 whatever the inherited selectrecord returned.
        return 1;
    }
}
