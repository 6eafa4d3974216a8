// Part of the backend stand-in (the app's server, written from its callers): invest, loan, transfer.
package backend;

class Invest {

	static void init() {
	}
}
