// Part of the stand-in for the portal server: one path's handler. A String return is the raw body; anything else is written as JSON.
package stub.server;

public interface Route {
	Object handle(Req r) throws Exception;
}
