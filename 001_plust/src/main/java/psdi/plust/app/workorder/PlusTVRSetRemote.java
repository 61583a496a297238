/*
 * Remote set interface holding the relationship name PlusTVR reads children through.
 */
package psdi.plust.app.workorder;

public interface PlusTVRSetRemote extends PlusTWOViewSetRemote {
	public String PLUSTASSOCVR = "PLUSTASSOCVR";
	public String PLUSTVR = "PLUSTVR";
}
