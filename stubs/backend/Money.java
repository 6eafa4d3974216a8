// Part of the backend stand-in (the app's server, written from its callers): bank, charge, withdraw, invite.
package backend;

class Money {

	static void init() {
	}
}
