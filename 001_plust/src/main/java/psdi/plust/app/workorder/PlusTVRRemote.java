package psdi.plust.app.workorder;

/**
 * Variation Request Definition
 * @see PlusTVR
 * @see PlusTVRSet
 * @see PlusTVRSetRemote
 */
public interface PlusTVRRemote extends PlusTWOViewRemote {

}
