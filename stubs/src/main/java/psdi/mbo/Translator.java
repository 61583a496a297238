/* Stand-in for the host's psdi.mbo.Translator: plain, written from the add-on's callers. */
package psdi.mbo;


import psdi.util.MXException;

/** Maps a synonym domain's internal values (MAXVALUE) and external values (VALUE). */
public interface Translator
{
	String toExternalDefaultValue(String list, String internal, MboRemote mbo) throws MXException;

	String toExternalDefaultValue(String list, String internal, String siteid, String orgid) throws MXException;

	String toInternalString(String list, String external) throws MXException;

	String toInternalString(String list, String external, MboRemote mbo) throws MXException;

	String toExternalList(String list, String internal) throws MXException;

	String toExternalList(String list, String[] internals) throws MXException;
}
