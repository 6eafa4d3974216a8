// Part of the backend stand-in (the app's server, written from its callers): my index and info, account index and record.
package backend;

class Account {

	static void init() {
	}
}
