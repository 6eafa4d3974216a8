// Part of the backend stand-in (the app's server, written from its callers): borrow, stock, trade, event.
package backend;

class Trade {

	static void init() {
	}
}
