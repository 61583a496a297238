/* Stand-in for the host's psdi.server.ServiceRemote: plain, written from the add-on's callers. */
package psdi.server;

/** A service the server offers by name. */
public interface ServiceRemote extends java.rmi.Remote
{
}
