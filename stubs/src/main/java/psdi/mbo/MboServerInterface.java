/* Stand-in for the host's psdi.mbo.MboServerInterface: plain, written from the add-on's callers. */
package psdi.mbo;

import java.util.Date;

import psdi.security.ProfileRemote;
import psdi.security.UserInfo;
import psdi.server.MaxVarServiceRemote;
import psdi.util.MXException;

/** What a set and its rows ask of the server. */
public interface MboServerInterface
{
	MboSetRemote getMboSet(String objectName, UserInfo userInfo) throws MXException;

	MaxVarServiceRemote getMaxVar();

	ProfileRemote getProfile(UserInfo userInfo) throws MXException;

	MaximoDD getMaximoDD();

	Date getDate();

	/** The next unique id of the object's table. */
	long nextUniqueId(String objectName, String attr) throws MXException;

	/** The next value of an autokey (AUTOKEY: AUTOKEYNAME, SEED, PREFIX). */
	String nextAutoKey(String autoKeyName, MboRemote mbo) throws MXException;
}
