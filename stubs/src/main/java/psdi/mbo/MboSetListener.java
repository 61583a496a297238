/* Stand-in for the host's psdi.mbo.MboSetListener: plain, written from the add-on's callers. */
package psdi.mbo;

/** Marks a set that follows changes of another set. */
public interface MboSetListener
{
}
